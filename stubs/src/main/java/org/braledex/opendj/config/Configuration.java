/*
 * Stand-in for the maker's configuration library: the server view of a configuration entry.
 */
package org.braledex.opendj.config;

/** A configuration entry as the server reads it. */
public interface Configuration {
}
