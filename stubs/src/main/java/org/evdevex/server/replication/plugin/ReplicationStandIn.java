/*
 * Stand-in for the directory server runtime: the replication service (multimaster synchronization) of one server,
 * replicating with no other server. It serves the replication monitor entries, the changelog and the state that the
 * replication tasks (org.evdevex.server.tasks) read and change.
 */
package org.evdevex.server.replication.plugin;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedAddRequest;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedAddResult;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedDeleteResult;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedModifyDNResult;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedModifyResult;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedSearchEntry;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedSearchRequest;
import com.unboundid.ldap.listener.interceptor.InMemoryOperationInterceptor;
import com.unboundid.ldap.sdk.AddRequest;
import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.Filter;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.LDAPResult;
import com.unboundid.ldap.sdk.ReadOnlySearchRequest;
import com.unboundid.ldap.sdk.ResultCode;
import com.unboundid.ldap.sdk.SearchRequest;
import com.unboundid.ldap.sdk.SearchScope;
import com.unboundid.ldif.LDIFReader;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BiFunction;
import java.util.function.Supplier;
import java.util.stream.Stream;

import org.braledex.monitoring.api.instrument.MeterRegistry;
import org.braledex.opendj.ldap.Attribute;
import org.braledex.opendj.ldap.Dn;
import org.braledex.opendj.ldap.Rdn;
import org.evdevex.server.api.MeterRegistryHolder;
import org.evdevex.server.api.MonitorProvider;
import org.evdevex.server.core.ServerContext;
import org.evdevex.server.replication.common.CSN;
import org.evdevex.server.replication.protocol.AddMsg;
import org.evdevex.server.replication.protocol.DeleteMsg;
import org.evdevex.server.replication.protocol.LDAPUpdateMsg;
import org.evdevex.server.replication.protocol.ModifyDNMsg;
import org.evdevex.server.replication.protocol.ModifyMsg;
import org.evdevex.server.replication.protocol.UpdateMsg;
import org.evdevex.server.replication.server.changelog.api.DomainReplicaId;
import org.evdevex.server.replication.server.changelog.file.LogCryptoCfg;
import org.evdevex.server.replication.server.changelog.file.ReplicaLog;

/**
 * The replication of a server, read from its config.ldif: its server id, its replicated domains (the enabled
 * domains of the enabled provider) and, with a replication server, a changelog of the changes made below those
 * domains, served below {@code cn=changelog} ({@code changeNumber=N}: {@code changeNumber}, {@code changeType},
 * {@code targetDN}, {@code replicationCSN}). The changes are kept in the replication db directory: a
 * {@link ReplicaLog} {@code <folder>/<replica id>.log} per domain and replica, {@code domains.state} naming the
 * folder of each domain ({@code <folder>:<base DN>} lines), and {@code changenumber.state}
 * ({@code <change number> <CSN>}) once the change numbers have been reset. The changes are numbered in CSN order.
 * The replication server's {@code ds-cfg-confidentiality-enabled}, {@code ds-cfg-cipher-transformation} and
 * {@code ds-cfg-cipher-key-length} say how the records are encrypted (see {@link LogCryptoCfg}); a change of them
 * made over LDAP applies at once.
 * Monitor entries (names shared with dsrepl):
 * <ul>
 * <li>{@code cn=monitor}: {@code ds-mon-server-id};</li>
 * <li>{@code ds-mon-server-id=<id>,cn=topology,cn=replication,cn=monitor} (ds-monitor-topology-server) per server
 * of the topology (here, this one): {@code ds-mon-server-id}, {@code ds-mon-admin-hostport};</li>
 * <li>{@code ds-mon-domain-name=<dn>,cn=replicas,cn=replication,cn=monitor} (ds-monitor-replica) per domain:
 * {@code ds-mon-domain-name}, {@code ds-mon-server-id}, {@code ds-mon-status} ({@code normal},
 * {@code bad-generation-id}, {@code not-connected}), {@code ds-mon-receive-delay}, {@code ds-mon-replay-delay}
 * (milliseconds), {@code ds-mon-group-id}, {@code ds-mon-generation-id};</li>
 * <li>with a replication server, {@code ds-mon-domain-name=<dn>,cn=changelog,cn=replication,cn=monitor}
 * (ds-monitor-changelog-domain) per domain: the same without the delays.</li>
 * </ul>
 * The root DSE gets {@code lastChangeNumber} when asked for it; initialize task entries get their entry counts.
 */
