/*
 * Joins this server, described by its own configuration LDIF and PKCS#12 keystore, to a
 * replication topology of older servers reached through one of them. run first reads and checks
 * the local server id, group id, host, administration port and replication port, then connects to
 * every server listed in the given server's administration data and reads each one's replication
 * server and domain entries, rejecting a clash of server ids. It writes this server's instance key
 * and server entry into the first connection's administration data, adds the local replication
 * server to every older replication server and domain, and builds a trust store from the root CA
 * and the older servers' certificates. configureLocalServer then edits the local configuration
 * file offline; every connection opened in run is closed once that step ends or fails.
 */
package org.braledex.opendj.tools.dsrepl;

import static com.braledex.opendj.util.StaticUtils.getExceptionMessage;
import static org.braledex.opendj.config.Expressions.asSetOfValueOrExpression;
import static org.braledex.opendj.config.ValueOrExpression.newValue;
import static org.braledex.opendj.tools.dsrepl.DsReplUtils.newHostPort;
import static org.evdevex.messages.AdminToolMessages.*;

import com.braledex.opendj.cli.ClientException;
import com.braledex.opendj.cli.LdapClientProvider;
import com.braledex.opendj.cli.Tool;
import com.braledex.opendj.util.HostPort;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.braledex.i18n.LocalizableMessage;
import org.braledex.opendj.config.AdminException;
import org.braledex.opendj.config.client.ManagementContext;
import org.braledex.opendj.config.client.ldap.LdapManagementContext;
import org.braledex.opendj.ldap.ByteString;
import org.braledex.opendj.ldap.Dn;
import org.braledex.opendj.ldap.Entry;
import org.braledex.opendj.ldap.Filter;
import org.braledex.opendj.ldap.LdapException;
import org.braledex.opendj.ldap.ModificationType;
import org.braledex.opendj.ldap.ResultCode;
import org.braledex.opendj.ldap.SearchScope;
import org.braledex.opendj.ldap.messages.AddRequest;
import org.braledex.opendj.ldap.messages.Requests;
import org.braledex.opendj.ldap.messages.SearchResultEntry;
import org.braledex.opendj.ldif.LdifEntryReader;
import org.braledex.opendj.server.config.client.FileBasedTrustManagerProviderCfgClient;
import org.braledex.opendj.server.config.client.LdifBackendCfgClient;
import org.braledex.opendj.server.config.client.ReplicationDomainCfgClient;
import org.braledex.opendj.server.config.client.ReplicationSynchronizationProviderCfgClient;
import org.braledex.opendj.server.config.client.RootCfgClient;
import org.braledex.opendj.server.config.meta.FileBasedTrustManagerProviderCfgDefn;
import org.braledex.opendj.server.config.meta.LdifBackendCfgDefn;
import org.braledex.opendj.server.config.meta.ReplicationDomainCfgDefn;
import org.braledex.opendj.setup.model.Installation;

/**
 * Implementation for <b>dsrepl add-local-server-to-pre-7-0-topology</b>. The older servers are listed in their
 * administration data ({@code cn=Servers,cn=admin data} children with {@code hostname}, {@code adminport} and
 * {@code ds-cfg-key-id}, whose certificate is {@code ds-cfg-public-key-certificate;binary} of
 * {@code ds-cfg-key-id=<id>,cn=instance keys,cn=admin data}); their replication server
 * ({@code ds-cfg-replication-server-id}, {@code ds-cfg-replication-port}, {@code ds-cfg-replication-server}) and
 * domains ({@code ds-cfg-base-dn}, {@code ds-cfg-server-id}, {@code ds-cfg-replication-server}) are read and
 * changed in their cn=config. This server joins them: it is added to their administration data and replication
 * servers, and replicates the base DNs and the administration data with them once restarted.
 */
