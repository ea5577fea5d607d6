/*
 * Stand-in for the maker's configuration model: the client view of a file-based key manager provider.
 */
package org.braledex.opendj.server.config.client;

import org.braledex.opendj.config.ValueOrExpression;

/** The client view of a file-based key manager provider. */
public interface FileBasedKeyManagerProviderCfgClient extends KeyManagerProviderCfgClient {
  /** Sets ds-cfg-key-store-type. */
  void setKeyStoreType(ValueOrExpression<String> value);

  /** Sets ds-cfg-key-store-file. */
  void setKeyStoreFile(ValueOrExpression<String> value);

  /** Sets ds-cfg-key-store-pin. */
  void setKeyStorePin(ValueOrExpression<String> value);
}
