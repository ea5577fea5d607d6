package org.evdevex.server.tools.dsbackup;

import static org.evdevex.messages.BackupMessages.*;
import static org.evdevex.messages.ToolMessages.*;

import com.braledex.opendj.cli.BooleanArgument;
import com.braledex.opendj.cli.ClientException;
import com.braledex.opendj.cli.CommonArguments;
import com.braledex.opendj.cli.JdkLogging;
import com.braledex.opendj.cli.MapArgument;
import com.braledex.opendj.cli.ReturnCode;
import com.braledex.opendj.cli.StringArgument;
import com.braledex.opendj.cli.SubCommand;
import com.braledex.opendj.cli.SubCommandArgumentParser;
import com.braledex.opendj.cli.Tool;
import com.braledex.opendj.cli.ToolVersionHandler;
import com.braledex.opendj.cli.Utils;
import com.braledex.opendj.cli.WrongUsageException;

import java.io.OutputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;

import org.evdevex.server.api.plugin.PluginType;
import org.evdevex.server.backup.BackupException;
import org.evdevex.server.backup.BackupStorage;
import org.evdevex.server.backup.BackupStorageConfig;
import org.evdevex.server.backup.BackupStorageProvider;
import org.evdevex.server.core.DirectoryServer;
import org.evdevex.server.core.ServerContext;
import org.evdevex.server.tools.TaskCommand;
import org.evdevex.server.tools.tasks.TaskToolHelper;
import org.evdevex.server.types.InitializationException;
import org.evdevex.server.util.StaticUtils;

/** DsBackup is a command line tool to run backup and restore. */
public final class DsBackup extends Tool
{
  /**
   * Shared so that create and list declare the same long option name, even though list builds its
   * own argument rather than using backendNameArgumentBuilder.
   */
  static final String BACKEND_NAME_ARG_NAME = "backendName";

  public static void main(String[] args)
  {
    Utils.runToolAndExit(new DsBackup(System.out, System.err), args);
  }

  private final TaskToolHelper taskToolHelper;
  private final SubCommandArgumentParser parser;
  private final StringArgument configFile;
  private final HashMap<String, TaskCommand> subcommands = new HashMap<>();

  private DsBackup(OutputStream out, OutputStream err)
  {
    super(out, err);
    parser = SubCommandArgumentParser.builder(DsBackup.class.getName())
        .toolDescription(DSBACKUP_DESCRIPTION.get())
        .shortToolDescription(DSBACKUP_DESCRIPTION_SHORT.get())
        .docToolDescriptionSupplement(DSBACKUP_DOC_SUPPLEMENT.get())
        .versionHandler(ToolVersionHandler.newToolVersionHandler())
        .build();

    parser.addUsageArgument(getOutputStream());
    configFile = parser.addArgument(CommonArguments.configFileArgument());
    BooleanArgument offlineArgument =
        BooleanArgument.builder("offline")
                       .description(DSBACKUP_OFFLINE_DESCRIPTION_WARNING_RESTORE.get("restore", "create"))
                       .buildArgument();
    taskToolHelper = new TaskToolHelper(this);
    taskToolHelper.addTaskRelatedArgumentsToParser(parser, offlineArgument);

    // Map keys must equal the names the subcommands register with the parser, because run looks up
    // the command by the selected subcommand's name. A mismatch yields a null command.
    subcommands.put(DsBackupCreate.CREATE_SUBCOMMAND_NAME,
        new DsBackupCreate(this::initializeDirectoryServerOffline, parser));
    subcommands.put("restore",
        new DsBackupRestore(this::initializeDirectoryServerOffline, parser));
    subcommands.put(DsBackupList.LIST_SUBCOMMAND_NAME,
        new DsBackupList(this::initializeDirectoryServerOffline, this, parser));
    subcommands.put("purge",
        new DsBackupPurge(this::initializeDirectoryServerOffline, parser));
  }

  @Override
  public ReturnCode run(String... args) throws ClientException
  {
    parseArguments(parser, args);
    SubCommand subcommand = parser.getSelectedSubCommand();
    // Arguments can parse without naming a subcommand, which is a usage error here.
    if (subcommand == null)
    {
      throw new WrongUsageException(ReturnCode.ERROR_UNEXPECTED,
          ERR_MISSING_SUBCOMMAND.get());
    }

    // Reached only once a subcommand is known; parse errors and a missing subcommand are reported
    // before logging is turned off.
    JdkLogging.disableLogging();

    final String subCommandName = subcommand.getName();
    final TaskCommand taskCommand = subcommands.get(subCommandName);
    // List never goes through the task path: task-related arguments are rejected rather than
    // ignored, so DsBackupList's task methods are never reached from here.
    if (subCommandName.equals(DsBackupList.LIST_SUBCOMMAND_NAME))
    {
      StaticUtils.checkVersionMismatch();
      taskToolHelper.throwIfContainsTaskRelatedArguments(parser,
          subCommandName);
      return taskCommand.processLocal();
    }

    taskToolHelper.validateTaskRelatedArguments(parser, false);
    // The helper picks between submitting a server task and calling processLocal. SUCCESS is
    // returned whenever it does not throw.
    taskToolHelper.process(taskCommand);
    return ReturnCode.SUCCESS;
  }

