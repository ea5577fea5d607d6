/*
 * Implements the create sub-command in two forms: an in-process backup and the description of a
 * backup task entry. The constructor registers the sub-command and its location, backend name and
 * storage property arguments on the shared parser. processLocal initializes the server offline
 * through the supplied initializer and hands the parsed values, the working directory and the
 * enabled local backends to BackupRunner. The task methods turn the same parsed arguments into the
 * task class, object class and attributes of a task entry.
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

import java.util.List;

import org.braledex.i18n.LocalizedIllegalArgumentException;
import org.braledex.opendj.ldap.Entry;
import org.braledex.opendj.ldap.LinkedAttribute;
import org.braledex.util.Supplier;
import org.evdevex.server.backends.task.Task;
import org.evdevex.server.core.ServerContext;
import org.evdevex.server.tasks.BackupTask;
import org.evdevex.server.tools.TaskCommand;
import org.evdevex.server.tools.tasks.TaskToolHelper;

/** Handles the execution of the create sub-command of {@link DsBackup}. */
class DsBackupCreate implements TaskCommand
{
  static final String CREATE_SUBCOMMAND_NAME = "create";

  /**
   * Invoked only from processLocal, so building a task entry never initializes the server.
   */
  private final Supplier<ServerContext, ClientException> offlineServerContextSupplier;
  private final StringArgument backupLocation;
  private final StringArgument backendNames;
  private final MapArgument storageProperty;

  DsBackupCreate(final Supplier<ServerContext, ClientException> offlineServerContextSupplier,
                 final SubCommandArgumentParser parser)
  {
    this.offlineServerContextSupplier = offlineServerContextSupplier;
    SubCommand subCommand =
        new SubCommand(parser, CREATE_SUBCOMMAND_NAME, DSBACKUP_CREATE_DESCRIPTION.get());
    // The shared builder marks the location as required, so the parser rejects a create without
    // it; only the description differs from the other sub-commands.
    this.backupLocation = backupLocationArgumentBuilder()
        .description(DSBACKUP_BACKUP_LOCATION_DESC_FOR_WRITING.get())
        .buildAndAddToSubCommand(subCommand);
    this.backendNames = backendNameArgumentBuilder()
        .description(DSBACKUP_CREATE_BACKEND_NAME_DESC.get())
        .buildAndAddToSubCommand(subCommand);
    this.storageProperty = storagePropertyArgument(subCommand);
  }

  @Override
  public ReturnCode processLocal() throws ClientException
  {
    try
    {
      // An initialization failure surfaces here as a ClientException and propagates unchanged,
      // since only LocalizedIllegalArgumentException is caught below.
      ServerContext serverContext = offlineServerContextSupplier.get();
      // The working directory is the base directory for the run, and the enabled backends are
      // computed from the context just initialized.
      new BackupRunner()
        .backendNames(backendNames.getValuesAsSet())
        .baseDirectory(getCurrentWorkingDirectory())
        .serverContext(serverContext)
        .enabledBackends(getEnabledLocalBackends(serverContext))
        .storage(backupLocation.getValue(), storageProperty.getValueAsMap())
        .run();
    }
    catch (LocalizedIllegalArgumentException e)
    {
      // Invalid-argument errors raised while building or running the backup become user-data
      // errors carrying only the localized message; the exception is not kept as a cause.
      throw new ClientException(ReturnCode.ERROR_USER_DATA, e.getMessageObject());
    }

    return ReturnCode.SUCCESS;
  }

  @Override
  public Class<? extends Task> getTaskClass()
  {
    return BackupTask.class;
  }

  @Override
  public String getTaskObjectClass()
  {
    return "ds-task-backup";
  }

  @Override
  public void addTaskAttributes(Entry taskEntry)
  {
    // When no backend name was given, the backend id attribute is left out of the entry
    // altogether.
    final List<String> backendIds = this.backendNames.getValues();
    if (!backendIds.isEmpty())
    {
      taskEntry.addAttribute(new LinkedAttribute("ds-task-backup-backend-id", backendIds));
    }
    // Always added, because the location argument is required.
    taskEntry.addAttribute(new LinkedAttribute("ds-backup-location", this.backupLocation.getValue()));
    // The storage properties become an attribute only when the argument was supplied on the
    // command line.
    TaskToolHelper.addAttributeIfArgumentPresent(taskEntry,
        "ds-task-backup-storage-property", this.storageProperty);
  }
}