public final class ReplicationStandIn extends InMemoryOperationInterceptor {
  private static final Map<ServerContext, ReplicationStandIn> SERVICES =
      Collections.synchronizedMap(new WeakHashMap<>());
  private static final String CHANGELOG = "cn=changelog";
  private static final String PROVIDER = "cn=Multimaster Synchronization,cn=Synchronization Providers,cn=config";
  private static final String REPLICATION_SERVER = "cn=replication server," + PROVIDER;
  private static final byte[] NONE = new byte[0];
  private final ServerContext context;
  private final String serverId;
  private final String groupId;
  private final String adminHostPort;
  private final List<DN> domains = new ArrayList<>();
  private final Map<DN, Long> generationIds = new HashMap<>();
  /** The replication db directory, or null without a replication server. */
  private final Path changelog;
  private final LogCryptoCfg logCrypto;
  /** The logs by file. */
  private final Map<Path, ReplicaLog> logs = new HashMap<>();
  private final Map<DN, Path> domainFolders = new HashMap<>();
  /** The changes in CSN order; the first has the change number {@link #firstChangeNumber}. */
  private final List<Change> changes = new ArrayList<>();
  private long firstChangeNumber = 1;
  private InMemoryDirectoryServer ds;
  private long lastTime;
  private int seqnum;

  /** Reads the replication configuration of a server. */
  public ReplicationStandIn(ServerContext context) throws IOException, LDAPException {
    this.context = context;
    final Map<DN, Entry> config = new LinkedHashMap<>();
    try (LDIFReader reader = new LDIFReader(context.getInstanceRoot().resolve("config/config.ldif").toFile())) {
      for (Entry e = reader.readEntry(); e != null; e = reader.readEntry()) {
        config.put(e.getParsedDN(), e);
      }
    } catch (com.unboundid.ldif.LDIFException e) {
      throw new IOException(e);
    }
    final Entry root = config.get(new DN("cn=config"));
    serverId = root.getAttributeValue("ds-cfg-server-id");
    groupId = value(root, "ds-cfg-group-id", "default");
    final Entry admin = config.get(new DN("cn=Administration Connector,cn=config"));
    adminHostPort = admin == null || !admin.hasAttribute("ds-cfg-listen-port") ? null
        : value(root, "ds-cfg-advertised-listen-address", "localhost") + ":"
            + admin.getAttributeValue("ds-cfg-listen-port");
    final Entry provider = config.get(new DN(PROVIDER));
    final Entry rs = config.get(new DN(REPLICATION_SERVER));
    if (provider != null && Boolean.parseBoolean(provider.getAttributeValue("ds-cfg-enabled"))) {
      for (Entry e : config.values()) {
        if (e.hasObjectClass("ds-cfg-replication-domain") && e.getParsedDN().isDescendantOf(PROVIDER, false)
            && Boolean.parseBoolean(value(e, "ds-cfg-enabled", "true"))) {
          domains.add(new DN(e.getAttributeValue("ds-cfg-base-dn")));
        }
      }
    }
    changelog = rs == null ? null
        : context.getInstanceRoot().resolve(value(rs, "ds-cfg-replication-db-directory", "changelogDb"));
    logCrypto = rs == null ? null : new LogCryptoCfg(context.getCryptoManager(), false, null, 0);
    if (rs != null) {
      configureEncryption(rs);
    }
    SERVICES.put(context, this);
  }

  private void configureEncryption(Entry rs) {
    logCrypto.applyConfigurationChange(Boolean.parseBoolean(value(rs, "ds-cfg-confidentiality-enabled", "false")),
        rs.getAttributeValue("ds-cfg-cipher-transformation"),
        Integer.parseInt(value(rs, "ds-cfg-cipher-key-length", "0")));
    logs.values().forEach(ReplicaLog::configurationChanged);
  }

  /** A change and the log holding it. */
  private record Change(ReplicaLog log, UpdateMsg message) {
  }

  private static String value(Entry entry, String attribute, String defaultValue) {
    final String value = entry.getAttributeValue(attribute);
    return value != null ? value : defaultValue;
  }

  /** Returns the replication service of a running server. */
  public static ReplicationStandIn of(ServerContext context) {
    return SERVICES.get(context);
  }

