package org.evdevex.server.backup;

import static org.braledex.i18n.LocalizableMessage.raw;
import static org.braledex.opendj.ldap.LdapException.newLdapException;
import static org.braledex.opendj.ldap.ResultCode.internalServerErrorResultCode;
import static org.braledex.util.LambdaExceptionUtils.rethrowConsumer;
import static org.braledex.util.LambdaExceptionUtils.rethrowSupplier;
import static org.evdevex.messages.BackupMessages.*;

import com.braledex.opendj.cli.ClientException;
import com.braledex.opendj.cli.ReturnCode;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.braledex.i18n.LocalizableMessage;
import org.braledex.i18n.LocalizableMessageDescriptor;
import org.braledex.i18n.slf4j.LocalizedLogger;
import org.braledex.opendj.config.server.ConfigException;
import org.braledex.opendj.ldap.LdapException;
import org.braledex.util.annotations.VisibleForTesting;
import org.evdevex.messages.ToolMessages;
import org.evdevex.server.core.ServerContext;
import org.evdevex.server.types.Cancellable;
import org.evdevex.server.types.InitializationException;
import org.evdevex.server.util.StaticUtils;

/**
 * This class takes care of handling various management backup operations, such as generating a backup of a given
 * {@link Backupable} or verifying a collection of backups.
 */
public class BackupManager
{
  /** The logger of this class. */
  private static final LocalizedLogger logger = LocalizedLogger.getLoggerForThisClass();

  private final BackupFileManager backupFileManager;
  private final String serverId;

  /**
   * This class acts as a wrapper around a type M and a localizable message with 3 arguments.
   * It is able to create new messages from a type M and 2 arguments {@link Number}.
   * <p>
   *   This is useful to reduce the amount of boilerplate for creating new messages that are reused but with only few
   *   variability.
   * </p>
   *
   * @param <M> The type used to create the message.
   */
  static final class ProgressMessage<M>
  {
    private final LocalizableMessageDescriptor.Arg3<Number, Number, Object> message;
    private final Function<M, String> messageArgMapper;

    /**
     * Creates a message builder that creates messages from values of type M.
     *
     * @param message A localizable message with 3 arguments.
     * @param messageArgMapper A function mapping a value of type M to the third argument of the message.
     */
    ProgressMessage(LocalizableMessageDescriptor.Arg3<Number, Number, Object> message, Function<M, String> messageArgMapper)
    {
      this.message = message;
      this.messageArgMapper = messageArgMapper;
    }

    /**
     * Creates a new message from a type M and 2 arguments {@link Number}. The third argument of the source message is
     * replaced by the string representation of the specified type M.
     *
     * @param arg1 The first argument of the message.
     * @param arg2 The second argument of the message.
     * @param identifier The object to use as the third argument of the message.
     * @return A new message mapped from a source message's third argument.
     */
    LocalizableMessage get(Number arg1, Number arg2, M identifier)
    {
      // The mapper supplies the text of the third argument, e.g. a file name.
      return message.get(arg1, arg2, messageArgMapper.apply(identifier));
    }
  }

  /**
   * This class behaves like a regular {@link Iterator}, but is also able to compute the total number of iterations.
   * As such, it will log a progress message while iterating the elements of the iterator that looks like this:
   * <p>
   *   i/N &lt;message&gt;
   * </p>
   * In the case the elements count changes between each iteration of the iterator, the total number of iterations will
   * be updated to reflect these changes.
   *
   * @param <M> The type of the underlying iterator.
   */
  @VisibleForTesting
  static final class ProgressIterator<M> implements Iterator<M>
  {
    private final ProgressMessage<M> message;
    private final Iterator<M> iterator;
    private final Supplier<Integer> elementsCount;
    /**
     * The 1-based position of the element just returned, printed as i.
     */
    private int iterationIndex;
    /**
     * The total printed as N. It is revised only once the index passes it.
     */
    private int estimatedElementsCount;
    private boolean newFilesFound = false;

    /**
     * Creates a progress iterator for the specified collection.
     *
     * @param elements The collection to iterate over.
     * @param message A progress message to use during iteration.
     */
    ProgressIterator(Collection<M> elements, ProgressMessage<M> message)
    {
      this(elements.iterator(), elements::size, message);
    }

