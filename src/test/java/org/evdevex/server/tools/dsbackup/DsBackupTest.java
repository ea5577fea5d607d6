/*
 * Drives the dsbackup tool end to end: create, list, restore and purge, both offline against the
 * install's files and as tasks on a running server. Each test gets a fresh install with two sample
 * entries and an empty bak directory. run builds the tool through its non-public constructor with
 * both outputs going to one buffer, and turns a ClientException into its return code while keeping
 * the message in error. runTask appends the admin port, password and -X. Backups are counted
 * through their .idx files, and restores show up as user.0 appearing in or missing from
 * userData.ldif.
 */
package org.evdevex.server.tools.dsbackup;

import static org.junit.jupiter.api.Assertions.*;

import com.braledex.opendj.cli.ClientException;
import com.braledex.opendj.cli.ReturnCode;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.braledex.opendj.ldap.Connection;
import org.braledex.opendj.ldap.EntryNotFoundException;
import org.evdevex.testing.TestInstall;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs dsbackup's jobs on an instance set up with the ds-user-data profile, then the rules they rest on. */
class DsBackupTest {
  /**
   * One of the sample entries; removing it from the LDIF shows whether a restore brought the old
   * data back.
   */
  private static final String USER0 = "uid=user.0,ou=People,dc=example,dc=com";
  @TempDir
  Path tmp;
  private TestInstall install;
  private Path bak;
  private final ByteArrayOutputStream out = new ByteArrayOutputStream();
  /**
   * Message of the last ClientException. run never clears it, so it keeps its old value after a
   * call that succeeds.
   */
  private String error = "";

  @BeforeEach
  void setUp() throws Exception {
    install = new TestInstall(tmp.resolve("ds"));
    // sampleEntries:2 makes the profile generate sample users, user.0 among them.
    assertEquals(ReturnCode.SUCCESS,
        install.setup("--profile", "ds-user-data", "--set", "ds-user-data/sampleEntries:2"), install.out.toString());
    bak = Files.createDirectories(tmp.resolve("bak"));
  }

  @AfterEach
  void tearDown() throws Exception {
    install.close();
  }

  /** Runs dsbackup as its main method does; the message of a failure goes to {@link #error}. */
  private ReturnCode run(String... args) throws Exception {
    // The two-OutputStream constructor is reached by reflection and made accessible; out receives
    // both streams.
    final Constructor<DsBackup> tool = DsBackup.class.getDeclaredConstructor(OutputStream.class, OutputStream.class);
    tool.setAccessible(true);
    // Cleared so that each check sees only the output of this run.
    out.reset();
    try {
      return tool.newInstance(out, out).run(args);
    } catch (ClientException e) {
      error = String.valueOf(e.getMessageObject());
      return e.getReturnCode();
    }
  }

  private ReturnCode runTask(String... args) throws Exception {
    final List<String> all = new ArrayList<>(Arrays.asList(args));
    // The connection arguments go after the caller's subcommand and options.
    all.addAll(List.of("-p", "" + install.adminPort, "-w", TestInstall.PASSWORD, "-X"));
    return run(all.toArray(new String[0]));
  }

  private void createOffline(String backend) throws Exception {
    assertEquals(ReturnCode.SUCCESS, run("create", "--offline", "-d", "" + bak, "-n", backend), out.toString());
  }

  /** Returns the sorted ids of the backups of a backend in a backup location. */
  private static List<String> ids(Path dir, String backend) throws Exception {
    try (Stream<Path> files = Files.list(dir)) {
      return files.map(f -> f.getFileName().toString()).filter(f -> f.startsWith(backend + "_") && f.endsWith(".idx"))
          .map(f -> f.substring(0, f.length() - 4)).sorted().collect(Collectors.toList());
    }
  }

  private Path userData() {
    return install.root.resolve("db/userData/userData.ldif");
  }

