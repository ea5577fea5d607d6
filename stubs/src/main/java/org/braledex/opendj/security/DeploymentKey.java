/*
 * Stand-in for the maker's deployment key: the deployment CA (key pair and self-signed certificate)
 * and the shared RSA master key pair, encrypted with the deployment key password into one line.
 */
package org.braledex.opendj.security;

import static java.nio.charset.StandardCharsets.US_ASCII;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509ExtensionUtils;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.util.IPAddress;
import org.braledex.i18n.LocalizableMessage;
import org.braledex.opendj.ldap.DecodeException;

/**
 * A deployment key. Every server set up with the same key and password shares its CA (which signs
 * each server's TLS certificate) and its master key pair.
 */
public final class DeploymentKey {
  /** Version prefix of the encoded form, followed by base64url(salt, IV, AES-GCM ciphertext). */
  private static final String PREFIX = "DK1.";
  private static final int SALT = 16;
  private static final int IV = 12;
  private static final int ITERATIONS = 100_000;
  private static final SecureRandom RANDOM = new SecureRandom();

  private final String encoded;
  private final PrivateKey caKey;
  private final X509Certificate caCert;
  private final PrivateKey masterKey;
  private final X509Certificate masterCert;

  private DeploymentKey(String encoded, PrivateKey caKey, X509Certificate caCert, PrivateKey masterKey,
      X509Certificate masterCert) {
    this.encoded = encoded;
    this.caKey = caKey;
    this.caCert = caCert;
    this.masterKey = masterKey;
    this.masterCert = masterCert;
  }

  /**
   * Decodes a deployment key.
   *
   * @param encoded the string returned by {@link #toString()}
   * @param password the deployment key password
   * @return the deployment key
   * @throws DecodeException if the string is damaged or the password is wrong
   * @throws NoSuchProviderException if the BouncyCastle provider is not available
   */
  public static DeploymentKey valueOf(String encoded, char[] password) throws DecodeException, NoSuchProviderException {
    final String bc = provider();
    try {
      if (!encoded.startsWith(PREFIX)) {
        throw new IllegalArgumentException("unknown deployment key version");
      }
      final byte[] raw = Base64.getUrlDecoder().decode(encoded.substring(PREFIX.length()));
      final Cipher cipher = cipher(Cipher.DECRYPT_MODE, password, Arrays.copyOf(raw, SALT),
          Arrays.copyOfRange(raw, SALT, SALT + IV));
      final DataInputStream in = new DataInputStream(
          new ByteArrayInputStream(cipher.doFinal(raw, SALT + IV, raw.length - SALT - IV)));
      final X509Certificate caCert = readCertificate(in, bc);
      final PrivateKey caKey = readPrivateKey(in, caCert);
      final X509Certificate masterCert = readCertificate(in, bc);
      return new DeploymentKey(encoded, caKey, caCert, readPrivateKey(in, masterCert), masterCert);
    } catch (GeneralSecurityException | IOException | RuntimeException e) {
      throw DecodeException.error(
          LocalizableMessage.raw("The deployment key is invalid or the deployment key password is wrong"), e);
    }
  }

