/*
 * Runs the replication initialize subcommand. It opens one connection, prints a start message that
 * names the local replica, and then handles each base DN in turn. For each DN it adds an
 * initialize task to the server and waits for that task to end. It then adds a reset-generation-ID
 * task and waits for that one too. The constructor picks the direction once: the local replica is
 * either loaded from one remote replica or pushed to one or all remote replicas. The inner
 * operation and progress classes share the outer instance's baseDns and tool.
 */
package org.braledex.opendj.tools.dsrepl;

import static org.braledex.opendj.tools.dsrepl.DsReplUtils.*;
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
import org.braledex.opendj.ldap.Entry;
import org.braledex.opendj.ldap.LdapException;
import org.braledex.opendj.ldap.messages.AddRequest;
import org.braledex.opendj.tools.dsrepl.DsReplUtils.TaskProgress;
import org.evdevex.server.backends.task.TaskState;
import org.evdevex.server.replication.common.ReplicaId;

/** The following class represents the local db initialization operation. */
class InitializeSubCommand implements DsReplSubCommand
{
  private final LdapClientProvider ldapClientProvider;

  private final Set<Dn> baseDns;

  private final Tool tool;

  /**
   * Fixed at construction, so every base DN in one run uses the same direction and remote replica.
   */
  private final InitializeOperation operation;

  /** Initializes replication domains either from a remote replica or to one or all remote replicas. */
  private interface InitializeOperation {
    void initializeReplicationDomain(Connection conn, Dn baseDn) throws ClientException;
    LocalizableMessage getInitMessage(ReplicaId localReplicaId);
  }

  /**
   * Direction where the local server pulls each domain's data from the given remote replica.
   */
  private final class InitializeFromRemote implements InitializeOperation {
    private final ReplicaId remoteReplicaId;

    private InitializeFromRemote(ReplicaId remoteReplicaId) {
      this.remoteReplicaId = remoteReplicaId;
    }

    @Override
    public void initializeReplicationDomain(Connection conn, Dn baseDn) throws ClientException {
      initializeReplicationDomainFromRemote(conn, baseDn);
    }

    @Override
    public LocalizableMessage getInitMessage(ReplicaId localReplicaId) {
      return INFO_DSREPL_START_INITIALIZATION_FROM_OR_TO_SINGLE_REMOTE.get(remoteReplicaId, localReplicaId,
          getBaseDnsAsString(baseDns));
    }

    /**
     * The reset task is created only after waitUntilTaskEnds returns for the initialize task. This
     * means the two tasks are never queued together for the same domain, and the reset is skipped
     * if waiting on the initialize task throws.
     */
    private void initializeReplicationDomainFromRemote(Connection conn, Dn baseDn) throws ClientException {
      Dn initTaskDn = createInitializeTaskFromRemote(conn, baseDn);
      waitUntilTaskEnds(conn, initTaskDn, new InitializeTaskProgress(), tool);

      Dn resetTaskDn = createResetGenerationIdTaskUseDomainGenerationId(conn, baseDn,
          ERROR_DSREPL_ERROR_LAUNCHING_INITIALIZATION);
      waitUntilTaskEnds(conn, resetTaskDn, new ResetGenerationIdTaskProgress(), tool);
    }

    /**
     * Builds a task entry with the task object class, the server-side task class, the domain DN
     * and the remote server ID, then adds it under the dsrepl-initialize prefix. Any LdapException
     * from sending is rethrown as a ClientException.
     */
    private Dn createInitializeTaskFromRemote(Connection conn, Dn baseDn) throws ClientException {
      Dn taskDn;
      try {
        AddRequest request =
            createServerTask("ds-task-initialize-from-remote-replica",
                "org.evdevex.server.tasks.InitializeTask")
            .addAttribute("ds-task-initialize-domain-dn", baseDn)
            .addAttribute("ds-task-initialize-replica-server-id", remoteReplicaId);
        taskDn = sendTaskToServer(conn, "dsrepl-initialize", request);
      } catch (LdapException e)
      {
        throw ClientException.unexpectedError(ERROR_DSREPL_ERROR_LAUNCHING_INITIALIZATION.get(e), e);
      }
      return taskDn;
    }
  }

  /**
   * Direction where the local server sends each domain's data to the given remote replica, or to
   * every replica when the ID means all replicas.
   */
  private final class InitializeRemote implements InitializeOperation {
    private final ReplicaId remoteReplicaId;

    private InitializeRemote(ReplicaId remoteReplicaId) {
      this.remoteReplicaId = remoteReplicaId;
    }

    @Override
    public void initializeReplicationDomain(Connection conn, Dn baseDn) throws ClientException {
      initializeRemoteReplicationDomain(conn, baseDn);
    }

