/*
 * Stand-in for the maker's LDAP library: the result of a StartTLS request, with the TLS settings to switch to.
 */
package org.braledex.opendj.ldap.messages;

import org.braledex.opendj.ldap.ResultCode;
import org.braledex.opendj.security.SslOptions;

/** The result of a StartTLS request. */
public final class StartTlsExtendedResult extends ExtendedResult {
  private SslOptions sslOptions;

  StartTlsExtendedResult(ResultCode resultCode) {
    super(resultCode);
  }

  /** Sets the TLS settings the connection switches to. */
  public StartTlsExtendedResult setSslOptions(SslOptions sslOptions) {
    this.sslOptions = sslOptions;
    return this;
  }
}
