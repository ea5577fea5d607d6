/*
 * Cleans up what a migrated pre-7.0 topology leaves behind, working from the server given on the
 * command line. That server's cn=monitor supplies the admin host:port of every topology server,
 * and connections to all of them are opened before anything changes, so one unreachable server
 * ends the run with nothing modified. Administrator, instance key and server entries under
 * ADMIN_DATA are then deleted through the first connection alone. After that each server, in turn,
 * gets its bootstrap servers replaced and its adminRoot backend disabled. The finally block closes
 * every connection opened, including on an early return or a failure.
 */
package org.braledex.opendj.tools.dsrepl;

import static com.braledex.opendj.util.StaticUtils.getExceptionMessage;
import static org.braledex.opendj.tools.dsrepl.AddLocalServerToPre70TopologySubCommand.ADMIN_DATA;
import static org.braledex.opendj.tools.dsrepl.AddLocalServerToPre70TopologySubCommand.PROVIDER;
import static org.braledex.opendj.tools.dsrepl.DsReplUtils.newHostPort;
import static org.evdevex.messages.AdminToolMessages.*;

import com.braledex.opendj.cli.ClientException;
import com.braledex.opendj.cli.LdapClientProvider;
import com.braledex.opendj.cli.Tool;
import com.braledex.opendj.util.HostPort;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.braledex.opendj.ldap.Dn;
import org.braledex.opendj.ldap.Filter;
import org.braledex.opendj.ldap.LdapConnectionFactory;
import org.braledex.opendj.ldap.LdapException;
import org.braledex.opendj.ldap.ModificationType;
import org.braledex.opendj.ldap.SearchScope;
import org.braledex.opendj.ldap.messages.BindRequest;
import org.braledex.opendj.ldap.messages.Requests;
import org.braledex.opendj.ldap.messages.SearchResultEntry;
import org.braledex.util.Options;

/**
 * Implementation for <b>dsrepl cleanup-migrated-pre-7-0-topology</b>: once every server of a pre-7.0 topology
 * runs this version, removes the administrators, instance keys and servers of the administration data (the bind
 * user and the secret keys are kept), and on each server of the topology (the {@code ds-mon-admin-hostport} of the
 * topology entries of its cn=monitor) sets the bootstrap replication servers and disables the {@code adminRoot}
 * backend in its cn=config.
 */
final class CleanupMigratedPre70TopologySubCommand implements DsReplSubCommand {
  /**
   * Configuration entry of the adminRoot backend; near the end of run, each server gets its
   * ds-cfg-enabled replaced with false.
   */
  private static final String ADMIN_BACKEND = "ds-cfg-backend-id=adminRoot,cn=Backends,cn=config";

  private final LdapClientProvider ldapClientProvider;
  /**
   * Written to ds-cfg-bootstrap-replication-server on every server; when the list is empty that
   * attribute is left as it is.
   */
  private final List<HostPort> bootstrapServers;
  private final Tool tool;

  CleanupMigratedPre70TopologySubCommand(LdapClientProvider ldapClientProvider, List<HostPort> bootstrapServers,
      Tool tool) {
    this.ldapClientProvider = ldapClientProvider;
    this.bootstrapServers = bootstrapServers;
    this.tool = tool;
  }

