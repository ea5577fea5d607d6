/*
 * Prints a replication status table from the monitor entries of the server given on the command
 * line and of each other topology server that server lists. The first server's topology entries
 * supply the admin host:port of the others; each is contacted in turn with the same client
 * options. A failure to reach or read one of those becomes an error row rather than ending the
 * run, while a failure on the first server does end it. addRows turns one server's replica and
 * changelog entries into rows filtered by base DN and the show options. Every row has the heading
 * row's layout: server, base DN, the chosen optional columns in enum order, then a diagnostic.
 */
package org.braledex.opendj.tools.dsrepl;

import static com.braledex.opendj.util.StaticUtils.getExceptionMessage;
import static org.braledex.opendj.tools.dsrepl.DsReplUtils.*;
import static org.evdevex.messages.AdminToolMessages.*;

import com.braledex.opendj.cli.ClientException;
import com.braledex.opendj.cli.LdapClientProvider;
import com.braledex.opendj.cli.TableBuilder;
import com.braledex.opendj.cli.TextTablePrinter;
import com.braledex.opendj.cli.Tool;
import com.braledex.opendj.util.HostPort;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.braledex.i18n.LocalizableMessage;
import org.braledex.i18n.LocalizableMessageDescriptor.Arg0;
import org.braledex.opendj.ldap.Connection;
import org.braledex.opendj.ldap.ConnectionFactory;
import org.braledex.opendj.ldap.Dn;
import org.braledex.opendj.ldap.Filter;
import org.braledex.opendj.ldap.LdapConnectionFactory;
import org.braledex.opendj.ldap.LdapException;
import org.braledex.opendj.ldap.SearchScope;
import org.braledex.opendj.ldap.messages.Requests;
import org.braledex.opendj.ldap.messages.SearchResultEntry;

/**
 * Implementation for <b>dsrepl status</b>: one table row per server of the topology and replicated domain, read
 * from the replication entries below each server's <b>cn=monitor</b>.
 */
final class StatusSubCommand implements DsReplSubCommand {
  /** The optional columns of the table, each showing one monitor attribute. */
  enum DataModelColumn {
    /**
     * Declaration order sets the order of the optional columns, because an EnumSet iterates in
     * that order for both the headings and each row.
     */
    STATUS(INFO_DSREPL_STATUS_HEADING_STATUS, "ds-mon-status"),
    RECEIVE_DELAY(INFO_DSREPL_STATUS_HEADING_RECEIVE_DELAY, "ds-mon-receive-delay"),
    REPLAY_DELAY(INFO_DSREPL_STATUS_HEADING_REPLAY_DELAY, "ds-mon-replay-delay"),
    GROUP(INFO_DSREPL_STATUS_HEADING_GROUP, "ds-mon-group-id");

    private final Arg0 heading;
    private final String attribute;

    DataModelColumn(Arg0 heading, String attribute) {
      this.heading = heading;
      this.attribute = attribute;
    }
  }

  /**
   * Object classes searched for below cn=monitor: topology entries name servers, while replica and
   * changelog entries become rows.
   */
  private static final String TOPOLOGY = "ds-monitor-topology-server";
  private static final String REPLICA = "ds-monitor-replica";
  private static final String CHANGELOG = "ds-monitor-changelog-domain";
  /**
   * Shown for a missing column value and for the empty cells of an error row.
   */
  private static final String NONE = "-";

  private final LdapClientProvider ldapClientProvider;
  private final boolean showReplicas;
  private final boolean showChangelogs;
  private final EnumSet<DataModelColumn> columns;
  /**
   * Empty means every domain gets rows; otherwise only these domains do.
   */
  private final Set<Dn> baseDns;
  private final Tool tool;

