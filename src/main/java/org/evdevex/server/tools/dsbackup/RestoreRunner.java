/*
 * Restores chosen backups onto the server's enabled local backends. Callers configure it with
 * chained setters and then call run, which opens the backup storage, checks that exactly one of
 * backup ids or backend names was given, and resolves them to at most one backup per backend. Each
 * backup is then paired with the enabled backend of the same name, and all pairing errors are
 * raised before any restore starts. Backends are restored one at a time: each is deactivated,
 * locked, restored, unlocked and reactivated, with listeners called around these steps. A failure
 * on one backend is logged, the loop moves on, and run fails at the end if any backend failed.
 */
package org.evdevex.server.tools.dsbackup;

import com.braledex.opendj.cli.CliMessages;
import com.braledex.opendj.cli.ClientException;
import com.braledex.opendj.cli.ReturnCode;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BinaryOperator;
import java.util.stream.Collectors;

import org.braledex.i18n.LocalizableMessageDescriptor;
import org.braledex.i18n.slf4j.LocalizedLogger;
import org.braledex.opendj.ldap.LdapException;
import org.braledex.util.Consumer;
import org.braledex.util.Function;
import org.braledex.util.Pair;
import org.braledex.util.annotations.VisibleForTesting;
import org.evdevex.messages.BackupMessages;
import org.evdevex.server.api.Backend;
import org.evdevex.server.api.LocalBackend;
import org.evdevex.server.backup.Backup;
import org.evdevex.server.backup.BackupException;
import org.evdevex.server.backup.BackupId;
import org.evdevex.server.backup.BackupManager;
import org.evdevex.server.backup.BackupStorage;
import org.evdevex.server.backup.BackupStorageConfig;
import org.evdevex.server.backup.Backupable;
import org.evdevex.server.core.BackendConfigManager;
import org.evdevex.server.core.LockFileManager;
import org.evdevex.server.core.ServerContext;
import org.evdevex.server.types.Cancellable;
import org.evdevex.server.types.InitializationException;

/** Request that restores a backup. */
public final class RestoreRunner {
  private static final LocalizedLogger logger = LocalizedLogger.getLoggerForThisClass();
  private static final Consumer<LocalBackend<?>, LdapException> NO_OP_CONSUMER = backend -> {};
  private static final Function<LocalBackend<?>, LocalBackend<?>, LdapException> DO_NOT_ACTIVATE_BACKEND
      = backend -> backend;
  private ServerContext serverContext;
  private Path baseDirectory;
  private Map<String, LocalBackend<?>> enabledBackends;
  private boolean isOnline;
  /**
   * The offline defaults leave the backend untouched. runOnline swaps in functions that deactivate
   * and reactivate it.
   */
  private Consumer<LocalBackend<?>, LdapException> deactivateBackendFunction = NO_OP_CONSUMER;
  private Function<LocalBackend<?>, LocalBackend<?>, LdapException> activateBackendFunction
      = DO_NOT_ACTIVATE_BACKEND;
  private java.util.function.Consumer<LocalBackend<?>> restoreStartListener = __ -> {};
  private java.util.function.Consumer<LocalBackend<?>> restoreEndListener = __ -> {};
  /**
   * Used unless interruptWith replaces it, and passed to every restoreBackup call.
   */
  private Cancellable cancellable = new Cancellable();

  private Set<BackupId> backupIds;
  private Set<String> backendNames;
  private String backupLocation;
  private Map<String, String> properties;
  private BackupRunner.BackupManagerFactory backupManagerFactory = BackupManager::newBackupManager;
  /**
   * The lock functions default to LockFileManager calls and can be replaced through lockFunctions.
   */
  private Consumer<String, LdapException> takeBackendExclusiveLockFunction = RestoreRunner::acquireExclusiveLockForBackend;
  private Consumer<String, LdapException> releaseBackendLockFunction = RestoreRunner::releaseLockForBackend;

