/*
 * Stand-in for the maker's configuration model: the server view of a backend.
 */
package org.braledex.opendj.server.config.server;

import java.util.SortedSet;

import org.braledex.opendj.config.Configuration;

/** The server view of a backend. */
public interface BackendCfg extends Configuration {
  /** Returns ds-cfg-enabled. */
  boolean isEnabled();

  /** Returns ds-cfg-backend-id. */
  String getBackendId();

  /** Returns ds-cfg-base-dn. */
  SortedSet<String> getBaseDn();

  /** Returns ds-cfg-writability-mode. */
  String getWritabilityMode();
}
