/*
 * Stand-in for the maker's configuration model: the server view of a log publisher.
 */
package org.braledex.opendj.server.config.server;

import org.braledex.opendj.config.Configuration;

/** The server view of a log publisher. */
public interface LogPublisherCfg extends Configuration {
}
