package org.evdevex.testing;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.braledex.opendj.cli.LdapClientProvider;
import com.braledex.opendj.cli.ReturnCode;
import com.braledex.opendj.cli.SubCommand;
import com.braledex.opendj.cli.SubCommandArgumentParser;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.braledex.i18n.LocalizableMessage;
import org.braledex.opendj.ldap.Connection;
import org.braledex.opendj.ldap.LdapConnectionFactory;
import org.evdevex.server.core.DirectoryServer;
import org.evdevex.server.core.LdapServer;

/**
 * A copy of the install image ({@code lib/} linked) in a folder, set up in this process, and its server.
 * Setup makes the root user {@code uid=admin} with password {@link #PASSWORD} and listens on two free ports.
 */
public final class TestInstall implements AutoCloseable {
  /** The root user's password (also the deployment key's). */
  public static final String PASSWORD = "password";
  /** The install root, which is also the instance. */
  public final Path root;
  /** The administration port. */
  public final int adminPort;
  /** The LDAP port, another one. */
  public final int ldapPort;
  /** What setup printed. */
  public final ByteArrayOutputStream out = new ByteArrayOutputStream();
  private LdapServer server;

  /**
   * Copies the install image named by the system property {@code install.image} into a folder, and makes it
   * the install of this process (system property {@code install.root}), forgetting the server of an earlier one.
   *
   * @param dir an empty or missing folder
   * @throws Exception if the copy fails
   */
  public TestInstall(Path dir) throws Exception {
    final Path image = Paths.get(System.getProperty("install.image")).toAbsolutePath();
    // Both sockets stay open until both ports are known, so the two ports differ.
    try (ServerSocket admin = new ServerSocket(0); ServerSocket ldap = new ServerSocket(0)) {
      adminPort = admin.getLocalPort();
      ldapPort = ldap.getLocalPort();
    }
    root = dir.toAbsolutePath();
    Files.createDirectories(root);
    Files.createSymbolicLink(root.resolve("lib"), image.resolve("lib"));
    try (Stream<Path> files = Files.walk(image)) {
      for (Path file : (Iterable<Path>) files::iterator) {
        final Path target = root.resolve(image.relativize(file).toString());
        if (!file.equals(image) && !file.startsWith(image.resolve("lib"))) {
          Files.copy(file, target);
        }
      }
    }
    System.setProperty("install.root", root.toString());
  }

  /**
   * Runs setup in this process with the root password, host localhost, both ports and a new deployment key.
   *
   * @param extraArguments more setup arguments, e.g. {@code --start}
   * @return setup's return code
   * @throws Exception if setup cannot be run
   */
  public ReturnCode setup(String... extraArguments) throws Exception {
    final List<String> args = new ArrayList<>(List.of("-h", "localhost", "--adminConnectorPort", "" + adminPort,
        "--ldapPort", "" + ldapPort, "-w", PASSWORD, "--deploymentKeyPassword", PASSWORD, "--acceptLicense"));
    args.addAll(List.of(extraArguments));
    final Constructor<?> setupCli = Class.forName("org.braledex.opendj.setup.cli.SetupCli")
        .getDeclaredConstructor(boolean.class, PrintStream.class, PrintStream.class);
    setupCli.setAccessible(true);
    final PrintStream print = new PrintStream(out, true, UTF_8);
    final Method run = setupCli.getDeclaringClass().getDeclaredMethod("run", String[].class);
    run.setAccessible(true);
    return (ReturnCode) run.invoke(setupCli.newInstance(false, print, print), (Object) args.toArray(new String[0]));
  }

  /** Starts the server in this process. */
  public void startServer() throws Exception {
    server = LdapServer.start(root);
  }

  /**
   * Connects to the administration port as the admin tools do ({@code -p <port> -D <bindDn> -w <password> -X}).
   *
   * @param bindDn the bind DN
   * @param password its password
   * @return the connection, bound
   * @throws Exception if the connection or the bind fails
   */
  public Connection connect(String bindDn, String password) throws Exception {
    final SubCommandArgumentParser parser = SubCommandArgumentParser.builder(getClass().getName()).build();
    final LdapClientProvider provider = LdapClientProvider.adminToolBuilder(null)
        .build(new SubCommand(parser, "connect", LocalizableMessage.raw("connect")));
    parser.parseArguments(new String[] { "connect", "-p", "" + adminPort, "-D", bindDn, "-w", password, "-X" });
    provider.initialize();
    return new LdapConnectionFactory(provider.getLdapClient()).getConnection();
  }

  /** Stops the server (in this process, or the one bin/start-ds started) and forgets the install. */
  @Override
  public void close() throws Exception {
    if (server != null) {
      server.stop();
    }
    final Path pidFile = root.resolve("logs").resolve("server.pid");
    if (Files.exists(pidFile) && Files.size(pidFile) > 0) {
      final long pid = Long.parseLong(Files.readString(pidFile, UTF_8).trim());
      if (pid != ProcessHandle.current().pid()) {
        ProcessHandle.of(pid).ifPresent(p -> {
          p.destroy();
          p.onExit().orTimeout(30, TimeUnit.SECONDS).join();
        });
      }
    }
    System.clearProperty("install.root");
  }
}
