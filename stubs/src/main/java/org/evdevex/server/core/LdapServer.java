/*
 * Stand-in for the directory server: serves an instance over LDAP with UnboundID's in-memory directory
 * server (the process bin/start-ds launches).
 */
package org.evdevex.server.core;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.listener.InMemoryPasswordEncoder;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedAddResult;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedDeleteResult;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedModifyDNResult;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedModifyResult;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedSearchRequest;
import com.unboundid.ldap.listener.interceptor.InMemoryOperationInterceptor;
import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.LDAPResult;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ReadOnlyEntry;
import com.unboundid.ldap.sdk.ResultCode;
import com.unboundid.util.ssl.KeyStoreKeyManager;
import com.unboundid.util.ssl.SSLUtil;
import com.unboundid.util.ssl.TrustAllTrustManager;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;

import org.braledex.i18n.LocalizableMessage;
import org.braledex.i18n.slf4j.LocalizedLogger;
import org.braledex.opendj.config.Configuration;
import org.braledex.opendj.ldap.Dn;
import org.braledex.opendj.ldap.LdapException;
import org.braledex.opendj.ldap.LinkedHashMapEntry;
import org.braledex.opendj.ldap.messages.Requests;
import org.braledex.opendj.server.config.server.AdministrationConnectorCfg;
import org.braledex.opendj.server.config.server.FileBasedKeyManagerProviderCfg;
import org.braledex.opendj.server.config.server.LdapConnectionHandlerCfg;
import org.braledex.opendj.server.config.server.RootCfg;
import org.braledex.opendj.setup.model.Installation;
import org.evdevex.server.api.LocalBackend;
import org.evdevex.server.api.MonitorProvider;
import org.evdevex.server.backends.FileBackend;
import org.evdevex.server.backends.task.TaskScheduler;
import org.evdevex.server.extensions.PBKDF2HmacSHA256PasswordStorageScheme;
import org.evdevex.server.monitors.JvmMonitorProvider;
import org.evdevex.server.monitors.LocalBackendMonitor;
import org.evdevex.server.replication.plugin.ReplicationStandIn;
import org.evdevex.server.util.StaticUtils;

/**
 * Serves an instance: the data of every enabled backend, cn=Tasks (see {@link TaskScheduler}), cn=monitor
 * (the entries of the registered monitor providers, rebuilt on each search there) and cn=config (config.ldif,
 * written back after each change made over LDAP), on the administration
 * connector (LDAPS) and the enabled LDAP connection handlers of config.ldif. Simple binds are checked against
 * the stored PBKDF2 passwords. {@code logs/server.pid} exists while it runs.
 */
public final class LdapServer {
  private static final LocalizedLogger logger = LocalizedLogger.getLoggerForThisClass();
  private static final String PBKDF2 = "{PBKDF2-HMAC-SHA256}";
  private final ServerContext context;
  private InMemoryDirectoryServer ds;
  private final TaskScheduler tasks;
  private final FileBackend configBackend;
  private final Path pidFile;
  private boolean stopped;
  private final JvmMonitorProvider jvmMonitor = new JvmMonitorProvider();
  private final List<LocalBackendMonitor<?>> backendMonitors = new ArrayList<>();

  /**
   * Serves this install's instance until the process is stopped (SIGTERM). Arguments (e.g. {@code --timeout 0})
   * are ignored.
   *
   * @param args the command line
   * @throws Exception if the server cannot start
   */
  public static void main(String[] args) throws Exception {
    final LdapServer server = start(Installation.getInstance().getInstancePath());
    Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
    Thread.currentThread().join();
  }

  /**
   * Starts serving an instance in this process.
   *
   * @param instanceRoot the instance
   * @return the running server
   * @throws Exception if the configuration, keystore or data cannot be read or a port cannot be used
   */
  public static LdapServer start(Path instanceRoot) throws Exception {
    return new LdapServer(instanceRoot);
  }