  private static void acquireExclusiveLockForBackend(String backendId) throws LdapException {
    LockFileManager.acquireExclusiveLockForBackend(backendId, BackupMessages.DSBACKUP_RESTORE_CANNOT_LOCK_BACKEND);
  }

  private static void releaseLockForBackend(String backendId) throws LdapException {
    LockFileManager.releaseBackendLock(backendId, BackupMessages.DSBACKUP_RESTORE_CANNOT_UNLOCK_BACKEND);
  }

  /**
   * Exactly one of the two sets must be non-empty; both empty or both non-empty is rejected. Both
   * sets must be non-null, since isEmpty is called on each.
   */
  static void validateArguments(Set<BackupId> backupIds, Set<String> backendNames)
      throws ClientException {
    if (backupIds.isEmpty() && backendNames.isEmpty()) {
      throw ClientException.newClientToolException(BackupMessages.DSBACKUP_BACKEND_NAME_OR_BACKUP_ID_ARG_MISSING
          .get("backupId", "backendName"));
    }
    if (!backupIds.isEmpty() && !backendNames.isEmpty()) {
      throw ClientException.newClientToolException(CliMessages.ERR_TOOL_CONFLICTING_ARGS
          .get("backupId", "backendName"));
    }
  }

  /**
   * Set the backup server context.
   * @param serverContext Set the backup server context
   *
   * @return the RestoreRunner
   */
  public RestoreRunner serverContext(final ServerContext serverContext) {
    this.serverContext = serverContext;
    return this;
  }

  /** Set the backupIds to restore. */
  public RestoreRunner backupIds(final Set<BackupId> backupIds) {
    this.backupIds = backupIds;
    return this;
  }

  /** Set the backendNames to restore. */
  public RestoreRunner backendNames(final Set<String> backendNames) {
    this.backendNames = backendNames;
    return this;
  }

  /** Set the enabled backends, indexed by backend ID. */
  public RestoreRunner enabledBackends(final Collection<LocalBackend<?>> enabledBackends) {
    // The map is keyed by backend ID, and duplicate IDs make Collectors.toMap throw
    // IllegalStateException. Pairing later looks backends up here by each backup's backend name.
    this.enabledBackends = enabledBackends.stream()
        .collect(Collectors.toMap(Backend::getBackendID, java.util.function.Function.identity()));
    return this;
  }

  /** Set the base directory. */
  public RestoreRunner baseDirectory(final Path baseDirectory) {
    this.baseDirectory = baseDirectory;
    return this;
  }

  /** Set the backup storage location and its properties. */
  public RestoreRunner storage(final String backupLocation,
      final Map<String, String> properties) {
    this.backupLocation = backupLocation;
    this.properties = properties;
    return this;
  }

  /** Set run online. */
  public RestoreRunner runOnline(final BackendConfigManager backendConfigManager) {
    // Online mode deactivates and reactivates each backend through the given config manager, by
    // backend ID.
    return runOnline(
        backend -> backendConfigManager.deactivateBackend(backend.getBackendID()),
        backend -> activateBackend(backend, backendConfigManager));
  }

  private static LocalBackend<?> activateBackend(LocalBackend<?> backend,
      BackendConfigManager backendConfigManager) throws LdapException {
    backendConfigManager.activateBackend(backend.getBackendID());
    // Returns the instance registered after activation, which can differ from the one passed in;
    // restoreOneBackend forwards it to the end listener.
    return backendConfigManager.getLocalBackendById(backend.getBackendID());
  }

  @VisibleForTesting
  RestoreRunner runOnline(final Consumer<LocalBackend<?>, LdapException> deactivateBackendFunction,
      final Function<LocalBackend<?>, LocalBackend<?>, LdapException> activateBackendFunction) {
    // Only this flag makes pairing require ONLINE_RESTORE support.
    this.isOnline = true;
    this.deactivateBackendFunction = deactivateBackendFunction;
    this.activateBackendFunction = activateBackendFunction;
    return this;
  }

