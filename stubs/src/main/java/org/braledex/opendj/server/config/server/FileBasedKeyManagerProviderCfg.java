/*
 * Stand-in for the maker's configuration model: the server view of a file-based key manager provider.
 */
package org.braledex.opendj.server.config.server;

/** The server view of a file-based key manager provider. */
public interface FileBasedKeyManagerProviderCfg extends KeyManagerProviderCfg {
  /** Returns ds-cfg-key-store-type. */
  String getKeyStoreType();

  /** Returns ds-cfg-key-store-file. */
  String getKeyStoreFile();

  /** Returns ds-cfg-key-store-pin. */
  String getKeyStorePin();
}