  private LdapServer(Path instanceRoot) throws Exception {
    context = new DirectoryServer.InitializationBuilder(instanceRoot.resolve(Installation.CONFIG_FILE_RELATIVE_PATH))
        .requireStatelessCryptoServices().requireErrorAndDebugLogPublisher(System.out, System.err).initialize();
    final RootCfg root = context.getRootConfig();
    final Set<String> baseDns = new LinkedHashSet<>(List.of("cn=monitor", "cn=config"));
    for (LocalBackend<?> backend : context.getBackendConfigManager().getLocalBackends()) {
      backend.getBaseDNs().forEach(dn -> baseDns.add(dn.toString()));
    }
    final ReplicationStandIn replication = new ReplicationStandIn(context);
    final InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(baseDns.toArray(new String[0]));
    // A null schema turns off UnboundID's schema checking, so entries are stored without object
    // class, attribute type or syntax checks, where the default config would check them against
    // its standard schema.
    config.setSchema(null);
    // Without this, UnboundID would add operational attributes such as creation and modification
    // timestamps, creator and modifier names and entryUUID to each entry it writes.
    config.setGenerateOperationalAttributes(false);
    config.setPasswordEncoders(new Pbkdf2Encoder());
    tasks = new TaskScheduler(context, () -> this.ds);
    config.addInMemoryOperationInterceptor(tasks);
    config.addInMemoryOperationInterceptor(replication);
    config.addInMemoryOperationInterceptor(new InMemoryOperationInterceptor() {
      @Override
      public void processSearchRequest(InMemoryInterceptedSearchRequest request) throws LDAPException {
        if (new DN(request.getRequest().getBaseDN()).isDescendantOf("cn=monitor", true)) {
          refreshMonitor();
        }
      }

      @Override
      public void processAddResult(InMemoryInterceptedAddResult r) {
        saveConfig(r.getRequest().getDN(), r.getResult());
      }

      @Override
      public void processModifyResult(InMemoryInterceptedModifyResult r) {
        saveConfig(r.getRequest().getDN(), r.getResult());
      }

      @Override
      public void processDeleteResult(InMemoryInterceptedDeleteResult r) {
        saveConfig(r.getRequest().getDN(), r.getResult());
      }

      @Override
      public void processModifyDNResult(InMemoryInterceptedModifyDNResult r) {
        saveConfig(r.getRequest().getDN(), r.getResult());
      }
    });
    final AdministrationConnectorCfg admin = root.getAdministrationConnector();
    final List<InMemoryListenerConfig> listeners = new ArrayList<>(List.of(InMemoryListenerConfig.createLDAPSConfig(
        "Administration Connector", address(admin.getListenAddress()), admin.getListenPort(),
        ssl(admin.getKeyManagerProvider(), admin.getSslCertNickname()).createSSLServerSocketFactory(), null)));
    for (String name : root.listConnectionHandlers()) {
      final Configuration cfg = root.getConnectionHandler(name);
      if (cfg instanceof LdapConnectionHandlerCfg && ((LdapConnectionHandlerCfg) cfg).isEnabled()) {
        final LdapConnectionHandlerCfg handler = (LdapConnectionHandlerCfg) cfg;
        final SSLUtil ssl = handler.isUseSsl() || handler.isAllowStartTls()
            ? ssl(handler.getKeyManagerProvider(), handler.getSslCertNickname()) : null;
        final InetAddress address = address(handler.getListenAddress());
        listeners.add(handler.isUseSsl() ? InMemoryListenerConfig.createLDAPSConfig(
            name, address, handler.getListenPort(), ssl.createSSLServerSocketFactory(), null)
            : InMemoryListenerConfig.createLDAPConfig(name, address, handler.getListenPort(),
                handler.isAllowStartTls() ? ssl.createSSLSocketFactory() : null));
      }
    }
    config.setListenerConfigs(listeners);
    ds = new InMemoryDirectoryServer(config);
    configBackend =
        new FileBackend(instanceRoot.resolve(Installation.CONFIG_FILE_RELATIVE_PATH), Dn.valueOf("cn=config"));
    configBackend.setServer(ds);
    context.getBackendConfigManager().setServer(ds);
    registerMonitors();
    for (String dn : baseDns) {
      addWithParents(dn);
    }
    if (ds.getEntry("cn=tasks") != null) {
      addWithParents("cn=Scheduled Tasks,cn=tasks");
      addWithParents("cn=Recurring Tasks,cn=tasks");
    }
    replication.start(ds);
    ds.startListening();
    pidFile = instanceRoot.resolve("logs").resolve("server.pid");
    Files.createDirectories(pidFile.getParent());
    Files.writeString(pidFile, Long.toString(ProcessHandle.current().pid()));
    logger.info(LocalizableMessage.raw("The directory server has started, instance %s, listening on %s",
        instanceRoot, listeners.stream().map(l -> l.getListenerName() + " " + l.getListenPort()).toList()));
  }

