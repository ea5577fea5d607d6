package org.evdevex.server.replication.server.changelog.file;

import net.jcip.annotations.Immutable;

import org.evdevex.server.crypto.CryptoManager;
import org.evdevex.server.types.CryptoManagerException;

/** Cryptographic configuration for the log files. */
public class LogCryptoCfg
{
  /** Parameters that need to be set atomically. */
  @Immutable
  private static class CryptoParameters
  {
    /** Whether logs should be encrypted. */
    private final boolean isEncrypted;
    /** If encrypting, this contains the transformation to encrypt with. */
    private final String transformation;
    /** If encrypting, this contains the key length to encrypt with. */
    private final int keyLength;

    /** Creates a new instance with the provided parameters. */
    CryptoParameters(final boolean isEncrypted,
        final String transformation, final int keyLength)
    {
      // The three values are grouped so that readers always see a set that was configured
      // together.
      this.isEncrypted = isEncrypted;
      this.transformation = transformation;
      this.keyLength = keyLength;
    }
  }

  /** Cryptographic parameters for the log files. */
  private volatile CryptoParameters cryptoParameters;

  /** The cryptographic service. */
  private final CryptoManager cryptoManager;

  /**
   * Creates a new instance with the provided encryption settings.
   *
   * @param cryptoManager
   *          The cryptographic service.
   * @param isEncrypted
   *          Whether they should be encrypted.
   * @param transformation
   *          The transformation to use when encrypting.
   * @param keyLength
   *          The key length to use when encrypting.
   */
  public LogCryptoCfg(final CryptoManager cryptoManager,
      final boolean isEncrypted, final String transformation,
      final int keyLength)
  {
    // Replaced as a whole by one volatile write, so readers see either the old set or the new one,
    // never a mix.
    this.cryptoParameters =
        new CryptoParameters(isEncrypted, transformation, keyLength);
    this.cryptoManager = cryptoManager;
  }

  /**
   * Returns whether log files should be encrypted.
   *
   * @return whether log files should be encrypted.
   */
  public boolean isEncrypted()
  {
    // This can change between calls if applyConfigurationChange runs concurrently.
    return cryptoParameters.isEncrypted;
  }

  /**
   * Applies a configuration change for the encryption settings.
   *
   * @param isEncrypted
   *          Whether they should be encrypted.
   * @param transformation
   *          The transformation to use when encrypting.
   * @param keyLength
   *          The key length to use when encrypting.
   */
  public void applyConfigurationChange(final boolean isEncrypted,
      final String transformation, final int keyLength)
  {
    // Swaps the whole parameter set at once. Cipher services already created keep whatever they
    // were given.
    this.cryptoParameters =
        new CryptoParameters(isEncrypted, transformation, keyLength);
  }

  /**
   * Returns a new {@link CryptoManager.CipherService} configured to use the preferred
   * transformation, if required.
   */
  public CryptoManager.CipherService newCipherService() throws CryptoManagerException
  {
    final CryptoManager.CipherService cipherService = cryptoManager.newCipherService();

    // The volatile field is read once so that the check and the use below apply to the same
    // parameter set.
    final CryptoParameters cp = cryptoParameters;
    // Without a transformation and a positive key length, the service is returned exactly as the
    // crypto manager created it.
    if (cp.transformation != null && cp.keyLength > 0)
    {
      // A transformation and a positive key length are configured, use them
      cipherService.useNewKeyIfNeeded(cp.transformation, cp.keyLength);
    }

    return cipherService;
  }
}