final class AddLocalServerToPre70TopologySubCommand implements DsReplSubCommand {
  /**
   * Package-visible, and also appended to the replicated base DNs by the constructor.
   */
  static final String ADMIN_DATA = "cn=admin data";
  private static final String INSTANCE_KEYS = "cn=instance keys," + ADMIN_DATA;
  static final String PROVIDER = "cn=Multimaster Synchronization,cn=Synchronization Providers,cn=config";
  private static final String REPLICATION_SERVER = "cn=replication server," + PROVIDER;
  private static final String REPLICATION_SERVERS = "ds-cfg-replication-server";
  private static final String TRUST_MANAGER = "Replication Trust Manager";
  /**
   * Relative to the instance directory: configureLocalServer writes the file against the parent of
   * the config folder and records this same string as the trust manager's file.
   */
  private static final String TRUST_STORE = "config/replication-truststore";

  private final LdapClientProvider oldServer;
  private final Set<Dn> baseDns;
  private final String rootCaCertAlias;
  private final String masterKeyPairCertAlias;
  private final Tool tool;

  AddLocalServerToPre70TopologySubCommand(LdapClientProvider oldServer, Set<Dn> baseDns, String rootCaCertAlias,
      String masterKeyPairCertAlias, Tool tool) {
    this.oldServer = oldServer;
    // Copying into a LinkedHashSet keeps the caller's order, makes the set mutable and collapses
    // duplicates, so adding the administration data is a no-op when the caller already listed it.
    this.baseDns = new LinkedHashSet<>(baseDns);
    this.baseDns.add(Dn.valueOf(ADMIN_DATA));
    this.rootCaCertAlias = rootCaCertAlias;
    this.masterKeyPairCertAlias = masterKeyPairCertAlias;
    this.tool = tool;
  }