  private void deleteUser0FromLdif() throws Exception {
    // LDIF entries are separated by blank lines, so dropping the block that starts with user.0's
    // dn and joining the rest removes just that entry.
    Files.writeString(userData(), Arrays.stream(Files.readString(userData()).split("\n\n"))
        .filter(e -> !e.startsWith("dn: " + USER0)).collect(Collectors.joining("\n\n")));
  }

  private boolean ldifHasUser0() throws Exception {
    return Files.readString(userData()).contains("dn: " + USER0);
  }

  @Test
  void createOffline() throws Exception {
    createOffline("userData");
    assertEquals(1, ids(bak, "userData").size());
    assertTrue(out.toString().contains("has been backed up as backup " + ids(bak, "userData").get(0)), out.toString());
    try (Stream<Path> files = Files.list(bak)) {
      // One offline backup leaves three files in bak: its .idx, its .dsbk data and an info file.
      assertEquals(3, files.count(), "index, data and info files");
    }
  }

  @Test
  void createAsTaskBacksUpEveryBackendBelowTheInstance() throws Exception {
    install.startServer();
    // "-d bak" is relative, and the backups land under the install root, so the task resolves it
    // there.
    final Path relative = Files.createDirectories(install.root.resolve("bak"));
    assertEquals(ReturnCode.SUCCESS, runTask("create", "-d", "bak"), error + out);
    assertTrue(out.toString().contains("COMPLETED_SUCCESSFULLY"), out.toString());
    // One task run backs up each of the three backends once.
    for (String backend : List.of("rootUser", "tasks", "userData")) {
      assertEquals(1, ids(relative, backend).size(), backend);
    }
  }

  @Test
  void listVerifiesTheLastBackup() throws Exception {
    createOffline("userData");
    createOffline("userData");
    // Two backups exist; --last verifies only the newest, so a single backup matches.
    assertEquals(ReturnCode.SUCCESS, run("list", "-d", "" + bak, "--verify", "--last"), out.toString());
    assertTrue(out.toString().contains("Backup ID:    " + ids(bak, "userData").get(1) + "\nStatus:       Verified"),
        out.toString());
    assertTrue(out.toString().contains("1 backup(s) match"), out.toString());
  }

  @Test
  void restoreOfflineBringsBackTheDataButNotWhileTheServerRuns() throws Exception {
    createOffline("userData");
    deleteUser0FromLdif();
    assertEquals(ReturnCode.SUCCESS, run("restore", "--offline", "-d", "" + bak, "-n", "userData"), out.toString());
    assertTrue(ldifHasUser0());
    install.startServer();
    // Once the server runs, the offline restore cannot lock userData and fails with
    // ERROR_UNEXPECTED.
    assertEquals(ReturnCode.ERROR_UNEXPECTED, run("restore", "--offline", "-d", "" + bak, "-n", "userData"));
    assertTrue(out.toString().contains("Cannot lock backend userData"), out.toString());
  }

  @Test
  void restoreAsTask() throws Exception {
    createOffline("userData");
    createOffline("tasks");
    deleteUser0FromLdif();
    install.startServer();
    try (Connection connection = install.connect("uid=admin", TestInstall.PASSWORD)) {
      // user.0 was removed from the LDIF before the start, so the running server does not have it
      // until the restore task runs.
      assertThrows(EntryNotFoundException.class, () -> connection.readEntry(USER0));
      assertEquals(ReturnCode.SUCCESS, runTask("restore", "-d", "" + bak, "-n", "userData"), error + out);
      assertEquals(USER0, connection.readEntry(USER0).getName().toString());
    }
    // Unlike userData, the tasks backend is refused for restore while the server runs.
    assertEquals(ReturnCode.ERROR_UNEXPECTED, runTask("restore", "-d", "" + bak, "-n", "tasks"));
    assertTrue(out.toString().contains("cannot be restored while the server is running: 'tasks'"), out.toString());
  }

