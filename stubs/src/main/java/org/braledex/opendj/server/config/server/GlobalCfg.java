/*
 * Stand-in for the maker's configuration model: the server view of the global configuration.
 */
package org.braledex.opendj.server.config.server;

import org.braledex.opendj.config.Configuration;

/** The server view of the global configuration. */
public interface GlobalCfg extends Configuration {
  /** Returns ds-cfg-server-id. */
  String getServerId();
}