  @Override
  public void run() throws ClientException {
    // This server, from its configuration and keystore
    final Path configFile = Paths.get(Installation.instanceConfigFilePath());
    final Map<Dn, Entry> config = new HashMap<>();
    final char[] pin;
    final KeyStore keyStore;
    try (LdifEntryReader reader = new LdifEntryReader(Files.newInputStream(configFile))) {
      while (reader.hasNext()) {
        final Entry entry = reader.readEntry();
        config.put(entry.getName(), entry);
      }
      // The PIN file's content is trimmed, so a trailing newline is not part of the password; the
      // same PIN later protects the replication trust store and is stored as its provider PIN.
      pin = Files.readString(configFile.resolveSibling("keystore.pin")).trim().toCharArray();
      keyStore = KeyStore.getInstance(configFile.resolveSibling("keystore").toFile(), pin);
    } catch (IOException | GeneralSecurityException | RuntimeException e) {
      throw error(ERR_DSREPL_MIGRATION_CANNOT_DISCOVER_NEW_SERVER_CONFIG.get(getExceptionMessage(e)), e);
    }
    // value returns null when the entry is absent, and the checks below treat a null attribute the
    // same way.
    final String serverId = value(config, "cn=config", "ds-cfg-server-id");
    final String groupId = value(config, "cn=config", "ds-cfg-group-id");
    final String host = value(config, "cn=config", "ds-cfg-advertised-listen-address");
    // The administration address, for example host ds1 with listen port 4444 gives "ds1:4444"; it
    // names this server's entry under cn=Servers.
    final String localServer =
        host + ":" + value(config, "cn=Administration Connector,cn=config", "ds-cfg-listen-port");
    if (serverId == null || host == null) {
      throw error(ERR_DSREPL_MIGRATION_CANNOT_READ_SERVER_ID_OR_GROUP_ID.get(configFile), null);
    } else if (!serverId.matches("\\d+")) {
      throw error(ERR_DSREPL_MIGRATION_INAPPROPRIATE_SERVER_ID.get(serverId), null);
    } else if (groupId != null && !groupId.matches("\\d+")) {
      throw error(ERR_DSREPL_MIGRATION_INAPPROPRIATE_GROUP_ID.get(groupId), null);
    }
    final String replicationPort = value(config, REPLICATION_SERVER, "ds-cfg-replication-port");
    if (replicationPort == null) {
      throw error(ERR_DSREPL_MIGRATION_CANNOT_RETRIEVE_REPLICATION_PORT.get(localServer, REPLICATION_SERVER), null);
    }
    // The address older servers will use to reach this replication server, for example "ds1:8989".
    final String localRs = host + ":" + replicationPort;

    // The older servers, from the administration data of the one given
    tool.println(INFO_DSREPL_MIGRATION_CONFIGURING_REPLICATION.get());
    final HostPort first = newHostPort(oldServer);
    final List<AdminConnection> connections = new ArrayList<>();
    // Every opened connection goes into this list so the finally block closes it, whatever step
    // fails.
    try {
      connections.addAll(AdminConnection.openAll(List.of(first), oldServer.getLdapClient().getOptions(),
          ERR_DSREPL_MIGRATION_CANNOT_OBTAIN_CONNECTION_TO_SERVER,
          ERR_DSREPL_MIGRATION_ERROR_WHILE_OPENING_CONNECTIONS));
      // The given server's connection is the only one used to read and write administration data.
      final AdminConnection adminData = connections.get(0);
      final List<SearchResultEntry> servers;
      try {
        servers = adminData.children("cn=Servers," + ADMIN_DATA);
      } catch (LdapException e) {
        throw error(ERR_DSREPL_MIGRATION_CANNOT_READ_CN_ADMIN_DATA.get(first, getExceptionMessage(e)), e);
      }
      final List<HostPort> hostPorts = new ArrayList<>();
      // Each server entry must carry hostname and adminport; adminport is read as a long and
      // narrowed to int.
      servers.forEach(s -> hostPorts.add(new HostPort(s.parseAttribute("hostname").asString(),
          s.parseAttribute("adminport").asLong().intValue())));
      final List<AdminConnection> olds = AdminConnection.openAll(hostPorts, oldServer.getLdapClient().getOptions(),
          ERR_DSREPL_MIGRATION_CANNOT_OBTAIN_CONNECTION_TO_SERVER,
          ERR_DSREPL_MIGRATION_CANNOT_OBTAIN_CONNECTION_TO_ALL_SERVERS);
      connections.addAll(olds);

      // Their replication servers and domains, whose server ids this server must not use
      final Set<String> oldRss = new LinkedHashSet<>();
      final Map<AdminConnection, Map<Dn, Dn>> domainEntries = new HashMap<>();
      for (AdminConnection old : olds) {
        final Entry rs = readEntry(old, REPLICATION_SERVER);
        final String port = rs.parseAttribute("ds-cfg-replication-port").asString();
        if (port == null) {
          throw error(ERR_DSREPL_MIGRATION_CANNOT_RETRIEVE_REPLICATION_PORT.get(old.hostPort, REPLICATION_SERVER),
              null);
        }
        // Each older replication server address joins its admin-connection host with its own
        // replication port, for example "old1:4444" and 8989 give "old1:8989"; the LinkedHashSet
        // drops repeats.
        oldRss.add(HostPort.valueOf(old.hostPort).getHost() + ":" + port);
        // Checked both on each older replication server and on each of its domains, so this
        // server's id must differ from every id found.
        checkServerId(serverId, rs, "ds-cfg-replication-server-id", old);
        final Map<Dn, Dn> domains = new HashMap<>();
        for (Dn baseDn : baseDns) {
          final Entry domain;
          try {
            // One domain per base DN, matched by ds-cfg-base-dn among the children of cn=domains;
            // a failed search aborts the whole run.
            domain = old.connection.searchSingleEntry("cn=domains," + PROVIDER, SearchScope.SINGLE_LEVEL,
                Filter.equality("ds-cfg-base-dn", baseDn).toString());
          } catch (LdapException e) {
            throw error(ERR_DSREPL_MIGRATION_CANNOT_DETERMINE_SERVER_ID.get(old.hostPort, baseDn,
                getExceptionMessage(e)), e);
          }
          checkServerId(serverId, domain, "ds-cfg-server-id", old);
          // Keeps each domain's DN so the later loop can add this replication server to it without
          // searching again.
          domains.put(baseDn, domain.getName());
        }
        domainEntries.put(old, domains);
      }

      // This server in their administration data
      tool.println(INFO_DSREPL_MIGRATION_ADD_INSTANCE_KEYS_TO_CN_ADMIN_DATA.get());
      final String keyId;
      try {
        final Certificate certificate = keyStore.getCertificate(masterKeyPairCertAlias);
        // The key id is the hex SHA-1 of the master key pair certificate's encoded form; a missing
        // alias makes getCertificate return null, which surfaces as the NullPointerException
        // caught below.
        keyId = ByteString.wrap(MessageDigest.getInstance("SHA-1").digest(certificate.getEncoded())).toHexString();
        // addIfMissing lets the command be run again after a partial failure without tripping on
        // entries it already added.
        addIfMissing(adminData, Requests.newAddRequest(Dn.valueOf(INSTANCE_KEYS).child("ds-cfg-key-id", keyId))
            .addAttribute("objectClass", "top", "ds-cfg-instance-key").addAttribute("ds-cfg-key-id", keyId)
            .addAttribute("ds-cfg-public-key-certificate;binary", certificate.getEncoded()));
      } catch (LdapException | GeneralSecurityException | NullPointerException e) {
        throw error(ERR_DSREPL_MIGRATION_ERROR_WHILE_ADDING_INSTANCE_KEYS.get(getExceptionMessage(e)), e);
      }
      try {
        // The server entry's RDN is the administration address, and its adminport is parsed back
        // from that same string.
        addIfMissing(adminData, Requests.newAddRequest(Dn.valueOf("cn=Servers," + ADMIN_DATA).child("cn", localServer))
            .addAttribute("objectClass", "top", "extensibleObject").addAttribute("cn", localServer)
            .addAttribute("hostname", host).addAttribute("adminport", HostPort.valueOf(localServer).getPort())
            .addAttribute("ds-cfg-key-id", keyId));
      } catch (LdapException e) {
        throw error(ERR_DSREPL_MIGRATION_CANNOT_ADD_NEW_SERVER_TO_CN_ADMIN_DATA.get(localServer,
            getExceptionMessage(e)), e);
      }

      // Their replication servers and domains talk to this server's replication server
      tool.println(INFO_DSREPL_MIGRATION_CONFIGURING_TOPOLOGY_TO_TALK_TO_NEW_SERVER.get());
      for (AdminConnection old : olds) {
        try {
          // Adds this replication server as a value of ds-cfg-replication-server on each older
          // replication server, then on each of its domains.
          addValue(old, Dn.valueOf(REPLICATION_SERVER), localRs);
        } catch (LdapException e) {
          throw error(ERR_DSREPL_MIGRATION_CANNOT_ADD_RS_TO_REPL_SERVER.get(localRs, old.hostPort,
              getExceptionMessage(e)), e);
        }
        for (Map.Entry<Dn, Dn> domain : domainEntries.get(old).entrySet()) {
          try {
            addValue(old, domain.getValue(), localRs);
          } catch (LdapException e) {
            throw error(ERR_DSREPL_MIGRATION_CANNOT_ADD_RS_TO_REPL_DOMAIN.get(localRs, domain.getKey(), old.hostPort,
                getExceptionMessage(e)), e);
          }
        }
      }

      // The replication trust store: the root CA and the certificates of the older servers
      final KeyStore trustStore;
      try {
        trustStore = KeyStore.getInstance("PKCS12");
        // Loading with a null stream creates an empty store; the root CA certificate is copied
        // from this server's keystore under its original alias.
        trustStore.load(null, pin);
        trustStore.setCertificateEntry(rootCaCertAlias, keyStore.getCertificate(rootCaCertAlias));
      } catch (IOException | GeneralSecurityException e) {
        throw error(ERR_DSREPL_MIGRATION_CANNOT_CONFIGURE_NEW_SERVER_TO_REPLICATE.get(getExceptionMessage(e)), e);
      }
      // Each older server's certificate is fetched from the instance keys by its ds-cfg-key-id and
      // stored under the server's cn as alias.
      for (SearchResultEntry server : servers) {
        final String name = server.parseAttribute("cn").asString();
        final Dn key =
            Dn.valueOf(INSTANCE_KEYS).child("ds-cfg-key-id", server.parseAttribute("ds-cfg-key-id").asString());
        try (InputStream in = new ByteArrayInputStream(adminData.connection.readEntry(key)
            .parseAttribute("ds-cfg-public-key-certificate;binary").asByteString().toByteArray())) {
          trustStore.setCertificateEntry(name, CertificateFactory.getInstance("X.509").generateCertificate(in));
        } catch (IOException | GeneralSecurityException | NullPointerException e) {
          // A certificate that cannot be read is only reported, so the trust store can lack some
          // older servers without stopping the run.
          tool.println(INFO_DSREPL_MIGRATION_CANNOT_EXTRACT_REPLICATION_CERTTIFICATES.get(name,
              getExceptionMessage(e)));
        }
      }
      // Runs while the connections are still open, because it sits inside the try whose finally
      // closes them.
      configureLocalServer(config, configFile, trustStore, pin, oldRss, localServer);
    } finally {
      AdminConnection.closeAll(connections);
    }
    // The configuration changes are made only in the file, so they take effect after the restart
    // the next message asks for.
    tool.println(INFO_DSREPL_MIGRATION_POST_CONFIGURE.get());
    tool.println(ERR_DSREPL_MIGRATION_RESTART_THE_SERVER.get());
  }

