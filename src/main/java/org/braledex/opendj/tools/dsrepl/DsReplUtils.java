package org.braledex.opendj.tools.dsrepl;

import com.braledex.opendj.cli.ClientException;
import com.braledex.opendj.cli.LdapClientProvider;
import com.braledex.opendj.cli.Tool;
import com.braledex.opendj.util.HostPort;

import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import org.braledex.i18n.LocalizableMessage;
import org.braledex.i18n.LocalizableMessageBuilder;
import org.braledex.i18n.LocalizableMessageDescriptor;
import org.braledex.i18n.slf4j.LocalizedLogger;
import org.braledex.opendj.ldap.Connection;
import org.braledex.opendj.ldap.ConnectionFactory;
import org.braledex.opendj.ldap.Dn;
import org.braledex.opendj.ldap.Entry;
import org.braledex.opendj.ldap.EntryNotFoundException;
import org.braledex.opendj.ldap.LdapConnectionFactory;
import org.braledex.opendj.ldap.LdapException;
import org.braledex.opendj.ldap.ResultCode;
import org.braledex.opendj.ldap.messages.AddRequest;
import org.braledex.opendj.ldap.messages.Requests;
import org.evdevex.messages.AdminToolMessages;
import org.evdevex.messages.SetupMessages;
import org.evdevex.server.backends.task.TaskState;
import org.evdevex.server.replication.common.ReplicaId;

/**
 * Utilities for <b>dsrepl</b>.
 */
final class DsReplUtils
{
    private static final LocalizedLogger logger = LocalizedLogger.getLoggerForThisClass();

    private static final String SPACE = " ";

    private DsReplUtils()
    {
    }

    static HostPort newHostPort(LdapClientProvider ldapClientProvider)
    {
        return new HostPort(ldapClientProvider.getHostName(), ldapClientProvider.getPort());
    }

    /** Read and returns the server's replication id from <b>cn=monitor</b>. */
    static ReplicaId retrieveLocalReplicaId(Connection connection) throws LdapException
    {
        final String idAttr = "ds-mon-server-id";
        // The monitor entry's server id is parsed as a replica name. The read asks only for that
        // attribute.
        return ReplicaId.fromReplicaName(
                connection.readEntry("cn=monitor", idAttr).parseAttribute(idAttr).asString());
    }

    /**
     * Create a generic task entry.
     * <p>
     * Caller can then modify this entry to add specific attributes depending on the
     * task class name specified.
     */
    static AddRequest createServerTask(final String objectClass, final String taskClassName)
    {
        // The empty DN is a placeholder. sendTaskToServer sets the real name and task id before
        // the entry is added.
        return Requests.newAddRequest(Dn.emptyDn())
                .addAttribute("objectClass", "top", "ds-task", objectClass)
                .addAttribute("ds-task-class-name", taskClassName);
    }

    /**
     * Create a <em>Reset Generation ID</em> task.
     *
     * @param logError
     *        message descriptor building the error message when the request fails to be sent to the server. It
     *        takes the LdapException as single argument.
     */
    static Dn createResetGenerationIdTaskUseDomainGenerationId(Connection conn, Dn baseDn,
        LocalizableMessageDescriptor.Arg1<Object> logError) throws ClientException
    {
        return createResetGenerationIdTask(conn, baseDn,  false, logError);
    }

    /**
     * Create a <em>Reset Generation ID</em> task with the generation ID set to -1.
     *
     * @param logError
     *        message descriptor building the error message when the request fails to be sent to the server. It
     *        takes the LdapException as single argument.
     */
    static Dn createResetGenerationIdTaskNoGenerationId(Connection conn, Dn baseDn,
        LocalizableMessageDescriptor.Arg1<Object> logError) throws ClientException
    {
        return createResetGenerationIdTask(conn, baseDn,  true, logError);
    }

    /**
     * Create a <em>Reset Generation ID</em> task.
     *
     * @param logError
     *        message descriptor building the error message when the request fails to be sent to the server. It
     *        takes the LdapException as single argument.
     */
    private static Dn createResetGenerationIdTask(final Connection conn, final Dn baseDn,
        final boolean resetToMinusOne, LocalizableMessageDescriptor.Arg1<Object> logError)
            throws ClientException
    {
        try
        {
            final AddRequest addRequest =
                    createServerTask("ds-task-reset-generation-id", "org.evdevex.server.tasks.SetGenerationIdTask")
                    .addAttribute("ds-task-reset-generation-id-domain-base-dn", baseDn);
            if (resetToMinusOne)
            {
                // Only the no-generation-id variant sends a new value of -1. Otherwise the entry
                // carries no new value.
                addRequest.addAttribute("ds-task-reset-generation-id-new-value", "-1");
            }
            return sendTaskToServer(conn, "dsrepl-reset-generation-id", addRequest);
        }
        catch (final LdapException e)
        {
            throw ClientException.unexpectedError(logError.get(e), e);
        }
    }

    /**
     * Send the {@code AddRequest} corresponding to the provided task entry to the server already
     * bound through the given connection.
     *
     * @param conn an active connection
     * @param taskID the task ID, that will be used as the cn of the task entry
     * @param request the add request the task entry
     * @return the name of the created entry
     * @throws LdapException
     *             if there is an error sending the add request
     */
    static Dn sendTaskToServer(Connection conn, final String taskID, final AddRequest request)
            throws LdapException
    {
        // Ids are tried in order until an add succeeds. For example,
        // "dsrepl-reset-generation-id-1" is tried first, then "-2" if that entry already exists.
        // Any other error ends the loop. The caller's request is changed in place, so it keeps the
        // last tried name and id.
        int i = 1;
        while (true)
        {
            final String id = taskID + "-" + i;
            final Dn dn = Dn.format("ds-task-id=%s,cn=Scheduled Tasks,cn=Tasks", id);
            request.setName(dn).replaceAttribute("ds-task-id", id);

            try
            {
                conn.add(request);
                logger.trace("task entry created: %s", request);
                return dn;
            }
            catch (LdapException e)
            {
                if (e.getResultCode() == ResultCode.ENTRY_ALREADY_EXISTS)
                {
                    i++;
                }
                else
                {
                    throw e;
                }
            }
        }
    }

