/*
 * Selects backups and deletes them from a backup storage, configured through chained setters and
 * then executed by run. run opens the storage, asks a BackupManager for the full backup list,
 * narrows it to the chosen backend names if any were given, and hands it to the current selector
 * function, whose resulting ids are passed to purgeBackups. backupIds, keepCount and olderThan
 * each overwrite the same selector field, so only the last of those calls with a non-null argument
 * takes effect. KeepCount and OlderThan both work on per-backend lists ordered by the reverse of
 * Backup's natural order.
 */
package org.evdevex.server.tools.dsbackup;

import com.braledex.opendj.cli.ClientException;
import com.braledex.opendj.cli.ReturnCode;

import java.io.IOException;
import java.nio.file.Path;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.braledex.i18n.LocalizedIllegalArgumentException;
import org.braledex.i18n.slf4j.LocalizedLogger;
import org.braledex.util.annotations.VisibleForTesting;
import org.evdevex.messages.BackupMessages;
import org.evdevex.server.backup.Backup;
import org.evdevex.server.backup.BackupException;
import org.evdevex.server.backup.BackupId;
import org.evdevex.server.backup.BackupManager;
import org.evdevex.server.backup.BackupStorage;
import org.evdevex.server.backup.BackupStorageConfig;
import org.evdevex.server.core.ServerContext;
import org.evdevex.server.types.Cancellable;

/** Use case class used to purge backups. */
public final class PurgeRunner {

  /**
   * Selects, per backend, every backup after the first count entries of that backend's reversed
   * list. With count 2 and five backups for one backend, three ids are returned; with count 0,
   * every backup is selected.
   */
  static final class KeepCount implements Function<Collection<Backup>, Set<BackupId>> {

    private final int count;

    private KeepCount(final int count) throws LocalizedIllegalArgumentException {
      checkValue(count);
      this.count = count;
    }

    /**
     * Negative values raise a localized illegal-argument exception; zero is accepted.
     */
    static void checkValue(final int value) {
      if (value < 0) {
        throw new LocalizedIllegalArgumentException(
            BackupMessages.DSBACKUP_PURGE_KEEPCOUNT_ARG_ILLEGAL_VALUE.get(value));
      }
    }

    @Override
    public Set<BackupId> apply(final Collection<Backup> backups) {
      return reversedListsOfBackupsPerBackend(backups).stream()
          .flatMap(l -> l.stream().skip(count))
          .map(Backup::getId)
          .collect(Collectors.toSet());
    }
  }

  /**
   * Selects, per backend, backups whose timestamp is strictly before now minus the duration, after
   * sparing the first numberOfBackupsToKeep entries of each reversed list. A backup exactly at the
   * threshold is kept.
   */
  private static final class OlderThan implements Function<Collection<Backup>, Set<BackupId>> {
    private final Instant threshold;
    private final int numberOfBackupsToKeep;

    private OlderThan(final Duration duration, final boolean keepLatestBackup) {
      // When keepLatestBackup is true, one backup per backend is spared; when it is false, none
      // are.
      this(Instant.now(), duration, keepLatestBackup ? 1 : 0);
    }

    @VisibleForTesting
    private OlderThan(final Instant now, final Duration duration,
        final int numberOfLatestBackupsToKeep) {
      // Example: a now of 10:00 with a one-hour duration gives a 09:00 threshold.
      this.threshold = now.minus(duration);
      this.numberOfBackupsToKeep = numberOfLatestBackupsToKeep;
    }

    @Override
    public Set<BackupId> apply(final Collection<Backup> backups) {
      return reversedListsOfBackupsPerBackend(backups).stream()
          .flatMap(this::streamFilterBackupsOlderThan)
          .map(Backup::getId)
          .collect(Collectors.toSet());
    }

    private Stream<Backup> streamFilterBackupsOlderThan(Collection<Backup> backups) {
      // Skipping happens before the age filter, so a spared entry is never purged even when it is
      // old.
      return backups.stream()
        .skip(numberOfBackupsToKeep)
        .filter(this::filterBackupsOlderThan);
    }

    private boolean filterBackupsOlderThan(Backup backup) {
      return backup.getTimestamp().isBefore(threshold);
    }
  }

  private static final LocalizedLogger logger = LocalizedLogger.getLoggerForThisClass();
  /**
   * Can be replaced through backupManagerFactory; defaults to BackupManager.newBackupManager.
   */
  private BackupRunner.BackupManagerFactory backupManagerFactory = BackupManager::newBackupManager;
  private Cancellable cancellable;

  private ServerContext serverContext;

  private Path baseDirectory;

  private String backupLocation;

  private Map<String, String> properties;

  /**
   * Set the backup server context.
   * @param serverContext Set the backup server context.
   * @return the PurgeRunner
   */
  public PurgeRunner serverContext(final ServerContext serverContext) {
    this.serverContext = serverContext;
    return this;
  }

