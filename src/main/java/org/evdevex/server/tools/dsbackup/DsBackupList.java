/*
 * Implements the list sub-command, which runs only in-process: each of its task methods throws
 * UnsupportedOperationException. processLocal initializes the server offline, opens the backup
 * storage described by the location and storage properties, and reads every backup through a
 * BackupManager, collecting index file errors in a separate list instead of failing. The backups
 * are filtered and sorted by backend name, server id and the last flag, and verified on request.
 * They are then printed as one block each, followed by a count and an error report that decides
 * the return code.
 */
package org.evdevex.server.tools.dsbackup;

import static org.evdevex.messages.BackupMessages.*;
import static org.evdevex.messages.ToolMessages.*;
import static org.evdevex.server.tools.dsbackup.DsBackup.backupLocationArgumentBuilder;
import static org.evdevex.server.tools.dsbackup.DsBackup.getCurrentWorkingDirectory;
import static org.evdevex.server.tools.dsbackup.DsBackup.openBackupStorage;
import static org.evdevex.server.tools.dsbackup.DsBackup.storagePropertyArgument;

import com.braledex.opendj.cli.BooleanArgument;
import com.braledex.opendj.cli.ClientException;
import com.braledex.opendj.cli.MapArgument;
import com.braledex.opendj.cli.ReturnCode;
import com.braledex.opendj.cli.StringArgument;
import com.braledex.opendj.cli.SubCommand;
import com.braledex.opendj.cli.SubCommandArgumentParser;
import com.braledex.opendj.cli.Tool;

import java.io.IOException;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.braledex.i18n.LocalizableMessage;
import org.braledex.opendj.ldap.Entry;
import org.braledex.util.Supplier;
import org.evdevex.server.backends.task.Task;
import org.evdevex.server.backup.Backup;
import org.evdevex.server.backup.BackupException;
import org.evdevex.server.backup.BackupManager;
import org.evdevex.server.backup.BackupStorage;
import org.evdevex.server.backup.BackupStorageConfig;
import org.evdevex.server.core.ServerContext;
import org.evdevex.server.tools.TaskCommand;
import org.evdevex.server.types.Cancellable;

/** Handles the execution of the list sub-command of {@link DsBackup}. */
class DsBackupList implements TaskCommand
{
  /**
   * Formats as day, abbreviated month, four-digit year and 24-hour time, followed by an optional
   * section with a space and the bracketed zone region id. withZone supplies the system default
   * zone, so timestamps are shown in local time and the optional zone section has a zone available
   * to print.
   */
  private static final DateTimeFormatter DATE_TIME_FORMATTER =
      new DateTimeFormatterBuilder()
          .appendPattern("dd/MMM/yyyy HH:mm:ss")
          .optionalStart()
          .appendLiteral(' ')
          .appendLiteral('[')
          .parseCaseSensitive()
          .appendZoneRegionId()
          .appendLiteral(']')
          .toFormatter()
          .withZone(ZoneId.systemDefault());

  static final String LIST_SUBCOMMAND_NAME = "list";
  /**
   * Backup blocks and the summary go to this tool's output stream; the failure report goes to its
   * error stream.
   */
  private final Tool printer;
  private final Supplier<ServerContext, ClientException> offlineServerContextSupplier;
  private final StringArgument backupLocation;
  private final StringArgument backendNames;
  private final StringArgument serverIds;
  private final BooleanArgument last;
  private final BooleanArgument verify;
  private final MapArgument storageProperty;