  /** Starts serving: loads the changelog into the server and registers the monitor entries. */
  public synchronized void start(InMemoryDirectoryServer server) throws IOException, LDAPException {
    this.ds = server;
    if (changelog != null) {
      readChangelog();
    }
    register(Dn.valueOf("cn=monitor"), null, Map.of("server-id", () -> serverId));
    final Dn replication = Dn.valueOf("cn=replication,cn=monitor");
    register(replication.child("cn", "topology").child("ds-mon-server-id", serverId), "ds-monitor-topology-server",
        gauges("server-id", serverId, "admin-hostport", adminHostPort));
    for (DN domain : domains) {
      final Dn dn = Dn.valueOf(domain.toString());
      register(replication.child("cn", "replicas").child("ds-mon-domain-name", dn), "ds-monitor-replica",
          gauges("domain-name", dn, "server-id", serverId, "status", (Supplier<?>) () -> status(domain),
              "receive-delay", 0, "replay-delay", 0, "group-id", groupId,
              "generation-id", (Supplier<?>) () -> getGenerationId(domain)));
      if (changelog != null) {
        register(replication.child("cn", "changelog").child("ds-mon-domain-name", dn), "ds-monitor-changelog-domain",
            gauges("domain-name", dn, "server-id", serverId, "status", (Supplier<?>) () -> status(domain),
                "group-id", groupId, "generation-id", (Supplier<?>) () -> getGenerationId(domain)));
      }
    }
  }

  /** Names a folder for each domain in domains.state, then reads the logs of the folders. */
  private void readChangelog() throws IOException, LDAPException {
    final Path state = changelog.resolve("domains.state");
    final Map<DN, String> folders = new LinkedHashMap<>();
    if (Files.exists(state)) {
      for (String line : Files.readAllLines(state)) {
        if (line.indexOf(':') > 0) {
          folders.put(new DN(line.substring(line.indexOf(':') + 1)), line.substring(0, line.indexOf(':')));
        }
      }
    }
    domains.forEach(domain -> folders.putIfAbsent(domain, Integer.toString(folders.size() + 1)));
    Files.createDirectories(changelog);
    Files.write(state, folders.entrySet().stream().map(e -> e.getValue() + ":" + e.getKey()).toList());
    for (Map.Entry<DN, String> folder : folders.entrySet()) {
      domainFolders.put(folder.getKey(), changelog.resolve(folder.getValue()));
      if (Files.isDirectory(changelog.resolve(folder.getValue()))) {
        try (Stream<Path> files = Files.list(changelog.resolve(folder.getValue()))) {
          for (Path file : files.filter(f -> f.toString().endsWith(".log")).toList()) {
            final String name = file.getFileName().toString();
            final ReplicaLog log = log(folder.getKey(), Integer.parseInt(name.substring(0, name.length() - 4)));
            log.read().forEach(message -> changes.add(new Change(log, message)));
          }
        }
      }
    }
    changes.sort(Comparator.comparing(c -> c.message().getCSN()));
    final Path changeNumber = changelog.resolve("changenumber.state");
    if (Files.exists(changeNumber)) {
      final String[] numberAndCsn = Files.readString(changeNumber).trim().split(" ");
      for (int i = 0; i < changes.size(); i++) {
        if (changes.get(i).message().getCSN().toString().equalsIgnoreCase(numberAndCsn[1])) {
          firstChangeNumber = Long.parseLong(numberAndCsn[0]) - i;
        }
      }
    }
  }

  private ReplicaLog log(DN domain, int replicaId) {
    return logs.computeIfAbsent(domainFolders.get(domain).resolve(replicaId + ".log"),
        file -> new ReplicaLog(file, new DomainReplicaId(Dn.valueOf(domain.toString()), replicaId), logCrypto));
  }

  private static Map<String, Supplier<?>> gauges(Object... namesAndValues) {
    final Map<String, Supplier<?>> gauges = new LinkedHashMap<>();
    for (int i = 0; i < namesAndValues.length; i += 2) {
      final Object value = namesAndValues[i + 1];
      gauges.put((String) namesAndValues[i], value instanceof Supplier ? (Supplier<?>) value : () -> value);
    }
    return gauges;
  }

  private void register(Dn dn, String objectClass, Map<String, Supplier<?>> gauges) {
    context.registerMonitorProvider(new MonitorProvider() {
      @Override
      public void bindTo(MeterRegistry parent) {
        registry = new MeterRegistryHolder("", parent);
        gauges.forEach(registry::monitoringGauge);
      }

      @Override
      protected Dn computeMonitorInstanceDn() {
        return dn;
      }

      @Override
      protected void addMonitorObjectClassNames(Attribute objectClassAttribute) {
        if (objectClass != null) {
          objectClassAttribute.add(org.braledex.opendj.ldap.ByteString.valueOfUtf8(objectClass));
        }
      }
    });
  }

