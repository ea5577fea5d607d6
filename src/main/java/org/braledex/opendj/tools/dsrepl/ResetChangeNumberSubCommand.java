/*
 * Resets a target server's change number counter so that it continues from a change number
 * recorded in a source server's changelog. run opens connections to both servers and picks the
 * start change number: the given one, or the source root DSE's lastChangeNumber when none was
 * given. It then reads that change's replication CSN and target DN from the source's cn=changelog
 * and finds the replicated domain holding that DN, requiring both servers to report the same
 * domain set. Finally it adds a reset-change-number task on the target and waits for the task to
 * end. The startChangeNumber field is shared state that run may fill, so the later helpers must
 * only be called after it is set.
 */
package org.braledex.opendj.tools.dsrepl;

import static org.braledex.opendj.ldap.Dn.valueOf;
import static org.braledex.opendj.ldap.Filter.equality;
import static org.braledex.opendj.ldap.Filter.present;
import static org.braledex.opendj.ldap.SearchScope.BASE_OBJECT;
import static org.braledex.opendj.ldap.SearchScope.WHOLE_SUBTREE;
import static org.braledex.opendj.ldap.messages.Requests.newSearchRequest;
import static org.braledex.opendj.ldap.schema.Schema.getCoreSchema;
import static org.evdevex.messages.AdminToolMessages.*;
import static org.evdevex.messages.SetupMessages.INFO_PROGRESS_DONE;

import com.braledex.opendj.cli.ClientException;
import com.braledex.opendj.cli.LdapClientProvider;
import com.braledex.opendj.cli.ReturnCode;
import com.braledex.opendj.cli.Tool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.braledex.i18n.LocalizableMessage;
import org.braledex.opendj.ldap.Connection;
import org.braledex.opendj.ldap.ConnectionFactory;
import org.braledex.opendj.ldap.Dn;
import org.braledex.opendj.ldap.Entry;
import org.braledex.opendj.ldap.LdapException;
import org.braledex.opendj.ldap.ResultCode;
import org.braledex.opendj.ldap.SearchScope;
import org.braledex.opendj.ldap.messages.AddRequest;
import org.braledex.opendj.ldap.messages.Result;
import org.braledex.opendj.ldap.messages.SearchRequest;
import org.braledex.opendj.ldap.messages.SearchResultEntry;
import org.braledex.opendj.tools.dsrepl.DsReplUtils.TaskProgress;
import org.braledex.util.Pair;
import org.evdevex.server.backends.task.TaskState;
import org.evdevex.server.replication.common.CSN;

/** dsrepl reset-change-number sub-command implementation. */
class ResetChangeNumberSubCommand implements DsReplSubCommand {
  private final LdapClientProvider sourceLdapClientProvider;
  private final LdapClientProvider targetLdapClientProvider;
  private final Tool tool;

  /**
   * Not final because run replaces a null value with the source's newest change number, and
   * retrieveCsnAndDnFromSourceServer and createResetChangeNumberTask read it afterwards.
   */
  private Long startChangeNumber;

  ResetChangeNumberSubCommand(LdapClientProvider sourceLdapClientProvider,
      LdapClientProvider targetLdapClientProvider, Long startChangeNumber, Tool tool) {
    this.sourceLdapClientProvider = sourceLdapClientProvider;
    this.targetLdapClientProvider = targetLdapClientProvider;
    this.startChangeNumber = startChangeNumber;
    this.tool = tool;
  }