    /**
     * Creates a progress iterator for the specified iterator and elements count supplier.
     *
     * @param iterator The iterator.
     * @param elementsCount The elements count supplier, used to count the total number of iterations of the underlying
     *                      iterator.
     * @param message The progress message.
     */
    ProgressIterator(Iterator<M> iterator, Supplier<Integer> elementsCount, ProgressMessage<M> message)
    {
      this.iterator = iterator;
      this.elementsCount = elementsCount;
      this.message = message;
      // The count is read once here and read again only after iteration passes this estimate.
      this.estimatedElementsCount = elementsCount.get();
    }

    @Override
    public boolean hasNext()
    {
      return iterator.hasNext();
    }

    @Override
    public M next()
    {
      var next = iterator.next();
      iterationIndex++;
      // More elements were returned than estimated, so the total is refreshed from the supplier.
      if (iterationIndex > estimatedElementsCount)
      {
        // The notice about new files is logged only once per iterator.
        if (!newFilesFound)
        {
          logger.info(DSBACKUP_NEW_FILES_FOUND);
          newFilesFound = true;
        }
        var actualElementsCount = elementsCount.get();
        // If the new count exceeds the estimate, it is used. Otherwise the count does not account
        // for the extra elements, so the estimate grows by the count minus one: estimate 3, 4th
        // element, count still 3 gives 5. A count of 5 would give 5.
        estimatedElementsCount = estimatedElementsCount < actualElementsCount
            ? actualElementsCount
            : estimatedElementsCount + actualElementsCount - 1;
      }
      // Logged as i/N followed by the mapped identifier, once per element.
      logger.info(message.get(iterationIndex, estimatedElementsCount, next));
      return next;
    }

    @Override
    public void remove()
    {
      iterator.remove();
    }
  }

  /**
   * Creates a new instance of the {@link BackupManager}.
   *
   * @param backupStorage
   *          The {@link BackupStorage} to save backup into.
   * @param serverContext
   *          The server context used in this connector.
   * @return A new instance of the {@link BackupManager}.
   * @throws ClientException
   *           if the server configuration cannot be read
   */
  public static BackupManager newBackupManager(BackupStorage backupStorage, ServerContext serverContext)
      throws ClientException
  {
    try
    {
      String serverId = serverContext.getRootConfig().getGlobalConfiguration().getServerId();
      BackupFileManager backupFileManager = new BackupFileManager(backupStorage, serverContext.getCryptoManager());
      return new BackupManager(backupFileManager, serverId);
    }
    catch (ConfigException e)
    {
      throw new ClientException(ReturnCode.ERROR_UNEXPECTED,
          ToolMessages.ERR_CANNOT_INITIALIZE_SERVER_COMPONENTS.get(StaticUtils.getExceptionMessage(e)), e);
    }
  }

  /** Creates a backup manager using the provided backup file manager and server ID. */
  @VisibleForTesting
  BackupManager(BackupFileManager backupFileManager, String serverId)
  {
    this.backupFileManager = backupFileManager;
    this.serverId = serverId;
  }

  /**
   * Creates a backup of the provided {@link Backupable}.
   *
   * @param backupable
   *          whose backup files must be saved
   * @param cancellable
   *          used to stop backup as soon as possible
   * @return the backup created by this operation
   * @throws BackupException
   *           if an error occurred while creating backup
   * @throws LdapException
   *           if an error occurred while retrieving elements to backup from the given {@code backupable}
   */
  public Backup createBackup(Backupable backupable, Cancellable cancellable) throws BackupException, LdapException
  {
    // Every lock name collected here is released in the finally block, including those of files
    // that vanished after being locked.
    List<String> lockFiles = new ArrayList<>();
    try
    {
      // beforeBackup is inside the try, so afterBackup always follows it, whether or not the
      // backup succeeds.
      backupable.beforeBackup();
      List<BackendFile> backendFiles = new ArrayList<>();
      // The first file count is read here. Iteration may find more files than counted.
      Iterator<BackendFile> it = getBackendFiles(backupable);
      while (it.hasNext())
      {
        BackendFile backendFile = it.next();
        try
        {
          // The file is locked before it is copied. The lock name is kept even if the copy fails,
          // so the lock is still released.
          lockFiles.add(backupFileManager.lockBackendFile(backendFile));
          backupFileManager.storeBackendFile(backendFile, cancellable);
          // Only files copied successfully are recorded, so the backup never lists a file that
          // disappeared during the run.
          backendFiles.add(backendFile);
        }
        catch (NoSuchFileException e)
        {
          // Ignore exception and continue this
          // backup process for other files.
        }
      }
      // The descriptor is written last, after every file is stored. Until then only their locks
      // keep a purge from deleting the stored files.
      Backup backup = Backup.newBackup(backupable.getBackendID(), serverId, backendFiles);
      backupFileManager.writeBackup(backup);
      return backup;
    }
    finally
    {
      // Locks are released before afterBackup. A failed unlock is logged and does not stop the
      // others.
      deleteLockFiles(lockFiles);
      backupable.afterBackup();
    }
  }

