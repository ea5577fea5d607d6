/*
 * Ends disaster recovery by running one reset-generation-ID task per requested base DN over an
 * LDAP connection, keeping each domain's own generation ID. The base DNs are handled one at a
 * time: each task is created and then polled until it ends before the next one starts. Progress
 * builds the failure message; a task that completed with errors only has it printed, while any
 * other unsuccessful end throws.
 */
package org.braledex.opendj.tools.dsrepl;

import com.braledex.opendj.cli.ClientException;
import com.braledex.opendj.cli.LdapClientProvider;
import com.braledex.opendj.cli.Tool;

import java.io.IOException;
import java.util.Set;

import org.braledex.i18n.LocalizableMessage;
import org.braledex.opendj.ldap.Connection;
import org.braledex.opendj.ldap.ConnectionFactory;
import org.braledex.opendj.ldap.Dn;
import org.evdevex.messages.AdminToolMessages;
import org.evdevex.messages.SetupMessages;
import org.evdevex.server.backends.task.TaskState;

/**
 * Implementation for <b>dsrepl end-disaster-recovery</b>.
 */
public class EndDisasterRecoverySubCommand implements DsReplSubCommand
{
    /**
     * Supplies the LDAP client used to open the connection.
     */
    private final LdapClientProvider ldapClientProvider;
    /**
     * Processed in the set's iteration order, one task each.
     */
    private final Set<Dn> baseDns;
    /** Tool to display some message */
    private final Tool tool;

    public EndDisasterRecoverySubCommand(final LdapClientProvider ldapClientProvider, final Set<Dn> baseDns,
                                         final Tool tool)
    {
        this.ldapClientProvider = ldapClientProvider;
        this.baseDns = baseDns;
        this.tool = tool;
    }

    @Override
    public void run() throws ClientException
    {
        // Try-with-resources closes both the connection and the factory, including when a task
        // fails.
        try (final ConnectionFactory connectionFactory = DsReplUtils.newConnectionFactory(ldapClientProvider);
            final Connection conn = connectionFactory.getConnection()) {

            // The local replica id is read from cn=monitor, and the base DNs are each quoted and
            // joined with " ; ".
            tool.println(AdminToolMessages.INFO_DSREPL_END_DISASTER_RECOVERY_START_MSG.get(
                DsReplUtils.retrieveLocalReplicaId(conn),
                DsReplUtils.getBaseDnsAsString(baseDns)));

            for (final Dn baseDn : baseDns)
            {
                tool.println(AdminToolMessages.INFO_DSREPL_END_DISASTER_RECOVERY_START_BASE_DN.get(baseDn));
                // The task entry is named dsrepl-reset-generation-id-N, where N counts up from 1
                // past any names already taken.
                final Dn resetTaskDn =
                    DsReplUtils.createResetGenerationIdTaskUseDomainGenerationId(conn, baseDn,
                        AdminToolMessages.ERROR_DSREPL_END_DISASTER_RECOVERY_ERROR_LAUNCHING);
                // Blocks, polling every 500 ms, until the task is done or its entry disappears.
                DsReplUtils.waitUntilTaskEnds(conn, resetTaskDn, new Progress(), tool);

                tool.println(SetupMessages.INFO_PROGRESS_DONE.get());
            }
            tool.println(AdminToolMessages.INFO_DSREPL_END_DISASTER_RECOVERY_FINAL_MSG.get());
        }
        catch (final IOException e) {
            // This catches I/O failures while getting, using or closing the connection, including
            // the cn=monitor read.
            throw ClientException.unexpectedError(
                AdminToolMessages.ERROR_DSREPL_END_DISASTER_RECOVERY_ERROR_LAUNCHING.get(e), e);
        }
    }

    /**
     * Only the error message is customised; logging progress is left to the base class's no-op
     * methods.
     */
    private final class Progress extends DsReplUtils.TaskProgress
    {
        @Override
        LocalizableMessage getErrorFromLastMessage(String lastLogMsg, TaskState taskState)
        {
            // lastLogMsg holds only the log messages that are new since the previous poll, joined
            // with "; " (for example "a; b"). When it is empty, the message without a log is used.
            return lastLogMsg != null && !lastLogMsg.isEmpty()
                    ? AdminToolMessages.ERROR_DSREPL_END_DISASTER_RECOVERY_DURING_RESET_GENID_TASK_WITH_LOG.get(
                            lastLogMsg, taskState)
                    : AdminToolMessages.ERROR_DSREPL_END_DISASTER_RECOVERY_DURING_RESET_GENID_TASK_WITHOUT_LOG.get(
                            taskState);
        }
    }
}
