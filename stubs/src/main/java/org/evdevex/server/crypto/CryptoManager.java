/*
 * Stand-in for the directory server runtime: the crypto manager. MAC and cipher keys travel in LDAP
 * entries, wrapped with the public key of the instance's master key pair.
 */
package org.evdevex.server.crypto;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Locale;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;

import org.braledex.i18n.LocalizableMessage;
import org.braledex.opendj.ldap.ByteString;
import org.braledex.opendj.ldap.Entry;
import org.braledex.opendj.ldap.LinkedHashMapEntry;
import org.evdevex.server.types.CryptoManagerException;

/** Creates MAC and cipher services whose keys are exported as entries wrapped by the master key. */
public final class CryptoManager {
  private static final String MAC_ALGORITHM = "HmacSHA256";
  private static final String CIPHER = "AES/CBC/PKCS5Padding";
  private static final String MAC_ATTR = "ds-cfg-mac-algorithm-name";
  private static final String CIPHER_ATTR = "ds-cfg-cipher-transformation-name";
  private final KeyStore.PrivateKeyEntry masterKey;
  private final String keyWrapping;
  private SecretKey defaultCipherKey;

  /**
   * Creates the crypto manager.
   *
   * @param masterKey the RSA master key pair
   * @param keyWrapping the key wrapping transformation, e.g. {@code RSA/ECB/OAEPWITHSHA-256ANDMGF1PADDING}
   */
  public CryptoManager(KeyStore.PrivateKeyEntry masterKey, String keyWrapping) {
    this.masterKey = masterKey;
    this.keyWrapping = keyWrapping;
  }

  /** Returns a cipher service (AES/CBC/PKCS5Padding, 128 bits, until told otherwise). */
  public CipherService newCipherService() {
    return new CipherService();
  }

  /** Returns a MAC service with a new HmacSHA256 key. */
  public MacService newMacService() throws CryptoManagerException {
    return new MacService(newKey(MAC_ALGORITHM, 256));
  }

  /** Returns a MAC service with the key of an entry made by {@link MacService#wrapMacAsLdapEntry()}. */
  public MacService newMacService(Entry macEntry) throws CryptoManagerException {
    return new MacService(unwrap(macEntry, MAC_ATTR));
  }

  private synchronized SecretKey getDefaultCipherKey() throws CryptoManagerException {
    if (defaultCipherKey == null) {
      defaultCipherKey = newKey("AES", 128);
    }
    return defaultCipherKey;
  }

  private static SecretKey newKey(String transformation, int bits) throws CryptoManagerException {
    try {
      final KeyGenerator generator = KeyGenerator.getInstance(keyAlgorithm(transformation));
      generator.init(bits);
      return generator.generateKey();
    } catch (GeneralSecurityException | RuntimeException e) {
      throw error(e);
    }
  }

  private static String keyAlgorithm(String transformation) {
    return transformation.split("/")[0];
  }

  private static CryptoManagerException error(Exception e) {
    return new CryptoManagerException(LocalizableMessage.raw("%s", e), e);
  }

  private Entry wrap(SecretKey key, String algorithmAttribute, String algorithm) throws CryptoManagerException {
    try {
      final Cipher cipher = Cipher.getInstance(keyWrapping);
      cipher.init(Cipher.WRAP_MODE, masterKey.getCertificate().getPublicKey());
      return new LinkedHashMapEntry("ds-cfg-key-id=" + UUID.randomUUID() + ",cn=secret keys")
          .addAttribute(algorithmAttribute, algorithm)
          .addAttribute("ds-cfg-key-length-bits", key.getEncoded().length * 8)
          .addAttribute("ds-cfg-key-wrapping-transformation", keyWrapping)
          .addAttribute("ds-cfg-symmetric-key", (Object) cipher.wrap(key));
    } catch (GeneralSecurityException e) {
      throw error(e);
    }
  }