  @Override
  public void run() throws ClientException {
    final Options options = ldapClientProvider.getLdapClient().getOptions();
    final BindRequest bind = options.get(LdapConnectionFactory.AUTHN_BIND_REQUEST);
    // Null when the options hold no bind request, which turns off both the notice below and the
    // removal of the bind user from the administrators to delete.
    final Dn bindDn = bind != null ? Dn.valueOf(bind.getName()) : null;
    // A bind DN at or below ADMIN_DATA only prints a notice; the run goes on regardless.
    if (bindDn != null && bindDn.isSubordinateOrEqualTo(Dn.valueOf(ADMIN_DATA))) {
      tool.println(INFO_DSREPL_CLEANUP_MIGRATED_WRONG_BIND_DN.get(bindDn));
    }
    // The server given on the command line; it supplies both the topology list and the
    // administration data.
    final HostPort first = newHostPort(ldapClientProvider);
    final List<AdminConnection> connections = new ArrayList<>();
    try {
      // openAll on a one-element list makes failing to reach the first server end the run with a
      // ClientException before anything else happens; connections collects every connection opened
      // so the finally block can close them.
      connections.addAll(AdminConnection.openAll(List.of(first), options,
          ERR_DSREPL_CLEANUP_MIGRATED_CANNOT_OBTAIN_CONNECTION_TO_SERVER,
          ERR_DSREPL_CLEANUP_MIGRATED_ERROR_WHILE_OPENING_CONNECTION));
      final AdminConnection adminData = connections.get(0);
      final Set<HostPort> servers = new LinkedHashSet<>();
      try {
        final List<SearchResultEntry> topology = new ArrayList<>();
        // Only ds-mon-admin-hostport is requested; the LinkedHashSet drops duplicate addresses and
        // keeps search order, which is the order servers are configured in later.
        adminData.connection.search(Requests.newSearchRequest(Dn.valueOf("cn=monitor"), SearchScope.WHOLE_SUBTREE,
            Filter.equality("objectClass", "ds-monitor-topology-server"), "ds-mon-admin-hostport"), topology);
        topology.forEach(e -> servers.add(HostPort.valueOf(e.parseAttribute("ds-mon-admin-hostport").asString())));
      } catch (LdapException | RuntimeException e) {
        throw ClientException.unexpectedError(ERR_DSREPL_CLEANUP_MIGRATED_CANNOT_READ_MONITOR_ENTRY.get(first,
            getExceptionMessage(e)), e);
      }
      // With no topology entries only the first server is configured; otherwise openAll must reach
      // every server, and it throws, after closing what it opened, before any entry is deleted or
      // any configuration changed.
      final List<AdminConnection> all = servers.isEmpty() ? List.of(adminData)
          : AdminConnection.openAll(servers, options, ERR_DSREPL_CLEANUP_MIGRATED_CANNOT_OBTAIN_CONNECTION_TO_SERVER,
              ERR_DSREPL_CLEANUP_MIGRATED_CANNOT_OBTAIN_CONNECTION_TO_ALL_SERVERS);
      connections.addAll(all);

      final boolean secretKeys;
      try {
        // All four lists are read before any delete, so the already-done check and the closing
        // secret-keys message reflect the state at the start.
        final List<SearchResultEntry> administrators = adminData.children("cn=Administrators," + ADMIN_DATA);
        final List<SearchResultEntry> instanceKeys = adminData.children("cn=instance keys," + ADMIN_DATA);
        final List<SearchResultEntry> oldServers = adminData.children("cn=Servers," + ADMIN_DATA);
        // Secret keys are never deleted; whether any exist only chooses the closing message.
        secretKeys = !adminData.children("cn=secret keys," + ADMIN_DATA).isEmpty();
        // Takes the bind user out of the list so it is not deleted; with a null bindDn nothing
        // matches.
        administrators.removeIf(e -> e.getName().equals(bindDn));
        // Secret keys do not count here; when all three lists are empty the run returns without
        // touching any server's configuration.
        if (administrators.isEmpty() && instanceKeys.isEmpty() && oldServers.isEmpty()) {
          tool.println(INFO_DSREPL_CLEANUP_MIGRATED_ALREADY_DONE.get());
          return;
        }
        tool.println(INFO_DSREPL_CLEANUP_MIGRATED_REMOVE_ADMIN_BACKEND_ADMINISTRATORS.get());
        // Deletes go administrators, instance keys, then servers, all through the first server; a
        // failure partway keeps the earlier deletions and aborts before any configuration change.
        delete(adminData, administrators);
        if (bindDn != null && bindDn.isSubordinateOrEqualTo(Dn.valueOf("cn=Administrators," + ADMIN_DATA))) {
          tool.println(INFO_DSREPL_CLEANUP_MIGRATED_ADMIN_USER_NOT_REMOVED.get(bindDn));
        }
        tool.println(INFO_DSREPL_CLEANUP_MIGRATED_REMOVE_ADMIN_BACKEND_INSTANCE_KEYS.get());
        delete(adminData, instanceKeys);
        tool.println(INFO_DSREPL_CLEANUP_MIGRATED_REMOVE_ADMIN_BACKEND_SERVERS.get());
        delete(adminData, oldServers);
      } catch (LdapException e) {
        throw ClientException.unexpectedError(ERR_DSREPL_CLEANUP_MIGRATED_CANNOT_DELETE_ADMIN_ENTRIES.get(first,
            getExceptionMessage(e)), e);
      }

      // Set once any server has an enabled reversible password storage scheme; it only causes a
      // warning after the loop.
      boolean reversibleScheme = false;
      for (AdminConnection server : all) {
        tool.println(INFO_DSREPL_CLEANUP_MIGRATED_CLEANUP_CONFIGURATION.get(server.hostPort));
        try {
          if (!bootstrapServers.isEmpty()) {
            tool.println(INFO_DSREPL_CLEANUP_MIGRATED_SET_BOOTSTRAP_SERVERS_CONFIG.get(bootstrapServers));
            // REPLACE leaves exactly the given host:port values, dropping whatever the attribute
            // held before.
            server.connection.modify(Requests.newModifyRequest(Dn.valueOf(PROVIDER)).addModification(
                ModificationType.REPLACE, "ds-cfg-bootstrap-replication-server", bootstrapServers.toArray()));
          }
          // A scheme counts only when its objectClass includes the reversible class and
          // ds-cfg-enabled equals true ignoring case, so TRUE counts and a missing value does not.
          reversibleScheme |= server.children("cn=Password Storage Schemes,cn=config").stream().anyMatch(
              e -> e.parseAttribute("objectClass").asSetOfString().contains("ds-cfg-reversible-password-storage-scheme")
                  && "true".equalsIgnoreCase(e.parseAttribute("ds-cfg-enabled").asString()));
        } catch (LdapException e) {
          // A failure on one server aborts the loop; servers handled earlier keep their changes.
          throw ClientException.unexpectedError(ERR_DSREPL_CLEANUP_MIGRATED_CANNOT_UPDATE_CONFIGURATION.get(
              server.hostPort, getExceptionMessage(e)), e);
        }
        tool.println(INFO_DSREPL_CLEANUP_MIGRATED_DISABLE_ADMIN_BACKEND.get(server.hostPort));
        try {
          // Runs only after this server's bootstrap update succeeded, so a server whose update
          // failed keeps adminRoot enabled.
          server.connection.modify(Requests.newModifyRequest(Dn.valueOf(ADMIN_BACKEND))
              .addModification(ModificationType.REPLACE, "ds-cfg-enabled", "false"));
        } catch (LdapException e) {
          throw ClientException.unexpectedError(ERR_DSREPL_CLEANUP_MIGRATED_CANNOT_DISABLE_ADMIN_BACKEND.get(
              getExceptionMessage(e)), e);
        }
        tool.println(INFO_DSREPL_CLEANUP_MIGRATED_SECONDARY_CLEANUP_DONE.get(server.hostPort));
      }
      if (reversibleScheme) {
        tool.println(WARN_DSREPL_CLEANUP_MIGRATED_REVERSIBLE_PASSWORD_STORAGE_SCHEME_ENABLED.get());
      }
      tool.println(secretKeys ? INFO_DSREPL_CLEANUP_MIGRATED_ALL_SERVERS_CLEANED_UP_WITH_SECRET_KEYS.get()
          : INFO_DSREPL_CLEANUP_MIGRATED_ALL_SERVERS_CLEANED_UP.get());
    } finally {
      // Runs on every exit path, the early return when cleanup was already done included.
      AdminConnection.closeAll(connections);
    }
  }

  /**
   * Sends one delete per entry in list order and stops at the first LdapException, which run turns
   * into a ClientException.
   */
  private static void delete(AdminConnection server, List<SearchResultEntry> entries) throws LdapException {
    for (SearchResultEntry entry : entries) {
      server.connection.delete(Requests.newDeleteRequest(entry.getName()));
    }
  }
}
