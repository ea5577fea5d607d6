/*
 * Stand-in for the maker's configuration model: the definition of a file-based key manager provider.
 */
package org.braledex.opendj.server.config.meta;

import org.braledex.opendj.config.ManagedObjectDefinition;
import org.braledex.opendj.server.config.client.FileBasedKeyManagerProviderCfgClient;

/** The definition of a file-based key manager provider: object classes ds-cfg-key-manager-provider, ds-cfg-file-based-key-manager-provider. */
public final class FileBasedKeyManagerProviderCfgDefn extends ManagedObjectDefinition<FileBasedKeyManagerProviderCfgClient> {
  private static final FileBasedKeyManagerProviderCfgDefn INSTANCE = new FileBasedKeyManagerProviderCfgDefn();

  private FileBasedKeyManagerProviderCfgDefn() {
    super(FileBasedKeyManagerProviderCfgClient.class, "key-manager-provider", "file-based-key-manager-provider");
  }

  /**
   * Returns the definition.
   *
   * @return the definition
   */
  public static FileBasedKeyManagerProviderCfgDefn getInstance() {
    return INSTANCE;
  }
}
