/*
 * Runs setup in interactive mode, feeding a scripted list of answers through standard input, then
 * checks the instance it writes and the text it prints. Each test starts from a fresh copy of the
 * install image named by the install.image property, and the install.root property points setup at
 * that copy. Standard input and that property are put back after each test so later tests are
 * unaffected.
 */
package org.braledex.opendj.setup.cli;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import com.braledex.opendj.cli.ReturnCode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SetupInteractiveTest {
  @TempDir
  Path tmp;
  private Path install;
  private final InputStream stdin = System.in;
  private final ByteArrayOutputStream out = new ByteArrayOutputStream();

  @BeforeEach
  void copyInstall() throws Exception {
    // Files.walk lists each directory before its contents, so a directory is copied as an empty
    // folder before the files inside it; the image root relativizes to an empty path and so
    // creates install itself.
    final Path image = Paths.get(System.getProperty("install.image"));
    install = tmp.resolve("install");
    try (Stream<Path> files = Files.walk(image)) {
      for (final Path file : (Iterable<Path>) files::iterator) {
        Files.copy(file, install.resolve(image.relativize(file).toString()));
      }
    }
    System.setProperty("install.root", install.toString());
  }

  @AfterEach
  void restore() {
    System.setIn(stdin);
    System.clearProperty("install.root");
  }

  /**
   * Each answer, whatever its type, is turned to text and ended with a newline, one per prompt;
   * setup runs with no arguments so every value comes from these answers.
   */
  private ReturnCode setup(final Object... answers) {
    final StringBuilder input = new StringBuilder();
    for (final Object answer : answers) {
      input.append(answer).append('\n');
    }
    System.setIn(new ByteArrayInputStream(input.toString().getBytes(UTF_8)));
    final PrintStream print = new PrintStream(out, true, UTF_8);
    return new SetupCli(true, print, print).run(new String[0]);
  }

  /**
   * Binding port 0 gets a free port from the system; the socket closes at once so setup can bind
   * the port later, though nothing holds it in between.
   */
  private static int freePort() throws Exception {
    try (ServerSocket socket = new ServerSocket(0)) {
      return socket.getLocalPort();
    }
  }

  @Test
  void answersSetUpTheInstanceAndGiveTheEquivalentCommandLine() throws Exception {
    final int port = freePort();
    // instance, root DN, password x2, monitor, host, admin port, LDAP, LDAPS, HTTP, HTTPS, replication,
    // bootstrap, server id, existing key, key password x2, TLS, profiles, profile 1 and its 3 parameters, start, run
    assertEquals(ReturnCode.SUCCESS, setup("", "", "secret12", "secret12", "", "localhost", port, "no", "", "", "", "",
        "", "", "", "dkpass12", "dkpass12", "", "yes", "1", "", "example.org", "", "no", "1"), out.toString());
    assertTrue(Files.readString(install.resolve("config/config.ldif")).contains("dc=example,dc=org"));
    // The equivalent command line is printed with a backslash and a newline between options, which
    // this pattern matches.
    assertTrue(out.toString().contains(" \\\n    --adminConnectorPort " + port + " \\\n"), out.toString());
    assertTrue(out.toString().contains("--set ds-user-data/baseDn:example.org"), out.toString());
  }

  @Test
  void refusedAnswersAreAskedAgainAndQuittingLeavesNothing() throws Exception {
    final Path instance = tmp.resolve("instance");
    // The mismatched confirmation other makes setup ask for both passwords again, and abc for the
    // admin port is refused before the free port is accepted.
    assertEquals(ReturnCode.SUCCESS, setup(instance, "", "secret12", "other", "secret12", "secret12", "", "localhost",
        "abc", freePort(), "no", "", "", "", "", "", "", "", "dkpass12", "dkpass12", "", "", "no", "3"), out.toString());
    assertTrue(out.toString().contains("The passwords do not match"), out.toString());
    assertTrue(out.toString().contains("'abc' is not a valid number"), out.toString());
    // These answers end the session before setup writes anything, so the chosen instance folder
    // must not exist even though the run returns SUCCESS.
    assertFalse(Files.exists(instance));
  }
}
