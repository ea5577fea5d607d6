/*
 * Opens the config's location as local directory storage and reports the file scheme this provider
 * serves.
 */
package org.evdevex.server.backup;

import java.io.IOException;

/** Local file system backup provider. */
public final class FileSystemBackupStorageProvider implements BackupStorageProvider
{

  @Override
  public BackupStorage backupStorage(BackupStorageConfig config) throws BackupException
  {
    try
    {
      return new FileSystemBackupStorage(config.asPath());
    }
    catch (IOException e)
    {
      // A location that is missing or is not a directory surfaces here as a backup exception.
      throw BackupException.newBackupException(e);
    }

  }

  @Override
  public String getStorageScheme()
  {
    return BackupStorageConfig.FILE_SYSTEM_SCHEME;
  }
}
