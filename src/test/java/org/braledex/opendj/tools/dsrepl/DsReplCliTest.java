/*
 * Tests the dsrepl subcommands against one in-process server that is set up once for the whole
 * class and shared by every test through the install, server and ldap fields. Before the server
 * starts, the written config.ldif is edited and administration data is added so the same server
 * also looks like a member of an older topology. The three @Order tests migrate that topology,
 * clean it up and clear the changelog, in that sequence. JUnit runs the methods without @Order
 * after them, so those run against the migrated server, which the third ordered test restarts.
 */
package org.braledex.opendj.tools.dsrepl;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import com.braledex.opendj.cli.ReturnCode;
import com.unboundid.ldap.sdk.LDAPConnection;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.braledex.opendj.ldap.Connection;
import org.braledex.opendj.ldap.Entry;
import org.braledex.opendj.ldap.LinkedHashMapEntry;
import org.braledex.opendj.ldap.messages.Requests;
import org.evdevex.server.core.LdapServer;
import org.evdevex.testing.TestInstall;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/** Runs dsrepl against one instance (replication port, ds-user-data profile) that also plays a pre-7.0 server. */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DsReplCliTest {
  /**
   * DN of the replication provider entry; the replication server's configuration entry sits
   * beneath it.
   */
  private static final String PROVIDER = "cn=Multimaster Synchronization,cn=Synchronization Providers,cn=config";
  private TestInstall install;
  private LdapServer server;
  private LDAPConnection ldap;
  private int replicationPort;
  private final ByteArrayOutputStream out = new ByteArrayOutputStream();

  @BeforeAll
  void setUp(@TempDir Path tmp) throws Exception {
    install = new TestInstall(tmp);
    // Port 0 yields a free port, closed again before setup binds it as the replication port.
    try (ServerSocket socket = new ServerSocket(0)) {
      replicationPort = socket.getLocalPort();
    }
    assertEquals(ReturnCode.SUCCESS, install.setup("--replicationPort", "" + replicationPort, "--serverId", "10",
        "--monitorUserPassword", TestInstall.PASSWORD, "--profile", "ds-user-data"), install.out.toString());
    // the older server: its configuration (server ids of its replication server and domain, backend and domain of
    // its administration data) and administration data, from stubs/pre-7-0-server as the README says
    final Path config = install.root.resolve("config/config.ldif");
    final Path stubs = Path.of("stubs/pre-7-0-server");
    // The first replace adds a replication server id ahead of the replication port line, the
    // second adds a domain server id after the domain's cn line, and the stub configuration is
    // appended at the end.
    Files.writeString(config, Files.readString(config)
        .replace("ds-cfg-replication-port: ", "ds-cfg-replication-server-id: 1\nds-cfg-replication-port: ")
        .replace("cn: dc=example,dc=com\n", "cn: dc=example,dc=com\nds-cfg-server-id: 2\n")
        + Files.readString(stubs.resolve("config.ldif")));
    // The encoded master-key certificate replaces the {certificate} marker as base64 and the admin
    // port replaces {adminPort}; the file must be written before the server starts.
    final byte[] certificate = keyStore("keystore").getCertificate("master-key").getEncoded();
    Files.writeString(Files.createDirectories(install.root.resolve("db/adminRoot")).resolve("admin-backend.ldif"),
        Files.readString(stubs.resolve("admin-data.ldif")).replace("{adminPort}", "" + install.adminPort)
            .replace("{certificate}", Base64.getEncoder().encodeToString(certificate)));
    // Started only after the files above are written, so it loads the edited configuration and the
    // administration data.
    server = LdapServer.start(install.root);
    // One connection bound as the root user serves every test; clearChangelog reconnects it after
    // restarting the server.
    ldap = new LDAPConnection("localhost", install.ldapPort, "uid=admin", TestInstall.PASSWORD);
  }

  @AfterAll
  void tearDown() throws Exception {
    // Closed in reverse order of creation: connection, then server, then the install.
    ldap.close();
    server.stop();
    install.close();
  }

  /**
   * KeyStore.getInstance with a file detects the store type itself; every store, the replication
   * truststore included, is opened with the password from config/keystore.pin.
   */
  private KeyStore keyStore(String name) throws Exception {
    return KeyStore.getInstance(install.root.resolve("config/" + name).toFile(),
        Files.readString(install.root.resolve("config/keystore.pin")).trim().toCharArray());
  }

  private ReturnCode run(String... args) {
    // Clearing before each run means assertions see only this run's output.
    out.reset();
    final PrintStream print = new PrintStream(out, true, UTF_8);
    return new DsReplCli(print, print).run(args);
  }

  private ReturnCode runOnline(String subCommand, String... args) {
    // Online subcommands get the admin port, -X and the root password ahead of their own
    // arguments.
    return run(Stream.concat(Stream.of(subCommand, "-p", "" + install.adminPort, "-X", "-w", TestInstall.PASSWORD),
        Stream.of(args)).toArray(String[]::new));
  }

  private Entry read(String dn, String... attributes) throws Exception {
    try (Connection connection = install.connect("uid=admin", TestInstall.PASSWORD)) {
      return connection.readEntry(dn, attributes);
    }
  }

  private String replicaStatus() throws Exception {
    // The comma inside the domain name is escaped so the value stays a single RDN of the monitor
    // DN.
    return read("ds-mon-domain-name=dc=example\\,dc=com,cn=replicas,cn=replication,cn=monitor")
        .parseAttribute("ds-mon-status").asString();
  }

  private void addOldHistorical() throws Exception {
    // REPLACE leaves exactly one ds-sync-hist value, which purge-meta-data is expected to remove.
    ldap.modify("dc=example,dc=com", new Modification(ModificationType.REPLACE, "ds-sync-hist",
        "description:00000180000000000000000000000001:repl:old"));
  }

  @Test
  void initializeSendsTheDataToAllServers() {
    assertEquals(ReturnCode.SUCCESS, runOnline("initialize", "-b", "dc=example,dc=com", "--toAllServers"));
    assertTrue(out.toString().contains("(100% complete)"), out.toString());
  }

  @Test
  void statusShowsTheReplicasOfTheTopology() {
    assertEquals(ReturnCode.SUCCESS, runOnline("status", "--showReplicas", "--showGroups"));
    // The pattern needs the host, the admin port, one or more spaces and the base DN in a row
    // somewhere in the output.
    assertTrue(out.toString().matches("(?s).*localhost:" + install.adminPort + " +dc=example,dc=com .*"),
        out.toString());
  }

  @Test
  void startDisasterRecoveryUnsetsTheGenerationId() throws Exception {
    assertEquals(ReturnCode.SUCCESS, runOnline("start-disaster-recovery", "-b", "dc=example,dc=com"));
    assertEquals("bad-generation-id", replicaStatus());
  }

  @Test
  void endDisasterRecoveryResetsTheGenerationId() throws Exception {
    // Starting disaster recovery here first keeps this test independent of the order of the
    // unordered tests; its result is not checked.
    runOnline("start-disaster-recovery", "-b", "dc=example,dc=com");
    assertEquals(ReturnCode.SUCCESS, runOnline("end-disaster-recovery", "-b", "dc=example,dc=com"));
    assertEquals("normal", replicaStatus());
  }

  @Test
  void purgeMetaDataRemovesOldHistorical() throws Exception {
    addOldHistorical();
    assertEquals(ReturnCode.SUCCESS, runOnline("purge-meta-data", "-b", "dc=example,dc=com"));
    assertFalse(ldap.getEntry("dc=example,dc=com", "ds-sync-hist").hasAttribute("ds-sync-hist"));
  }

  @Test
  void resetChangeNumberGivesTheNewestChangeItsNumberAndKeepsTheOtherDomainsChanges() throws Exception {
    // This change is to uid=Monitor, outside dc=example,dc=com, and must still be in the changelog
    // after the reset.
    ldap.modify("uid=Monitor", new Modification(ModificationType.REPLACE, "description", "kept"));
    try (Connection connection = install.connect("uid=admin", TestInstall.PASSWORD)) {
      connection.add(Requests.newAddRequest(new LinkedHashMapEntry("ou=changed,dc=example,dc=com")
          .addAttribute("objectClass", "top", "organizationalUnit").addAttribute("ou", "changed")));
    }
    // The root DSE's lastChangeNumber, read before the reset, is the number the reset must report
    // as selected.
    final String last = read("", "lastChangeNumber").parseAttribute("lastChangeNumber").asString();
    assertEquals(ReturnCode.SUCCESS,
        run("reset-change-number", "--sourcePort", "" + install.adminPort, "--sourceTrustAll",
            "--sourceBindPassword", TestInstall.PASSWORD));
    assertTrue(out.toString().contains("Selected change number: " + last), out.toString());
    // Exactly one changelog entry may target uid=Monitor: the change made at the start of this
    // test.
    assertEquals(1, ldap.search("cn=changelog", com.unboundid.ldap.sdk.SearchScope.ONE, "(targetDN=uid=Monitor)")
        .getEntryCount());
  }

  @Test
  @Order(1)
  void addLocalServerToPre70TopologyJoinsTheOlderServers() throws Exception {
    assertEquals(ReturnCode.SUCCESS, runOnline("add-local-server-to-pre-7-0-topology", "-b", "dc=example,dc=com"),
        out.toString());
    // After joining, the replication server must list only its own replication port.
    assertEquals(List.of("localhost:" + replicationPort), List.of(ldap.getEntry("cn=replication server," + PROVIDER)
        .getAttributeValues("ds-cfg-replication-server")));
    assertTrue(Files.readString(install.root.resolve("config/config.ldif")).contains("Replication Trust Manager"));
    // Sorted so the comparison does not depend on the order in which the keystore returns aliases.
    assertEquals(List.of("ca-cert", "localhost:" + install.adminPort),
        Collections.list(keyStore("replication-truststore").aliases()).stream().sorted().collect(Collectors.toList()));
  }

  @Test
  @Order(2)
  void cleanupMigratedPre70TopologyRemovesTheAdministrationData() throws Exception {
    assertEquals(ReturnCode.SUCCESS, runOnline("cleanup-migrated-pre-7-0-topology", "--bootstrapServer",
        "localhost:" + replicationPort), out.toString());
    // No server entries may remain under cn=Servers,cn=admin data.
    assertEquals(0, ldap.search("cn=Servers,cn=admin data", com.unboundid.ldap.sdk.SearchScope.ONE,
        "(objectClass=*)").getEntryCount());
    assertTrue(out.toString().contains("All servers have been cleaned up."), out.toString());
    // The adminRoot backend must be disabled in the running configuration and, checked below, in
    // config.ldif as well.
    assertEquals("false", ldap.getEntry("ds-cfg-backend-id=adminRoot,cn=Backends,cn=config")
        .getAttributeValue("ds-cfg-enabled"));
    final String config = Files.readString(install.root.resolve("config/config.ldif"));
    assertTrue(config.contains("ds-cfg-bootstrap-replication-server: localhost:" + replicationPort), config);
    // The pattern finds ds-cfg-enabled: false among the non-empty lines after the adminRoot DN,
    // that is, inside that same LDIF entry.
    assertTrue(config.matches("(?s).*dn: ds-cfg-backend-id=adminRoot,[^\n]*\n([^\n]+\n)*ds-cfg-enabled: false.*"));
  }

  @Test
  @Order(3)
  void clearChangelogEmptiesTheChangelogOfTheStoppedServer() throws Exception {
    // While the server runs, clear-changelog fails; it succeeds only once the server is stopped.
    assertEquals(ReturnCode.ERROR_UNEXPECTED, run("clear-changelog"));
    server.stop();
    assertEquals(ReturnCode.SUCCESS, run("clear-changelog"));
    try (Stream<Path> files = Files.list(install.root.resolve("changelogDb"))) {
      assertEquals(List.of(), files.collect(Collectors.toList()));
    }
    // Restarting and reconnecting the shared connection is needed because the unordered tests run
    // after this one.
    server = LdapServer.start(install.root);
    ldap.reconnect();
  }

  @Test
  void taskPollingEndsOnTheTaskState() throws Exception {
    // completed with errors: the message is printed, the run succeeds
    addOldHistorical();
    assertEquals(ReturnCode.SUCCESS, runOnline("purge-meta-data", "-b", "dc=example,dc=com", "--maximumDuration", "0"));
    assertTrue(out.toString().contains("COMPLETED_WITH_ERRORS"), out.toString());
    // failed
    assertEquals(ReturnCode.ERROR_UNEXPECTED, runOnline("initialize", "-b", "dc=example,dc=com", "--toServer", "x"));
    // A task stopped by error, here for the target x, yields ERROR_UNEXPECTED and prints its
    // state.
    assertTrue(out.toString().contains("STOPPED_BY_ERROR"), out.toString());
    // the task entry is deleted while the task waits for its start time: taken as ended
    final Thread deleter = new Thread(() -> {
      try {
        // Thread.sleep sits in the update clause, so it runs after each search that found nothing.
        for (int i = 0; i < 100; i++, Thread.sleep(50)) {
          for (var e : ldap.search("cn=Scheduled Tasks,cn=Tasks", com.unboundid.ldap.sdk.SearchScope.ONE,
              "(ds-task-state=WAITING_ON_START_TIME)").getSearchEntries()) {
            ldap.delete(e.getDN());
            return;
          }
        }
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
    });
    deleter.start();
    assertEquals(ReturnCode.SUCCESS,
        runOnline("purge-meta-data", "-b", "dc=example,dc=com", "--start", "20991231000000"));
    // join waits for the thread before any later test uses ldap.
    deleter.join();
  }

  @Test
  void argumentMistakesAreUsageErrors() {
    // Running with no subcommand at all is a usage error.
    assertEquals(ReturnCode.ERROR_USER_DATA, run());
    assertEquals(ReturnCode.ERROR_USER_DATA,
        runOnline("initialize", "-b", "dc=example,dc=com", "--fromServer", "10", "--toAllServers"));
    // A wrong password is not a usage error: the bind fails and dsrepl returns ERROR_UNEXPECTED
    // along with the server's message.
    assertEquals(ReturnCode.ERROR_UNEXPECTED, run("status", "-p", "" + install.adminPort, "-X", "-w", "wrong"));
    assertTrue(out.toString().contains("invalid credentials"), out.toString());
  }
}
