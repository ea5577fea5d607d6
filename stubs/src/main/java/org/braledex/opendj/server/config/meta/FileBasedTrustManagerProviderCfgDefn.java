/*
 * Stand-in for the maker's configuration model: the definition of a file-based trust manager provider.
 */
package org.braledex.opendj.server.config.meta;

import org.braledex.opendj.config.ManagedObjectDefinition;
import org.braledex.opendj.server.config.client.FileBasedTrustManagerProviderCfgClient;

/** The definition of a file-based trust manager provider: object classes ds-cfg-trust-manager-provider, ds-cfg-file-based-trust-manager-provider. */
public final class FileBasedTrustManagerProviderCfgDefn extends ManagedObjectDefinition<FileBasedTrustManagerProviderCfgClient> {
  private static final FileBasedTrustManagerProviderCfgDefn INSTANCE = new FileBasedTrustManagerProviderCfgDefn();

  private FileBasedTrustManagerProviderCfgDefn() {
    super(FileBasedTrustManagerProviderCfgClient.class, "trust-manager-provider", "file-based-trust-manager-provider");
  }

  /**
   * Returns the definition.
   *
   * @return the definition
   */
  public static FileBasedTrustManagerProviderCfgDefn getInstance() {
    return INSTANCE;
  }
}
