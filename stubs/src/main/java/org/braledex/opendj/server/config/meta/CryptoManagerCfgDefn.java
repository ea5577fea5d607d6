/*
 * Stand-in for the maker's configuration model: the definition of the crypto manager.
 */
package org.braledex.opendj.server.config.meta;

import org.braledex.opendj.config.DefinedDefaultBehaviorProvider;
import org.braledex.opendj.config.ManagedObjectDefinition;
import org.braledex.opendj.config.StringPropertyDefinition;
import org.braledex.opendj.server.config.client.CryptoManagerCfgClient;

/** The definition of the crypto manager: object classes ds-cfg-crypto-manager. */
public final class CryptoManagerCfgDefn extends ManagedObjectDefinition<CryptoManagerCfgClient> {
  private static final CryptoManagerCfgDefn INSTANCE = new CryptoManagerCfgDefn();
  private static final StringPropertyDefinition KEY_WRAPPING_TRANSFORMATION = new StringPropertyDefinition(
      new DefinedDefaultBehaviorProvider<>("RSA/ECB/OAEPWITHSHA-256ANDMGF1PADDING"));

  /**
   * Returns the definition of the key-wrapping-transformation property.
   *
   * @return the definition, whose default is a transformation every Java 17 runtime has
   */
  public StringPropertyDefinition getKeyWrappingTransformationPropertyDefinition() {
    return KEY_WRAPPING_TRANSFORMATION;
  }

  private CryptoManagerCfgDefn() {
    super(CryptoManagerCfgClient.class, "crypto-manager");
  }

  /**
   * Returns the definition.
   *
   * @return the definition
   */
  public static CryptoManagerCfgDefn getInstance() {
    return INSTANCE;
  }
}