  /** Sets up this server's replication: trust manager, domains, administration data backend, bootstrap servers. */
  private void configureLocalServer(Map<Dn, Entry> config, Path configFile, KeyStore trustStore, char[] pin,
      Set<String> oldRss, String localServer) throws ClientException {
    final ManagementContext context;
    try {
      // Edits the configuration LDIF file directly rather than through a running server.
      context = LdapManagementContext.newLdifManagementContext(configFile);
    } catch (Exception e) {
      throw error(ERR_DSREPL_MIGRATION_ERROR_WHILE_OPENING_OR_CLOSING_MANAGEMENT_CONTEXT.get(
          getExceptionMessage(e)), e);
    }
    try (ManagementContext c = context) {
      final RootCfgClient root = c.getRootConfiguration();
      tool.println(INFO_DSREPL_MIGRATION_CREATE_REPLICATION_TRUST_MANAGER.get(TRUST_MANAGER));
      // The trust store file is rewritten on every run, replacing any earlier copy.
      try (OutputStream out = Files.newOutputStream(configFile.getParent().getParent().resolve(TRUST_STORE))) {
        trustStore.store(out, pin);
      }
      // The existence test uses the snapshot read in run, so a trust manager already present is
      // kept as it is and no second one is created.
      if (!config.containsKey(Dn.valueOf("cn=" + TRUST_MANAGER + ",cn=Trust Manager Providers,cn=config"))) {
        final FileBasedTrustManagerProviderCfgClient trustManager = root.createTrustManagerProvider(
            FileBasedTrustManagerProviderCfgDefn.getInstance(), TRUST_MANAGER, null);
        trustManager.setTrustStoreType(newValue("PKCS12"));
        trustManager.setTrustStoreFile(newValue(TRUST_STORE));
        trustManager.setTrustStorePin(newValue(new String(pin)));
        trustManager.setEnabled(newValue(true));
        trustManager.commit();
      }
      final ReplicationSynchronizationProviderCfgClient provider =
          (ReplicationSynchronizationProviderCfgClient) root.getSynchronizationProvider("Multimaster Synchronization");
      final Set<Dn> configured = new LinkedHashSet<>();
      // Base DNs that already have a domain in the snapshot, so each run creates only the domains
      // still missing.
      config.values().stream().filter(e -> e.getName().isSubordinateOrEqualTo(Dn.valueOf("cn=domains," + PROVIDER)))
          .forEach(e -> configured.add(e.parseAttribute("ds-cfg-base-dn").asDn()));
      for (Dn baseDn : baseDns) {
        tool.println(INFO_DSREPL_MIGRATION_CONFIGURING_REPLICATION_DOMAIN.get(baseDn));
        if (!configured.contains(baseDn)) {
          final ReplicationDomainCfgClient domain =
              provider.createReplicationDomain(ReplicationDomainCfgDefn.getInstance(), baseDn.toString(), null);
          domain.setBaseDn(newValue(baseDn));
          domain.setEnabled(newValue(true));
          domain.commit();
        }
      }
      tool.println(INFO_DSREPL_ENABLE_ADMIN_DATA_BACKEND.get());
      // The adminRoot backend is reused when it exists or created otherwise; either way its base
      // DN, LDIF file and enabled flag are then set.
      final LdifBackendCfgClient backend =
          config.containsKey(Dn.valueOf("ds-cfg-backend-id=adminRoot,cn=Backends,cn=config"))
          ? (LdifBackendCfgClient) root.getBackend("adminRoot")
          : root.createBackend(LdifBackendCfgDefn.getInstance(), "adminRoot", null);
      backend.setBaseDn(asSetOfValueOrExpression(Dn.valueOf(ADMIN_DATA)));
      backend.setLdifFile(newValue("db/adminRoot/admin-backend.ldif"));
      backend.setEnabled(newValue(true));
      backend.commit();
      // Existing bootstrap servers come first and the older replication servers are appended;
      // duplicates are dropped, and each address must parse as a HostPort.
      final Set<String> bootstrap = new LinkedHashSet<>(
          config.get(Dn.valueOf(PROVIDER)).parseAttribute("ds-cfg-bootstrap-replication-server").asSetOfString());
      bootstrap.addAll(oldRss);
      provider.setBootstrapReplicationServer(asSetOfValueOrExpression(bootstrap.stream().map(HostPort::valueOf)
          .collect(Collectors.toList())));
      // Replication then trusts the certificates gathered in the replication trust store.
      provider.setTrustManagerProvider(asSetOfValueOrExpression(TRUST_MANAGER));
      provider.setEnabled(newValue(true));
      try {
        // A failed commit of the provider gets its own message naming the replication servers
        // being added.
        provider.commit();
      } catch (AdminException | LdapException e) {
        throw error(ERR_DSREPL_MIGRATION_CANNOT_ADD_RS_TO_BOOTSTRAP_REPL_SERVERS.get(oldRss, localServer,
            getExceptionMessage(e)), e);
      }
    } catch (AdminException | IOException | GeneralSecurityException e) {
      throw error(ERR_DSREPL_MIGRATION_CANNOT_CONFIGURE_NEW_SERVER_TO_REPLICATE.get(getExceptionMessage(e)), e);
    }
  }