  private String status(DN domain) {
    return changelog == null ? "not-connected" : getGenerationId(domain) == -1 ? "bad-generation-id" : "normal";
  }

  /** Returns the server id of this server. */
  public String getServerId() {
    return serverId;
  }

  /** Returns the replicated domain of a base DN (given as a string), or null if it is not one. */
  public DN getDomain(String baseDn) {
    try {
      final DN dn = new DN(baseDn);
      return domains.contains(dn) ? dn : null;
    } catch (LDAPException | NullPointerException e) {
      return null;
    }
  }

  /** Returns the number of entries of a domain. */
  public int countEntries(DN domain) throws LDAPException {
    return ds.countEntriesBelow(domain.toString());
  }

  /** Returns the server holding the data. */
  public InMemoryDirectoryServer getServer() {
    return ds;
  }

  /** Returns the generation id of a domain: the one set last, else one computed from its data (its size). */
  public synchronized long getGenerationId(DN domain) {
    final Long id = generationIds.get(domain);
    try {
      return id != null ? id : countEntries(domain);
    } catch (LDAPException e) {
      return 0;
    }
  }

  /** Sets the generation id of a domain; null computes it from the domain's data. */
  public synchronized long setGenerationId(DN domain, Long generationId) throws LDAPException {
    final long id = generationId != null ? generationId : countEntries(domain);
    generationIds.put(domain, id);
    return id;
  }

  /** Gives the entries of initialize tasks their entry counts, unknown (-1) until the task sets them. */
  @Override
  public void processAddRequest(InMemoryInterceptedAddRequest request) {
    final Entry entry = request.getRequest().toEntry();
    if (entry.hasObjectClass("ds-task-initialize-from-remote-replica")
        || entry.hasObjectClass("ds-task-initialize-remote-replica")) {
      entry.setAttribute("ds-task-processed-entry-count", "-1");
      entry.setAttribute("ds-task-unprocessed-entry-count", "-1");
      request.setRequest(new AddRequest(entry));
    }
  }

  @Override
  public void processAddResult(InMemoryInterceptedAddResult r) {
    record(r.getRequest().getDN(), r.getResult(), (csn, dn) -> new AddMsg(csn, dn, null, null, NONE, NONE));
  }

  /** Records the change, and applies a change of the replication server's encryption settings. */
  @Override
  public void processModifyResult(InMemoryInterceptedModifyResult r) {
    record(r.getRequest().getDN(), r.getResult(), (csn, dn) -> new ModifyMsg(csn, dn, null, NONE, NONE));
    try {
      if (logCrypto != null && r.getResult().getResultCode() == ResultCode.SUCCESS
          && new DN(r.getRequest().getDN()).equals(new DN(REPLICATION_SERVER))) {
        configureEncryption(ds.getEntry(REPLICATION_SERVER));
      }
    } catch (LDAPException e) {
      // the DN does not parse, or the entry cannot be read: the encryption settings stay as they were
    }
  }

  @Override
  public void processDeleteResult(InMemoryInterceptedDeleteResult r) {
    record(r.getRequest().getDN(), r.getResult(), (csn, dn) -> new DeleteMsg(csn, dn, null, null, NONE, false));
  }

  @Override
  public void processModifyDNResult(InMemoryInterceptedModifyDNResult r) {
    final String newSuperior = r.getRequest().getNewSuperiorDN();
    record(r.getRequest().getDN(), r.getResult(), (csn, dn) -> new ModifyDNMsg(csn, dn, null,
        Rdn.valueOf(r.getRequest().getNewRDN()), newSuperior != null ? Dn.valueOf(newSuperior) : null, null,
        r.getRequest().deleteOldRDN(), NONE, NONE));
  }

  /** Answers the searches below cn=changelog from the changes. */
  @Override
  public void processSearchRequest(InMemoryInterceptedSearchRequest request) throws LDAPException {
    final ReadOnlySearchRequest search = request.getRequest();
    final DN base = new DN(search.getBaseDN());
    if (changelog == null || !base.isDescendantOf(CHANGELOG, true)) {
      return;
    }
    final List<Entry> entries = new ArrayList<>();
    entries.add(new Entry(CHANGELOG, new com.unboundid.ldap.sdk.Attribute("objectClass", "top", "container")));
    synchronized (this) {
      for (int i = 0; i < changes.size(); i++) {
        if (firstChangeNumber + i > 0) {
          entries.add(changelogEntry(firstChangeNumber + i, changes.get(i).message()));
        }
      }
    }
    for (Entry e : entries) {
      if (e.matchesBaseAndScope(base, search.getScope()) && search.getFilter().matchesEntry(e)) {
        request.sendSearchEntry(e);
      }
    }
    // the search itself then returns nothing more
    request.setRequest(
        new SearchRequest("", SearchScope.BASE, Filter.createNOTFilter(Filter.create("(objectClass=*)"))));
  }

