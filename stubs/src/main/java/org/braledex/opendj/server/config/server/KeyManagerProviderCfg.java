/*
 * Stand-in for the maker's configuration model: the server view of a key manager provider.
 */
package org.braledex.opendj.server.config.server;

import org.braledex.opendj.config.Configuration;

/** The server view of a key manager provider. */
public interface KeyManagerProviderCfg extends Configuration {
  /** Returns ds-cfg-enabled. */
  boolean isEnabled();
}
