package org.evdevex.server.backup;

/**
 * Implementations of {@link BackupStorageProvider} are in charge of providing a {@link BackupStorage} instance from
 * some configuration. They expose their scheme as well in order to find the needed backup storage provider given the
 * configuration.
 * <p>
 * The {@link BackupStorageProvider} to use is defined by {@link #getStorageScheme()} which can be the scheme of any URI
 * or no scheme at all.
 * </p>
 *
 * @see BackupStorageConfig to learn about what kind of backup location format is supported
 */
public interface BackupStorageProvider
{

  /**
   * Returns a {@link BackupStorage} built from provided configuration.
   *
   * @param config
   *          the configuration to use in order to retrieve the appropriate {@link BackupStorage}
   * @return the corresponding {@link BackupStorage}
   * @throws BackupException
   *           if an error occurred while retrieving the {@link BackupStorage}
   */
  BackupStorage backupStorage(BackupStorageConfig config) throws BackupException;

  /**
   * Returns the scheme supported by this BackupStorageProvider.
   * <ul>
   *   <li>If the scheme is <b>file</b>, then the storage will be the local file system.</li>
   *   <li>Any other scheme is linked to a certain {@link BackupStorageProvider} and will have to provide its own {@link BackupStorage}.</li>
   * </ul>
   *
   * @return returns the scheme supported by this {@link BackupStorageProvider}
   */
  String getStorageScheme();
}
