package org.evdevex.server.backup;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.temporal.ChronoField;
import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collector;
import java.util.stream.Collectors;

import org.braledex.i18n.LocalizableMessage;
import org.braledex.opendj.ldap.Dn;
import org.braledex.opendj.ldap.Entry;
import org.braledex.opendj.ldap.LinkedAttribute;
import org.braledex.opendj.ldap.LinkedHashMapEntry;
import org.braledex.util.LambdaExceptionUtils;
import org.braledex.util.annotations.VisibleForTesting;

/**
 * Contains information that describes a backup. Backup has a timestamp. Backup information is
 * stored in a ldap entry. Inside the entry fileIds attribute, there is a set of {@link
 * BackendFileId}.
 */
public final class Backup implements Comparable<Backup> {
  /** Fully initialized timestamp formatter. */
  private static final DateTimeFormatter FORMATTER =
      new DateTimeFormatterBuilder()
          .appendPattern("yyyyMMddHHmmss")
          .appendValue(ChronoField.MILLI_OF_SECOND, 3)
          .toFormatter()
          .withLocale(Locale.ROOT)
          .withZone(ZoneOffset.UTC);
  /** Converts Set to single quoted comma separated list. */
  private static final Collector<CharSequence, ?, String> SINGLE_QUOTE_COMMA =
      Collectors.joining("', '", "'", "'");

  /** Instant of backup creation. */
  private final Instant timestamp;
  /** Name of the backed up backend. */
  private final String backendName;
  /** Server Id where the backup has been performed. */
  private final String serverId;
  /** Backend files with their identifier. */
  private final Set<BackendFileId> backendFileIds;
  /** {@code true} if the backup has been verified. */
  private boolean verified;
  /** Backup errors. May not be empty if backup has been verified. */
  private final Set<LocalizableMessage> errors = new HashSet<>();

  /** Attribute containing the backup timestamp. */
  private static final String PROPERTY_TIMESTAMP = "timestamp";
  /** Attribute containing the backend ID being backed up. */
  private static final String PROPERTY_BACKEND_ID = "backendId";
  /** Attribute containing the server ID that performed the backup. */
  private static final String PROPERTY_SERVER_ID = "serverId";
  /** The key property for storing information on the backed up files. */
  private static final String PROPERTY_FILE_IDS = "fileIds";

  /**
   * Generates a new backup being created.
   *
   * @param backendName {@link Backup#getBackendName()}
   * @param serverId {@link Backup#getServerId()}
   * @param backendFiles Backup file identifier.
   * @throws BackupException If a backend file identifier cannot be computed.
   */
  static Backup newBackup(String backendName, String serverId, Collection<BackendFile> backendFiles)
      throws BackupException {
    // rethrowFunction lets the checked BackupException escape the stream, and the first file that
    // fails aborts the whole backup. Collecting into a Set merges duplicate ids.
    Set<BackendFileId> backendFileIds =
        backendFiles.stream().map(LambdaExceptionUtils.rethrowFunction(BackendFile::getId))
            .collect(Collectors.toSet());
    // The timestamp is taken after every fingerprint is computed.
    return new Backup(Instant.now(), backendName, serverId, backendFileIds);
  }

  /** Creates a backup from an existing backup registry ldap entry. */
  static Backup fromEntry(Entry backupEntry) {
    // Only the stored properties are read back, so a backup built here starts unverified with no
    // errors. toEntry omits fileIds when there are none, so entries without that attribute must be
    // accepted here.
    return new Backup(
        backupEntry.parseAttribute(PROPERTY_TIMESTAMP).asString(Instant::parse),
        backupEntry.parseAttribute(PROPERTY_BACKEND_ID).asString(),
        backupEntry.parseAttribute(PROPERTY_SERVER_ID).asString(),
        backupEntry
            .parseAttribute(PROPERTY_FILE_IDS)
            .asSetOfString(BackendFileId::new));
  }