  protected PurgeRunner backupManagerFactory(final BackupRunner.BackupManagerFactory backupManagerFactory) {
    this.backupManagerFactory = backupManagerFactory;
    return this;
  }

  /** Set the base directory. */
  public PurgeRunner baseDirectory(final Path baseDirectory) {
    this.baseDirectory = baseDirectory;
    return this;
  }

  /** Set the backup storage location and its properties. */
  public PurgeRunner storage(final String backupLocation,
      final Map<String, String> properties) {
    this.backupLocation = backupLocation;
    this.properties = properties;
    return this;
  }

  /** The requests will raise a cancelled exception when cancelled. */
  public PurgeRunner interruptWith(final Cancellable cancellable) {
    this.cancellable = cancellable;
    return this;
  }

  private Set<String> backendNames;
  private Function<Collection<Backup>, Set<BackupId>> backupIdsSelector;

  /** Restrict the requests to the given backendNames. */
  public PurgeRunner backendNames(final Set<String> backendNames) {
    // Null or empty input leaves the previous value. A null value means backups from every backend
    // are considered.
    if(backendNames != null && !backendNames.isEmpty()) {
      this.backendNames = backendNames;
    }
    return this;
  }

  /** Set the backup ids that should be purged. */
  public PurgeRunner backupIds(final Set<String> backupIds) {
    if(backupIds != null && !backupIds.isEmpty()) {
      // The selector ignores the listed backups and turns the given strings into ids directly. Ids
      // absent from the storage are still passed on, and the backend-name filter does not narrow
      // them.
      backupIdsSelector = __ -> backupIds.stream().map(BackupId::new).collect(Collectors.toSet());
    }
    return this;
  }

  /** Set the number of backups to keep per backend. */
  public PurgeRunner keepCount(final Integer keepCount) {
    if(keepCount != null) {
      backupIdsSelector = new KeepCount(keepCount);
    }
    return this;
  }

  /** Set the duration above which the backups should be purged. */
  public PurgeRunner olderThan(final Duration olderThan, final boolean forceRemove) {
    if(olderThan != null) {
      // When forceRemove is false, the newest backup of each backend is kept even if it is older
      // than the duration.
      backupIdsSelector = new OlderThan(olderThan, !forceRemove);
    }
    return this;
  }

  /** Set the duration above which the backups should be purged. The now argument is visible for testing purpose. */
  @VisibleForTesting
  PurgeRunner olderThan(final Instant now, final Duration olderThan, final boolean forceRemove) {
    if(olderThan != null) {
      backupIdsSelector = new OlderThan(now, olderThan, forceRemove ? 0 : 1);
    }
    return this;
  }

  /** Run the purge operation. */
  public void run() throws ClientException {
    BackupStorageConfig backupStorageConfig = BackupStorageConfig.newBackupStorageConfig(baseDirectory, backupLocation,
        properties);
    // An IOException from this try block, such as one raised while closing the storage, is logged
    // as a warning instead of failing the command.
    try(final BackupStorage backupStorage = DsBackup.openBackupStorage(serverContext, backupStorageConfig)) {
      final BackupManager backupManager =
          backupManagerFactory.getBackupManager(backupStorage, serverContext);
      final Set<BackupId> backupIds = getBackupIds(backupManager);
      try {
        // A failing purge is reported with a generic completed-with-error message, and the
        // BackupException itself is not attached.
        backupManager.purgeBackups(backupIds, cancellable);
      } catch (final BackupException e) {
        throw new ClientException(ReturnCode.ERROR_UNEXPECTED,
            BackupMessages.DSBACKUP_PURGE_COMPLETED_WITH_ERROR.get());
      }
    } catch (IOException e) {
      logger.warn(BackupMessages.DSBACKUP_CANNOT_CLOSE_BACKUP_STORAGE.get(e.getLocalizedMessage()));
    } catch (BackupException e) {
      // Other BackupExceptions, such as one from listing backups in getBackupIds, become a
      // ClientException that carries their message and cause.
      throw new ClientException(ReturnCode.ERROR_UNEXPECTED, e.getMessageObject(), e);
    }
  }

  private Set<BackupId> getBackupIds(final BackupManager backupManager) throws BackupException {
    Collection<Backup> backups = backupManager.listBackups(new ArrayList<>());
    if(backendNames != null) {
      backups = backups.stream()
          .filter( backup -> backendNames.contains( backup.getBackendName() ) )
          .collect(Collectors.toList());
    }
    // The selector set last decides the ids. The filtered list matters only to KeepCount and
    // OlderThan.
    return backupIdsSelector.apply(backups);
  }

  /**
   * Sorting must come before grouping. groupingBy keeps encounter order, so each backend's list is
   * in reverse natural order of Backup, and the skip counts in KeepCount and OlderThan rely on
   * that order.
   */
  private static Collection<List<Backup>> reversedListsOfBackupsPerBackend(Collection<Backup> backups) {
    return backups.stream()
        .sorted(Comparator.reverseOrder())
        .collect(Collectors.groupingBy(Backup::getBackendName))
        .values();
  }
}
