/*
 * Stand-in for the maker's configuration model: the client view of a file-based trust manager provider.
 */
package org.braledex.opendj.server.config.client;

import org.braledex.opendj.config.ValueOrExpression;

/** The client view of a file-based trust manager provider. */
public interface FileBasedTrustManagerProviderCfgClient extends TrustManagerProviderCfgClient {
  /** Sets ds-cfg-trust-store-type. */
  void setTrustStoreType(ValueOrExpression<String> value);

  /** Sets ds-cfg-trust-store-file. */
  void setTrustStoreFile(ValueOrExpression<String> value);

  /** Sets ds-cfg-trust-store-pin. */
  void setTrustStorePin(ValueOrExpression<String> value);
}
