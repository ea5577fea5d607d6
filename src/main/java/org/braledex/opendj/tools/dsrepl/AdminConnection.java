package org.braledex.opendj.tools.dsrepl;

import static com.braledex.opendj.util.StaticUtils.getExceptionMessage;

import com.braledex.opendj.cli.ClientException;
import com.braledex.opendj.util.HostPort;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.braledex.i18n.LocalizableMessageDescriptor.Arg1;
import org.braledex.i18n.LocalizableMessageDescriptor.Arg2;
import org.braledex.opendj.ldap.Connection;
import org.braledex.opendj.ldap.EntryNotFoundException;
import org.braledex.opendj.ldap.LdapConnectionFactory;
import org.braledex.opendj.ldap.LdapException;
import org.braledex.opendj.ldap.SearchScope;
import org.braledex.opendj.ldap.messages.Requests;
import org.braledex.opendj.ldap.messages.SearchResultEntry;
import org.braledex.util.Options;

/** A connection to a server's administration port, with the server it goes to. */
final class AdminConnection {
  final String hostPort;
  final Connection connection;

  private AdminConnection(HostPort hostPort, Options options) throws LdapException {
    this.hostPort = hostPort.toString();
    connection = new LdapConnectionFactory(hostPort.getHost(), hostPort.getPort(), options).getConnection();
  }

  /**
   * Connects to each server; fails, after closing those opened, with {@code allError} listing the servers that
   * could not be reached (each described by {@code serverError}).
   */
  static List<AdminConnection> openAll(Collection<HostPort> servers, Options options,
      Arg2<Object, Object> serverError, Arg1<Object> allError) throws ClientException {
    final List<AdminConnection> connections = new ArrayList<>();
    final List<String> errors = new ArrayList<>();
    for (HostPort server : servers) {
      try {
        connections.add(new AdminConnection(server, options));
      } catch (LdapException e) {
        errors.add(serverError.get(server, getExceptionMessage(e)).toString());
      }
    }
    if (!errors.isEmpty()) {
      closeAll(connections);
      throw ClientException.unexpectedError(allError.get(String.join("; ", errors)));
    }
    return connections;
  }

  static void closeAll(List<AdminConnection> connections) {
    connections.forEach(c -> c.connection.close());
  }

  /** Returns the entries right below an entry, none if it does not exist. */
  List<SearchResultEntry> children(String dn) throws LdapException {
    final List<SearchResultEntry> entries = new ArrayList<>();
    try {
      connection.search(Requests.newSearchRequest(dn, SearchScope.SINGLE_LEVEL), entries);
    } catch (EntryNotFoundException e) {
      // no such entry: no children
    }
    return entries;
  }
}