    @Override
    public LocalizableMessage getInitMessage(ReplicaId localReplicaId) {
      // The all-replicas case uses a message without a remote ID. A single target reuses the
      // from-or-to message with local and remote swapped relative to InitializeFromRemote, so the
      // source is always named first.
      return remoteReplicaId.isAllReplicas()
          ? INFO_DSREPL_START_INITIALIZATION_TO_ALL_REMOTE.get(localReplicaId, getBaseDnsAsString(baseDns))
          : INFO_DSREPL_START_INITIALIZATION_FROM_OR_TO_SINGLE_REMOTE.get(
              localReplicaId, remoteReplicaId, getBaseDnsAsString(baseDns));
    }

    private void initializeRemoteReplicationDomain(Connection conn, Dn baseDn) throws ClientException {
      Dn initTaskDn = createInitializeRemoteTask(conn, baseDn);
      waitUntilTaskEnds(conn, initTaskDn, new InitializeTaskProgress(), tool);

      Dn resetTaskDn = createResetGenerationIdTaskUseDomainGenerationId(conn, baseDn,
          ERROR_DSREPL_ERROR_LAUNCHING_INITIALIZATION);
      waitUntilTaskEnds(conn, resetTaskDn, new ResetGenerationIdTaskProgress(), tool);
    }

    /**
     * Same shape as createInitializeTaskFromRemote, but it uses the target-task object class and
     * Java class.
     */
    private Dn createInitializeRemoteTask(Connection conn, Dn baseDn) throws ClientException {
      Dn taskDn;
      try {
        AddRequest request =
            createServerTask("ds-task-initialize-remote-replica",
                "org.evdevex.server.tasks.InitializeTargetTask")
            .addAttribute("ds-task-initialize-domain-dn", baseDn)
            .addAttribute("ds-task-initialize-replica-server-id", remoteReplicaId);
        taskDn = sendTaskToServer(conn, "dsrepl-initialize", request);
      } catch (LdapException e) {
        throw ClientException.unexpectedError(ERROR_DSREPL_ERROR_LAUNCHING_INITIALIZATION.get(e), e);
      }
      return taskDn;
    }
  }

  /**
   * Creates the initialize subcommand.
   *
   * @param ldapClientProvider
   *          object which provides access to the server.
   * @param baseDns
   *          the Base DNs to setup replication on.
   * @param fromServer
   *          replica server to retrieve data from or {@code null}.
   * @param toServer
   *            replica server to send data to or {@code null}. Either fromServer or toServer must be set but not both.
   * @param tool
   *          the tool used to interact with the user.
   */
  InitializeSubCommand(LdapClientProvider ldapClientProvider, Set<Dn> baseDns,
      ReplicaId fromServer, ReplicaId toServer, Tool tool)
  {
    this.ldapClientProvider = ldapClientProvider;
    this.baseDns = baseDns;
    this.tool = tool;
    // fromServer takes precedence; toServer is used only when fromServer is null.
    this.operation = fromServer != null ? new InitializeFromRemote(fromServer) : new InitializeRemote(toServer);
  }

  @Override
  public void run() throws ClientException
  {
    // Try-with-resources closes the connection first and then the factory, on both success and
    // failure.
    try (
      ConnectionFactory connectionFactory = newConnectionFactory(ldapClientProvider);
      Connection conn = connectionFactory.getConnection())
    {
      // The local replica ID is read once over the same connection and only feeds the opening
      // message.
      tool.println(operation.getInitMessage(retrieveLocalReplicaId(conn)));

      // Base DNs are processed one after another. A ClientException for one DN stops the loop, so
      // later DNs are not initialized and no done line is printed for the failed one.
      for (Dn baseDn : baseDns)
      {
        tool.println(INFO_DSREPL_START_BASE_DN_INITIALIZATION.get(baseDn));
        operation.initializeReplicationDomain(conn, baseDn);
        tool.println(INFO_PROGRESS_DONE.get());
      }
    }
    catch (IOException ioe)
    {
      throw ClientException.unexpectedError(ERROR_DSREPL_ERROR_LAUNCHING_INITIALIZATION.get(ioe), ioe);
    }
  }

  /** This class is used to get some progress from the task entry indicating how the initialization is going. */
  private final class InitializeTaskProgress extends TaskProgress
  {
    /** Last progress message displayed. */
    LocalizableMessage lastDisplayedMsg;
    /** Last time we displayed a progress message (in ms). */
    long lastTimeMsgDisplayed = -1;
    /**
     * Latest computed message, even when throttling kept it from being printed; logLastProgress
     * uses it once the task ends.
     */
    LocalizableMessage progressMsg;
    /** Largest total number of entries to initialize seen so far. */
    long totalEntries;

