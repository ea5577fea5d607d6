/*
 * Stand-in for the maker's LDAP library: options for decoding protocol elements (none are used).
 */
package org.braledex.opendj.ldap;

/** Options for decoding protocol elements. */
public final class DecodeOptions {
  /** Creates the default options. */
  public DecodeOptions() {
  }
}