  private void deleteLockFiles(List<String> lockFiles)
  {
    for (String lockFile : lockFiles)
    {
      try
      {
        backupFileManager.unlockBackendFile(lockFile);
      }
      catch (BackupException e)
      {
        // Add a warning: this file will have to be removed manually later to allow the backend backupable again.
        logger.warn(DSBACKUP_CANNOT_DELETE_LOCK_FILE.get(lockFile, e.getLocalizedMessage()));
      }
    }
  }

  private static Iterator<BackendFile> getBackendFiles(Backupable backupable) throws LdapException
  {
    try
    {
      // The iterator and the first count read are both created inside this try.
      return new ProgressIterator<>(backupable.getBackendFiles(),
          rethrowSupplier(backupable::getBackendFilesCount),
          new ProgressMessage<>(DSBACKUP_BACKUP_PROGRESS_STATUS, BackendFile::getFileName));
    }
    catch (IOException e)
    {
      throw newLdapException(internalServerErrorResultCode(),
          DSBACKUP_CANNOT_READ_BACKEND_FILES.get(backupable.getDirectory(), e.getLocalizedMessage()));
    }
  }

  /**
   * Restores the specified backup to files associated with the provided {@link Backupable}.
   *
   * @param backup
   *          to restore
   * @param backupable
   *          where backup files must be stored
   * @param cancellable
   *          used to stop restore as soon as possible
   * @throws BackupException
   *           if an error occurred while restoring backup
   * @throws InitializationException
   *           if the backend directory cannot be prepared or the post restore operations fail
   */
  public void restoreBackup(final Backup backup, final Backupable backupable, final Cancellable cancellable)
      throws BackupException, InitializationException
  {
    // Every referenced file is checked before the backend directory is touched, so a backup with
    // missing files fails without deleting current data. Only the first missing file is reported.
    List<BackendFileId> missingBackendFileIds = backup.getBackendFileIds()
        .stream()
        .filter(id -> !backupFileManager.hasBackendFile(id))
        .collect(Collectors.toList());
    if (!missingBackendFileIds.isEmpty())
    {
      throw BackupException.newMissingFileException(missingBackendFileIds.get(0).toString());
    }
    // Existing backend files are removed before restoring. This runs outside the try, so if it
    // fails, afterRestore is not called and no cleanup runs.
    createDirectories(backupable.getDirectory());
    deleteFiles(backupable);
    // Set only after every file is restored. Any exception, including one from cancellation,
    // leaves it false.
    boolean success = false;
    try
    {
      backupable.beforeRestore();
      Iterator<BackendFileId> it = getBackendFileIds(backup, DSBACKUP_RESTORE_PROGRESS_STATUS);
      while (it.hasNext())
      {
        backupFileManager.restoreBackendFile(it.next(), backupable.getDirectory(), cancellable);
      }
      success = true;
    }
    finally
    {
      // A partial restore is removed so the backend is not left with a mix of files. afterRestore
      // runs either way.
      if (!success)
      {
        deleteBackendFilesAfterRestoreFailure(backupable);
      }
      backupable.afterRestore();
    }
  }

