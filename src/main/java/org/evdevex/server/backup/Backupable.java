package org.evdevex.server.backup;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Iterator;

import org.evdevex.server.types.InitializationException;

/**
 * An object that is backupable.
 */
public interface Backupable {

  /**
   * Get the backupable backend directory.
   *
   * @return the backupable backend's files directory
   */
  Path getDirectory();

  /**
   * Gets the backend files of this {@code Backupable}.
   *
   * @return an iterator to the files to backup
   * @throws IOException
   *           if the backup files cannot be retrieved
   */
  Iterator<BackendFile> getBackendFiles() throws IOException;

  /**
   * Returns the number of backup files of the current {@link Backupable}.
   *
   * @return the number of backup files
   * @throws IOException If an I/O error occurs while counting files.
   */
  int getBackendFilesCount() throws IOException;

  /**
   * Gets a backupable backend unique identifier.
   *
   * @return a backend unique identifier.
   */
  String getBackendID();

  /** Defines pre backup operations. */
  default void beforeBackup()
  {
    // do nothing by default
  }

  /** Defines post backup operations. */
  default void afterBackup()
  {
    // do nothing by default
  }

  /** Defines raw pre restore operations. */
  default void beforeRestore()
  {
    // do nothing by default
  }

  /**
   * Defines the post restore operations.
   *
   * @throws InitializationException
   *           if an error occurs during plugin initialization.
   */
  default void afterRestore() throws InitializationException
  {
    // do nothing by default
  }
}
