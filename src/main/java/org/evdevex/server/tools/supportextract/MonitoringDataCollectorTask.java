/*
 * Exports the server's monitoring entries to monitor.ldif in the support archive, only when the
 * server is running and server interaction is allowed. It connects to the administration
 * connector's first listen address and port over SSL that accepts any certificate, binds with the
 * context's bind DN and password, and copies every entry under cn=monitor. Configuration and
 * connection failures are rethrown as ClientException carrying ERR_MONITORING_DATA.
 */
package org.evdevex.server.tools.supportextract;

import static com.braledex.opendj.cli.ReturnCode.ERROR_UNEXPECTED;
import static org.braledex.opendj.ldap.LdapClients.SSL_OPTIONS;
import static org.braledex.opendj.ldap.LdapConnectionFactory.AUTHN_BIND_REQUEST;
import static org.braledex.opendj.ldap.LdapConnectionFactory.SSL_USE_STARTTLS;
import static org.braledex.opendj.ldap.SearchScope.WHOLE_SUBTREE;
import static org.evdevex.messages.AdminToolMessages.ERR_MONITORING_DATA;
import static org.evdevex.messages.AdminToolMessages.INFO_COLLECTING_MONITORING_INFO;
import static org.evdevex.messages.AdminToolMessages.INFO_NO_MONITORING_DATA;

import com.braledex.opendj.cli.ClientException;
import com.braledex.opendj.cli.Tool;

import java.io.IOException;
import java.security.KeyManagementException;

import org.braledex.opendj.config.server.ConfigException;
import org.braledex.opendj.ldap.Connection;
import org.braledex.opendj.ldap.ConnectionFactory;
import org.braledex.opendj.ldap.LdapConnectionFactory;
import org.braledex.opendj.ldap.messages.BindRequest;
import org.braledex.opendj.ldap.messages.Requests;
import org.braledex.opendj.ldif.ConnectionEntryReader;
import org.braledex.opendj.ldif.LdifEntryWriter;
import org.braledex.opendj.security.SslOptions;
import org.braledex.opendj.security.TrustManagers;
import org.braledex.opendj.server.config.server.AdministrationConnectorCfg;
import org.braledex.util.Options;
import org.evdevex.server.tools.supportextract.PackageManager.ZipDirectory;

final class MonitoringDataCollectorTask extends SupportToolsBaseTask
{
  MonitoringDataCollectorTask(Tool tool)
  {
    super(tool, "monitor");
  }

  @Override
  void run(ZipDirectory dir) throws ClientException
  {
    SupportToolsContext context = getContext();
    if (!context.isServerRunning() || context.isNoServerInteraction())
    {
      tool.println(INFO_NO_MONITORING_DATA.get());
      return;
    }
    tool.println(INFO_COLLECTING_MONITORING_INFO.get());
    final AdministrationConnectorCfg adminConnectorCfg;
    try
    {
      adminConnectorCfg = context.getRootConfig().getAdministrationConnector();
    }
    catch (ConfigException e)
    {
      throw ClientException.unexpectedError(ERR_MONITORING_DATA.get(e.getLocalizedMessage()), e);
    }
    final String host = adminConnectorCfg.getListenAddress().first().toString();
    final int port = adminConnectorCfg.getListenPort();

    // Resources close in reverse order, so the LDIF writer is closed before the search reader, the
    // connection and the factory.
    try (ConnectionFactory factory = new LdapConnectionFactory(host, port, getConnectionOptions());
        Connection conn = factory.getConnection();
        ConnectionEntryReader reader = conn.search(Requests.newSearchRequest("cn=monitor", WHOLE_SUBTREE));
        LdifEntryWriter writer = new LdifEntryWriter(dir.createEntry("monitor.ldif")))
    {
      // Entries are streamed one at a time into the zip entry rather than gathered first.
      while (reader.hasNext())
      {
        writer.writeEntry(reader.readEntry());
      }
    }
    catch (ClientException | IOException e)
    {
      // Any failure, even after some entries were written, ends the task with ERROR_UNEXPECTED.
      throw new ClientException(ERROR_UNEXPECTED, ERR_MONITORING_DATA.get(e.getLocalizedMessage()), e);
    }
  }

  private Options getConnectionOptions() throws ClientException
  {
    final SslOptions sslOptions;
    try
    {
      // No key manager is given and trustAll accepts any server certificate; StartTLS is turned
      // off below, so SSL is used from the start of the connection.
      sslOptions = SslOptions.newSslOptions(null, TrustManagers.trustAll());
    }
    catch (KeyManagementException e)
    {
      throw ClientException.newClientException(e);
    }
    final BindRequest bindRequest = Requests.newSimpleBindRequest(getContext().getBindDN(),
        getContext().getBindPassword());
    return Options.defaultOptions()
        .set(SSL_OPTIONS, sslOptions)
        .set(SSL_USE_STARTTLS, false)
        .set(AUTHN_BIND_REQUEST, bindRequest);
  }
}