  StatusSubCommand(LdapClientProvider ldapClientProvider, boolean showReplicas, boolean showChangelogs,
      EnumSet<DataModelColumn> columns, Set<Dn> baseDns, Tool tool) {
    this.ldapClientProvider = ldapClientProvider;
    this.showReplicas = showReplicas;
    this.showChangelogs = showChangelogs;
    this.columns = columns;
    this.baseDns = baseDns;
    this.tool = tool;
  }

  @Override
  public void run() throws ClientException {
    // Label for the first server's rows, and the server named when reading its monitor fails.
    final String firstServer = newHostPort(ldapClientProvider).toString();
    final String firstId;
    final List<SearchResultEntry> firstEntries;
    try (ConnectionFactory factory = newConnectionFactory(ldapClientProvider);
        Connection conn = factory.getConnection()) {
      try {
        // The local replica id lets the loop below skip the first server's own topology entry.
        firstId = retrieveLocalReplicaId(conn).toString();
        firstEntries = readReplicationMonitor(conn);
      } catch (LdapException | RuntimeException e) {
        throw ClientException.unexpectedError(ERR_DSREPL_STATUS_CANNOT_READ_CN_MONITOR_ON_SERVER.get(firstServer), e);
      }
    } catch (IOException e) {
      // Reached for an IOException from opening or closing the first server's factory or
      // connection, not for read failures, which the inner catch reports per server.
      throw ClientException.unexpectedError(
          ERR_DSREPL_STATUS_GENERAL_ERROR_READING_CN_MONITOR.get(getExceptionMessage(e)), e);
    }

    final TableBuilder table = new TableBuilder();
    final List<Object> headings = new ArrayList<>();
    headings.add(INFO_DSREPL_STATUS_HEADING_SERVER_HOSTPORT.get());
    // Both flags give BASEDN_RS_DS, only showReplicas BASEDN_DS, only showChangelogs BASEDN_RS,
    // neither the plain BASEDN heading.
    headings.add((showReplicas ? showChangelogs ? INFO_DSREPL_STATUS_HEADING_BASEDN_RS_DS
        : INFO_DSREPL_STATUS_HEADING_BASEDN_DS : showChangelogs ? INFO_DSREPL_STATUS_HEADING_BASEDN_RS
        : INFO_DSREPL_STATUS_HEADING_BASEDN).get());
    columns.forEach(column -> headings.add(column.heading.get()));
    // The diagnostic column is always last, where addRows and addErrorRow put the status message
    // or error.
    headings.add(INFO_DSREPL_STATUS_HEADING_ERROR_OR_DIAGNOSTIC.get());
    table.appendRow(headings.toArray());

    // The first server's rows come first, and its entries also decide which other servers are
    // visited.
    addRows(table, firstServer, firstEntries);
    for (SearchResultEntry server : firstEntries) {
      final String id = server.parseAttribute("ds-mon-server-id").asString();
      // Only topology entries name servers to visit; the one whose ds-mon-server-id equals the
      // local replica id is the first server, already shown.
      if (!isA(server, TOPOLOGY) || firstId.equals(id)) {
        continue;
      }
      final String hostPort = server.parseAttribute("ds-mon-admin-hostport").asString();
      // Without an admin host:port the server cannot be reached, so its error row is labelled with
      // its server id instead.
      if (hostPort == null) {
        addErrorRow(table, id, ERR_DSREPL_STATUS_NO_ADMIN_PORT_FOR_SERVER.get(id));
        continue;
      }
      final HostPort address = HostPort.valueOf(hostPort);
      // Each other server is reached with the first server's client options, so the same
      // connection settings and credentials apply.
      try (ConnectionFactory factory = new LdapConnectionFactory(address.getHost(), address.getPort(),
            ldapClientProvider.getLdapClient().getOptions());
          Connection conn = factory.getConnection()) {
        addRows(table, hostPort, readReplicationMonitor(conn));
      } catch (IOException e) {
        // A failure for this server becomes its error row and the loop goes on to the next.
        addErrorRow(table, hostPort,
            ERR_DSREPL_STATUS_CANNOT_READ_CN_MONITOR_ON_TARGET_SERVER.get(hostPort, getExceptionMessage(e)));
      }
    }
    table.print(new TextTablePrinter(tool.getOutputStream()));
  }