  private static String value(Map<Dn, Entry> config, String dn, String attribute) {
    final Entry entry = config.get(Dn.valueOf(dn));
    return entry != null ? entry.parseAttribute(attribute).asString() : null;
  }

  private static Entry readEntry(AdminConnection server, String dn) throws ClientException {
    try {
      return server.connection.readEntry(dn);
    } catch (LdapException e) {
      throw error(ERR_DSREPL_MIGRATION_CANNOT_READ_ENTRY.get(dn, server.hostPort, getExceptionMessage(e)), e);
    }
  }

  /**
   * Fails when the id attribute is absent or equals this server's id; the comparison is an exact
   * string match.
   */
  private static void checkServerId(String serverId, Entry entry, String attribute, AdminConnection server)
      throws ClientException {
    final String id = entry.parseAttribute(attribute).asString();
    if (id == null) {
      throw error(ERR_DSREPL_MIGRATION_CANNOT_READ_SERVER_ID.get(attribute, entry.getName(), server.hostPort,
          ResultCode.valueOf(16)), null);
    } else if (id.equals(serverId)) {
      throw error(ERR_DSREPL_MIGRATION_SERVER_ID_ALREADY_USED.get(serverId, server.hostPort, entry.getName()), null);
    }
  }

  /**
   * Only ENTRY_ALREADY_EXISTS is ignored; any other failure is rethrown to the caller.
   */
  private static void addIfMissing(AdminConnection server, AddRequest request)
      throws LdapException {
    try {
      server.connection.add(request);
    } catch (LdapException e) {
      if (e.getResultCode() != ResultCode.ENTRY_ALREADY_EXISTS) {
        throw e;
      }
    }
  }

  /**
   * Adds one value to ds-cfg-replication-server; a failure with result code 20 is ignored and any
   * other is rethrown, so runs after the first do not fail here.
   */
  private static void addValue(AdminConnection server, Dn dn, String replicationServer) throws LdapException {
    try {
      server.connection.modify(
          Requests.newModifyRequest(dn).addModification(ModificationType.ADD, REPLICATION_SERVERS, replicationServer));
    } catch (LdapException e) {
      if (e.getResultCode() != ResultCode.valueOf(20)) {
        throw e;
      }
    }
  }

  /**
   * Wraps every failure as an unexpected client error; cause may be null for failed checks.
   */
  private static ClientException error(LocalizableMessage message, Exception cause) {
    return ClientException.unexpectedError(message, cause);
  }
}