  /** The requests will raise a cancelled exception when cancelled. */
  public RestoreRunner interruptWith(final Cancellable cancellable) {
    this.cancellable = cancellable;
    return this;
  }

  /** Add start and end listeners. */
  public RestoreRunner listeners(final java.util.function.Consumer<LocalBackend<?>> restoreStartListener,
      final java.util.function.Consumer<LocalBackend<?>> restoreEndListener) {
    this.restoreStartListener = restoreStartListener;
    this.restoreEndListener = restoreEndListener;
    return this;
  }

  @VisibleForTesting
  RestoreRunner backupManagerFactory(final BackupRunner.BackupManagerFactory backupManagerFactory) {
    this.backupManagerFactory = backupManagerFactory;
    return this;
  }

  @VisibleForTesting
  RestoreRunner lockFunctions(
      final Consumer<String, LdapException> takeBackendExclusiveLockFunction,
      final Consumer<String, LdapException> releaseBackendLockFunction) {
    this.takeBackendExclusiveLockFunction = takeBackendExclusiveLockFunction;
    this.releaseBackendLockFunction = releaseBackendLockFunction;
    return this;
  }

  /** Restore the corresponding backups. */
  public void run() throws ClientException {
    BackupStorageConfig backupStorageConfig = BackupStorageConfig.newBackupStorageConfig(baseDirectory, backupLocation,
        properties);
    // The storage stays open for the whole run. It is still closed when validation or pairing
    // throws a ClientException, which then propagates because only IOException is caught here.
    try(BackupStorage backupStorage = DsBackup.openBackupStorage(serverContext, backupStorageConfig)) {
      final BackupManager backupManager =
          backupManagerFactory.getBackupManager(backupStorage, serverContext);
      validateArguments(backupIds, backendNames);
      Set<Backup> requestedBackups = findRequestedBackup(backupManager, backupIds, backendNames);
      // Pairing throws before the loop, so a missing or unsuitable backend stops the whole run
      // before any backend is touched.
      Collection<Pair<Backup, LocalBackend<?>>> backupAndLocalBackendPairs =
          pairBackupsWithLocalBackends(requestedBackups, enabledBackends, isOnline);

      boolean errorEncountered = false;

      // Pairs follow the iteration order of the HashSet of requested backups, so the restore order
      // is unspecified.
      for (Pair<Backup, LocalBackend<?>> backupAndLocalBackend : backupAndLocalBackendPairs) {
        final Backup backup = backupAndLocalBackend.getFirst();
        final LocalBackend<?> backend = backupAndLocalBackend.getSecond();
        // Per-backend failures are logged and remembered so that the remaining pairs are still
        // restored. A single summary ClientException follows the loop.
        try {
          restoreOneBackend(backupManager, backup, backend);
        } catch (BackupException | LdapException | InitializationException e) {
          // The log entry names the backend ID, the backup id and the failure message.
          logger.error(BackupMessages.DSBACKUP_ERROR_DURING_RESTORE, backend.getBackendID(), backup.getId(),
              e.getMessageObject());
          errorEncountered = true;
        }
      }

      if (errorEncountered) {
        throw new ClientException(ReturnCode.ERROR_UNEXPECTED,
            BackupMessages.DSBACKUP_RESTORE_COMPLETED_WITH_ERROR.get());
      }
    } catch (final IOException e) {
      logger.warn(BackupMessages.DSBACKUP_CANNOT_CLOSE_BACKUP_STORAGE.get(e.getLocalizedMessage()));
    }
  }

