/*
 * Stand-in for the maker's configuration model: the server view of a REST to LDAP endpoint.
 */
package org.braledex.opendj.server.config.server;

/** The server view of a REST to LDAP endpoint. */
public interface Rest2ldapEndpointCfg extends HttpEndpointCfg {
  /** Returns ds-cfg-base-path. */
  String getBasePath();

  /** Returns ds-cfg-config-directory. */
  String getConfigDirectory();
}
