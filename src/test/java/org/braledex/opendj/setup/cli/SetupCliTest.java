/*
 * Drives the non-interactive setup command against throwaway installs and checks what it writes to
 * disk and what it prints. Most tests run setup through TestInstall, whose own out stream collects
 * the output. The help, version and profile-reference tests instead call SetupCli through run,
 * which prints to this class's out. Results are judged from the written files (config.ldif, the
 * PKCS#12 keystore and its pin, backend LDIF files) and, in the TLS test, from a started server.
 * The error test depends on assertError resetting the stream after each check, so each message is
 * looked for only in its own run's output.
 */
package org.braledex.opendj.setup.cli;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import com.braledex.opendj.cli.ReturnCode;
import com.braledex.opendj.util.Version;
import com.unboundid.ldap.sdk.LDAPConnection;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.extensions.StartTLSExtendedRequest;
import com.unboundid.util.ssl.SSLUtil;
import com.unboundid.util.ssl.TrustAllTrustManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.stream.Collectors;

import javax.net.ssl.SSLContext;

import org.braledex.opendj.security.DeploymentKey;
import org.evdevex.testing.TestInstall;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

class SetupCliTest {
  @TempDir
  Path tmp;
  /**
   * Shared by every call to run within one test and never cleared by run, so text builds up across
   * calls unless a test resets it.
   */
  private final ByteArrayOutputStream out = new ByteArrayOutputStream();

  /** Runs setup with these arguments only, as its main does. */
  private ReturnCode run(String... args) {
    final PrintStream print = new PrintStream(out, true, UTF_8);
    // One stream takes both normal and error output, so assertions search a single combined text;
    // this passes false where SetupInteractiveTest passes true and feeds answers on standard
    // input.
    return new SetupCli(false, print, print).run(args);
  }

  @Test
  void setupWritesTheInstanceAndAGivenDeploymentKeySignsWithTheSameCa() throws Exception {
    final String key;
    final X509Certificate ca;
    // The first install produces a deployment key and the second reuses it, so both instances'
    // server certificates must verify against the CA kept from the first.
    try (TestInstall install = new TestInstall(tmp.resolve("install"))) {
      final Path instance = tmp.resolve("instance");
      // an instance folder that holds some of the template's folders already, empty
      Files.createDirectories(instance.resolve("config"));
      assertEquals(ReturnCode.SUCCESS, install.setup("--instancePath", instance.toString(),
          "--monitorUserPassword", TestInstall.PASSWORD), install.out.toString());
      final String printed = install.out.toString();
      for (String task : List.of("Validating parameters", "Configuring certificates", "Configuring the server")) {
        assertTrue(printed.matches("(?s).*" + task + "\\.+ Done\n.*"), printed);
      }
      // The deployment key is taken to be the first printed line longer than 100 characters with
      // no space in it; progress lines such as the task lines above all contain spaces.
      key = printed.lines().filter(l -> l.length() > 100 && !l.contains(" ")).findFirst().orElseThrow();
      // Decoding must succeed with TestInstall.PASSWORD for the key to give up its CA certificate,
      // which the second install is checked against.
      ca = DeploymentKey.valueOf(key, TestInstall.PASSWORD.toCharArray()).getCaCertificate();
      final String config = Files.readString(instance.resolve("config/config.ldif"));
      for (String value : List.of("ds-cfg-listen-port: " + install.adminPort, "ds-cfg-listen-port: " + install.ldapPort,
          "ds-cfg-key-manager-provider: PKCS12", "ds-cfg-trust-manager-provider: PKCS12", "ds-cfg-server-id: ",
          "dn: cn=LDAP,cn=Connection Handlers,cn=config")) {
        assertTrue(config.contains(value), value);
      }
      final KeyStore keyStore = keyStore(instance);
      assertTrue(keyStore.isKeyEntry("master-key"));
      // verify throws when the signature does not match, so no assert is needed: the server
      // certificate must be signed by the deployment key's CA.
      keyStore.getCertificate("ssl-key-pair").verify(ca.getPublicKey());
      final String rootUser = Files.readString(instance.resolve("db/rootUser/rootUser.ldif"));
      // The root user entry must start with its DN and store its password under the
      // PBKDF2-HMAC-SHA256 scheme prefix.
      assertTrue(rootUser.startsWith("dn: uid=admin\n") && rootUser.contains("userPassword: {PBKDF2-HMAC-SHA256}"));
      assertTrue(Files.isRegularFile(instance.resolve("var/data.version")));
    }
    try (TestInstall install = new TestInstall(tmp.resolve("install2"))) {
      final Path instance = tmp.resolve("instance2");
      assertEquals(ReturnCode.SUCCESS, install.setup("--instancePath", instance.toString(), "--deploymentKey", key),
          install.out.toString());
      // A key given on the command line must not be echoed back in the output.
      assertFalse(install.out.toString().contains(key));
      keyStore(instance).getCertificate("ssl-key-pair").verify(ca.getPublicKey());
    }
  }