  private void restoreOneBackend(BackupManager backupManager, Backup requestedBackup,
      LocalBackend<?> backendToRestore) throws LdapException, BackupException, InitializationException {
    String backendId = backendToRestore.getBackendID();
    logger.info(BackupMessages.DSBACKUP_RESTORE_STARTS.get(backendId, requestedBackup.getId()));
    // These flags record which steps completed, so the finally block undoes only those. A failed
    // deactivation skips reactivation, and a failed lock skips the release.
    boolean lockHasBeenTaken = false;
    boolean backendHasBeenDisabled = false;

    try {
      // If the start listener throws, neither flag is set, yet the end listener still runs in the
      // finally block.
      restoreStartListener.accept(backendToRestore);
      deactivateBackendFunction.accept(backendToRestore);
      backendHasBeenDisabled = true;
      takeBackendExclusiveLockFunction.accept(backendId);
      lockHasBeenTaken = true;
      backupManager.restoreBackup(requestedBackup, (Backupable) backendToRestore, cancellable);
      logger.info(BackupMessages.DSBACKUP_RESTORE_SUCCESSFUL.get(backendId, requestedBackup.getId()));
    } finally {
      // Cleanup failures are caught and logged as warnings. This keeps them from replacing an
      // exception thrown by the try block, and lets reactivation run even when unlocking fails.
      // The lock is released before the backend is reactivated.
      if (lockHasBeenTaken) {
        try {
          releaseBackendLockFunction.accept(backendId);
        } catch (LdapException e) {
          logger.warn(e.getMessageObject());
        }
      }
      if (backendHasBeenDisabled) {
        try {
          // On success, the end listener receives the instance returned by activation; if
          // activation fails, it receives the original backend.
          backendToRestore = activateBackendFunction.apply(backendToRestore);
        } catch (LdapException e) {
          logger.warn(
              BackupMessages.DSBACKUP_RESTORE_WARN_CANNOT_ACTIVATE_BACKEND.get(backendId, e.getMessageObject()));
        }
      }
      restoreEndListener.accept(backendToRestore);
    }
  }

  /**
   * Every backup is checked before any error is raised, so each message lists all offending
   * backend names. Missing backends are reported ahead of those lacking online restore support.
   */
  private static Collection<Pair<Backup, LocalBackend<?>>> pairBackupsWithLocalBackends(
      Collection<Backup> requestedBackups, Map<String, LocalBackend<?>> enabledBackends,
      boolean isOnline)
      throws ClientException {
    Collection<Pair<Backup, LocalBackend<?>>> backupAndBackendPairs = new ArrayList<>();
    Set<String> missingBackends = new HashSet<>();
    Set<String> backendsThatDoNotSupportOnlineRestore = new HashSet<>();

    for (Backup requestedBackup : requestedBackups) {
      final String backendName = requestedBackup.getBackendName();
      // A backup's backend name is matched against the backend IDs used as keys in
      // enabledBackends.
      final LocalBackend<?> backend = enabledBackends.get(backendName);
      if (backend == null) {
        missingBackends.add(backendName);
      } else if (isOnline && !backend.supports(LocalBackend.BackendOperation.ONLINE_RESTORE)) {
        backendsThatDoNotSupportOnlineRestore.add(backendName);
      } else {
        backupAndBackendPairs.add(Pair.of(requestedBackup, backend));
      }
    }
    if (!missingBackends.isEmpty()) {
      throw ClientException.newClientToolException(
          BackupMessages.DSBACKUP_RESTORE_NO_BACKENDS_WITH_NAME.get(BackupRunner.combineNames(missingBackends)));
    }
    if (!backendsThatDoNotSupportOnlineRestore.isEmpty()) {
      throw ClientException.newClientToolException(BackupMessages.DSBACKUP_CANNOT_RESTORE_ONLINE.get(
          BackupRunner.combineNames(backendsThatDoNotSupportOnlineRestore)));
    }
    return backupAndBackendPairs;
  }

  /**
   * Because run validates first, only one of the two sets is non-empty, and the lookup on the
   * empty set adds nothing.
   */
  private static Set<Backup> findRequestedBackup(BackupManager backupManager, Set<BackupId> backupIds,
      Set<String> backendNames) throws ClientException {
    Set<Backup> requestedBackups = new HashSet<>();
    final Collection<Backup> backups = listBackups(backupManager);
    requestedBackups.addAll(findBackupsMatchingBackupIdArg(backups, backupIds));
    requestedBackups.addAll(findBackupsMatchingBackendNameArg(backups, backendNames));
    // A name lookup yields one backup per backend, so ambiguity can only come from several
    // requested ids that belong to the same backend.
    throwIfThereIsMoreThanOneRequestedBackupPerBackend(requestedBackups);

    return requestedBackups;
  }