  /** Returns the topology, replica and changelog entries below cn=monitor, by DN. */
  private static List<SearchResultEntry> readReplicationMonitor(Connection conn) throws LdapException {
    final List<SearchResultEntry> entries = new ArrayList<>();
    conn.search(Requests.newSearchRequest(Dn.valueOf("cn=monitor"), SearchScope.WHOLE_SUBTREE, Filter.valueOf(
        "(|(objectClass=" + TOPOLOGY + ")(objectClass=" + REPLICA + ")(objectClass=" + CHANGELOG + "))")), entries);
    // Sorting by DN string gives each server a stable row order; it is plain string order, not DN
    // hierarchy.
    entries.sort(Comparator.comparing(e -> e.getName().toString()));
    return entries;
  }

  private static boolean isA(SearchResultEntry entry, String objectClass) {
    return entry.parseAttribute("objectClass").asSetOfString().contains(objectClass);
  }

  /**
   * Adds a row per replica (--showReplicas) and per changelog domain (--showChangelogs) of a server; with neither
   * option, one per domain (its replica, else its changelog).
   */
  private void addRows(TableBuilder table, String server, List<SearchResultEntry> entries) {
    // First pass: domains that have a replica on this server, used with neither flag set to drop
    // the changelog row of the same domain.
    final Set<Dn> replicated = new HashSet<>();
    for (SearchResultEntry entry : entries) {
      if (isA(entry, REPLICA)) {
        replicated.add(entry.parseAttribute("ds-mon-domain-name").asDn());
      }
    }
    for (SearchResultEntry entry : entries) {
      final boolean replica = isA(entry, REPLICA);
      final Dn domain = entry.parseAttribute("ds-mon-domain-name").asDn();
      // Skips topology entries, domains outside a non-empty baseDns, and entries the flags
      // exclude: with a flag set a replica needs showReplicas and a changelog showChangelogs; with
      // none a changelog is dropped when its domain has a replica. Example, no flags: a replica
      // and a changelog for dc=a plus a changelog for dc=b give two rows, the dc=a replica and the
      // dc=b changelog.
      if (!replica && !isA(entry, CHANGELOG) || !baseDns.isEmpty() && !baseDns.contains(domain)
          || (showReplicas || showChangelogs ? !(replica ? showReplicas : showChangelogs)
              : !replica && replicated.contains(domain))) {
        continue;
      }
      final List<Object> row = new ArrayList<>();
      row.add(server);
      // The DS or RS suffix is added only when both kinds of row can appear for one domain.
      row.add(showReplicas && showChangelogs ? domain + (replica ? " (DS)" : " (RS)") : domain);
      for (DataModelColumn column : columns) {
        final String value = entry.parseAttribute(column.attribute).asString();
        // The dash keeps one cell per optional column even when the monitor entry lacks that
        // attribute.
        row.add(value != null ? value : NONE);
      }
      final String status = entry.parseAttribute("ds-mon-status").asString();
      // Any status other than exactly normal, a missing one included, yields the unhealthy message
      // naming the server; normal leaves the diagnostic empty.
      row.add("normal".equals(status) ? "" : ERR_DSREPL_STATUS_UNHEALTHY_SERVER.get(server));
      table.appendRow(row.toArray());
    }
  }

  private void addErrorRow(TableBuilder table, String server, LocalizableMessage error) {
    // The dash fills the base-DN cell and each optional column so the error lands in the
    // diagnostic column and the row is as wide as the headings.
    final List<Object> row = new ArrayList<>(List.of(server, NONE));
    columns.forEach(column -> row.add(NONE));
    row.add(error);
    table.appendRow(row.toArray());
  }
}
