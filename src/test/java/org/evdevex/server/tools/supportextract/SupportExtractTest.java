/*
 * Runs the support-extract tool in-process against a freshly set-up install under a temporary
 * folder, then checks which entries land in the zip archive it writes. Each test builds a
 * TestInstall, changes config or log files to create a case, and calls run, which builds the tool
 * reflectively and turns a ClientException into its return code. The helpers zip, entries and
 * accessLogs read back the first zip in an output folder. The shared out buffer collects
 * everything the tool prints and serves as the failure message.
 */
package org.evdevex.server.tools.supportextract;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import com.braledex.opendj.cli.ClientException;
import com.braledex.opendj.cli.ReturnCode;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.ZipFile;

import org.evdevex.testing.TestInstall;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SupportExtractTest {
  @TempDir
  Path tmp;
  /**
   * Every run call in a test appends to this same buffer, so output from earlier runs stays in
   * front of later output.
   */
  private final ByteArrayOutputStream out = new ByteArrayOutputStream();

  @Test
  void stoppedServerArchiveHoldsConfigLogsNodeInfoAndChangelogListing() throws Exception {
    try (TestInstall install = setUp("--profile", "ds-user-data")) {
      Files.writeString(Files.createDirectories(install.root.resolve("logs")).resolve("errors"), "started\n");
      // an empty pid file, a backend and an earlier log publisher whose directories are missing
      Files.writeString(install.root.resolve("logs/server.pid"), "");
      // The file is deleted before its folder because Files.delete fails on a folder that is not
      // empty.
      Files.delete(install.root.resolve("db/userData/userData.ldif"));
      Files.delete(install.root.resolve("db/userData"));
      final Path config = install.root.resolve("config/config.ldif");
      // Pointing the access log publisher at logs under a folder that does not exist checks that
      // the archive is still made.
      Files.writeString(config, Files.readString(config).replace("log-file: logs/access", "log-file: gone/access"));
      assertEquals(ReturnCode.SUCCESS, run("-d", tmp.resolve("out").toString()), out.toString());
      final List<String> entries = entries("out");
      assertTrue(entries.containsAll(List.of("support-data/config/config.ldif", "support-data/config/rootUser.ldif",
          "support-data/logs/errors", "support-data/node/environment.txt", "support-data/node/os.txt",
          "support-data/node/network.txt", "support-data/node/disks.txt",
          "support-data/changelogDbInfo/changelogDb.listing", "support-data/supportextract.log")), entries.toString());
      // With no server started and no credentials given, no monitor data or thread dumps are
      // expected.
      assertFalse(entries.stream().anyMatch(e -> e.contains("/monitor/") || e.contains("/processStats/")));
      try (ZipFile zip = new ZipFile(zip("out").toFile())) {
        final String list = new String(zip.getInputStream(zip.getEntry("support-data/config/security/keystore-list"))
            .readAllBytes(), UTF_8);
        for (String alias : List.of("ssl-key-pair", "master-key", "ca-cert")) {
          // Each alias must begin a line of the listing, followed by " ,", three word characters,
          // a space and later " to ".
          assertTrue(Pattern.compile("(?m)^" + alias + " ,\\w{3} .+ to ").matcher(list).find(), list);
        }
      }
    }
  }

  @Test
  void runningServerArchiveAlsoHoldsMonitorDataAndThreadDumps() throws Exception {
    try (TestInstall install = setUp()) {
      // In this process the server's PID (from logs/server.pid) is the PID of the test JVM.
      install.startServer();
      // a server.out backup that an earlier run left behind
      Files.writeString(install.root.resolve("logs/server.out"), "current\n");
      // A leftover server.out.orig must not change server.out, which is checked after the run.
      Files.writeString(install.root.resolve("logs/server.out.orig"), "stale\n");
      assertEquals(ReturnCode.SUCCESS,
          run("-d", tmp.resolve("out").toString(), "-D", "uid=admin", "-w", TestInstall.PASSWORD), out.toString());
      final List<String> entries = entries("out");
      final long pid = ProcessHandle.current().pid();
      assertTrue(entries.containsAll(List.of("support-data/monitor/monitor.ldif",
          "support-data/node/environ-" + pid + ".txt")), entries.toString());
      // Picks the first thread-dump entry whose name ends in "-10.txt"; orElseThrow fails the test
      // if there is none.
      final String dump = entries.stream().filter(e -> e.matches("support-data/processStats/jstackdump.*-10\\.txt"))
          .findFirst().orElseThrow();
      try (ZipFile zip = new ZipFile(zip("out").toFile())) {
        assertTrue(new String(zip.getInputStream(zip.getEntry(dump)).readAllBytes(), UTF_8).contains("Full thread dump"));
        assertTrue(new String(zip.getInputStream(zip.getEntry("support-data/monitor/monitor.ldif")).readAllBytes(),
            UTF_8).contains("dn: cn=monitor"));
      }
      assertEquals("current\n", Files.readString(install.root.resolve("logs/server.out")));
    }
  }

  @Test
  void logFilesAreKeptByDateOrCount() throws Exception {
    try (TestInstall install = setUp()) {
      final Path logs = Files.createDirectories(install.root.resolve("logs"));
      // One current access log and three rotated ones whose names carry a timestamp; each file
      // holds its own name.
      for (String name : List.of("access", "access.20200101000000Z", "access.20210101000000Z", "access.20220101000000Z")) {
        Files.writeString(logs.resolve(name), name);
      }
      // With a limit of two, the current file and the newest rotated one (2022) are kept, and the
      // 2021 and 2020 files are dropped.
      assertEquals(ReturnCode.SUCCESS, run("-d", tmp.resolve("count").toString(), "--maxLogFiles", "2"));
      assertEquals(List.of("access", "access.20220101000000Z"), accessLogs("count"));
      // Only rotated files dated after 20200601000000 are kept: 2022 and 2021, listed newest first
      // after the current file.
      assertEquals(ReturnCode.SUCCESS, run("-d", tmp.resolve("date").toString(), "--logsAfterDate", "20200601000000"));
      assertEquals(List.of("access", "access.20220101000000Z", "access.20210101000000Z"), accessLogs("date"));
      // A four-digit date is not in the full timestamp form, so the run fails as a user-data
      // error.
      assertEquals(ReturnCode.ERROR_USER_DATA, run("-d", tmp.resolve("bad").toString(), "--logsAfterDate", "2020"));
    }
  }

  @Test
  void argumentErrorsEndBeforeAnyArchive() throws Exception {
    try (TestInstall install = setUp()) {
      // A pid file naming this live JVM makes the tool see a running server, so the first run
      // without credentials fails.
      markServerRunning(install);
      final String outDir = tmp.resolve("out").toString();
      assertEquals(ReturnCode.ERROR_USER_DATA, run("-d", outDir));
      final Path pw = Files.writeString(tmp.resolve("pw"), TestInstall.PASSWORD);
      // Giving both a bind password and a password file is rejected as conflicting arguments.
      assertEquals(ReturnCode.CONFLICTING_ARGS,
          run("-d", outDir, "-D", "uid=admin", "-w", TestInstall.PASSWORD, "--bindPasswordFile", pw.toString()));
      assertEquals(ReturnCode.ERROR_USER_DATA, run("-d", tmp.resolve("missing/out").toString(), "--noServerInteraction"));
      // None of the failed runs above may have created the output folder or its missing parent.
      assertFalse(Files.exists(tmp.resolve("missing")) || Files.exists(tmp.resolve("out")));
    }
  }

  @Test
  void noServerInteractionNeedsNoCredentialsAndSkipsAuditLogsAndKeystores() throws Exception {
    try (TestInstall install = setUp()) {
      markServerRunning(install);
      // The leading newline keeps the appended audit logger entry apart from the last entry of the
      // file.
      Files.writeString(install.root.resolve("config/config.ldif"), "\ndn: cn=File-Based Audit Logger,cn=Loggers,cn=config\n"
          + "objectClass: top\nobjectClass: ds-cfg-log-publisher\nobjectClass: ds-cfg-file-based-audit-log-publisher\n"
          + "cn: File-Based Audit Logger\nds-cfg-enabled: true\nds-cfg-log-file: logs/audit\n", StandardOpenOption.APPEND);
      Files.writeString(install.root.resolve("logs/audit"), "audit\n");
      assertEquals(ReturnCode.SUCCESS, run("-d", tmp.resolve("out").toString(), "--noServerInteraction", "--noAuditFiles",
          "--noKeystoreFiles"), out.toString());
      final List<String> entries = entries("out");
      assertTrue(entries.contains("support-data/config/config.ldif"), entries.toString());
      assertFalse(entries.stream().anyMatch(e -> e.contains("/monitor/") || e.contains("/processStats/")
          || e.contains("/security/") || e.endsWith("/audit")), entries.toString());
    }
  }

  @Test
  void aFailedTaskIsReportedAfterTheOthersRan() throws Exception {
    try (TestInstall install = setUp()) {
      // A directory where a file is expected makes the configuration task fail while copying it.
      Files.deleteIfExists(install.root.resolve("config/profiles.version"));
      Files.createDirectory(install.root.resolve("config/profiles.version"));
      // The run still fails, but only after the other tasks have written their files, as the
      // checks below show.
      assertEquals(ReturnCode.ERROR_UNEXPECTED, run("-d", tmp.resolve("out").toString()));
      assertTrue(out.toString().contains("Some data could not be collected (config)"), out.toString());
      assertTrue(entries("out").containsAll(List.of("support-data/node/os.txt",
          "support-data/changelogDbInfo/changelogDb.listing", "support-data/supportextract.log")));
    }
  }

  /**
   * The install always goes to tmp/install; setup's own output becomes the failure message if
   * setup does not succeed.
   */
  private TestInstall setUp(String... setupArguments) throws Exception {
    final TestInstall install = new TestInstall(tmp.resolve("install"));
    assertEquals(ReturnCode.SUCCESS, install.setup(setupArguments), install.out.toString());
    return install;
  }

  /** Writes logs/server.pid naming this live process, as a running server would. */
  private static void markServerRunning(TestInstall install) throws Exception {
    Files.writeString(Files.createDirectories(install.root.resolve("logs")).resolve("server.pid"),
        Long.toString(ProcessHandle.current().pid()));
  }

  /** Runs the tool as its main does, without exiting: a ClientException gives its code and message. */
  private ReturnCode run(String... args) throws Exception {
    // The tool is built from its two-stream constructor, and setAccessible lets the test call it
    // whatever its access level.
    final Constructor<SupportExtract> tool = SupportExtract.class.getDeclaredConstructor(PrintStream.class,
        PrintStream.class);
    tool.setAccessible(true);
    // One auto-flushing stream over out serves as both the tool's output and its error stream, so
    // every message ends up in the buffer.
    final PrintStream print = new PrintStream(out, true, UTF_8);
    try {
      return tool.newInstance(print, print).run(args);
    } catch (ClientException e) {
      print.println(e.getMessageObject());
      return e.getReturnCode();
    }
  }

  private Path zip(String outDir) throws Exception {
    try (var files = Files.list(tmp.resolve(outDir))) {
      // Only the first zip file listed is used, and a folder with no zip makes orElseThrow fail
      // the test.
      return files.filter(f -> f.toString().endsWith(".zip")).findFirst().orElseThrow();
    }
  }

  private List<String> entries(String outDir) throws Exception {
    try (ZipFile zip = new ZipFile(zip(outDir).toFile())) {
      // Names are returned in the zip's entry order, which accessLogs keeps.
      return zip.stream().map(e -> e.getName()).collect(Collectors.toList());
    }
  }

  private List<String> accessLogs(String outDir) throws Exception {
    // Stripping the logs prefix leaves bare file names in archive order, which the date and count
    // assertions compare exactly.
    return entries(outDir).stream().filter(e -> e.startsWith("support-data/logs/access"))
        .map(e -> e.substring("support-data/logs/".length())).collect(Collectors.toList());
  }
}