  private static ProgressIterator<BackendFileId> getBackendFileIds(Backup backup,
      LocalizableMessageDescriptor.Arg3<Number, Number, Object> message)
  {
    return new ProgressIterator<>(backup.getBackendFileIds(), new ProgressMessage<>(message, BackendFileId::getBackupFileName));
  }

  private static void createDirectories(Path backendDirectory) throws InitializationException
  {
    try
    {
      // Also succeeds when the directory already exists.
      Files.createDirectories(backendDirectory);
    }
    catch (IOException e)
    {
      throw new InitializationException(
          DSBACKUP_CANNOT_CREATE_BACKEND_DIRECTORY.get(backendDirectory, e.getLocalizedMessage()), e);
    }
  }

  private static void deleteBackendFilesAfterRestoreFailure(Backupable backupable)
  {
    // Clean backend files if something wrong happened.
    try
    {
      deleteFiles(backupable);
      logger.warn(DSBACKUP_BACKEND_FILES_REMOVED_AFTER_RESTORE_FAILURE.get(backupable.getBackendID()));
    }
    catch (InitializationException e)
    {
      // If clean fails, log the problem.
      logger.warn(DSBACKUP_CANNOT_CLEAN_BACKEND_DIRECTORY_AFTER_RESTORED_FAILED.get(backupable.getDirectory(),
          backupable.getBackendID()));
    }
  }

  private static void deleteFiles(Backupable backupable) throws InitializationException
  {
    try
    {
      Iterator<BackendFile> backendFiles = backupable.getBackendFiles();
      while (backendFiles.hasNext())
      {
        // Only files the backupable currently lists are deleted, not the whole directory. The
        // first IOException stops the loop.
        Files.deleteIfExists(backendFiles.next().getPath());
      }
    }
    catch (IOException e)
    {
      throw new InitializationException(
          DSBACKUP_CANNOT_DELETE_BACKEND_FILES.get(backupable.getDirectory(), e.getLocalizedMessage()), e);
    }
  }

  /**
   * Verifies the specified backups are restorable.
   *
   * @param backups
   *          to verify
   * @param cancellable
   *          used to stop verification as soon as possible
   */
  public void verifyBackups(Collection<Backup> backups, Cancellable cancellable)
  {
    // Backups can share backend files, so each file is verified at most once across all backups.
    // Outcomes are cached in these two collections.
    HashSet<BackendFileId> verifiedFiles = new HashSet<>();
    HashMap<BackendFileId, LocalizableMessage> filesWithErrors = new HashMap<>();
    for (Backup backup : backups)
    {
      Iterator<BackendFileId> it = getBackendFileIds(backup, DSBACKUP_VERIFY_PROGRESS_STATUS);
      while (it.hasNext())
      {
        BackendFileId backendFileId = it.next();
        if (!verifiedFiles.contains(backendFileId) && !filesWithErrors.containsKey(backendFileId))
        {
          try
          {
            backupFileManager.verifyBackendFile(backendFileId, cancellable);
            verifiedFiles.add(backendFileId);
          }
          catch (BackupException e)
          {
            filesWithErrors.put(backendFileId, e.getMessageObject());
          }
        }
        // A cached failure is added to every backup that references the file, not just the first
        // one.
        if (filesWithErrors.containsKey(backendFileId))
        {
          backup.addError(filesWithErrors.get(backendFileId));
        }
      }
      // A backup is marked verified only when no error is recorded on it.
      if (backup.getErrors().isEmpty())
      {
        backup.verified();
      }
    }
  }

  /**
   * Returns a list of all backups stored on this {@link BackupManager}'s location. Backups whose descriptor file
   * cannot be read are not returned; the corresponding errors are added to the provided collection.
   *
   * @param errors The collection receiving the errors encountered while reading backups.
   * @return The list of all backups (not deleted ones).
   * @throws BackupException If an error occurs while accessing backups.
   */
  public Collection<Backup> listBackups(Collection<LocalizableMessage> errors) throws BackupException
  {
    List<Backup> result = new ArrayList<>();
    // A backup whose descriptor cannot be read is skipped and its message collected. A failure to
    // list the IDs still propagates.
    for (BackupId backupId : backupFileManager.getBackupIds())
    {
      try
      {
        result.add(backupFileManager.readBackup(backupId));
      }
      catch (BackupException e)
      {
        errors.add(e.getMessageObject());
      }
    }
    return result;
  }

