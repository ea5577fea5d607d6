/*
 * Stand-in for the maker's configuration model: the server view of an LDAP connection handler.
 */
package org.braledex.opendj.server.config.server;

import java.util.SortedSet;

import org.braledex.opendj.config.Configuration;

/** The server view of an LDAP connection handler. */
public interface LdapConnectionHandlerCfg extends Configuration {
  /** Returns ds-cfg-enabled. */
  boolean isEnabled();

  /** Returns ds-cfg-listen-address. */
  SortedSet<String> getListenAddress();

  /** Returns ds-cfg-listen-port. */
  int getListenPort();

  /** Returns ds-cfg-use-ssl. */
  boolean isUseSsl();

  /** Returns ds-cfg-allow-start-tls. */
  boolean isAllowStartTls();

  /** Returns ds-cfg-key-manager-provider. */
  String getKeyManagerProvider();

  /** Returns ds-cfg-ssl-cert-nickname. */
  SortedSet<String> getSslCertNickname();
}