  @Override
  public void processSearchEntry(InMemoryInterceptedSearchEntry entry) {
    final List<String> attributes = entry.getRequest().getAttributeList();
    if (changelog != null && entry.getSearchEntry().getDN().isEmpty() && attributes.stream()
        .anyMatch(a -> a.equalsIgnoreCase("lastChangeNumber") || a.equals("+"))) {
      final Entry rootDse = entry.getSearchEntry().duplicate();
      rootDse.setAttribute("lastChangeNumber", Long.toString(getLastChangeNumber()));
      entry.setSearchEntry(rootDse);
    }
  }

  private void record(String dn, LDAPResult result, BiFunction<CSN, Dn, UpdateMsg> message) {
    try {
      final DN target = new DN(dn);
      final DN domain = domains.stream().filter(d -> target.isDescendantOf(d, true)).findFirst().orElse(null);
      if (changelog == null || result.getResultCode() != ResultCode.SUCCESS || domain == null) {
        return;
      }
      synchronized (this) {
        final long now = System.currentTimeMillis();
        seqnum = now == lastTime ? seqnum + 1 : 0;
        lastTime = now;
        final Change change = new Change(log(domain, replicaId()),
            message.apply(new CSN(now, seqnum, replicaId()), Dn.valueOf(dn)));
        change.log().append(change.message());
        changes.add(change);
      }
    } catch (LDAPException | IOException e) {
      // not recorded: the change was made anyway
    }
  }

  private static Entry changelogEntry(long changeNumber, UpdateMsg message) {
    final Entry e = new Entry("changeNumber=" + changeNumber + "," + CHANGELOG);
    e.addAttribute("objectClass", "top", "changeLogEntry");
    e.addAttribute("changeNumber", Long.toString(changeNumber));
    e.addAttribute("changeType", message instanceof AddMsg ? "add" : message instanceof DeleteMsg ? "delete"
        : message instanceof ModifyMsg ? "modify" : "modrdn");
    e.addAttribute("targetDN", ((LDAPUpdateMsg) message).getDN().toString());
    e.addAttribute("replicationCSN", message.getCSN().toString());
    return e;
  }

  /** The replica id of the CSNs: the server id if it is a number, else a number derived from it. */
  private int replicaId() {
    try {
      return Integer.parseInt(serverId);
    } catch (NumberFormatException e) {
      return serverId.hashCode() & 0xffff;
    }
  }

  /** Returns the newest change number, 0 when the changelog is empty. */
  public synchronized long getLastChangeNumber() {
    return changes.isEmpty() ? 0 : firstChangeNumber + changes.size() - 1;
  }

  /** Tells whether the server has a replication server, hence a changelog. */
  public boolean hasChangelog() {
    return changelog != null;
  }

  /**
   * Renumbers the changelog so that the change with the CSN gets the change number, the next ones the numbers
   * after it; the changes of its domain before it are dropped, those of the other domains kept.
   *
   * @return the number of changes kept, or -1 if no change has this CSN
   */
  public synchronized int resetChangeNumber(long changeNumber, String csn) throws IOException {
    final Change first = changes.stream().filter(c -> c.message().getCSN().toString().equalsIgnoreCase(csn))
        .findFirst().orElse(null);
    if (first == null) {
      return -1;
    }
    final Dn domain = first.log().getDomainReplicaId().getBaseDN();
    changes.removeIf(c -> c.log().getDomainReplicaId().getBaseDN().equals(domain)
        && c.message().getCSN().compareTo(first.message().getCSN()) < 0);
    for (ReplicaLog log : logs.values()) {
      if (log.getDomainReplicaId().getBaseDN().equals(domain)) {
        log.rewrite(changes.stream().filter(c -> c.log() == log).map(Change::message).toList());
      }
    }
    Files.writeString(changelog.resolve("changenumber.state"), changeNumber + " " + csn);
    firstChangeNumber = changeNumber - changes.indexOf(first);
    return changes.size();
  }
}
