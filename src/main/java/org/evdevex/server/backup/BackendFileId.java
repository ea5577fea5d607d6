package org.evdevex.server.backup;

import static org.evdevex.messages.BackupMessages.DSBACKUP_INVALID_BACKEND_FILE_ID;

import org.braledex.i18n.LocalizedIllegalArgumentException;

/**
 * Identifies the content of a backend file: its name and the fingerprint of its content, written
 * {@code <fileName>_<fingerprint>}. The same file with the same content always gets the same id, so
 * it is stored once and shared by later backups.
 */
final class BackendFileId {
  private static final String BACKUP_FILE_EXTENSION = ".dsbk";
  private static final String INFO_FILE_EXTENSION = ".info";
  private final String id;

  /** Parses the string form of a backend file id. */
  BackendFileId(String id) {
    // The fingerprint holds no '_', so the last one separates it from the file name.
    if (id.lastIndexOf('_') <= 0) {
      throw new LocalizedIllegalArgumentException(DSBACKUP_INVALID_BACKEND_FILE_ID.get(id));
    }
    this.id = id;
  }

  /** Returns the id of a file with the given name and content fingerprint. */
  static BackendFileId newBackendFileId(String fileName, String fingerprint) {
    return new BackendFileId(fileName + "_" + fingerprint);
  }

  /** Name of the file holding the backed-up content in the backup storage. */
  String getBackupFileName() {
    return id + BACKUP_FILE_EXTENSION;
  }

  /** Name of the file holding the information needed to restore the content. */
  String getInfoFileName() {
    return id + INFO_FILE_EXTENSION;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof BackendFileId && id.equals(((BackendFileId) o).id);
  }

  @Override
  public int hashCode() {
    return id.hashCode();
  }

  @Override
  public String toString() {
    return id;
  }
}