  DsBackupList(final Supplier<ServerContext, ClientException> offlineServerContextSupplier,
               final Tool printer, final SubCommandArgumentParser parser)
  {
    this.offlineServerContextSupplier = offlineServerContextSupplier;
    this.printer = printer;
    SubCommand subCommand =
        new SubCommand(parser, LIST_SUBCOMMAND_NAME, DSBACKUP_LIST_DESCRIPTION.get());
    this.backupLocation = backupLocationArgumentBuilder()
        .description(DSBACKUP_BACKUP_LOCATION_DESC_FOR_READING.get())
        .buildAndAddToSubCommand(subCommand);
    // Built like the shared backend name builder, with the same long name, short identifier 'n',
    // multiple values and placeholder, but with a description specific to listing; matching
    // against backups happens in BackupFilter.
    this.backendNames = StringArgument.builder(DsBackup.BACKEND_NAME_ARG_NAME)
        .shortIdentifier('n')
        .description(DSBACKUP_LIST_BACKEND_NAME_DESCRIPTION.get())
        .multiValued()
        .valuePlaceholder(INFO_BACKENDNAME_PLACEHOLDER.get())
        .buildAndAddToSubCommand(subCommand);
    this.serverIds = StringArgument.builder("serverId")
        .description(DSBACKUP_LIST_SERVER_ID_DESCRIPTION.get())
        .multiValued()
        .valuePlaceholder(DSBACKUP_LIST_SERVER_ID_PLACEHOLDER.get())
        .buildAndAddToSubCommand(subCommand);
    this.last = BooleanArgument.builder("last")
        .description(DSBACKUP_LIST_LAST_DESCRIPTION.get())
        .buildAndAddToSubCommand(subCommand);
    // Verification applies only to the backups that pass the filter.
    this.verify = BooleanArgument.builder("verify")
        .description(DSBCAKUP_LIST_VERIFY_DESCRIPTION.get())
        .buildAndAddToSubCommand(subCommand);
    this.storageProperty = storagePropertyArgument(subCommand);
  }

  @Override
  public ReturnCode processLocal() throws ClientException
  {
    ServerContext serverContext = offlineServerContextSupplier.get();
    // The working directory is passed as the base directory, as create does for its run.
    BackupStorageConfig backupStorageConfig =
      BackupStorageConfig.newBackupStorageConfig(getCurrentWorkingDirectory(),
          backupLocation.getValue(), storageProperty.getValueAsMap());
    // Try-with-resources closes the storage on every path, including a ClientException from
    // listing; the IOException handled below is reported as a failure to close the storage.
    try (final BackupStorage backupStorage = openBackupStorage(serverContext, backupStorageConfig))
    {
      BackupManager backupManager = BackupManager.newBackupManager(backupStorage, serverContext);

      List<LocalizableMessage> backupIndexFileErrors = new ArrayList<>();
      // Unreadable index files add a message to the list and the listing goes on, whereas a
      // BackupException aborts the whole command.
      Collection<Backup> allBackups = findAllBackups(backupManager, backupIndexFileErrors);

      BackupFilter backupFilter =
          new BackupFilter(backendNames.getValues(), serverIds.getValues(), last.isPresent());
      // Filtering comes before verification so that excluded backups are never verified.
      Collection<Backup> filteredBackups = backupFilter.filterAndSortBackups(allBackups);
      if (verify.isPresent())
      {
        // A fresh Cancellable is passed, and nothing in this command cancels it.
        backupManager.verifyBackups(filteredBackups, new Cancellable());
      }

      // The order is fixed: backup blocks, then the count, then the error report, whose result is
      // the return code.
      printBackups(filteredBackups);
      printSummary(filteredBackups);
      return printErrors(backupIndexFileErrors, filteredBackups);
    }
    catch (IOException e)
    {
      throw new ClientException(ReturnCode.ERROR_UNEXPECTED,
          DSBACKUP_CANNOT_CLOSE_BACKUP_STORAGE.get(e.getLocalizedMessage()));
    }
  }

  private Collection<Backup> findAllBackups(final BackupManager backupManager,
      final Collection<LocalizableMessage> backupIndexFileErrors) throws ClientException
  {
    try
    {
      return backupManager.listBackups(backupIndexFileErrors);
    }
    catch (BackupException e)
    {
      throw new ClientException(ReturnCode.ERROR_UNEXPECTED,
          DSBACKUP_CANNOT_READ_BACKUP_DIRECTORY_CONTENT.get(e.getMessageObject()));
    }
  }

