/*
 * Stand-in for the maker's configuration model: the server view of the administration connector.
 */
package org.braledex.opendj.server.config.server;

import java.util.SortedSet;

import org.braledex.opendj.config.Configuration;

/** The server view of the administration connector. */
public interface AdministrationConnectorCfg extends Configuration {
  /** Returns ds-cfg-listen-address. */
  SortedSet<String> getListenAddress();

  /** Returns ds-cfg-listen-port. */
  int getListenPort();

  /** Returns ds-cfg-key-manager-provider. */
  String getKeyManagerProvider();

  /** Returns ds-cfg-ssl-cert-nickname. */
  SortedSet<String> getSslCertNickname();
}