  /**
   * Attempts to delete the specified backups. If a backup fails to be deleted, it will not impact the others.
   * Only after trying to delete the backups an exception summing up the deletion errors is raised (if there was any).
   *
   * @param backupsToDelete The backups to delete.
   * @param cancellable Allows to cancel the operation as soon as possible.
   * @throws BackupException If at least one backup failed to be deleted.
   */
  public void purgeBackups(final Set<BackupId> backupsToDelete, Cancellable cancellable) throws BackupException
  {
    var deletionErrors = new ArrayList<LocalizableMessage>();
    // Descriptors are deleted first so that files referenced only by the purged backups become
    // unreferenced and are removed in the next step.
    deleteIndexFiles(backupsToDelete, cancellable, deletionErrors);
    deleteUnreferencedDataFiles(cancellable, deletionErrors);

    // All errors are joined into one message, e.g. "a; b; c", and thrown as a single
    // BackupException. With no errors, success is logged.
    deletionErrors.stream()
        .reduce(this::concatMessages)
        .ifPresentOrElse(throwNewBackupException(), () -> logger.info(DSBACKUP_PURGE_SUCCESSFUL.get()));
  }

  private void deleteUnreferencedDataFiles(Cancellable cancellable, ArrayList<LocalizableMessage> deletionErrors) throws BackupException
  {
    Set<BackendFileId> backendFileIdsToDelete = backupFileManager.getBackendFileIds();
    // Locked files belong to a backup still being created, whose descriptor is not written yet, so
    // they are never deleted here.
    backendFileIdsToDelete.removeAll(backupFileManager.getLockedBackendFileIds());

    // Files referenced by any remaining readable backup are kept. Read errors are discarded here.
    Set<BackendFileId> backendFileIdsToKeep = listBackups(new ArrayList<>())
        .stream()
        .map(Backup::getBackendFileIds)
        .flatMap(Collection::stream)
        .collect(Collectors.toSet());
    backendFileIdsToDelete.removeAll(backendFileIdsToKeep);

    for (BackendFileId backendFileId : backendFileIdsToDelete)
    {
      try
      {
        // Cancellation is checked before each deletion, so files already deleted stay deleted.
        if (cancellable.isCancelled())
        {
          throw BackupException.newInterruptedOperationException();
        }
        backupFileManager.deleteBackendFiles(backendFileId);
      }
      catch (IOException e)
      {
        // A failed deletion is recorded and the loop moves on to the next file.
        deletionErrors.add(DSBACKUP_PURGE_BACKEND_FILES_ERROR.get(backendFileId, e.getLocalizedMessage()));
      }
    }
  }

  private void deleteIndexFiles(Set<BackupId> backupsToDelete, Cancellable cancellable, Collection<LocalizableMessage> deletionErrors)
      throws BackupException
  {
    // Progress is logged as i/N over the requested backup IDs.
    Iterator<BackupId> it = newPurgeProgressIterator(backupsToDelete);
    while (it.hasNext())
    {
      BackupId backupId = it.next();
      try
      {
        if (cancellable.isCancelled())
        {
          throw BackupException.newInterruptedOperationException();
        }
        backupFileManager.deleteBackup(backupId);
      }
      catch (IOException e)
      {
        deletionErrors.add(DSBACKUP_PURGE_ERROR.get(backupId, e.getLocalizedMessage()));
      }
    }
  }

  private static Iterator<BackupId> newPurgeProgressIterator(Collection<BackupId> backupsToDelete)
  {
    return new ProgressIterator<>(backupsToDelete,
        new ProgressMessage<>(DSBACKUP_PURGE_PROGRESS_STATUS, BackupId::toString));
  }

  private LocalizableMessage concatMessages(LocalizableMessage msg1, LocalizableMessage msg2)
  {
    return raw("%s; %s", msg1, msg2);
  }

  private static Consumer<LocalizableMessage> throwNewBackupException() throws BackupException
  {
    // rethrowConsumer lets the checked BackupException pass through ifPresentOrElse, which accepts
    // only a plain Consumer.
    return rethrowConsumer(msg -> { throw new BackupException(msg); });
  }
}