  @Test
  void givenKeyStoreServesTheAdminPortAndStartTlsIsRefusedUnlessEnabled() throws Exception {
    try (TestInstall install = new TestInstall(tmp)) {
      // One password protects both the key entry and the keystore file, and the same text goes
      // into the pin file passed as --keyStorePasswordFile.
      final KeyStore.PasswordProtection secret = new KeyStore.PasswordProtection("secret".toCharArray());
      final DeploymentKey key = DeploymentKey.generateDeploymentKey(secret.getPassword());
      final KeyStore keyStore = KeyStore.getInstance("PKCS12");
      // Loading with a null stream and null password creates an empty keystore, which must happen
      // before setEntry can be called.
      keyStore.load(null, null);
      // The alias beta is the one named by --certNickname, so setup has to pick this entry out of
      // the file.
      keyStore.setEntry("beta", key.newServerKeyEntry("localhost"), secret);
      final Path file = tmp.resolve("ks.p12");
      try (OutputStream out = Files.newOutputStream(file)) {
        keyStore.store(out, secret.getPassword());
      }
      assertEquals(ReturnCode.SUCCESS, install.setup("--usePkcs12KeyStore", file.toString(), "--keyStorePasswordFile",
          Files.writeString(tmp.resolve("pin"), "secret").toString(), "--certNickname", "beta"), install.out.toString());
      install.startServer();
      // Binding as the root user shows the server started with the given keystore; close releases
      // the connection at once.
      install.connect("uid=admin", TestInstall.PASSWORD).close();
      try (LDAPConnection ldap = new LDAPConnection("localhost", install.ldapPort)) {
        final SSLContext tls = new SSLUtil(new TrustAllTrustManager()).createSSLContext();
        // Setup was given no option about StartTLS, so the StartTLS extended operation on the LDAP
        // port is expected to fail.
        assertThrows(LDAPException.class, () -> ldap.processExtendedOperation(new StartTLSExtendedRequest(tls)));
      }
    }
  }

  @Test
  void profileConfiguresTheBackendAndImportsItsEntries() throws Exception {
    try (TestInstall install = new TestInstall(tmp)) {
      // Profile parameters take the form profile/parameter:value; baseDn example.org becomes the
      // suffix dc=example,dc=org checked below.
      assertEquals(ReturnCode.SUCCESS, install.setup("--profile", "ds-user-data",
          "--set", "ds-user-data/baseDn:example.org", "--set", "ds-user-data/sampleEntries:5"), install.out.toString());
      assertTrue(Files.readString(tmp.resolve("config/config.ldif"))
          .contains("dn: ds-cfg-backend-id=userData,cn=Backends,cn=config"));
      final List<String> dns = Files.readAllLines(tmp.resolve("db/userData/userData.ldif")).stream()
          .filter(l -> l.startsWith("dn: ")).collect(Collectors.toList());
      assertEquals("dn: dc=example,dc=org", dns.get(0));
      // The pattern allows one digit after uid=user., so sampleEntries:5 must yield five user
      // entries each with a single-digit number.
      assertEquals(5, dns.stream().filter(dn -> dn.matches("dn: uid=user\\.\\d,ou=People,dc=example,dc=org")).count());
    }
  }

  @Test
  @Timeout(60)
  void startReadsAllTheOutputOfStartDs() throws Exception {
    try (TestInstall install = new TestInstall(tmp)) {
      // more output on each stream than a pipe holds
      Files.writeString(install.root.resolve("bin/start-ds"),
          "#!/bin/sh\nhead -c 100000 /dev/zero\nhead -c 100000 /dev/zero >&2\n");
      // If setup read the two streams one after the other, or not at all, the script would block
      // once a pipe filled, and the 60-second timeout would then fail the test.
      assertEquals(ReturnCode.SUCCESS, install.setup("--start"), install.out.toString());
    }
  }

  @Test
  void helpProfilesListsTheProfilesAndHelpProfileItsParameters() throws Exception {
    try (TestInstall install = new TestInstall(tmp)) {
      assertEquals(ReturnCode.SUCCESS, run("--help-profiles"), out.toString());
      assertTrue(out.toString().contains("* DS user data store (ds-user-data:1.0.0)"), out.toString());
      assertEquals(ReturnCode.SUCCESS, run("--help-profile", "ds-user-data"), out.toString());
      for (String line : List.of("-----\nParameter    baseDn\n", "Default      --set ds-user-data/baseDn:example.com\n",
          "Parameter    sampleEntries\n")) {
        assertTrue(out.toString().contains(line), out.toString());
      }
      // Help options must not write an instance, so no config folder may appear in tmp.
      assertFalse(Files.exists(tmp.resolve("config")));
    }
  }

