/*
 * Stand-in for the maker's configuration model: the server view of a file-based trust manager provider.
 */
package org.braledex.opendj.server.config.server;

/** The server view of a file-based trust manager provider. */
public interface FileBasedTrustManagerProviderCfg extends TrustManagerProviderCfg {
  /** Returns ds-cfg-trust-store-type. */
  String getTrustStoreType();

  /** Returns ds-cfg-trust-store-file. */
  String getTrustStoreFile();

  /** Returns ds-cfg-trust-store-pin. */
  String getTrustStorePin();
}