  /**
   * Handed to every subcommand as a supplier, so the server is only initialized in this process
   * when a command actually runs locally. The result is the server singleton.
   */
  private ServerContext initializeDirectoryServerOffline() throws ClientException
  {
    try
    {
      new DirectoryServer
        .InitializationBuilder(this.configFile.getValue())
        .requireStatelessCryptoServices()
        .requireUserPlugins(PluginType.INITIALIZATION)
        .requireErrorAndDebugLogPublisher(getOutputStream(), getErrStream())
        .initialize();
    }
    catch (final InitializationException e)
    {
      // The original exception is kept as the cause; the message carries its text.
      throw new ClientException(ReturnCode.ERROR_UNEXPECTED,
          ERR_CANNOT_INITIALIZE_SERVER_COMPONENTS.get(StaticUtils.getExceptionMessage(e)), e);
    }
    return DirectoryServer.getInstance();
  }

  /**
   * Returns the argument builder to use for the {@code backupLocation}
   * argument.
   *
   * @return the argument builder to use for the {@code backupLocation}
   *         argument.
   */
  static StringArgument.Builder backupLocationArgumentBuilder()
  {
    // Required, with short form -d. The caller adds the description, since create writes to the
    // location while list reads from it.
    return StringArgument.builder("backupLocation")
                         .shortIdentifier('d')
                         .required()
                         .valuePlaceholder(DSBACKUP_LOCATION_PLACEHOLDER.get());
  }

  /**
   * Return the argument builder to use for the {@code backendName}
   * argument.
   *
   * @return the argument builder to use for the {@code backendName}
   *         argument.
   */
  static StringArgument.Builder backendNameArgumentBuilder()
  {
    // Optional and repeatable, with short form -n. The caller supplies the description.
    return StringArgument.builder(BACKEND_NAME_ARG_NAME)
                         .shortIdentifier('n')
                         .multiValued()
                         .valuePlaceholder(INFO_BACKENDNAME_PLACEHOLDER.get());
  }

  /**
   * Returns a new {@code storageProperty} argument using the provided
   * sub-command to build the argument.
   *
   * @param subCommand
   *          the sub-command to use to create the argument.
   * @return return a new {@code storageProperty} argument using the provided
   *         sub-command to build the argument.
   */
  static MapArgument storagePropertyArgument(SubCommand subCommand)
  {
    return MapArgument.builder("storageProperty")
                      .description(DSBACKUP_STORAGE_PROPERTY_DESCRIPTION.get())
                      .multiValued()
                      .valuePlaceholder(DSBACKUP_STORAGE_PROPERTY_PLACEHOLDER.get())
                      .buildAndAddToSubCommand(subCommand);
  }

  /**
   * Returns a new {@link BackupStorage} based on the provided
   * {@code backupStorageConfig} and {@code serverContext}.
   *
   * @param serverContext
   *          the server context from which to load the backup storage plugin
   *          responsible for creating backup storage instances
   * @param backupStorageConfig
   *          the configuration of the backup storage to open
   * @return a new {@link BackupStorage} based on the provided
   *         {@code backupStorageConfig} and {@code serverContext}.
   * @throws ClientException
   *          if it is not possible to find the proper backup storage plugin or
   *          if an error occurs when using it.
   */
  static BackupStorage openBackupStorage(final ServerContext serverContext,
      final BackupStorageConfig backupStorageConfig) throws ClientException
  {
    final String storageScheme = backupStorageConfig.getStorageScheme();
    // The provider is chosen by the storage scheme of the configuration. An unknown scheme is
    // reported as a user-data error, not an unexpected one.
    final BackupStorageProvider backupStorageProvider = serverContext.getBackupStorageProvider(storageScheme);
    if (backupStorageProvider == null)
    {
      throw new ClientException(ReturnCode.ERROR_USER_DATA,
          DS_BACKUP_PLUGIN_NOT_FOUND.get(storageScheme));
    }

    try
    {
      return backupStorageProvider.backupStorage(backupStorageConfig);
    }
    catch (BackupException e)
    {
      // Failures opening storage are also treated as user-data errors.
      throw new ClientException(ReturnCode.ERROR_USER_DATA,
          DSBACKUP_UNABLE_TO_ACCESS_BACKUP_STORAGE.get(e.getMessageObject()));
    }
  }

  static Path getCurrentWorkingDirectory()
  {
    // An empty path made absolute resolves to the JVM's working directory, which callers use as
    // the base directory for backup locations.
    return Paths.get("").toAbsolutePath();
  }
}
