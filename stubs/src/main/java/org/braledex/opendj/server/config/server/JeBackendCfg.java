/*
 * Stand-in for the maker's configuration model: the server view of a JE backend.
 */
package org.braledex.opendj.server.config.server;

/** The server view of a JE backend. */
public interface JeBackendCfg extends BackendCfg {
  /** Returns ds-cfg-db-directory. */
  String getDbDirectory();
}
