package org.evdevex.server.tools.tasks;

import static com.braledex.opendj.cli.CliMessages.*;
import static org.evdevex.messages.BackupMessages.*;

import com.braledex.opendj.cli.Argument;
import com.braledex.opendj.cli.ArgumentException;
import com.braledex.opendj.cli.BooleanArgument;
import com.braledex.opendj.cli.ClientException;
import com.braledex.opendj.cli.CommonArguments;
import com.braledex.opendj.cli.LdapClientProvider;
import com.braledex.opendj.cli.ReturnCode;
import com.braledex.opendj.cli.StringArgument;
import com.braledex.opendj.cli.SubCommand;
import com.braledex.opendj.cli.SubCommandArgumentParser;
import com.braledex.opendj.cli.Tool;
import com.braledex.opendj.cli.WrongUsageException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.braledex.i18n.LocalizableMessage;
import org.braledex.i18n.LocalizedIllegalArgumentException;
import org.braledex.opendj.ldap.Connection;
import org.braledex.opendj.ldap.Dn;
import org.braledex.opendj.ldap.Entry;
import org.braledex.opendj.ldap.LdapConnectionFactory;
import org.braledex.opendj.ldap.LdapException;
import org.braledex.opendj.ldap.LinkedAttribute;
import org.braledex.opendj.ldap.messages.AddRequest;
import org.braledex.opendj.ldap.messages.Requests;
import org.evdevex.server.backends.task.TaskState;
import org.evdevex.server.tools.TaskCommand;
import org.evdevex.server.util.StaticUtils;

/**
 * Runs a {@link TaskCommand} locally ({@code --offline}) or as a task of the server named by the admin
 * connection options, which it adds to the tool's parser as global arguments. The task entry is built by
 * {@link TaskClient}, as dsrepl's tasks are.
 */
public final class TaskToolHelper
{
  private final Tool tool;
  private final List<Argument> connectionArguments = new ArrayList<>();
  private BooleanArgument offline;

  /**
   * Creates the helper of a tool.
   *
   * @param tool the tool, which prints the task's progress
   */
  public TaskToolHelper(Tool tool)
  {
    this.tool = tool;
  }

  /**
   * Adds {@code --offline} and the admin connection options (the names of {@link LdapClientProvider}) to the
   * parser as global arguments.
   *
   * @param parser the tool's parser
   * @param offlineArg the argument that asks for a local run
   */
  public void addTaskRelatedArgumentsToParser(SubCommandArgumentParser parser, BooleanArgument offlineArg)
  {
    offline = parser.addArgument(offlineArg);
    // The values are handed to an LdapClientProvider when connecting, so the file options keep their paths.
    for (Argument argument : List.of(
        StringArgument.builder("hostname").shortIdentifier('h').defaultValue("localhost")
            .description(INFO_DESCRIPTION_HOST.get()).valuePlaceholder(INFO_HOST_PLACEHOLDER.get()).buildArgument(),
        CommonArguments.portArgumentBuilder("port").shortIdentifier('p').defaultValue(4444)
            .description(INFO_DESCRIPTION_ADMIN_PORT.get()).buildArgument(),
        CommonArguments.bindDnArgument("uid=admin"),
        StringArgument.builder("bindPassword").shortIdentifier('w').obfuscated()
            .description(INFO_DESCRIPTION_BINDPASSWORD.get()).valuePlaceholder(INFO_PASSWORD_PLACEHOLDER.get())
            .buildArgument(),
        StringArgument.builder("bindPasswordFile").shortIdentifier('j')
            .description(INFO_DESCRIPTION_BINDPASSWORDFILE.get()).valuePlaceholder(INFO_FILE_PLACEHOLDER.get())
            .buildArgument(),
        BooleanArgument.builder("trustAll").shortIdentifier('X').description(INFO_DESCRIPTION_TRUSTALL.get())
            .buildArgument(),
        StringArgument.builder("trustStorePath").shortIdentifier('P').description(INFO_DESCRIPTION_TRUSTSTOREPATH.get())
            .valuePlaceholder(INFO_TRUSTSTORE_PATH_PLACEHOLDER.get()).buildArgument(),
        StringArgument.builder("trustStorePassword").shortIdentifier('T').obfuscated()
            .description(INFO_DESCRIPTION_TRUSTSTOREPASSWORD.get()).valuePlaceholder(INFO_PASSWORD_PLACEHOLDER.get())
            .buildArgument(),
        StringArgument.builder("trustStorePasswordFile").shortIdentifier('U')
            .description(INFO_DESCRIPTION_TRUSTSTOREPASSWORD_FILE.get()).valuePlaceholder(INFO_FILE_PLACEHOLDER.get())
            .buildArgument()))
    {
      connectionArguments.add(parser.addArgument(argument));
    }
  }

  /**
   * Rejects the task-related arguments for a subcommand that only runs locally.
   *
   * @param parser the tool's parser
   * @param subCommandName the subcommand
   * @throws ClientException if one of them is given
   */
  public void throwIfContainsTaskRelatedArguments(SubCommandArgumentParser parser, String subCommandName)
      throws ClientException
  {
    final List<Argument> taskArguments = new ArrayList<>(connectionArguments);
    taskArguments.add(offline);
    for (Argument argument : taskArguments)
    {
      if (argument.isPresent())
      {
        throw new WrongUsageException(ReturnCode.ERROR_USER_DATA,
            DSBACKUP_TASK_ARGS_NOT_ALLOWED.get(subCommandName, argument.getLongIdentifier()));
      }
    }
  }