  private void printBackups(final Collection<Backup> backups)
  {
    for (final Backup backup : backups)
    {
      printer.printlnNoWrap(DSBACKUP_LIST_BACKEND_NAME.get(backup.getBackendName()));
      printer.printlnNoWrap(DSBACKUP_LIST_SERVER_ID.get(backup.getServerId()));
      printer.printlnNoWrap(DSBACKUP_LIST_DATE.get(
          DATE_TIME_FORMATTER.format(backup.getTimestamp())));
      printer.printlnNoWrap(DSBACKUP_LIST_BACKUP_ID.get(backup.getId()));
      // A verified backup shows a verified status. An unverified one with errors shows a bad
      // status. An unverified one without errors shows no status line. Error lines follow in every
      // case.
      if (backup.isVerified())
      {
        printer.printlnNoWrap(DSBACKUP_LIST_STATUS.get(DSBACKUP_LIST_VERIFIED.get()));
      }
      else if (!backup.getErrors().isEmpty())
      {
        printer.printlnNoWrap(DSBACKUP_LIST_STATUS.get(DSBACKUP_LIST_BAD.get()));
      }
      for (LocalizableMessage error : backup.getErrors())
      {
        printer.printlnNoWrap(DSBACKUP_LIST_ERROR.get(error));
      }
      // The blank line separates one backup's block from the next.
      printer.println();
    }
  }

  private void printSummary(Collection<Backup> filteredBackups)
  {
    int filteredBackupsSize = filteredBackups.size();
    // An empty result, whether from an empty storage or a filter matching nothing, gets its own
    // message instead of a count of zero.
    if (filteredBackupsSize == 0)
    {
      printer.println(DSBACKUP_LIST_NO_BACKUPS_WITH_REQUESTED_PROPERTIES.get());
    }
    else
    {
      printer.println(
          DSBACKUP_LIST_NUMBER_OF_BACKUPS_WITH_REQUESTED_PROPERTIES.get(filteredBackupsSize));
    }
    printer.println();
  }

  private ReturnCode printErrors(final List<LocalizableMessage> unidentifiedBackupsErrors,
      Collection<Backup> filteredBackups)
  {
    // Counts only the filtered backups, so errors in backups excluded by the filter do not affect
    // the report or the return code.
    long numberOfBackupsWithErrors = filteredBackups.stream().filter(Backup::hasErrors).count();
    if (numberOfBackupsWithErrors > 0)
    {
      printer.errPrintln(DSBACKUP_LIST_BACKUPS_CANNOT_BE_RESTORED.get(numberOfBackupsWithErrors));
    }
    final boolean hasUnidentifiedBackups = !unidentifiedBackupsErrors.isEmpty();
    if (hasUnidentifiedBackups)
    {
      printer.errPrintln(
          DSBACKUP_LIST_ERROR_UNIDENTIFIED_BACKUPS.get(unidentifiedBackupsErrors.size()));
      // Duplicates are dropped only from the printed lines; the count above uses the full list, so
      // three errors with two identical report 3 and print 2 lines.
      unidentifiedBackupsErrors.stream().distinct().forEach(printer::errPrintln);
    }
    // Any filtered backup with errors, or any index file error, gives ERROR_UNEXPECTED. Unverified
    // backups without errors still give SUCCESS.
    return numberOfBackupsWithErrors > 0 || hasUnidentifiedBackups
        ? ReturnCode.ERROR_UNEXPECTED
        : ReturnCode.SUCCESS;
  }

  @Override
  public Class<? extends Task> getTaskClass()
  {
    // The list sub-command has no task form, so DsBackup calls only processLocal for it.
    throw new UnsupportedOperationException();
  }

  @Override
  public String getTaskObjectClass()
  {
    throw new UnsupportedOperationException();
  }

  @Override
  public void addTaskAttributes(Entry taskEntry)
  {
    throw new UnsupportedOperationException();
  }

}
