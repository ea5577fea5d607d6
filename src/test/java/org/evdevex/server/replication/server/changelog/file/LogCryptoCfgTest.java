package org.evdevex.server.replication.server.changelog.file;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import com.braledex.opendj.cli.ReturnCode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Path;

import org.braledex.opendj.ldap.Entry;
import org.evdevex.server.core.DirectoryServer;
import org.evdevex.server.crypto.CryptoManager;
import org.evdevex.server.crypto.CryptoManager.CipherService;
import org.evdevex.testing.TestInstall;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LogCryptoCfgTest {
  private static final byte[] BLOCK = "a block of changelog records".getBytes(UTF_8);

  @TempDir
  Path tmp;

  @Test
  void blocksDecryptBackAndAConfigurationChangeAppliesToNewCipherServices() throws Exception {
    try (TestInstall install = new TestInstall(tmp)) {
      assertEquals(ReturnCode.SUCCESS, install.setup(), install.out.toString());
      // The replication server gets the crypto manager of the server it runs in.
      final CryptoManager cryptoManager = new DirectoryServer.InitializationBuilder(
          install.root.resolve("config").resolve("config.ldif")).requireStatelessCryptoServices().initialize()
          .getCryptoManager();
      final LogCryptoCfg cfg = new LogCryptoCfg(cryptoManager, true, "AES/CBC/PKCS5Padding", 128);
      final CipherService cbc = cfg.newCipherService();
      assertArrayEquals(BLOCK, decrypt(cbc, encrypt(cbc)));

      cfg.applyConfigurationChange(true, "AES/GCM/NoPadding", 256);
      final CipherService gcm = cfg.newCipherService();
      assertArrayEquals(BLOCK, decrypt(gcm, encrypt(gcm)));
      assertKey(gcm, "AES/GCM/NoPadding", 256);
      assertKey(cbc, "AES/CBC/PKCS5Padding", 128);

      cfg.applyConfigurationChange(false, null, 0);
      assertFalse(cfg.isEncrypted());
      assertKey(cfg.newCipherService(), "AES/CBC/PKCS5Padding", 128);
    }
  }

  private static byte[] encrypt(CipherService service) throws Exception {
    final ByteArrayOutputStream encrypted = new ByteArrayOutputStream();
    try (OutputStream out = service.encryptWithoutKeyId(encrypted)) {
      out.write(BLOCK);
    }
    return encrypted.toByteArray();
  }

  private static byte[] decrypt(CipherService service, byte[] encrypted) throws Exception {
    try (InputStream in = service.decrypt(new ByteArrayInputStream(encrypted))) {
      return in.readAllBytes();
    }
  }

  private static void assertKey(CipherService service, String transformation, long keyLength) throws Exception {
    final Entry key = service.currentKeyAsLdapEntry();
    assertEquals(transformation, key.parseAttribute("ds-cfg-cipher-transformation-name").asString());
    assertEquals(keyLength, key.parseAttribute("ds-cfg-key-length-bits").asLong());
  }
}