  @Test
  void purgeOfflineKeepsTheNewestBackups() throws Exception {
    createOffline("userData");
    createOffline("userData");
    final String newest = ids(bak, "userData").get(1);
    // keepCount 1 keeps only the newest backup, and its data and info files stay too.
    assertEquals(ReturnCode.SUCCESS, run("purge", "--offline", "-d", "" + bak, "--keepCount", "1"), out.toString());
    assertEquals(List.of(newest), ids(bak, "userData"));
    try (Stream<Path> files = Files.list(bak)) {
      assertEquals(3, files.count(), "the data file of the kept backup stays");
    }
  }

  @Test
  void purgeAsTask() throws Exception {
    createOffline("userData");
    install.startServer();
    // keepCount 0 as a task removes the only backup and all of its files.
    assertEquals(ReturnCode.SUCCESS, runTask("purge", "-d", "" + bak, "--keepCount", "0"), error + out);
    try (Stream<Path> files = Files.list(bak)) {
      assertEquals(0, files.count());
    }
  }

  @Test
  void mistakesAreReportedBeforeAnythingIsDone() throws Exception {
    // Each call below must fail during argument checks; the final count shows no backup file was
    // written by any of them.
    assertEquals(ReturnCode.ERROR_UNEXPECTED, run());
    assertEquals("A subcommand is required.", error);
    // Only the unknown backend 'nope' is named in the message, not the valid tasks backend.
    assertEquals(ReturnCode.ERROR_USER_DATA, run("create", "--offline", "-d", "" + bak, "-n", "nope", "-n", "tasks"));
    assertTrue(error.contains("'nope'") && !error.contains("tasks"), error);
    assertEquals(ReturnCode.ERROR_USER_DATA, run("create", "--offline", "-d", "" + tmp.resolve("missing")));
    assertTrue(error.contains("does not exist"), error);
    assertEquals(ReturnCode.ERROR_USER_DATA, run("create", "--offline", "-d", "xyz://host/backups"));
    assertTrue(error.contains("'xyz'"), error);
    // A backup id combined with -n is refused.
    assertEquals(ReturnCode.ERROR_USER_DATA,
        run("restore", "--offline", "-d", "" + bak, "--backupId", "userData_20200101000000000", "-n", "userData"));
    assertTrue(error.contains("cannot be used together"), error);
    // A negative keepCount is refused, and the value is echoed in the message.
    assertEquals(ReturnCode.ERROR_USER_DATA, run("purge", "--offline", "-d", "" + bak, "--keepCount", "-1"));
    assertTrue(error.contains("-1"), error);
    // Giving both keepCount and olderThan is refused before any server is contacted.
    assertEquals(ReturnCode.ERROR_USER_DATA, run("purge", "-d", "" + bak, "--keepCount", "1", "--olderThan", "1d"));
    assertTrue(error.startsWith("Exactly one of"), error);
    // The remaining calls are refused with ERROR_USER_DATA; their messages are not checked.
    assertEquals(ReturnCode.ERROR_USER_DATA, run("purge", "--offline", "-d", "" + bak, "--olderThan", "1w"));
    assertEquals(ReturnCode.ERROR_USER_DATA, run("list", "-d", "" + bak, "--offline"));
    assertEquals(ReturnCode.ERROR_USER_DATA, run("create", "--offline", "-p", "1", "-d", "" + bak));
    try (Stream<Path> files = Files.list(bak)) {
      assertEquals(0, files.count());
    }
  }

