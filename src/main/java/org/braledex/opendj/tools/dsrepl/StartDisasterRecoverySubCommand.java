/*
 * Runs a reset-generation-id task on one server for each given base DN, one after another. run
 * opens a single connection and prints the local replica id and the base DNs. For each base DN it
 * then adds the task through DsReplUtils and waits for it to end before creating the next one, so
 * the tasks run in sequence. Any IOException raised inside the block is reported as a launch
 * error.
 */
package org.braledex.opendj.tools.dsrepl;

import static org.evdevex.messages.AdminToolMessages.*;
import static org.evdevex.messages.SetupMessages.INFO_PROGRESS_DONE;

import com.braledex.opendj.cli.ClientException;
import com.braledex.opendj.cli.LdapClientProvider;
import com.braledex.opendj.cli.Tool;

import java.io.IOException;
import java.util.Set;

import org.braledex.i18n.LocalizableMessage;
import org.braledex.opendj.ldap.Connection;
import org.braledex.opendj.ldap.ConnectionFactory;
import org.braledex.opendj.ldap.Dn;
import org.braledex.opendj.tools.dsrepl.DsReplUtils.TaskProgress;
import org.evdevex.server.backends.task.TaskState;

/**
 * Implementation of the <dsrepl start-disaster-recovery>.
 *
 */
public class StartDisasterRecoverySubCommand implements DsReplSubCommand {
  private final LdapClientProvider ldapClientProvider;
  private final Set<Dn> baseDns;
  private final Tool tool;

  /**
   * Creates StartDisasterRecoverySubCommand instance.
   *
   * @param ldapClientProvider
   *          a {@link LdapClientProvider} which can provide LDAP connections
   *          used to launch reset generation id task.
   * @param baseDns
   *          the base DNs to be reset.
   * @param tool
   *          to print out messages.
   */
  public StartDisasterRecoverySubCommand(LdapClientProvider ldapClientProvider,
      Set<Dn> baseDns, Tool tool) {
    this.ldapClientProvider = ldapClientProvider;
    this.baseDns = baseDns;
    this.tool = tool;
  }

  @Override
  public void run() throws ClientException {
    try (ConnectionFactory connectionFactory = DsReplUtils.newConnectionFactory(ldapClientProvider);
        Connection conn = connectionFactory.getConnection()) {
      tool.println(INFO_DSREPL_START_DISASTER_RECOVERY_START_MSG.get(DsReplUtils.retrieveLocalReplicaId(conn),
          DsReplUtils.getBaseDnsAsString(baseDns)));

      // Tasks are created in the set's iteration order, and each is awaited before the next base
      // DN is handled.
      for (Dn baseDn : baseDns) {
        tool.println(INFO_DSREPL_START_DISASTER_RECOVERY_START_BASE_DN.get(baseDn));
        // The launch error message handed to the helper is the same one run uses for an
        // IOException.
        Dn resetTaskDn = DsReplUtils.createResetGenerationIdTaskNoGenerationId(conn, baseDn,
          ERROR_DSREPL_START_DISASTER_RECOVERY_ERROR_LAUNCHING);
        DsReplUtils.waitUntilTaskEnds(conn, resetTaskDn, new Progress(), tool);
        tool.println(INFO_PROGRESS_DONE.get());
      }
      tool.println(INFO_DSREPL_START_DISASTER_RECOVERY_FINAL_MSG.get());
    }
    catch (IOException e) {
      throw ClientException.unexpectedError(ERROR_DSREPL_START_DISASTER_RECOVERY_ERROR_LAUNCHING.get(e), e);
    }
  }

  /**
   * Builds the failure message, including the task's last log message when one exists and
   * otherwise only the task state.
   */
  private final class Progress extends TaskProgress {
    @Override
    LocalizableMessage getErrorFromLastMessage(String lastLogMsg, TaskState taskState) {
      return lastLogMsg != null ?
          ERROR_DSREPL_START_DISASTER_RECOVERY_DURING_RESET_GENID_TASK_WITH_LOG
              .get(lastLogMsg, taskState)
              : ERROR_DSREPL_START_DISASTER_RECOVERY_DURING_RESET_GENID_TASK_WITHOUT_LOG
                  .get(taskState);
    }
  }
}