  private static InetAddress address(SortedSet<String> addresses) throws Exception {
    return addresses.isEmpty() ? null : InetAddress.getByName(addresses.first());
  }

  /** TLS with the key store of the named key manager provider (file, type, PIN) and the first nickname. */
  private SSLUtil ssl(String keyManagerProvider, SortedSet<String> aliases) throws Exception {
    final FileBasedKeyManagerProviderCfg keys =
        (FileBasedKeyManagerProviderCfg) context.getRootConfig().getKeyManagerProvider(keyManagerProvider);
    final String pin = keys.getKeyStorePin();
    return new SSLUtil(new KeyStoreKeyManager(context.getInstanceRoot().resolve(keys.getKeyStoreFile()).toFile(),
        pin != null ? pin.toCharArray() : null, keys.getKeyStoreType(),
        aliases.isEmpty() ? "ssl-key-pair" : aliases.first()), new TrustAllTrustManager());
  }

  /** Writes the configuration back to config.ldif after a successful change below cn=config. */
  private void saveConfig(String dn, LDAPResult result) {
    try {
      if (result.getResultCode() == ResultCode.SUCCESS && new DN(dn).isDescendantOf("cn=config", true)) {
        synchronized (configBackend) {
          configBackend.save();
        }
      }
    } catch (LDAPException | IOException e) {
      logger.error(LocalizableMessage.raw("Cannot write the configuration: %s", StaticUtils.getExceptionMessage(e)));
    }
  }

  private void addWithParents(String dn) throws LDAPException {
    addWithParents(LinkedHashMapEntry.toUnboundId(StaticUtils.createEntry(Dn.valueOf(dn), context.getSchema())));
  }

  private void addWithParents(Entry entry) throws LDAPException {
    final DN parent = entry.getParsedDN().getParent();
    if (!ds.getBaseDNs().contains(entry.getParsedDN()) && ds.getEntry(parent.toString()) == null) {
      addWithParents(parent.toString());
    }
    if (ds.getEntry(entry.getDN()) == null) {
      ds.add(entry);
    }
  }

  /** Registers the JVM monitor and one monitor per backend, with its base-DN monitors. */
  private void registerMonitors() {
    context.registerMonitorProvider(jvmMonitor);
    for (LocalBackend<?> backend : context.getBackendConfigManager().getLocalBackends()) {
      final LocalBackendMonitor<?> monitor = new LocalBackendMonitor<>(backend);
      context.registerMonitorProvider(monitor);
      monitor.registerBaseDnMonitors();
      backendMonitors.add(monitor);
    }
  }

