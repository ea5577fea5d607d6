/*
 * Stand-in for the maker's configuration model: the client view of the crypto manager.
 */
package org.braledex.opendj.server.config.client;

import org.braledex.opendj.config.ConfigurationClient;
import org.braledex.opendj.config.ValueOrExpression;

/** The client view of the crypto manager. */
public interface CryptoManagerCfgClient extends ConfigurationClient {
  /** Sets ds-cfg-key-manager-provider. */
  void setKeyManagerProvider(ValueOrExpression<String> value);

  /** Sets ds-cfg-master-key-alias. */
  void setMasterKeyAlias(ValueOrExpression<String> value);

  /** Sets ds-cfg-key-wrapping-transformation. */
  void setKeyWrappingTransformation(ValueOrExpression<String> value);
}