  /**
   * Creates a backup description.
   *
   * @param timestamp See {@link #timestamp}.
   * @param backendName See {@link #backendName}.
   * @param serverId See {@link #serverId}.
   * @param backendFileIds Backup files with their identifiers.
   */
  @VisibleForTesting
  public Backup(Instant timestamp, String backendName, String serverId,
      Set<BackendFileId> backendFileIds) {
    this.timestamp = timestamp;
    this.backendName = backendName;
    this.serverId = serverId;
    this.backendFileIds = backendFileIds;
  }

  @Override
  public int compareTo(Backup o) {
    // Orders by creation instant only; name, server and files play no part in the ordering.
    return this.timestamp.compareTo(o.timestamp);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof Backup)) {
      return false;
    }
    Backup backup = (Backup) o;
    // verified and errors are mutable, so equality and the hash code change after verified() or
    // addError(). Do not mutate a backup while it sits in a hash-based collection.
    return verified == backup.verified
        && timestamp.equals(backup.timestamp)
        && backendName.equals(backup.backendName)
        && serverId.equals(backup.serverId)
        && backendFileIds.equals(backup.backendFileIds)
        && errors.equals(backup.errors);
  }

  @Override
  public int hashCode() {
    return Objects.hash(timestamp, backendName, serverId, backendFileIds, verified, errors);
  }

  /** Server id where the backup has been performed. */
  public String getServerId() {
    return serverId;
  }

  /** Instant of backup creation. */
  public Instant getTimestamp() {
    return timestamp;
  }

  /** This backup creation timestamp. */
  public String getTimestampString() {
    // The result is 14 date-time digits plus 3 millisecond digits in UTC, independent of the host
    // time zone. Sub-millisecond precision is dropped, so backups within the same millisecond get
    // the same string.
    return FORMATTER.format(timestamp);
  }

  /** Identifier of the backed up backend. */
  public String getBackendName() {
    return backendName;
  }

  /** Marks this backup as verified. */
  void verified() {
    verified = true;
  }

  /** Returns true if this backup has been verified (no matter if any error). */
  public boolean isVerified() {
    return verified;
  }

  /** Returns {@code true} if backup has errors. */
  public boolean hasErrors() {
    return !errors.isEmpty();
  }

  /** Records error encountered during verification. */
  void addError(LocalizableMessage message) {
    errors.add(message);
  }

  /** Gets the set of errors found when verifying the backup. */
  public Set<LocalizableMessage> getErrors() {
    // This is the live set; adding to it changes this backup's errors.
    return errors;
  }

  /** Backup files with their identifiers. */
  Set<BackendFileId> getBackendFileIds() {
    return backendFileIds;
  }

  /** Backup identifier is a combination of the backed-up backend and the backup timestamp. */
  public BackupId getId() {
    // The id inherits the millisecond resolution of the timestamp string.
    return BackupId.newBackupId(backendName, getTimestampString());
  }

  /** Fills the entry in the properties that are essential to backup. */
  Entry toEntry() {
    // The RDN holds only the timestamp string, so the DN is unique per millisecond, not per
    // backend.
    LinkedHashMapEntry entry = new LinkedHashMapEntry(Dn.valueOf("cn=backup").child("cn=" + getTimestampString()));
    entry.addAttribute(PROPERTY_TIMESTAMP, timestamp);
    entry.addAttribute(PROPERTY_SERVER_ID, serverId);
    entry.addAttribute(PROPERTY_BACKEND_ID, backendName);
    // An empty set is not written, which leaves the attribute absent when the entry is read back.
    if (!backendFileIds.isEmpty()) {
      entry.addAttribute(new LinkedAttribute(PROPERTY_FILE_IDS, backendFileIds));
    }
    // verified and errors are not stored in the entry.
    return entry;
  }

  @Override
  public String toString() {
    String fileIds =
        backendFileIds.stream().map(BackendFileId::toString).collect(SINGLE_QUOTE_COMMA);
    String messageErrors =
        errors.stream().map(LocalizableMessage::toString).collect(SINGLE_QUOTE_COMMA);
    return String.join(", ",
        "backendName: " + backendName,
        "serverId: " + serverId,
        "timestamp: " + timestamp,
        "backendFileIds: " + fileIds,
        "verified: " + verified,
        "errors: " + messageErrors);
  }
}