  private synchronized void refreshMonitor() throws LDAPException {
    if (ds.getEntry("cn=monitor") != null) {
      ds.deleteSubtree("cn=monitor");
    }
    final List<Entry> entries = new ArrayList<>();
    for (MonitorProvider provider : context.getMonitorProviders()) {
      entries.add(LinkedHashMapEntry.toUnboundId(provider.toEntry()));
    }
    entries.sort(Comparator.comparingInt(e -> Dn.valueOf(e.getDN()).size()));
    for (Entry entry : entries) {
      addWithParents(entry);
    }
    addWithParents("cn=monitor");
  }

  /** Stops listening, lets running tasks stop, writes the backends' data back and removes logs/server.pid. */
  public synchronized void stop() {
    if (stopped) {
      return;
    }
    stopped = true;
    ds.shutDown(true);
    for (LocalBackendMonitor<?> monitor : backendMonitors) {
      monitor.deregisterBaseDnMonitors();
      context.deregisterMonitorProvider(monitor);
    }
    context.deregisterMonitorProvider(jvmMonitor);
    try {
      tasks.stop();
      context.getBackendConfigManager().setServer(null);
      Files.deleteIfExists(pidFile);
    } catch (Exception e) {
      logger.error(LocalizableMessage.raw("Error while stopping the server: %s", StaticUtils.getExceptionMessage(e)));
    }
  }

  /** Checks passwords stored by {@link PBKDF2HmacSHA256PasswordStorageScheme} and encodes new ones with it. */
  private static final class Pbkdf2Encoder extends InMemoryPasswordEncoder {
    Pbkdf2Encoder() {
      // With a null output formatter, UnboundID stores the bytes from encodePassword right after
      // this prefix, without encoding them, which is why encodePassword strips the scheme's own
      // prefix from its string.
      super(PBKDF2, null);
    }

    @Override
    protected byte[] encodePassword(byte[] clearPassword, ReadOnlyEntry entry, List<Modification> mods)
        throws LDAPException {
      try {
        return PBKDF2HmacSHA256PasswordStorageScheme.encodeOffline(clearPassword).substring(PBKDF2.length())
            .getBytes(StandardCharsets.UTF_8);
      } catch (LdapException e) {
        throw new LDAPException(ResultCode.OTHER, e.getMessage(), e);
      }
    }

    /**
     * UnboundID expects this method to throw for a malformed pre-encoded value; here any value
     * after the prefix is stored as given.
     */
    @Override
    protected void ensurePreEncodedPasswordAppearsValid(byte[] encoded, ReadOnlyEntry entry, List<Modification> mods) {
      // any value is accepted
    }

    @Override
    protected boolean passwordMatches(byte[] clearPassword, byte[] encoded, ReadOnlyEntry entry) {
      // the bind runs through the connection handler's request pipeline
      final boolean matches = PBKDF2HmacSHA256PasswordStorageScheme.passwordMatches(clearPassword,
          PBKDF2 + new String(encoded, StandardCharsets.UTF_8));
      try {
        // UnboundID takes the returned value as the match result; here it is true whenever
        // RequestPipeline.run returns without throwing, whatever matches holds, so a mismatch is
        // reported only through an LdapException from the pipeline.
        RequestPipeline.run(new RequestPipeline.ClientContext(0),
            Requests.newSimpleBindRequest(entry.getDN(), new String(clearPassword, StandardCharsets.UTF_8)),
            op -> op.setResultCode(matches ? org.braledex.opendj.ldap.ResultCode.SUCCESS
                                           : org.braledex.opendj.ldap.ResultCode.INVALID_CREDENTIALS));
        return true;
      } catch (LdapException e) {
        return false;
      }
    }

    @Override
    protected byte[] extractClearPassword(byte[] encoded, ReadOnlyEntry entry) throws LDAPException {
      throw new LDAPException(ResultCode.UNWILLING_TO_PERFORM, "PBKDF2 passwords cannot be reversed");
    }

    @Override
    public void toString(StringBuilder buffer) {
      buffer.append(PBKDF2);
    }
  }
}