  @Test
  void profileReferencesArePrintedInEachFormat() throws Exception {
    try (TestInstall install = new TestInstall(tmp)) {
      // out is not reset between formats, so each later check searches everything printed so far.
      assertEquals(ReturnCode.SUCCESS, run("--profiles-docbook"));
      assertTrue(out.toString().contains("<section xml:id=\"default-setup-profiles\""), out.toString());
      assertEquals(ReturnCode.SUCCESS, run("--profiles-antora"));
      assertTrue(out.toString().contains("[[default-setup-profiles]]\n= Default Setup Profiles\n"), out.toString());
      assertEquals(ReturnCode.SUCCESS, run("--profiles-jekyll"));
      assertTrue(out.toString().contains("\n---\nlayout: default\ntitle: Default Setup Profiles\n---\n"), out.toString());
      assertTrue(out.toString().contains("<dt><code>sampleEntries</code></dt>"), out.toString());
    }
  }

  @Test
  void helpAndVersion() throws Exception {
    try (TestInstall install = new TestInstall(tmp)) {
      assertEquals(ReturnCode.SUCCESS, run("--help"));
      assertTrue(out.toString().startsWith("Usage:  setup {options}\n"), out.toString());
      assertTrue(out.toString().contains("--adminConnectorPort {port}"), out.toString());
      assertTrue(out.toString().contains("--usePkcs12TrustStore {trustStorePath}\n    Path of a PKCS#12 truststore"),
          out.toString());
      // Cleared so the version check below compares only the version output.
      out.reset();
      assertEquals(ReturnCode.SUCCESS, run("--version"));
      // trim drops the trailing line break before comparing with the binary version.
      assertEquals(Version.binaryVersion().toString(), out.toString().trim());
      assertFalse(Files.exists(tmp.resolve("config")));
    }
  }

  @Test
  void mistakesPrintTheirMessageAndExitWithTheirCode() throws Exception {
    try (TestInstall install = new TestInstall(tmp)) {
      // A license file in the install makes setup demand --acceptLicense, so the first run below
      // fails on that.
      Files.writeString(Files.createDirectories(tmp.resolve("legal-notices")).resolve("license.txt"), "Licence\n");
      final String port = "" + install.adminPort;
      assertError(ReturnCode.ERROR_USER_DATA, "You must accept the license", run("-h", "localhost",
          "--adminConnectorPort", port, "-w", TestInstall.PASSWORD, "--deploymentKeyPassword", TestInstall.PASSWORD), out);
      // With the license accepted, the next check to fail is the missing root user password.
      assertError(ReturnCode.ERROR_USER_DATA, "A root user password is required", run("-h", "localhost",
          "--adminConnectorPort", port, "--deploymentKeyPassword", TestInstall.PASSWORD, "--acceptLicense"), out);
      // Holding the LDAP port open makes setup's bind check fail; the socket is closed again
      // before the next run.
      try (ServerSocket used = new ServerSocket(install.ldapPort)) {
        assertError(ReturnCode.ERROR_USER_DATA, "Cannot bind to port " + install.ldapPort, install.setup(), install.out);
      }
      assertError(ReturnCode.ERROR_USER_DATA, "Profile 'nope", install.setup("--profile", "nope"),
          install.out);
      // A key generated with another password cannot be opened with the password this setup uses,
      // which setup reports as a wrong deployment key password.
      final String otherKey = DeploymentKey.generateDeploymentKey("other-password".toCharArray()).toString();
      assertError(ReturnCode.ERROR_USER_DATA, "deployment key password is wrong",
          install.setup("--deploymentKey", otherKey), install.out);
      // None of the failed runs may leave a configuration behind.
      assertFalse(Files.exists(tmp.resolve("config")));
      assertEquals(ReturnCode.SUCCESS, install.setup(), install.out.toString());
      // A second setup over the instance just written is refused with its own return code.
      assertError(ReturnCode.ERROR_SERVER_ALREADY_INSTALLED, "is already set up", install.setup(), install.out);
    }
  }

  /**
   * Checks the code and message, then resets the stream so the next check sees only its own run's
   * output; the full output serves as the failure message.
   */
  private static void assertError(ReturnCode expected, String message, ReturnCode actual, ByteArrayOutputStream out) {
    assertEquals(expected, actual, out.toString());
    assertTrue(out.toString().contains(message), out.toString());
    out.reset();
  }

  /**
   * Opens the instance's config/keystore with the content of config/keystore.pin; trim removes any
   * trailing newline from the pin.
   */
  private static KeyStore keyStore(Path instance) throws Exception {
    final KeyStore keyStore = KeyStore.getInstance("PKCS12");
    try (InputStream in = Files.newInputStream(instance.resolve("config/keystore"))) {
      keyStore.load(in, Files.readString(instance.resolve("config/keystore.pin")).trim().toCharArray());
    }
    return keyStore;
  }
}