  @Override
  public void run() throws ClientException {
    // The four resources close in reverse order when the block ends, so the target connection and
    // factory close before the source ones. Any IOException raised inside the block is reported as
    // a launch error, while a ClientException passes through unchanged.
    try (ConnectionFactory sourceConnFactory = DsReplUtils.newConnectionFactory(sourceLdapClientProvider);
        Connection sourceConn = sourceConnFactory.getConnection();
        ConnectionFactory targetConnFactory = DsReplUtils.newConnectionFactory(targetLdapClientProvider);
        Connection targetConn = targetConnFactory.getConnection()) {
        // The target's replica id is the first message argument and the source's is the second.
        tool.println(INFO_DSREPL_RESET_CHANGE_NUMBER_START_MSG.get(
                DsReplUtils.retrieveLocalReplicaId(targetConn),
                DsReplUtils.retrieveLocalReplicaId(sourceConn)));
        // Null means no number was given. For example, if the source root DSE reports
        // lastChangeNumber 42, the reset starts from 42.
        if (startChangeNumber == null) {
          startChangeNumber = getNewestChangeNumber(sourceConn);
        }

        tool.println(INFO_DSREPL_RESET_CHANGE_NUMBER_SELECTED_CN.get(startChangeNumber));

        Pair<CSN, Dn> sourceData = retrieveCsnAndDnFromSourceServer(sourceConn);
        Dn targetBaseDn = retrieveDomainBaseDn(sourceConn, targetConn, sourceData.getSecond());
        tool.println(INFO_DSREPL_RESET_CHANGE_NUMBER_CSN_AND_DN.get(sourceData.getFirst(), targetBaseDn));

        Dn taskDn = createResetChangeNumberTask(targetConn, sourceData.getFirst(), targetBaseDn);

        DsReplUtils.waitUntilTaskEnds(targetConn, taskDn, new Progress(), tool);
        tool.println(INFO_PROGRESS_DONE.get());
    } catch (IOException e) {
      throw ClientException.unexpectedError(ERROR_DSREPL_RESET_CHANGE_NUMBER_ERROR_LAUNCHING.get(e), e);
    }
  }

  /**
   * Retrieve newest change number on server that the connection is
   * established to.
   *
   * @param conn
   *          Connection to server
   * @return Newest change number on server.
   * @throws ClientException
   *           If an error occurs.
   */
  private Long getNewestChangeNumber(Connection conn) throws ClientException {
    try {
        // The empty DN with base scope addresses the root DSE, and only lastChangeNumber is
        // requested.
        Entry entry = conn.searchSingleEntry("", BASE_OBJECT, "objectclass=*",
          "lastChangeNumber");
        return entry.parseAttribute("lastChangeNumber").asLong();
    } catch (LdapException e) {
      throw ClientException.unexpectedError(ERROR_DSREPL_RESET_CHANGE_NUMBER_UNABLE_TO_RETRIEVE_NEWEST_CN.get(), e);
    }
  }

  /**
   * Retrieves the CSN (used for the reset change number task) and target DN by
   * searching for changenumber on cn=changelog suffix.
   *
   * @param conn
   *          Connection to connect to server.
   * @return Pair with first parameter being CSN and second being Target DN.
   * @throws ClientException
   *           If an error occurs.
   */
  private Pair<CSN, Dn> retrieveCsnAndDnFromSourceServer(Connection conn) throws ClientException {
    // Searches the whole cn=changelog subtree for entries whose changeNumber equals the start
    // number, returning only the three attributes read below.
    SearchRequest request =
        newSearchRequest(valueOf("cn=changelog"), WHOLE_SUBTREE,
            equality("changeNumber", startChangeNumber),
            "changeNumber", "replicationCSN", "targetDN");

    List<Entry> entries = new ArrayList<Entry>();
    try {
      conn.search(request, entries);
    }
    catch (LdapException e) {
      throw ClientException.unexpectedError(ERROR_DSREPL_RESET_CHANGE_NUMBER_SEARCH_ERROR.get(
          startChangeNumber, e), e);
    }

    // No matching entry means the source changelog has no change with that number, so there is no
    // CSN to reset to.
    if (entries.isEmpty()) {
      throw ClientException.unexpectedError(ERROR_DSREPL_RESET_CHANGE_NUMBER_UNKNOWN_CN
          .get(startChangeNumber));
    }

    // Only the first returned entry is used. Its CSN and target DN are each checked separately, so
    // each missing value aborts with its own message naming the change number.
    Entry entry = entries.get(0);
    String startCsn = entry.parseAttribute("replicationCSN").asString();
    if (startCsn == null) {
      throw ClientException.unexpectedError(ERROR_DSREPL_RESET_CHANGE_NUMBER_NO_CSN_FOUND
          .get(startChangeNumber));
    }
    Dn targetDN = entry.parseAttribute("targetDN").asDn();
    if (targetDN == null) {
      throw ClientException.unexpectedError(ERROR_DSREPL_RESET_CHANGE_NUMBER_NO_BASE_DN_FOUND
          .get(startChangeNumber));
    }

    return Pair.of(CSN.valueOf(startCsn), targetDN);
  }

