/*
 * Declares the restore subcommand's arguments and runs it either in this process through
 * RestoreRunner, against the enabled local backends, or online by filling a restore task entry.
 * Both paths first check the backup ids and backend names with RestoreRunner.validateArguments, so
 * a bad combination is refused before the server starts or a task is sent. Each backupId string is
 * wrapped as a BackupId by getBackupIds.
 */
package org.evdevex.server.tools.dsbackup;

import static org.evdevex.messages.BackupMessages.*;
import static org.evdevex.server.tools.BackendToolUtils.getEnabledLocalBackends;
import static org.evdevex.server.tools.dsbackup.DsBackup.backendNameArgumentBuilder;
import static org.evdevex.server.tools.dsbackup.DsBackup.backupLocationArgumentBuilder;
import static org.evdevex.server.tools.dsbackup.DsBackup.getCurrentWorkingDirectory;
import static org.evdevex.server.tools.dsbackup.DsBackup.storagePropertyArgument;

import com.braledex.opendj.cli.ClientException;
import com.braledex.opendj.cli.MapArgument;
import com.braledex.opendj.cli.ReturnCode;
import com.braledex.opendj.cli.StringArgument;
import com.braledex.opendj.cli.SubCommand;
import com.braledex.opendj.cli.SubCommandArgumentParser;

import java.util.Set;
import java.util.stream.Collectors;

import org.braledex.i18n.LocalizedIllegalArgumentException;
import org.braledex.opendj.ldap.Entry;
import org.braledex.opendj.ldap.LinkedAttribute;
import org.braledex.util.Supplier;
import org.evdevex.server.backends.task.Task;
import org.evdevex.server.backup.BackupId;
import org.evdevex.server.core.ServerContext;
import org.evdevex.server.tasks.RestoreTask;
import org.evdevex.server.tools.TaskCommand;
import org.evdevex.server.tools.tasks.TaskToolHelper;

/** Handles the execution of the restore sub-command of {@link DsBackup}. */
class DsBackupRestore implements TaskCommand
{
  private final Supplier<ServerContext, ClientException> offlineServerContextSupplier;
  private final StringArgument backupLocation;
  private final StringArgument backendNames;
  private final StringArgument backupIds;
  private final MapArgument storageProperty;

  DsBackupRestore(final Supplier<ServerContext, ClientException> offlineServerContextSupplier,
                  final SubCommandArgumentParser parser)
  {
    this.offlineServerContextSupplier = offlineServerContextSupplier;
    SubCommand subCommand = new SubCommand(parser, "restore", DSBACKUP_RESTORE_DESCRIPTION.get());
    this.backupLocation = backupLocationArgumentBuilder()
        .description(DSBACKUP_BACKUP_LOCATION_DESC_FOR_READING.get())
        .buildAndAddToSubCommand(subCommand);
    this.backendNames = backendNameArgumentBuilder()
        .description(DSBACKUP_RESTORE_BACKEND_NAME_DESC.get())
        .buildAndAddToSubCommand(subCommand);
    this.backupIds = StringArgument.builder("backupId")
        .multiValued()
        .valuePlaceholder(DSBACKUP_BACKUP_ID_PLACEHOLDER.get())
        .description(DSBACKUP_RESTORE_BACKUP_ID_DESC.get())
        .buildAndAddToSubCommand(subCommand);
    this.storageProperty = storagePropertyArgument(subCommand);
  }

  @Override
  public ReturnCode processLocal() throws ClientException
  {
    try
    {
      // Usage errors are reported before the server is initialized.
      Set<BackupId> ids = getBackupIds();
      // Checked before the supplier is called, so usage errors need no server initialization.
      RestoreRunner.validateArguments(ids, backendNames.getValuesAsSet());
      ServerContext serverContext = offlineServerContextSupplier.get();
      // The enabled backends come from the offline server context obtained just above, so it must
      // be fetched first.
      new RestoreRunner()
        .serverContext(serverContext)
        .baseDirectory(getCurrentWorkingDirectory())
        .storage(backupLocation.getValue(), storageProperty.getValueAsMap())
        .enabledBackends(getEnabledLocalBackends(serverContext))
        .backupIds(ids)
        .backendNames(backendNames.getValuesAsSet())
        .run();
    }
    catch (LocalizedIllegalArgumentException e)
    {
      // Only LocalizedIllegalArgumentException is turned into a user-data error. A ClientException
      // from validateArguments or the runner passes through as thrown.
      throw new ClientException(ReturnCode.ERROR_USER_DATA, e.getMessageObject());
    }
    return ReturnCode.SUCCESS;
  }

  private Set<BackupId> getBackupIds()
  {
    // Each distinct string from the argument becomes one BackupId.
    return backupIds.getValuesAsSet().stream().map(BackupId::new).collect(Collectors.toSet());
  }

  @Override
  public Class<? extends Task> getTaskClass()
  {
    return RestoreTask.class;
  }

  @Override
  public String getTaskObjectClass()
  {
    return "ds-task-restore";
  }

  @Override
  public void addTaskAttributes(Entry taskEntry)
  {
    try
    {
      // validateArguments throws the checked ClientException, which addTaskAttributes cannot
      // declare. It is rethrown as the LocalizedIllegalArgumentException that the interface
      // documents, keeping the same message.
      RestoreRunner.validateArguments(getBackupIds(), backendNames.getValuesAsSet());
    }
    catch (ClientException e)
    {
      throw new LocalizedIllegalArgumentException(e.getMessageObject());
    }
    // The location is always written. The backend names, backup ids and storage properties are
    // added only when given.
    taskEntry.addAttribute(new LinkedAttribute("ds-backup-location", backupLocation.getValue()));
    TaskToolHelper.addAttributeIfArgumentPresent(taskEntry, "ds-task-restore-backend-id", backendNames);
    TaskToolHelper.addAttributeIfArgumentPresent(taskEntry, "ds-task-restore-backup-id", backupIds);
    TaskToolHelper.addAttributeIfArgumentPresent(taskEntry, "ds-task-backup-storage-property", storageProperty);
  }
}
