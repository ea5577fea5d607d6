/*
 * Stand-in for the maker's security library: TLS settings (an initialised SSLContext).
 */
package org.braledex.opendj.security;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManager;

/** TLS settings: an initialised SSLContext. */
public final class SslOptions {
  private final SSLContext sslContext;

  private SslOptions(SSLContext sslContext) {
    this.sslContext = sslContext;
  }

  /** Returns TLS settings using the key manager (null for none) and the trust manager. */
  public static SslOptions newSslOptions(KeyManager keyManager, TrustManager trustManager)
      throws KeyManagementException {
    try {
      SSLContext context = SSLContext.getInstance("TLS");
      context.init(keyManager != null ? new KeyManager[] { keyManager } : null, new TrustManager[] { trustManager },
          null);
      return new SslOptions(context);
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Returns the SSL context. */
  public SSLContext getSslContext() {
    return sslContext;
  }

  /** Returns the TLS protocols this JVM supports. */
  public static Collection<String> supportedProtocols() {
    return Collections.unmodifiableList(Arrays.asList(defaultParameters().getProtocols()));
  }

  /** Returns the cipher suites this JVM supports. */
  public static Collection<String> supportedCipherSuites() {
    return Collections.unmodifiableList(Arrays.asList(defaultParameters().getCipherSuites()));
  }

  private static SSLParameters defaultParameters() {
    try {
      return SSLContext.getDefault().getSupportedSSLParameters();
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }
}
