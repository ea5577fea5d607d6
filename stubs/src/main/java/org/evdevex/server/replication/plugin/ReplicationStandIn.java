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
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;
import java.util.function.Supplier;

import org.braledex.monitoring.api.instrument.MeterRegistry;
import org.braledex.opendj.ldap.Attribute;
import org.braledex.opendj.ldap.Dn;
import org.evdevex.server.api.MeterRegistryHolder;
import org.evdevex.server.api.MonitorProvider;
import org.evdevex.server.core.ServerContext;
import org.evdevex.server.replication.common.CSN;

/**
 * The replication of a server, read from its config.ldif: its server id, its replicated domains (the enabled
 * domains of the enabled provider) and, with a replication server, a changelog of the changes made below those
 * domains, served below {@code cn=changelog} ({@code changeNumber=N}: {@code changeNumber}, {@code changeType},
 * {@code targetDN}, {@code replicationCSN}) and kept in {@code <replication-db-directory>/changelog.ldif}.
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
  private final ServerContext context;
  private final String serverId;
  private final String groupId;
  private final String adminHostPort;
  private final List<DN> domains = new ArrayList<>();
  private final Map<DN, Long> generationIds = new HashMap<>();
  /** The changelog file, or null without a replication server. */
  private final Path changelog;
  /** The changes by change number. */
  private final TreeMap<Long, Entry> changes = new TreeMap<>();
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
    final Entry rs = config.get(new DN("cn=replication server," + PROVIDER));
    if (provider != null && Boolean.parseBoolean(provider.getAttributeValue("ds-cfg-enabled"))) {
      for (Entry e : config.values()) {
        if (e.hasObjectClass("ds-cfg-replication-domain") && e.getParsedDN().isDescendantOf(PROVIDER, false)
            && Boolean.parseBoolean(value(e, "ds-cfg-enabled", "true"))) {
          domains.add(new DN(e.getAttributeValue("ds-cfg-base-dn")));
        }
      }
    }
    changelog = rs == null ? null : context.getInstanceRoot()
        .resolve(value(rs, "ds-cfg-replication-db-directory", "changelogDb")).resolve("changelog.ldif");
    SERVICES.put(context, this);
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
      Files.createDirectories(changelog.getParent());
      if (Files.exists(changelog)) {
        try (LDIFReader reader = new LDIFReader(changelog.toFile())) {
          for (Entry e = reader.readEntry(); e != null; e = reader.readEntry()) {
            changes.put(Long.valueOf(e.getAttributeValue("changeNumber")), e);
          }
        } catch (com.unboundid.ldif.LDIFException e) {
          throw new IOException(e);
        }
      }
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
    record("add", r.getRequest().getDN(), r.getResult());
  }

  @Override
  public void processModifyResult(InMemoryInterceptedModifyResult r) {
    record("modify", r.getRequest().getDN(), r.getResult());
  }

  @Override
  public void processDeleteResult(InMemoryInterceptedDeleteResult r) {
    record("delete", r.getRequest().getDN(), r.getResult());
  }

  @Override
  public void processModifyDNResult(InMemoryInterceptedModifyDNResult r) {
    record("modrdn", r.getRequest().getDN(), r.getResult());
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
      entries.addAll(changes.values());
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

  private void record(String changeType, String dn, LDAPResult result) {
    try {
      final DN target = new DN(dn);
      if (changelog == null || result.getResultCode() != ResultCode.SUCCESS
          || domains.stream().noneMatch(d -> target.isDescendantOf(d, true))) {
        return;
      }
      synchronized (this) {
        final long now = System.currentTimeMillis();
        seqnum = now == lastTime ? seqnum + 1 : 0;
        lastTime = now;
        final Entry e = changelogEntry(getLastChangeNumber() + 1, new CSN(now, seqnum, replicaId()).toString(), dn,
            changeType);
        Files.writeString(changelog, e.toLDIFString() + System.lineSeparator(),
            StandardOpenOption.CREATE, StandardOpenOption.APPEND);
      }
    } catch (LDAPException | IOException e) {
      // not recorded: the change was made anyway
    }
  }

  private Entry changelogEntry(long changeNumber, String csn, String targetDn, String changeType) {
    final Entry e = new Entry("changeNumber=" + changeNumber + "," + CHANGELOG);
    e.addAttribute("objectClass", "top", "changeLogEntry");
    e.addAttribute("changeNumber", Long.toString(changeNumber));
    e.addAttribute("changeType", changeType);
    e.addAttribute("targetDN", targetDn);
    e.addAttribute("replicationCSN", csn);
    changes.put(changeNumber, e);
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
    return changes.isEmpty() ? 0 : changes.lastKey();
  }

  /** Tells whether the server has a replication server, hence a changelog. */
  public boolean hasChangelog() {
    return changelog != null;
  }

  /**
   * Renumbers the changelog so that the change with the CSN gets the change number, the next ones the numbers
   * after it; the changes before it are dropped.
   *
   * @return the number of changes kept, or -1 if no change has this CSN
   */
  public synchronized int resetChangeNumber(long changeNumber, String csn) throws IOException, LDAPException {
    final List<Entry> entries = new ArrayList<>(changes.values());
    entries.sort((a, b) -> CSN.valueOf(a.getAttributeValue("replicationCSN"))
        .compareTo(CSN.valueOf(b.getAttributeValue("replicationCSN"))));
    int first = 0;
    while (first < entries.size() && !entries.get(first).getAttributeValue("replicationCSN").equalsIgnoreCase(csn)) {
      first++;
    }
    if (first == entries.size()) {
      return -1;
    }
    final StringBuilder ldif = new StringBuilder();
    long number = changeNumber;
    changes.clear();
    for (Entry old : entries.subList(first, entries.size())) {
      ldif.append(changelogEntry(number++, old.getAttributeValue("replicationCSN"), old.getAttributeValue("targetDN"),
          old.getAttributeValue("changeType")).toLDIFString()).append(System.lineSeparator());
    }
    Files.writeString(changelog, ldif);
    return entries.size() - first;
  }
}
