/*
 * Stands in for the directory server's runtime: a bind operation (simple binds only, so no SASL state).
 */
package org.evdevex.server.core;

import javax.security.sasl.SaslServer;

import org.braledex.i18n.LocalizableMessage;
import org.braledex.opendj.ldap.ByteString;
import org.braledex.opendj.ldap.messages.BindRequest;
import org.braledex.services.context.Context;

/** A bind operation. */
public final class BindOperation extends AbstractOperation {
  private LocalizableMessage authFailureReason;

  /** Creates the operation for the request. */
  public BindOperation(Context context, BindRequest request) {
    super(context, OperationType.BIND);
  }

  /** Returns the SASL server of a SASL bind in progress: none, as only simple binds are served. */
  public SaslServer getSaslServer() {
    return null;
  }

  /** Returns the server SASL credentials: none, as only simple binds are served. */
  public ByteString getServerSASLCredentials() {
    return null;
  }

  /** Returns why the bind failed, or null. */
  public LocalizableMessage getAuthFailureReason() {
    return authFailureReason;
  }

  /** Sets why the bind failed (for the access log, not for the client). */
  public void setAuthFailureReason(LocalizableMessage reason) {
    this.authFailureReason = reason;
  }
}