  @Test
  void listReportsDamagedBackupsInItsExitCode() throws Exception {
    createOffline("userData");
    try (Stream<Path> files = Files.list(bak)) {
      final Path data = files.filter(f -> f.toString().endsWith(".dsbk")).findFirst().orElseThrow();
      final byte[] bytes = Files.readAllBytes(data);
      // Flips the lowest bit of the middle byte of the .dsbk data file. A plain list still
      // succeeds, but --verify finds the damage.
      bytes[bytes.length / 2] ^= 1;
      Files.write(data, bytes);
    }
    assertEquals(ReturnCode.SUCCESS, run("list", "-d", "" + bak), out.toString());
    assertEquals(ReturnCode.ERROR_UNEXPECTED, run("list", "-d", "" + bak, "--verify"));
    assertTrue(out.toString().contains("Status:       Has errors"), out.toString());
    assertTrue(out.toString().contains("1 backup(s) cannot be restored"), out.toString());
    // An .idx file that cannot be parsed makes even a plain list fail, reported as an unreadable
    // file.
    Files.writeString(bak.resolve("userData_20200101000000000.idx"), "garbage");
    assertEquals(ReturnCode.ERROR_UNEXPECTED, run("list", "-d", "" + bak));
    assertTrue(out.toString().contains("1 backup file(s) could not be read"), out.toString());
  }

  @Test
  void restoreTakesTheGivenBackupOrTheNewestOneOfABackend() throws Exception {
    createOffline("userData");
    deleteUser0FromLdif();
    createOffline("userData");
    final List<String> ids = ids(bak, "userData");
    // The first backup predates the LDIF edit, so restoring it by id brings user.0 back. Restoring
    // by -n then takes the newest backup, which lacks user.0.
    assertEquals(ReturnCode.SUCCESS, run("restore", "--offline", "-d", "" + bak, "--backupId", ids.get(0)));
    assertTrue(ldifHasUser0());
    assertEquals(ReturnCode.SUCCESS, run("restore", "--offline", "-d", "" + bak, "-n", "userData"));
    assertFalse(ldifHasUser0());
    // Two ids for one backend are refused with both ids named, and ids of unknown backends are
    // listed quoted and comma separated.
    assertEquals(ReturnCode.ERROR_USER_DATA,
        run("restore", "--offline", "-d", "" + bak, "--backupId", ids.get(0), "--backupId", ids.get(1)));
    assertTrue(error.contains(ids.get(0)) && error.contains(ids.get(1)), error);
    assertEquals(ReturnCode.ERROR_USER_DATA, run("restore", "--offline", "-d", "" + bak,
        "--backupId", "a_20200101000000000", "--backupId", "b_20200101000000000"));
    assertTrue(error.contains("'a_20200101000000000', 'b_20200101000000000'"), error);
  }

  @Test
  void purgeOlderThanKeepsTheNewestBackupOfEachBackendUnlessForced() throws Exception {
    // Two userData backups and one rootUser backup, all taken moments apart.
    for (String backend : List.of("userData", "userData", "rootUser")) {
      createOffline(backend);
    }
    final String rootUser = ids(bak, "rootUser").get(0);
    // None is a day old, so olderThan 1d removes nothing.
    assertEquals(ReturnCode.SUCCESS, run("purge", "--offline", "-d", "" + bak, "--olderThan", "1d"));
    assertEquals(2, ids(bak, "userData").size(), "none is a day old");
    // With 0s every backup qualifies, but the newest of each backend is kept: userData drops from
    // 2 to 1 and rootUser keeps its only one.
    assertEquals(ReturnCode.SUCCESS, run("purge", "--offline", "-d", "" + bak, "--olderThan", "0s"));
    assertEquals(1, ids(bak, "userData").size());
    assertEquals(List.of(rootUser), ids(bak, "rootUser"));
    // --force with -n userData also removes the last userData backup, leaving rootUser untouched.
    assertEquals(ReturnCode.SUCCESS, run("purge", "--offline", "-d", "" + bak, "--olderThan", "0s", "--force",
        "-n", "userData"));
    assertEquals(List.of(), ids(bak, "userData"));
    assertEquals(List.of(rootUser), ids(bak, "rootUser"));
    // Naming the backup id removes the rootUser backup even though -n gives x.
    assertEquals(ReturnCode.SUCCESS, run("purge", "--offline", "-d", "" + bak, "--backupId", rootUser, "-n", "x"));
    assertEquals(List.of(), ids(bak, "rootUser"));
  }
}
