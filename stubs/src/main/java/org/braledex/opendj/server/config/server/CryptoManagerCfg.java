/*
 * Stand-in for the maker's configuration model: the server view of the crypto manager.
 */
package org.braledex.opendj.server.config.server;

import org.braledex.opendj.config.Configuration;

/** The server view of the crypto manager. */
public interface CryptoManagerCfg extends Configuration {
  /** Returns ds-cfg-master-key-alias. */
  String getMasterKeyAlias();

  /** Returns ds-cfg-key-wrapping-transformation. */
  String getKeyWrappingTransformation();
}
