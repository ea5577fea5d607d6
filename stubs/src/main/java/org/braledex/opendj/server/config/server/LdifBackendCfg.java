/*
 * Stand-in for the maker's configuration model: the server view of an LDIF backend.
 */
package org.braledex.opendj.server.config.server;

/** The server view of an LDIF backend. */
public interface LdifBackendCfg extends BackendCfg {
  /** Returns ds-cfg-ldif-file. */
  String getLdifFile();
}
