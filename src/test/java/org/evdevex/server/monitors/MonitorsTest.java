/*
 * Checks the monitoring entries of a running test instance, and the meter registry on its own. The
 * first two tests set up an install in the JUnit temp directory, start it and read cn=monitor
 * entries over an admin connection. The JVM entry is compared with figures the test's own JVM
 * reports, and backend entries are read before and after an add to see their entry counts move.
 * The third test only initializes the server from the template config.ldif, then registers gauges
 * through a MeterRegistryHolder whose parent is a SimpleMeterRegistry, and checks names,
 * descriptions, units, refusals and deregistration.
 */
package org.evdevex.server.monitors;

import static java.util.Collections.emptyList;
import static org.junit.jupiter.api.Assertions.*;

import com.braledex.opendj.cli.ReturnCode;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.StreamSupport;

import org.braledex.monitoring.api.instrument.Meter;
import org.braledex.monitoring.api.instrument.SimpleMeterRegistry;
import org.braledex.opendj.ldap.Connection;
import org.braledex.opendj.ldap.Entry;
import org.braledex.opendj.ldap.LinkedHashMapEntry;
import org.braledex.opendj.ldap.SearchScope;
import org.braledex.opendj.ldap.messages.Requests;
import org.evdevex.server.api.MeterRegistryHolder;
import org.evdevex.server.core.DirectoryServer;
import org.evdevex.testing.TestInstall;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MonitorsTest {
  /**
   * Monitor entry of the userData backend; baseDnEntryCount searches one level beneath it for the
   * per-base-DN entry.
   */
  private static final String BACKEND = "ds-cfg-backend-id=userData,cn=backends,cn=monitor";

  @TempDir
  Path tmp;

  @Test
  void jvmMonitorShowsLiveJvmValues() throws Exception {
    // Try-with-resources closes the install even when an assertion inside fails.
    try (TestInstall install = new TestInstall(tmp)) {
      // The setup output is the assertion message, so a failed setup shows its own report.
      assertEquals(ReturnCode.SUCCESS, install.setup(), install.out.toString());
      install.startServer();
      try (Connection connection = install.connect("uid=admin", TestInstall.PASSWORD)) {
        final Entry jvm = connection.readEntry("cn=jvm,cn=monitor");
        assertTrue(jvm.parseAttribute("objectClass").asSetOfString().contains("ds-monitor-jvm"));
        // The expected version and CPU count come from the JVM running the test, so the entry must
        // carry real figures, not fixed ones.
        assertEquals(System.getProperty("java.version"), jvm.parseAttribute("ds-mon-jvm-java-version").asString());
        assertEquals(Runtime.getRuntime().availableProcessors(),
            jvm.parseAttribute("ds-mon-jvm-available-cpus").asLong());
        // Heap use and thread count change from run to run, so only a positive value is required.
        assertTrue(jvm.parseAttribute("ds-mon-jvm-memory-heap-used").asLong() > 0);
        assertTrue(jvm.parseAttribute("ds-mon-jvm-threads-count").asLong() > 0);
        // Collector names depend on which garbage collector the JVM uses, so any attribute named
        // ds-mon-jvm-garbage-collector-<name>-count is accepted.
        assertTrue(StreamSupport.stream(jvm.getAllAttributes().spliterator(), false).anyMatch(a ->
            a.getAttributeDescriptionAsString().matches("ds-mon-jvm-garbage-collector-.+-count")));
      }
    }
  }

  @Test
  void backendMonitorsCountTheServedEntries() throws Exception {
    try (TestInstall install = new TestInstall(tmp)) {
      // With this profile the backend starts with one entry, as the count of 1 below asserts.
      assertEquals(ReturnCode.SUCCESS, install.setup("--profile", "ds-user-data"), install.out.toString());
      install.startServer();
      try (Connection connection = install.connect("uid=admin", TestInstall.PASSWORD)) {
        final Entry backend = connection.readEntry(BACKEND);
        assertEquals(1L, backend.parseAttribute("ds-mon-backend-entry-count").asLong());
        assertEquals("enabled", backend.parseAttribute("ds-mon-backend-writability-mode").asString());
        // The private flag is the string TRUE or FALSE: userData is reported as not private,
        // rootUser as private.
        assertEquals("FALSE", backend.parseAttribute("ds-mon-backend-is-private").asString());
        assertEquals("TRUE", connection.readEntry("ds-cfg-backend-id=rootUser,cn=backends,cn=monitor")
            .parseAttribute("ds-mon-backend-is-private").asString());
        // The base DN child entry must report the same count as the backend entry.
        assertEquals(1L, baseDnEntryCount(connection));

        // Adding ou=People raises both counts from 1 to 2, read back without a restart, so the
        // monitor follows writes as they happen.
        connection.add(Requests.newAddRequest(new LinkedHashMapEntry("ou=People,dc=example,dc=com")
            .addAttribute("objectClass", "top", "organizationalUnit").addAttribute("ou", "People")));
        assertEquals(2L, connection.readEntry(BACKEND).parseAttribute("ds-mon-backend-entry-count").asLong());
        assertEquals(2L, baseDnEntryCount(connection));
      }
    }
  }

  /**
   * Requires exactly one child under the backend monitor entry, the one for dc=example,dc=com, and
   * returns its entry count. In the DN the comma inside the RDN value is escaped with a backslash,
   * written "\\," in Java.
   */
  private static long baseDnEntryCount(Connection connection) throws Exception {
    final List<Entry> children = new ArrayList<>();
    connection.search(Requests.newSearchRequest(BACKEND, SearchScope.SINGLE_LEVEL), children);
    assertEquals(1, children.size());
    assertEquals("ds-mon-base-dn=dc=example\\,dc=com," + BACKEND, children.get(0).getName().toString());
    return children.get(0).parseAttribute("ds-mon-base-dn-entry-count").asLong();
  }

  @Test
  void meterNamesMustMatchTheMonitoringSchema() throws Exception {
    // The template config.ldif is found under the directory named by the install.image system
    // property; the server is only initialized here, not started.
    new DirectoryServer.InitializationBuilder(
        Paths.get(System.getProperty("install.image"), "template", "config", "config.ldif")).initialize();
    final SimpleMeterRegistry parent = new SimpleMeterRegistry();
    // The name "x" prefixes every meter in the parent: the gauge "jvm-available-cpus" appears
    // there as "x_jvm_available_cpus", hyphens turned to underscores. The holder's LDAP map keys
    // it as "ds-mon-jvm-available-cpus".
    final MeterRegistryHolder holder = new MeterRegistryHolder("x", parent);

    holder.doubleGauge("jvm-available-cpus", () -> 4);
    assertEquals(List.of("ds-mon-jvm-available-cpus"), List.copyOf(holder.getLdapMeters().keySet()));
    final Meter.Id id = parent.getMeters().get(0).getId();
    assertEquals("x_jvm_available_cpus", id.getName());
    assertEquals("Number of processors available to the Java virtual machine", id.getDescription());

    // An unknown meter name is refused. The indices 1 and 2 below assume this refused call added
    // nothing to the parent.
    assertThrows(IllegalArgumentException.class, () -> holder.doubleGauge("jvm-no-such-meter", () -> 1));
    holder.doubleGauge("jvm-garbage-collector-g1-young-generation-time", () -> 1);
    holder.doubleGauge("jvm-memory-pools-g1-eden-space-used", () -> 1);
    // Meters are read back in registration order: the collector time gauge has base unit seconds,
    // the memory pool gauge bytes.
    assertEquals("seconds", parent.getMeters().get(1).getId().getBaseUnit());
    assertEquals("bytes", parent.getMeters().get(2).getId().getBaseUnit());
    // A name given with the full ds-mon- prefix is refused, as is a bare Meter.Id whose name is
    // not accepted.
    assertThrows(IllegalArgumentException.class, () -> holder.monitoringGauge("ds-mon-jvm-version", () -> "17"));
    assertThrows(IllegalArgumentException.class, () -> holder.gauge(
        new Meter.Id("jvm-memory-used", emptyList(), "bytes", null, null, Meter.Type.GAUGE), 1, n -> n));

    // deregisterAll removes every meter the holder put into the parent, leaving it empty.
    holder.deregisterAll();
    assertTrue(parent.getMeters().isEmpty());
  }
}
