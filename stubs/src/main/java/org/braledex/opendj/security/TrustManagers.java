/*
 * Stand-in for the maker's security library: ready-made trust managers.
 */
package org.braledex.opendj.security;

import javax.net.ssl.X509TrustManager;

import com.unboundid.util.ssl.TrustAllTrustManager;

/** Ready-made trust managers. */
public final class TrustManagers {
  private TrustManagers() {
  }

  /** Returns a trust manager accepting any certificate. */
  public static X509TrustManager trustAll() {
    return new TrustAllTrustManager();
  }
}
