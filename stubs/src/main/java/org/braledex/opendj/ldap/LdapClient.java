/*
 * Stand-in for the maker's LDAP library: where and how to connect (host, port and connection options).
 */
package org.braledex.opendj.ldap;

import org.braledex.util.Options;

/** The address of an LDAP server and the options to connect with. */
public final class LdapClient {
  private final String host;
  private final int port;
  private final Options options;

  /** Creates the client description. */
  public LdapClient(String host, int port, Options options) {
    this.host = host;
    this.port = port;
    this.options = options;
  }

  /** Returns the host name. */
  public String getHost() {
    return host;
  }

  /** Returns the port. */
  public int getPort() {
    return port;
  }

  /** Returns the connection options. */
  public Options getOptions() {
    return options;
  }
}