  /**
   * Finds the replicated domain that host the target DN.
   *
   * @param sourceConn
   *          Connection to the source server.
   * @param targetConn
   *          Connection to the target server.
   * @param targetDn
   *          Target DN.
   * @return The DN of the domain that holds the {@code targetDn}.
   * @throws ClientException
   *           If an error occurs or if servers replicated topology are
   *           different.
   */
  private Dn retrieveDomainBaseDn(Connection sourceConn, Connection targetConn, Dn targetDn)
      throws ClientException {
    // Each monitor entry one level below this DN carries a ds-mon-domain-name, and the same
    // request is sent on both connections.
    Dn cnChangelogDn = valueOf("cn=changelog,cn=replication,cn=monitor", getCoreSchema());
    SearchRequest request = newSearchRequest(cnChangelogDn, SearchScope.SINGLE_LEVEL,
        present("ds-mon-domain-name"), "ds-mon-domain-name");
    Set<Dn> sourceDomains = findServerDomains(sourceConn, request);
    Set<Dn> targetDomains = findServerDomains(targetConn, request);

    // The sets are compared regardless of order. A domain present on only one server fails here
    // first, so the empty check below fires only when both servers report no domains.
    if (!sourceDomains.equals(targetDomains)) {
      throw ClientException.unexpectedError(ERROR_DSREPL_RESET_CHANGE_NUMBER_DOMAINS_DO_NOT_MATCH
          .get());
    }
    if (sourceDomains.isEmpty()) {
      throw ClientException.unexpectedError(ERROR_DSREPL_RESET_CHANGE_NUMBER_NO_DOMAIN_FOUND
          .get());
    }

    // Returns the first domain that contains or equals targetDn. For example,
    // uid=a,ou=people,dc=example,dc=com matches dc=example,dc=com. Set iteration order is
    // unspecified, so with nested domains that both contain the DN, which one is returned is not
    // fixed.
    for (Dn domainDn : sourceDomains) {
      if (targetDn.isSubordinateOrEqualTo(domainDn)) {
        return domainDn;
      }
    }
    throw ClientException.unexpectedError(ERROR_DSREPL_RESET_CHANGE_NUMBER_NO_MATCHING_DOMAIN_FOUND
        .get(targetDn));
  }

  /**
   * Gathers the ds-mon-domain-name value of each returned entry into a set, so duplicates
   * collapse. A non-success result becomes a ClientException whose return code is mapped from the
   * LDAP result code.
   */
  private Set<Dn> findServerDomains(Connection conn, SearchRequest request) throws ClientException {
    Collection<SearchResultEntry> entries = new HashSet<>();
    try {
      Result result = conn.search(request, entries);
      if (!result.isSuccess()) {
        ResultCode rc = result.getResultCode();
        throw new ClientException(ReturnCode.valueOf(rc),
            ERROR_DSREPL_RESET_CHANGE_NUMBER_UNSUCCESSFUL_WHEN_SEARCHING_DOMAIN.get(rc));
      }
    } catch (LdapException e) {
      throw ClientException.unexpectedError(ERROR_DSREPL_RESET_CHANGE_NUMBER_ERROR_WHEN_SEARCHING_DOMAIN.get(e));
    }
    return entries.stream().map(e -> e.parseAttribute("ds-mon-domain-name").asDn())
            .collect(Collectors.toSet());
  }

  /**
   * Builds the task entry with the change number to reset to, taken from the field, plus the CSN
   * and domain base DN. It returns the DN of the added task entry, which run passes to
   * waitUntilTaskEnds.
   */
  private Dn createResetChangeNumberTask(Connection conn, CSN newStartCSN, Dn targetBaseDn)
      throws LdapException {
    AddRequest addRequest =
        DsReplUtils.createServerTask("ds-task-reset-change-number",
            "org.evdevex.server.tasks.ResetChangeNumberTask")
            .addAttribute("ds-task-reset-change-number-to", startChangeNumber)
            .addAttribute("ds-task-reset-change-number-csn", newStartCSN)
            .addAttribute("ds-task-reset-change-number-base-dn", targetBaseDn);
    return DsReplUtils.sendTaskToServer(conn, "dsrepl-reset-cn", addRequest);
  }

  /**
   * Builds the failure message, including the task's last log message when one exists and
   * otherwise only the task state.
   */
  private final class Progress extends TaskProgress {
    @Override
    LocalizableMessage getErrorFromLastMessage(String lastLogMsg, TaskState taskState) {
      return lastLogMsg != null ?
          ERROR_DSREPL_RESET_CHANGE_NUMBER_DURING_TASK_WITH_LOG.get(lastLogMsg, taskState)
              : ERROR_DSREPL_RESET_CHANGE_NUMBER_DURING_TASK_WITHOUT_LOG.get(taskState);
    }
  }
}