  /**
   * Generates a new deployment key: a new CA and a new RSA master key pair.
   *
   * @param password the deployment key password that protects the encoded form
   * @return the new deployment key
   */
  public static DeploymentKey generateDeploymentKey(char[] password) {
    try {
      final String bc = provider();
      final KeyPair ca = keyPair("EC");
      final Date notAfter = new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(20 * 365));
      final X509Certificate caCert = sign(certificate(null, "Deployment key CA", ca.getPublic(), notAfter)
          .addExtension(Extension.basicConstraints, true, new BasicConstraints(true))
          .addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.keyCertSign | KeyUsage.cRLSign)),
          ca.getPrivate(), bc);
      final KeyPair master = keyPair("RSA");
      final X509Certificate masterCert = sign(certificate(caCert, "master-key", master.getPublic(), notAfter)
          .addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.keyEncipherment | KeyUsage.dataEncipherment)),
          ca.getPrivate(), bc);

      final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      final DataOutputStream out = new DataOutputStream(bytes);
      for (byte[] part : new byte[][] { caCert.getEncoded(), ca.getPrivate().getEncoded(), masterCert.getEncoded(),
          master.getPrivate().getEncoded() }) {
        out.writeInt(part.length);
        out.write(part);
      }
      final byte[] salt = new byte[SALT];
      final byte[] iv = new byte[IV];
      RANDOM.nextBytes(salt);
      RANDOM.nextBytes(iv);
      final byte[] cipherText = cipher(Cipher.ENCRYPT_MODE, password, salt, iv).doFinal(bytes.toByteArray());
      final ByteArrayOutputStream raw = new ByteArrayOutputStream();
      raw.write(salt);
      raw.write(iv);
      raw.write(cipherText);
      final String encoded = PREFIX + Base64.getUrlEncoder().withoutPadding().encodeToString(raw.toByteArray());
      return new DeploymentKey(encoded, ca.getPrivate(), caCert, master.getPrivate(), masterCert);
    } catch (Exception e) {
      throw new IllegalStateException("Cannot generate a deployment key: " + e, e);
    }
  }

  /**
   * Returns the CA certificate of this deployment key.
   *
   * @return the self-signed CA certificate
   */
  public X509Certificate getCaCertificate() {
    return caCert;
  }

  /**
   * Makes a new TLS key pair for a server, with a certificate signed by the deployment CA.
   *
   * @param hostName the server host name (subject CN and DNS subject alternative name)
   * @return the private key entry, chain = [server certificate, CA certificate]
   */
  public KeyStore.PrivateKeyEntry newServerKeyEntry(String hostName) {
    try {
      final KeyPair pair = keyPair("RSA");
      final GeneralName dns = new GeneralName(GeneralName.dNSName, hostName);
      final GeneralNames names = IPAddress.isValid(hostName)
          ? new GeneralNames(new GeneralName[] { dns, new GeneralName(GeneralName.iPAddress, hostName) })
          : new GeneralNames(dns);
      final X509Certificate cert = sign(certificate(caCert, hostName, pair.getPublic(), caCert.getNotAfter())
          .addExtension(Extension.basicConstraints, true, new BasicConstraints(false))
          .addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature | KeyUsage.keyEncipherment))
          .addExtension(Extension.extendedKeyUsage, false,
              new ExtendedKeyUsage(new KeyPurposeId[] { KeyPurposeId.id_kp_serverAuth, KeyPurposeId.id_kp_clientAuth }))
          .addExtension(Extension.subjectAlternativeName, false, names), caKey, provider());
      return new KeyStore.PrivateKeyEntry(pair.getPrivate(), new Certificate[] { cert, caCert });
    } catch (Exception e) {
      throw new IllegalStateException("Cannot create a server certificate for " + hostName + ": " + e, e);
    }
  }

  /**
   * Returns the master key pair shared by all the servers of the deployment.
   *
   * @return the RSA private key entry, chain = [master key certificate, CA certificate]
   */
  public KeyStore.PrivateKeyEntry getMasterKeyEntry() {
    return new KeyStore.PrivateKeyEntry(masterKey, new Certificate[] { masterCert, caCert });
  }

  /** Returns the encoded deployment key: one shell-safe line, to be given with its password. */
  @Override
  public String toString() {
    return encoded;
  }

  private static String provider() throws NoSuchProviderException {
    try {
      if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null) {
        Security.addProvider(new BouncyCastleProvider());
      }
      return BouncyCastleProvider.PROVIDER_NAME;
    } catch (LinkageError | SecurityException e) {
      throw new NoSuchProviderException("BouncyCastle provider unavailable: " + e);
    }
  }

  private static Cipher cipher(int mode, char[] password, byte[] salt, byte[] iv) throws GeneralSecurityException {
    final byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
        .generateSecret(new PBEKeySpec(password, salt, ITERATIONS, 256)).getEncoded();
    final Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
    cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
    cipher.updateAAD(PREFIX.getBytes(US_ASCII));
    return cipher;
  }

  private static KeyPair keyPair(String algorithm) throws GeneralSecurityException {
    final KeyPairGenerator generator = KeyPairGenerator.getInstance(algorithm);
    if ("EC".equals(algorithm)) {
      generator.initialize(new ECGenParameterSpec("secp256r1"), RANDOM);
    } else {
      generator.initialize(2048, RANDOM);
    }
    return generator.generateKeyPair();
  }

  /** Starts a certificate for {@code cn}, issued by {@code issuer} (null: self-signed). */
  private static X509v3CertificateBuilder certificate(X509Certificate issuer, String cn, PublicKey key, Date notAfter)
      throws GeneralSecurityException, IOException {
    final X500Name subject = new X500NameBuilder(BCStyle.INSTANCE).addRDN(BCStyle.CN, cn).build();
    final JcaX509ExtensionUtils utils = new JcaX509ExtensionUtils();
    final Date notBefore = new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1));
    final BigInteger serial = new BigInteger(127, RANDOM).add(BigInteger.ONE);
    return (issuer == null
        ? new JcaX509v3CertificateBuilder(subject, serial, notBefore, notAfter, subject, key)
        : new JcaX509v3CertificateBuilder(issuer, serial, notBefore, notAfter, subject, key))
        .addExtension(Extension.subjectKeyIdentifier, false, utils.createSubjectKeyIdentifier(key))
        .addExtension(Extension.authorityKeyIdentifier, false,
            issuer == null ? utils.createAuthorityKeyIdentifier(key) : utils.createAuthorityKeyIdentifier(issuer));
  }

  private static X509Certificate sign(X509v3CertificateBuilder builder, PrivateKey caKey, String bc) throws Exception {
    return new JcaX509CertificateConverter().setProvider(bc)
        .getCertificate(builder.build(new JcaContentSignerBuilder("SHA256withECDSA").setProvider(bc).build(caKey)));
  }

  private static byte[] next(DataInputStream in) throws IOException {
    final byte[] bytes = new byte[in.readInt()];
    in.readFully(bytes);
    return bytes;
  }

  private static X509Certificate readCertificate(DataInputStream in, String bc)
      throws GeneralSecurityException, IOException {
    return (X509Certificate) CertificateFactory.getInstance("X.509", bc).generateCertificate(
        new ByteArrayInputStream(next(in)));
  }

  private static PrivateKey readPrivateKey(DataInputStream in, X509Certificate cert)
      throws GeneralSecurityException, IOException {
    return KeyFactory.getInstance(cert.getPublicKey().getAlgorithm())
        .generatePrivate(new PKCS8EncodedKeySpec(next(in)));
  }
}
