/*
 * Stand-in for the maker's LDAP library: the result of a bind.
 */
package org.braledex.opendj.ldap.messages;

import javax.security.sasl.SaslServer;

import org.braledex.opendj.ldap.ByteString;
import org.braledex.opendj.ldap.Dn;
import org.braledex.opendj.ldap.ResultCode;

/** The result of a bind, with the SASL state and credentials. */
public final class BindResult extends Result {
  private SaslServer saslServer;
  private ByteString serverSaslCredentials;

  BindResult(ResultCode resultCode) {
    super(resultCode);
  }

  @Override
  public BindResult setDiagnosticMessage(CharSequence message) {
    super.setDiagnosticMessage(message);
    return this;
  }

  @Override
  public BindResult setMatchedDn(Dn dn) {
    super.setMatchedDn(dn);
    return this;
  }

  /** Sets the SASL server of a SASL bind in progress. */
  public BindResult setSaslServer(SaslServer saslServer) {
    this.saslServer = saslServer;
    return this;
  }

  /** Sets the server SASL credentials. */
  public BindResult setServerSaslCredentials(ByteString credentials) {
    this.serverSaslCredentials = credentials;
    return this;
  }
}
