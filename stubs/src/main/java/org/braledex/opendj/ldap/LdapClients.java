/*
 * Stand-in for the maker's LDAP library: options shared by LDAP clients.
 */
package org.braledex.opendj.ldap;

import org.braledex.opendj.security.SslOptions;
import org.braledex.util.Option;

/** Options shared by LDAP clients. */
public final class LdapClients {
  /** TLS settings; when set, connections use TLS (LDAPS, or StartTLS if requested). */
  public static final Option<SslOptions> SSL_OPTIONS = Option.withDefault(null);

  private LdapClients() {
  }
}
