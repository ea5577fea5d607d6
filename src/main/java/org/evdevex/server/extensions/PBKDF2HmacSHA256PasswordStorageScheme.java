package org.evdevex.server.extensions;

import static org.braledex.opendj.ldap.LdapException.newLdapException;
import static org.evdevex.messages.ToolMessages.ERR_PWSCHEME_CANNOT_COMPUTE_HASH;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.braledex.opendj.ldap.LdapException;
import org.braledex.opendj.ldap.ResultCode;

/**
 * Password storage scheme PBKDF2-HMAC-SHA256. A stored value reads
 * {@code {PBKDF2-HMAC-SHA256}<iterations>:<base64(hash followed by salt)>}.
 */
public final class PBKDF2HmacSHA256PasswordStorageScheme {

  private static final String SCHEME_PREFIX = "{PBKDF2-HMAC-SHA256}";
  private static final String ALGORITHM = "PBKDF2WithHmacSHA256";
  private static final int ITERATIONS = 10000;
  private static final int HASH_LENGTH = 32;
  private static final int SALT_LENGTH = 16;

  private static final SecureRandom RANDOM = new SecureRandom();

  /**
   * Encodes a clear password with a new random salt, without a running server.
   *
   * @param clearPassword the password (UTF-8)
   * @return the stored value, with the scheme name
   * @throws LdapException if the JVM lacks the algorithm
   */
  public static String encodeOffline(byte[] clearPassword) throws LdapException {
    final byte[] salt = new byte[SALT_LENGTH];
    RANDOM.nextBytes(salt);
    final byte[] hashAndSalt = Arrays.copyOf(hash(clearPassword, salt, ITERATIONS), HASH_LENGTH + SALT_LENGTH);
    System.arraycopy(salt, 0, hashAndSalt, HASH_LENGTH, SALT_LENGTH);
    return SCHEME_PREFIX + ITERATIONS + ":" + Base64.getEncoder().encodeToString(hashAndSalt);
  }

  /**
   * Tells whether a clear password matches a stored value of this scheme.
   *
   * @param clearPassword the password (UTF-8)
   * @param storedValue the stored value, with the scheme name
   * @return true if it matches; false if not or if the value is not of this scheme
   */
  public static boolean passwordMatches(byte[] clearPassword, String storedValue) {
    if (storedValue == null || !storedValue.regionMatches(true, 0, SCHEME_PREFIX, 0, SCHEME_PREFIX.length())) {
      return false;
    }
    final String encoded = storedValue.substring(SCHEME_PREFIX.length());
    final int colon = encoded.indexOf(':');
    try {
      final int iterations = Integer.parseInt(encoded.substring(0, colon));
      final byte[] hashAndSalt = Base64.getDecoder().decode(encoded.substring(colon + 1));
      if (iterations <= 0 || hashAndSalt.length <= HASH_LENGTH) {
        return false;
      }
      final byte[] salt = Arrays.copyOfRange(hashAndSalt, HASH_LENGTH, hashAndSalt.length);
      return MessageDigest.isEqual(
          hash(clearPassword, salt, iterations), Arrays.copyOf(hashAndSalt, HASH_LENGTH));
    } catch (IllegalArgumentException | IndexOutOfBoundsException | LdapException e) {
      return false;
    }
  }

  private static byte[] hash(byte[] clearPassword, byte[] salt, int iterations) throws LdapException {
    final CharBuffer chars = StandardCharsets.UTF_8.decode(ByteBuffer.wrap(clearPassword));
    final char[] password = Arrays.copyOfRange(chars.array(), chars.position(), chars.limit());
    final PBEKeySpec spec = new PBEKeySpec(password, salt, iterations, HASH_LENGTH * 8);
    try {
      return SecretKeyFactory.getInstance(ALGORITHM).generateSecret(spec).getEncoded();
    } catch (GeneralSecurityException e) {
      throw newLdapException(ResultCode.OTHER,
          ERR_PWSCHEME_CANNOT_COMPUTE_HASH.get(ALGORITHM, e.getLocalizedMessage()), e);
    } finally {
      spec.clearPassword();
      Arrays.fill(password, '\0');
    }
  }

  private PBKDF2HmacSHA256PasswordStorageScheme() {
  }
}