    @Override
    void logProgress(Entry taskEntry)
    {
      long processed = taskEntry.parseAttribute("ds-task-processed-entry-count").asLong();
      long unprocessed = taskEntry.parseAttribute("ds-task-unprocessed-entry-count").asLong();
      // Keeping the maximum stops the refresh period from shrinking as the counts move. For
      // example, 500 processed plus 1500 unprocessed gives 2000, which selects a 5000 ms period.
      totalEntries = Math.max(totalEntries, processed + unprocessed);
      LocalizableMessage currentProgressMsg = getProgressMessage(processed, unprocessed, lastDisplayedMsg);

      progressMsg = currentProgressMsg;

      if (currentProgressMsg != null)
      {
        long currentTime = System.currentTimeMillis();
        long minRefreshPeriod = getMinRefreshPeriodInMillis(totalEntries);

        // Prints only if more than the period has passed since the last print and the text has
        // changed. Because lastTimeMsgDisplayed starts at -1, the first non-null message passes
        // the time check.
        if (currentTime - minRefreshPeriod > lastTimeMsgDisplayed
            && !currentProgressMsg.equals(lastDisplayedMsg))
        {
          tool.println(currentProgressMsg);
          lastDisplayedMsg = currentProgressMsg;
          lastTimeMsgDisplayed = currentTime;
        }
      }
    }

    /**
     * Returns the progress message to display.
     *
     * @param processed number of entries processed.
     * @param unprocessed number of entries left.
     * @param lastDisplayedMsg last message displayed.
     * @return the progress message to display, or {@code null} if there is nothing to report.
     */
    private LocalizableMessage getProgressMessage(long processed, long unprocessed, LocalizableMessage lastDisplayedMsg)
    {
      // A count of -1 is treated as not available. With both counts known, 250 processed and 750
      // unprocessed give 100*250/1000 = 25 percent. When both are 0 the method returns null and
      // nothing is printed.
      if (processed != -1 && unprocessed != -1)
      {
        if (processed + unprocessed > 0)
        {
          long perc = 100 * processed / (processed + unprocessed);
          return INFO_INITIALIZE_PROGRESS_WITH_PERCENTAGE.get(processed, perc);
        }
        return null;
      }
      else if (processed != -1)
      {
        return INFO_INITIALIZE_PROGRESS_WITH_PROCESSED.get(processed);
      }
      else if (unprocessed != -1)
      {
        return INFO_INITIALIZE_PROGRESS_WITH_UNPROCESSED.get(unprocessed);
      }
      // With neither count known, it returns the previous message. That message equals
      // lastDisplayedMsg, so the change check in logProgress suppresses a reprint.
      return lastDisplayedMsg;
    }

    /**
     * The period grows with the domain size: under 100 entries gives 0 ms (no throttling), under
     * 1000 gives 1 s, under 10000 gives 5 s, and anything larger gives 10 s.
     */
    private long getMinRefreshPeriodInMillis(long totalEntries)
    {
      if (totalEntries < 100)
      {
        return 0;
      }
      if (totalEntries < 1000)
      {
        return 1000;
      }
      if (totalEntries < 10000)
      {
        return 5000;
      }
      return 10000;
    }

    @Override
    void logLastProgress()
    {
      // Flushes the final message when throttling held it back, so the user sees the last known
      // count without a duplicate line.
      if (progressMsg != null && !progressMsg.equals(lastDisplayedMsg))
      {
        tool.println(progressMsg);
      }
    }

    @Override
    LocalizableMessage getErrorFromLastMessage(String lastLogMsg, TaskState taskState)
    {
      // The task's last log message is included when one is available; otherwise only the task
      // state is reported.
      return lastLogMsg != null ?
          ERROR_DSREPL_INITIALIZATION_DURING_INIT_TASK_WITH_LOG.get(lastLogMsg, taskState)
        : ERROR_DSREPL_INITIALIZATION_DURING_INIT_TASK_WITHOUT_LOG.get(taskState);
    }
  }

  /** This class is used to get some progress from the task entry about a reset generation ID task. */
  private final class ResetGenerationIdTaskProgress extends TaskProgress
  {
    @Override
    LocalizableMessage getErrorFromLastMessage(String lastLogMsg, TaskState taskState)
    {
      return lastLogMsg != null ?
            ERROR_DSREPL_INITIALIZATION_DURING_RESET_GENID_TASK_WITH_LOG.get(lastLogMsg, taskState)
          : ERROR_DSREPL_INITIALIZATION_DURING_RESET_GENID_TASK_WITHOUT_LOG.get(taskState);
    }
  }
}
