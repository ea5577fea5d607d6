/*
 * Runs the purge-historical subcommand for one base DN. It opens a connection and prints a start
 * message with the local replica ID and the DN. It then builds a purge task entry from the DN, the
 * maximum duration and the schedule, and adds that entry to the server. Finally it waits for the
 * task to end and prints done. Connection IOExceptions and LDAP errors when adding the task both
 * surface as ClientException with the purge launch message.
 */
package org.braledex.opendj.tools.dsrepl;

import static org.braledex.opendj.ldap.messages.Requests.newAddRequest;
import static org.braledex.opendj.tools.dsrepl.DsReplUtils.*;
import static org.evdevex.messages.AdminToolMessages.*;
import static org.evdevex.messages.SetupMessages.INFO_PROGRESS_DONE;

import com.braledex.opendj.cli.ClientException;
import com.braledex.opendj.cli.LdapClientProvider;
import com.braledex.opendj.cli.Tool;

import java.io.IOException;

import org.braledex.i18n.LocalizableMessage;
import org.braledex.opendj.ldap.Connection;
import org.braledex.opendj.ldap.ConnectionFactory;
import org.braledex.opendj.ldap.Dn;
import org.braledex.opendj.ldap.Entry;
import org.braledex.opendj.ldap.LdapException;
import org.braledex.opendj.tools.dsrepl.DsReplUtils.TaskProgress;
import org.evdevex.server.backends.task.TaskState;
import org.evdevex.server.tools.tasks.TaskClient;
import org.evdevex.server.tools.tasks.TaskScheduleUserData;

/** The following class represents the local db purge operation. */
class PurgeMetaDataSubCommand implements DsReplSubCommand
{
  private final LdapClientProvider ldapClientProvider;
  private final Dn baseDn;
  private final Tool tool;

  /**
   * Passed unchanged into the schedule information that shapes the task entry; this class applies
   * no limit of its own.
   */
  private final long maximumDuration;
  /**
   * Scheduling data handed to TaskClient along with the base DN and duration when the entry is
   * built.
   */
  private final TaskScheduleUserData taskSchedule;

  /**
   * Creates the purge meta-data subcommand.
   *
   * @param ldapClientProvider
   *          object which provides access to the server.
   * @param baseDn
   *          the base DN to purge historical
   * @param maximumDuration
   *          The maximum duration of the purge process
   * @param taskSchedule
   *          the task scheduling information
   * @param tool
   *          the tool used to interact with the user.
   */
  PurgeMetaDataSubCommand(LdapClientProvider ldapClientProvider, Dn baseDn, long maximumDuration,
      TaskScheduleUserData taskSchedule, Tool tool)
  {
    this.ldapClientProvider = ldapClientProvider;
    this.baseDn = baseDn;
    this.maximumDuration = maximumDuration;
    this.taskSchedule = taskSchedule;
    this.tool = tool;
  }

  @Override
  public void run() throws ClientException
  {
    try (
      ConnectionFactory connectionFactory = newConnectionFactory(ldapClientProvider);
      Connection conn = connectionFactory.getConnection())
    {
      tool.println(INFO_DSREPL_PURGE_METADATA_START_MSG.get(retrieveLocalReplicaId(conn), baseDn));

      // The task is added and awaited over the same connection that read the replica ID, so the
      // wait runs against the server that received the task.
      Dn taskDn = createPurgeHistoricalTask(conn);
      waitUntilTaskEnds(conn, taskDn, new Progress(), tool);
      tool.println(INFO_PROGRESS_DONE.get());
    }
    catch (IOException ioe)
    {
      throw ClientException.unexpectedError(ERROR_DSREPL_PURGE_METADATA_ERROR_LAUNCHING.get(ioe), ioe);
    }
  }

  private Dn createPurgeHistoricalTask(Connection conn) throws ClientException {
    try
    {
      // Unlike the initialize subcommand, the entry attributes are not set here. TaskClient
      // derives the whole entry from the schedule information, and it is then wrapped in an add
      // request under the dsrepl-purge-historical prefix.
      Entry taskEntry = TaskClient.createTask(new PurgeMetaDataScheduleInformation(baseDn, maximumDuration, taskSchedule));
      return sendTaskToServer(conn, "dsrepl-purge-historical", newAddRequest(taskEntry));
    }
    catch (LdapException e)
    {
      throw ClientException.unexpectedError(ERROR_DSREPL_PURGE_METADATA_ERROR_LAUNCHING.get(e), e);
    }
  }

  /**
   * Overrides only the error-message construction, choosing the form with the task's last log
   * message when one exists and the state-only form otherwise.
   */
  private final class Progress extends TaskProgress {
    @Override
    LocalizableMessage getErrorFromLastMessage(String lastLogMsg, TaskState taskState)
    {
      return lastLogMsg != null
          ? ERROR_DSREPL_PURGE_METADATA_DURING_TASK_WITH_LOG.get(lastLogMsg, taskState)
          : ERROR_DSREPL_PURGE_METADATA_DURING_TASK_WITHOUT_LOG.get(taskState);
    }
  }
}
