package org.evdevex.server.backup;

import static org.evdevex.messages.BackupMessages.DSBACKUP_INVALID_BACKUP_ID;

import org.braledex.i18n.LocalizedIllegalArgumentException;

/**
 * Identifies a backup: the name of the backed-up backend and the backup timestamp, written
 * {@code <backendName>_<yyyyMMddHHmmssSSS>}.
 */
public final class BackupId {
  private final String id;

  /**
   * Parses the string form of a backup id.
   *
   * @param id the string form, as returned by {@link #toString()}
   * @throws LocalizedIllegalArgumentException if the string is not a backup id
   */
  public BackupId(String id) {
    // The timestamp holds no '_', so the last one separates it from the backend name.
    int separator = id.lastIndexOf('_');
    if (separator <= 0 || !id.substring(separator + 1).matches("\\d{17}")) {
      throw new LocalizedIllegalArgumentException(DSBACKUP_INVALID_BACKUP_ID.get(id));
    }
    this.id = id;
  }

  /** Returns the id of the backup of a backend made at the given UTC timestamp. */
  static BackupId newBackupId(String backendName, String timestampString) {
    return new BackupId(backendName + "_" + timestampString);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof BackupId && id.equals(((BackupId) o).id);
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