    /** Returns a LDAP connection factory using to the given {@link LdapClientProvider}.  */
    static ConnectionFactory newConnectionFactory(LdapClientProvider ldapClientProvider)
    {
        return new LdapConnectionFactory(ldapClientProvider.getLdapClient());
    }

    /** Get the TaskState for the given running task. */
    static TaskState getTaskState(Entry e)
    {
        return TaskState.fromString(e.parseAttribute("ds-task-state").asString());
    }

    /** Returns a localized message appending the text " ..." at the end. */
    static LocalizableMessage withPoints(LocalizableMessage message)
    {
        // For example, a message M becomes "M", a space, the progress points, then a trailing
        // space. A following print on the same line is then kept apart from the points.
        return new LocalizableMessageBuilder(message)
                .append(SPACE)
                .append(SetupMessages.INFO_PROGRESS_POINTS.get())
                .append(SPACE)
                .toMessage();
    }

    /**
     * Sleep the given amount of time.
     *
     * @param timeInMs
     *            the time to sleep in milliseconds
     */
    static void sleep(final long timeInMs)
    {
        try
        {
            // An interrupt only ends the sleep early. The caller then continues as if the full
            // time had passed.
            Thread.sleep(timeInMs);
        }
        catch (final InterruptedException ie)
        {
        }
    }

    /** Do some logging on the task progress. */
    abstract static class TaskProgress
    {
        /** Log the current task progress if there is some progress to track. */
        void logProgress(final Entry taskEntry)
        {
            // Do nothing
        }

        /** Log latest progress available when task has ended. */
        void logLastProgress()
        {
            // Do nothing
        }

        /**
         * Returns the error generated from the last progress information when the task has ended with errors.
         *
         * @param lastLogMsg
         *            the last log message produced by the task
         * @param taskState
         *            the state of the finished task
         * @return the error generated from the given progress information
         */
        abstract LocalizableMessage getErrorFromLastMessage(String lastLogMsg, TaskState taskState)
                throws ClientException;
    }

    /**
     * Wait for the task to complete, by polling its state.
     *
     * @param conn
     *            a connection to the server
     * @param taskDn
     *            the task to be tracked
     * @param progress
     *            the provider of information about the task progress
     * @param tool
     *            the tool used to display errors of a task completed with errors
     * @throws ClientException
     *             if there is a problem while polling the task or if the task has ended on errors
     */
    static void waitUntilTaskEnds(Connection conn, Dn taskDn, TaskProgress progress, Tool tool)
        throws ClientException
    {
        // Holds every log message seen so far, so each poll reports only messages that are new
        // since the previous poll.
        final Set<String> allLogMessages = new HashSet<>();
        while (true)
        {
            // There is no timeout. Polling every 500 ms goes on until the task is done, its entry
            // is gone, or a read fails. The first read happens only after the first sleep.
            DsReplUtils.sleep(500);
            try
            {
                final Entry taskEntry = conn.readEntry(taskDn);
                progress.logProgress(taskEntry);

                final Set<String> currentLogMessages =
                        taskEntry.parseAttribute("ds-task-log-message").asSetOfString();
                // For example, if the first poll sees {a} and the second sees {a, b}, then
                // lastLogMsg is "b". With no new messages it is the empty string. A message equal
                // to an earlier one is dropped even if it is logged again.
                currentLogMessages.removeAll(allLogMessages);
                allLogMessages.addAll(currentLogMessages);
                final String lastLogMsg = String.join("; ", currentLogMessages);
                TaskState taskState = getTaskState(taskEntry);
                if (taskState.isDone())
                {
                    progress.logLastProgress();
                    // The message is built for every finished state, including success, where it
                    // is not used. A ClientException thrown here propagates.
                    final LocalizableMessage errorMsg = progress.getErrorFromLastMessage(lastLogMsg, taskState);
                    // Completing with errors only prints the message and returns normally. Every
                    // other unsuccessful final state throws.
                    if (TaskState.COMPLETED_WITH_ERRORS == taskState)
                    {
                        tool.println(errorMsg);
                    }
                    else if (!taskState.isSuccessful())
                    {
                        throw ClientException.unexpectedError(errorMsg);
                    }
                    return;
                }
            }
            catch (EntryNotFoundException e)
            {
                // the task entry is gone: consider the task as ended
                return;
            }
            catch (LdapException e)
            {
                throw ClientException.unexpectedError(AdminToolMessages.ERROR_DSREPL_POLLING_TASK.get(e), e);
            }
        }
    }

    /** Return a stringified version of the provided baseDNs, each quoted and separated by " ; ". */
    static String getBaseDnsAsString(final Set<Dn> baseDns)
    {
        // For example, {dc=a, dc=b} gives "'dc=a' ; 'dc=b'" in the set's iteration order. An empty
        // set gives an empty string.
        return baseDns.stream()
                .map(dn -> '\'' + dn.toString() + '\'')
                .collect(Collectors.joining(" ; "));
    }
}
