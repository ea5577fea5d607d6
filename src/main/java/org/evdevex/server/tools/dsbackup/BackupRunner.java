package org.evdevex.server.tools.dsbackup;

import static org.evdevex.messages.BackupMessages.*;

import com.braledex.opendj.cli.ClientException;
import com.braledex.opendj.cli.ReturnCode;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.braledex.i18n.LocalizedIllegalArgumentException;
import org.braledex.i18n.slf4j.LocalizedLogger;
import org.braledex.opendj.ldap.LdapException;
import org.evdevex.server.api.LocalBackend;
import org.evdevex.server.backup.Backup;
import org.evdevex.server.backup.BackupException;
import org.evdevex.server.backup.BackupManager;
import org.evdevex.server.backup.BackupStorage;
import org.evdevex.server.backup.BackupStorageConfig;
import org.evdevex.server.backup.Backupable;
import org.evdevex.server.core.ServerContext;
import org.evdevex.server.types.Cancellable;

/** Use case class used to back up backends. */
public final class BackupRunner {
  /** Makes the backup manager working on an open backup storage. */
  @FunctionalInterface
  public interface BackupManagerFactory {
    /**
     * Returns the backup manager of the storage.
     *
     * @param backupStorage the open storage
     * @param serverContext the server whose crypto services and server id are used
     * @return the backup manager
     * @throws ClientException if the server configuration cannot be read
     */
    BackupManager getBackupManager(BackupStorage backupStorage, ServerContext serverContext) throws ClientException;
  }

  private static final LocalizedLogger logger = LocalizedLogger.getLoggerForThisClass();
  private Set<String> backendNames = Set.of();
  private Path baseDirectory;
  private ServerContext serverContext;
  private Collection<LocalBackend<?>> enabledBackends;
  private String backupLocation;
  private Map<String, String> properties;
  private Cancellable cancellable = new Cancellable();

  /** Returns the names in a stable order, each quoted, separated by commas. */
  static String combineNames(Collection<?> names) {
    return names.stream().map(String::valueOf).sorted().collect(Collectors.joining("', '", "'", "'"));
  }

  /** Set the names of the backends to back up; an empty set selects every backend that supports backup. */
  public BackupRunner backendNames(final Set<String> backendNames) {
    this.backendNames = backendNames;
    return this;
  }

  /** Set the base directory of relative backup locations. */
  public BackupRunner baseDirectory(final Path baseDirectory) {
    this.baseDirectory = baseDirectory;
    return this;
  }

  /** Set the server context. */
  public BackupRunner serverContext(final ServerContext serverContext) {
    this.serverContext = serverContext;
    return this;
  }

  /** Set the enabled backends. */
  public BackupRunner enabledBackends(final Collection<LocalBackend<?>> enabledBackends) {
    this.enabledBackends = enabledBackends;
    return this;
  }

  /** Set the backup storage location and its properties. */
  public BackupRunner storage(final String backupLocation, final Map<String, String> properties) {
    this.backupLocation = backupLocation;
    this.properties = properties;
    return this;
  }

  /** The backups stop as soon as possible once cancelled. */
  public BackupRunner interruptWith(final Cancellable cancellable) {
    this.cancellable = cancellable;
    return this;
  }

  /**
   * Backs up the selected backends, one backup each. A failure on one backend is logged and the
   * others are still backed up.
   *
   * @throws ClientException if the storage cannot be used or a backend could not be backed up
   * @throws LocalizedIllegalArgumentException if a named backend does not exist or cannot be backed up
   */
  public void run() throws ClientException {
    final Map<String, LocalBackend<?>> backends = new LinkedHashMap<>();
    for (LocalBackend<?> backend : enabledBackends) {
      if (backend instanceof Backupable && backend.supports(LocalBackend.BackendOperation.BACKUP)) {
        backends.put(backend.getBackendID(), backend);
      }
    }
    if (!backendNames.isEmpty()) {
      final Set<String> missing = new TreeSet<>(backendNames);
      missing.removeAll(backends.keySet());
      if (!missing.isEmpty()) {
        throw new LocalizedIllegalArgumentException(DSBACKUP_BACKUP_NO_BACKENDS_WITH_NAME.get(combineNames(missing)));
      }
      backends.keySet().retainAll(backendNames);
    }
    boolean errorEncountered = false;
    final BackupStorageConfig config = BackupStorageConfig.newBackupStorageConfig(baseDirectory, backupLocation,
        properties);
    try (BackupStorage backupStorage = DsBackup.openBackupStorage(serverContext, config)) {
      final BackupManager backupManager = BackupManager.newBackupManager(backupStorage, serverContext);
      for (LocalBackend<?> backend : backends.values()) {
        logger.info(DSBACKUP_BACKUP_STARTS.get(backend.getBackendID()));
        try {
          final Backup backup = backupManager.createBackup((Backupable) backend, cancellable);
          logger.info(DSBACKUP_BACKUP_SUCCESSFUL.get(backend.getBackendID(), backup.getId()));
        } catch (BackupException | LdapException e) {
          logger.error(DSBACKUP_ERROR_DURING_BACKUP.get(backend.getBackendID(),
              e.getMessageObject()));
          errorEncountered = true;
        }
      }
    } catch (IOException e) {
      logger.warn(DSBACKUP_CANNOT_CLOSE_BACKUP_STORAGE.get(e.getLocalizedMessage()));
    }
    if (errorEncountered) {
      throw new ClientException(ReturnCode.ERROR_UNEXPECTED, DSBACKUP_BACKUP_COMPLETED_WITH_ERROR.get());
    }
  }
}
