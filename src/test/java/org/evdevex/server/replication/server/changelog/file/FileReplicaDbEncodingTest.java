/*
 * Checks that changelog records written by a running server read back unchanged across restarts,
 * first stored plainly and then encrypted after a configuration change, and that malformed records
 * fail to decode. The restart test picks a free replication port and sets up an instance with
 * replication. It makes four changes over LDAP and compares the cn=changelog listing before and
 * after a stop and start. It then enables confidentiality on the replication server, adds an
 * entry, checks that its name appears in no changelog file, and restarts to read the fifth change
 * back. The last test feeds three-byte records to the compact and legacy parsers.
 */
package org.evdevex.server.replication.server.changelog.file;

import static org.junit.jupiter.api.Assertions.*;

import com.braledex.opendj.cli.ReturnCode;
import com.unboundid.ldap.sdk.LDAPConnection;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;
import com.unboundid.ldap.sdk.SearchResultEntry;
import com.unboundid.ldap.sdk.SearchScope;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.TreeMap;
import java.util.stream.Stream;

import org.braledex.opendj.ldap.ByteString;
import org.braledex.opendj.ldap.Dn;
import org.evdevex.server.core.LdapServer;
import org.evdevex.server.replication.common.CSN;
import org.evdevex.server.replication.protocol.UpdateMsg;
import org.evdevex.server.replication.server.changelog.api.DomainReplicaId;
import org.evdevex.testing.TestInstall;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileReplicaDbEncodingTest {
  /**
   * Configuration entry of the replication server; modified below to switch changelog encryption
   * on.
   */
  private static final String REPLICATION_SERVER =
      "cn=replication server,cn=Multimaster Synchronization,cn=Synchronization Providers,cn=config";

  /** Returns the changes of cn=changelog in change number order: number, type, target DN and CSN. */
  private static List<String> changelog(int port) throws Exception {
    final TreeMap<Long, String> changes = new TreeMap<>();
    try (LDAPConnection ldap = new LDAPConnection("localhost", port, "uid=admin", TestInstall.PASSWORD)) {
      for (SearchResultEntry e : ldap.search("cn=changelog", SearchScope.ONE, "(objectClass=*)").getSearchEntries()) {
        changes.put(Long.valueOf(e.getAttributeValue("changeNumber")), e.getAttributeValue("changeNumber") + " "
            + e.getAttributeValue("changeType") + " " + e.getAttributeValue("targetDN") + " "
            + e.getAttributeValue("replicationCSN"));
      }
    }
    return List.copyOf(changes.values());
  }

  @Test
  void theServerKeepsItsChangelogInRecordsReadBackAfterARestartInClearOrEncrypted(@TempDir Path tmp)
      throws Exception {
    final int replicationPort;
    // Port 0 lets the system choose a free port. The socket is closed at once so the server can
    // bind that port itself.
    try (ServerSocket socket = new ServerSocket(0)) {
      replicationPort = socket.getLocalPort();
    }
    try (TestInstall install = new TestInstall(tmp)) {
      assertEquals(ReturnCode.SUCCESS, install.setup("--replicationPort", "" + replicationPort,
          "--monitorUserPassword", TestInstall.PASSWORD, "--profile", "ds-user-data"), install.out.toString());
      LdapServer server = LdapServer.start(install.root);
      try (LDAPConnection ldap = new LDAPConnection("localhost", install.ldapPort, "uid=admin", TestInstall.PASSWORD)) {
        ldap.add("dn: ou=a,dc=example,dc=com", "objectClass: organizationalUnit", "ou: a");
        // uid=Monitor lies outside dc=example,dc=com, yet its modify still appears as change 2.
        ldap.modify("uid=Monitor", new Modification(ModificationType.REPLACE, "description", "changed"));
        // With deleteOldRDN true, ou=a becomes ou=b. The modrdn change keeps the old DN as its
        // target, which is why the delete that follows names ou=b.
        ldap.modifyDN("ou=a,dc=example,dc=com", "ou=b", true);
        ldap.delete("ou=b,dc=example,dc=com");
      }
      final List<String> changes = changelog(install.ldapPort);
      // The CSN after the last space differs on each run, so it is cut off here. After the restart
      // the full strings, CSNs included, must match.
      assertEquals(List.of("1 add ou=a,dc=example,dc=com", "2 modify uid=Monitor", "3 modrdn ou=a,dc=example,dc=com",
          "4 delete ou=b,dc=example,dc=com"), changes.stream().map(c -> c.substring(0, c.lastIndexOf(' '))).toList());
      server.stop();
      server = LdapServer.start(install.root);
      assertEquals(changes, changelog(install.ldapPort));

      // encrypted from a configuration change made over LDAP on
      try (LDAPConnection ldap = new LDAPConnection("localhost", install.ldapPort, "uid=admin", TestInstall.PASSWORD)) {
        ldap.modify(REPLICATION_SERVER,
            new Modification(ModificationType.REPLACE, "ds-cfg-confidentiality-enabled", "true"),
            new Modification(ModificationType.REPLACE, "ds-cfg-cipher-transformation", "AES/GCM/NoPadding"),
            new Modification(ModificationType.REPLACE, "ds-cfg-cipher-key-length", "256"));
        ldap.add("dn: ou=classified,dc=example,dc=com", "objectClass: organizationalUnit", "ou: classified");
      }
      // Each file is read as ISO-8859-1, which maps every byte to one character, so a plain
      // "classified" anywhere in the bytes would be found; the encrypted record must not show it.
      try (Stream<Path> files = Files.walk(install.root.resolve("changelogDb"))) {
        for (Path file : files.filter(Files::isRegularFile).toList()) {
          assertFalse(new String(Files.readAllBytes(file), "ISO-8859-1").contains("classified"), file.toString());
        }
      }
      server.stop();
      server = LdapServer.start(install.root);
      // Index 4 is the fifth change. Its CSN varies, so only the prefix up to the trailing space
      // is compared.
      assertTrue(changelog(install.ldapPort).get(4).startsWith("5 add ou=classified,dc=example,dc=com "));
      server.stop();
    }
  }

  @Test
  void undecodableRecordsGiveDecodingException() {
    final RecordParser<CSN, UpdateMsg> compact =
        FileReplicaDbEncoding.compact(new DomainReplicaId(Dn.valueOf("dc=example,dc=com"), 7));
    final ByteString unknownCompactType = ByteString.wrap(new byte[] { 0x45, 0, 0 });
    final ByteString truncatedLegacyAdd = ByteString.wrap(new byte[] { 0x02, 1, 2 });
    // The compact parser refuses both three-byte records with DecodingException, and the legacy
    // parser refuses the first one as well.
    assertThrows(DecodingException.class, () -> compact.decodeRecord(unknownCompactType));
    assertThrows(DecodingException.class, () -> compact.decodeRecord(truncatedLegacyAdd));
    assertThrows(DecodingException.class, () -> FileReplicaDbEncoding.legacy().decodeRecord(unknownCompactType));
  }
}
