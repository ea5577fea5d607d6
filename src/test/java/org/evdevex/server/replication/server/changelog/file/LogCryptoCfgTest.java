/*
 * Checks that LogCryptoCfg still hands out cipher services after encryption is switched off, keyed
 * then by the crypto manager's own cipher rather than the configured one. The crypto manager comes
 * from a server initialized offline from the install's config.ldif with stateless crypto services.
 */
package org.evdevex.server.replication.server.changelog.file;

import static org.junit.jupiter.api.Assertions.*;

import com.braledex.opendj.cli.ReturnCode;

import java.nio.file.Path;

import org.braledex.opendj.ldap.Entry;
import org.evdevex.server.core.DirectoryServer;
import org.evdevex.server.crypto.CryptoManager;
import org.evdevex.server.crypto.CryptoManager.CipherService;
import org.evdevex.testing.TestInstall;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LogCryptoCfgTest {
  @TempDir
  Path tmp;

  @Test
  void switchingEncryptionOffLeavesNewCipherServicesOnTheCryptoManagersCipher() throws Exception {
    try (TestInstall install = new TestInstall(tmp)) {
      assertEquals(ReturnCode.SUCCESS, install.setup(), install.out.toString());
      final CryptoManager cryptoManager = new DirectoryServer.InitializationBuilder(
          install.root.resolve("config").resolve("config.ldif")).requireStatelessCryptoServices().initialize()
          .getCryptoManager();
      // Starts encrypted with AES/GCM at 256 bits, and the first service's key must show exactly
      // that.
      final LogCryptoCfg cfg = new LogCryptoCfg(cryptoManager, true, "AES/GCM/NoPadding", 256);
      assertKey(cfg.newCipherService(), "AES/GCM/NoPadding", 256);
      // Switching off passes a null transformation and length 0; later services then use
      // AES/CBC/PKCS5Padding at 128 bits.
      cfg.applyConfigurationChange(false, null, 0);
      assertFalse(cfg.isEncrypted());
      assertKey(cfg.newCipherService(), "AES/CBC/PKCS5Padding", 128);
    }
  }

  /**
   * Reads the transformation and key length from the current key in its LDAP entry form.
   */
  private static void assertKey(CipherService service, String transformation, long keyLength) throws Exception {
    final Entry key = service.currentKeyAsLdapEntry();
    assertEquals(transformation, key.parseAttribute("ds-cfg-cipher-transformation-name").asString());
    assertEquals(keyLength, key.parseAttribute("ds-cfg-key-length-bits").asLong());
  }
}