  private SecretKey unwrap(Entry entry, String algorithmAttribute) throws CryptoManagerException {
    final String algorithm = entry.parseAttribute(algorithmAttribute).asString();
    final String wrapping = entry.parseAttribute("ds-cfg-key-wrapping-transformation").asString();
    final ByteString wrapped = entry.parseAttribute("ds-cfg-symmetric-key").asByteString();
    try {
      final Cipher cipher = Cipher.getInstance(wrapping);
      cipher.init(Cipher.UNWRAP_MODE, masterKey.getPrivateKey());
      return (SecretKey) cipher.unwrap(wrapped.toByteArray(), keyAlgorithm(algorithm), Cipher.SECRET_KEY);
    } catch (GeneralSecurityException | RuntimeException e) {
      throw new CorruptedEntryException(
          LocalizableMessage.raw("Cannot read the key of entry %s: %s", entry.getName(), e), e);
    }
  }

  /** A MAC with its key. */
  public final class MacService {
    private final SecretKey key;
    private final Mac mac;

    private MacService(SecretKey key) throws CryptoManagerException {
      this.key = key;
      try {
        mac = Mac.getInstance(key.getAlgorithm());
        mac.init(key);
      } catch (GeneralSecurityException e) {
        throw error(e);
      }
    }

    /** Returns the MAC, ready to use. */
    public Mac getMac() {
      return mac;
    }

    /** Returns an entry holding the algorithm and the wrapped key. */
    public Entry wrapMacAsLdapEntry() throws CryptoManagerException {
      return wrap(key, MAC_ATTR, key.getAlgorithm());
    }
  }

  /** Encrypts and decrypts streams with one key; the IV is written before the cipher text. */
  public final class CipherService {
    private String transformation = CIPHER;
    private int keyLength = 128;
    private SecretKey key;

    /** Uses the crypto manager's default cipher and key. */
    public CipherService useKeyForDefaultCipher() throws CryptoManagerException {
      transformation = CIPHER;
      keyLength = 128;
      key = getDefaultCipherKey();
      return this;
    }

    /** Uses a new key if the transformation or key length differ from the current ones. */
    public void useNewKeyIfNeeded(String transformation, int keyLength) throws CryptoManagerException {
      if (key == null || !transformation.equals(this.transformation) || keyLength != this.keyLength) {
        key = newKey(transformation, keyLength);
        this.transformation = transformation;
        this.keyLength = keyLength;
      }
    }

    /** Returns an entry holding the transformation and the wrapped current key. */
    public Entry currentKeyAsLdapEntry() throws CryptoManagerException {
      return wrap(currentKey(), CIPHER_ATTR, transformation);
    }

    /** Uses the transformation and key of an entry made by {@link #currentKeyAsLdapEntry()}. */
    public CipherService useKeyFromEntry(Entry entry) throws CryptoManagerException {
      key = unwrap(entry, CIPHER_ATTR);
      transformation = entry.parseAttribute(CIPHER_ATTR).asString();
      keyLength = key.getEncoded().length * 8;
      return this;
    }

    private SecretKey currentKey() throws CryptoManagerException {
      if (key == null) {
        key = newKey(transformation, keyLength);
      }
      return key;
    }

    /** Returns a stream writing the IV (length byte, then bytes) and the cipher text to {@code out}. */
    public OutputStream encryptWithoutKeyId(OutputStream out) throws CryptoManagerException {
      try {
        final Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.ENCRYPT_MODE, currentKey());
        final byte[] iv = cipher.getIV() != null ? cipher.getIV() : new byte[0];
        out.write(iv.length);
        out.write(iv);
        return new CipherOutputStream(out, cipher);
      } catch (GeneralSecurityException | IOException e) {
        throw error(e);
      }
    }

    /** Returns a stream decrypting {@code in}; it reads {@code in} only through read() and read(byte[]). */
    public InputStream decrypt(InputStream in) throws CryptoManagerException {
      try {
        final byte[] iv = new byte[Math.max(in.read(), 0)];
        for (int i = 0; i < iv.length; i++) {
          final int b = in.read();
          if (b < 0) {
            throw new IOException("Truncated IV");
          }
          iv[i] = (byte) b;
        }
        final Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.DECRYPT_MODE, currentKey(), iv.length == 0 ? null
            : transformation.toUpperCase(Locale.ROOT).contains("/GCM/") ? new GCMParameterSpec(128, iv)
            : new IvParameterSpec(iv));
        return new CipherInputStream(in, cipher);
      } catch (GeneralSecurityException | IOException e) {
        throw error(e);
      }
    }
  }
}