  private static Set<Backup> findBackupsMatchingBackupIdArg(Collection<Backup> backups, Set<BackupId> backupIds)
      throws ClientException {
    // Duplicate backup ids in the listing would make toMap throw IllegalStateException.
    final Map<BackupId, Backup> backupIdToBackup = backups.stream()
        .collect(Collectors.toMap(Backup::getId, java.util.function.Function.identity()));
    return findBackupsInMap(backupIdToBackup, backupIds, BackupMessages.DSBACKUP_BACKUPS_DO_NOT_EXIST);
  }

  private static Set<Backup> findBackupsMatchingBackendNameArg(Collection<Backup> backups, Set<String> backendNames)
      throws ClientException {
    // On a collision the merge keeps the greater backup by Backup.compareTo, so each backend name
    // maps to the maximum of its backups in natural order.
    final Map<String, Backup> backendNameToLastBackup = backups.stream()
        .collect(Collectors.toMap(Backup::getBackendName, java.util.function.Function.identity(),
            BinaryOperator.maxBy(Backup::compareTo)));
    return findBackupsInMap(backendNameToLastBackup, backendNames,
        BackupMessages.DSBACKUP_CANNOT_FIND_BACKUP_FOR_BACKENDS);
  }

  /**
   * Collects every key without a match before failing, so one error names them all. An empty key
   * set returns an empty set.
   */
  private static <T> Set<Backup> findBackupsInMap(Map<T, Backup> backupMap, Set<T> keys,
      LocalizableMessageDescriptor.Arg1<Object> errorMessageForMissingKeys)
      throws ClientException {
    Set<T> keysThatCannotBeFound = new HashSet<>();
    Set<Backup> backups = new HashSet<>();
    for (T argValue : keys) {
      final Backup backup = backupMap.get(argValue);
      if (backup == null) {
        keysThatCannotBeFound.add(argValue);
      } else {
        backups.add(backup);
      }
    }
    if (!keysThatCannotBeFound.isEmpty()) {
      throw ClientException.newClientToolException(
          errorMessageForMissingKeys.get(BackupRunner.combineNames(keysThatCannotBeFound)));
    }
    return backups;
  }

  private static void throwIfThereIsMoreThanOneRequestedBackupPerBackend(Set<Backup> backups)
      throws ClientException {
    Map<String, Set<Backup>> backendNameToBackups = new HashMap<>();
    for (Backup backup : backups) {
      backendNameToBackups.computeIfAbsent(backup.getBackendName(), __ -> new HashSet<>())
          .add(backup);
    }
    // Example: ids A and B for the same backend and C for another give the groups {A,B} and {C};
    // only A and B are reported.
    final Set<BackupId> ambiguousBackupIds = backendNameToBackups.values().stream()
        .filter(RestoreRunner::moreThanOneBackupForABackend)
        .flatMap(Collection::stream)
        .map(Backup::getId)
        .collect(Collectors.toSet());
    if(!ambiguousBackupIds.isEmpty()) {
      throw ClientException.newClientToolException(
          BackupMessages.DSBACKUP_RESTORE_AMBIGUOUS_BACKUP_ID.get(BackupRunner.combineNames(ambiguousBackupIds)));
    }
  }

  private static boolean moreThanOneBackupForABackend(Set<Backup> backups) {
    return backups.size() > 1;
  }

  private static Collection<Backup> listBackups(final BackupManager backupManager)
      throws ClientException {
    try {
      // A listing failure becomes a ClientException with the same message, without the cause
      // attached.
      return backupManager.listBackups(new ArrayList<>());
    } catch (BackupException e) {
      throw new ClientException(ReturnCode.ERROR_UNEXPECTED, e.getMessageObject());
    }
  }
}