  /**
   * Checks that {@code --offline} is not given with connection options.
   *
   * @param parser the tool's parser
   * @param scheduled unused here: the helper has no task-scheduling options (dsbackup passes false)
   * @throws ClientException if the arguments conflict
   */
  public void validateTaskRelatedArguments(SubCommandArgumentParser parser, boolean scheduled)
      throws ClientException
  {
    for (Argument argument : connectionArguments)
    {
      if (offline.isPresent() && argument.isPresent())
      {
        throw new WrongUsageException(ReturnCode.ERROR_USER_DATA,
            ERR_TOOL_CONFLICTING_ARGS.get(offline.getLongIdentifier(), argument.getLongIdentifier()));
      }
    }
  }

  /**
   * Runs the command locally with {@code --offline}; otherwise adds its task to the server, prints the task
   * id, then the task's log messages until it ends.
   *
   * @param command the command
   * @throws ClientException if the command or the task does not end successfully
   */
  public void process(TaskCommand command) throws ClientException
  {
    if (offline.isPresent())
    {
      final ReturnCode returnCode = command.processLocal();
      if (returnCode != ReturnCode.SUCCESS)
      {
        throw new ClientException(returnCode);
      }
      return;
    }
    final String taskId =
        "dsbackup-" + command.getTaskObjectClass().replace("ds-task-", "") + "-" + System.currentTimeMillis();
    final Dn taskDn = Dn.format("ds-task-id=%s,cn=Scheduled Tasks,cn=Tasks", taskId);
    final AddRequest task;
    try
    {
      task = Requests.newAddRequest(TaskClient.createTask(new TaskScheduleInformation()
      {
        @Override
        public String getTaskObjectClass()
        {
          return command.getTaskObjectClass();
        }

        @Override
        public String getTaskClassName()
        {
          return command.getTaskClass().getName();
        }

        @Override
        public void addTaskAttributes(Entry taskEntry)
        {
          command.addTaskAttributes(taskEntry);
        }

        @Override
        public TaskScheduleUserData getTaskSchedule()
        {
          final TaskScheduleUserData startNow = new TaskScheduleUserData();
          startNow.setStartNow(true);
          return startNow;
        }
      })).setName(taskDn).addAttribute("ds-task-id", taskId);
    }
    catch (LocalizedIllegalArgumentException e)
    {
      throw new ClientException(ReturnCode.ERROR_USER_DATA, e.getMessageObject());
    }
    try (Connection connection = new LdapConnectionFactory(newLdapClientProvider().getLdapClient()).getConnection())
    {
      connection.add(task);
      tool.println(DSBACKUP_TASK_SUBMITTED.get(taskId));
      waitUntilTaskEnds(connection, taskDn, taskId);
    }
    catch (LdapException e)
    {
      throw new ClientException(ReturnCode.ERROR_UNEXPECTED,
          DSBACKUP_TASK_CANNOT_RUN.get(StaticUtils.getExceptionMessage(e)), e);
    }
  }

  /** Returns a provider of the connection given by the connection options. */
  private LdapClientProvider newLdapClientProvider() throws ClientException
  {
    final SubCommandArgumentParser parser = SubCommandArgumentParser.builder(getClass().getName()).build();
    final LdapClientProvider provider =
        LdapClientProvider.adminToolBuilder(tool).build(new SubCommand(parser, "connect", LocalizableMessage.EMPTY));
    final List<String> args = new ArrayList<>(List.of("connect"));
    for (Argument argument : connectionArguments)
    {
      if (argument.isPresent())
      {
        args.add("--" + argument.getLongIdentifier());
        if (!(argument instanceof BooleanArgument))
        {
          args.add(argument.getValue());
        }
      }
    }
    try
    {
      parser.parseArguments(args.toArray(new String[0]));
      provider.initialize();
      return provider;
    }
    catch (ArgumentException e)
    {
      throw new WrongUsageException(ReturnCode.ERROR_USER_DATA, e.getMessageObject());
    }
  }

  /** Polls the task entry, printing its new log messages, until the task is done. */
  private void waitUntilTaskEnds(Connection connection, Dn taskDn, String taskId)
      throws LdapException, ClientException
  {
    final Set<String> printed = new HashSet<>();
    while (true)
    {
      final Entry entry = connection.readEntry(taskDn, "ds-task-state", "ds-task-log-message");
      for (String message : entry.parseAttribute("ds-task-log-message").asSetOfString())
      {
        if (printed.add(message))
        {
          tool.printlnNoWrap(LocalizableMessage.valueOf(message));
        }
      }
      final TaskState state = TaskState.fromString(entry.parseAttribute("ds-task-state").asString());
      if (state.isDone())
      {
        if (!state.isSuccessful())
        {
          throw new ClientException(ReturnCode.ERROR_UNEXPECTED, DSBACKUP_TASK_ENDED.get(taskId, state));
        }
        tool.println(DSBACKUP_TASK_ENDED.get(taskId, state));
        return;
      }
      try
      {
        Thread.sleep(500);
      }
      catch (InterruptedException e)
      {
        Thread.currentThread().interrupt();
        throw new ClientException(ReturnCode.ERROR_UNEXPECTED,
            DSBACKUP_TASK_CANNOT_RUN.get(StaticUtils.getExceptionMessage(e)), e);
      }
    }
  }

  /**
   * Adds all values of an argument to a task entry, if the argument is given.
   *
   * @param taskEntry the task entry
   * @param attributeName the attribute
   * @param argument the argument
   */
  public static void addAttributeIfArgumentPresent(Entry taskEntry, String attributeName, Argument argument)
  {
    if (argument.isPresent())
    {
      taskEntry.addAttribute(new LinkedAttribute(attributeName, argument.getValues()));
    }
  }
}
