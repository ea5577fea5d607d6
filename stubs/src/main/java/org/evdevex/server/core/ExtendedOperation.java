/*
 * Stands in for the directory server's runtime: an extended operation.
 */
package org.evdevex.server.core;

import org.braledex.opendj.ldap.ByteString;
import org.braledex.opendj.ldap.messages.ExtendedRequest;
import org.braledex.services.context.Context;

/** An extended operation: the request OID and the response OID and value the host sets. */
public final class ExtendedOperation extends AbstractOperation {
  private final String requestOid;
  private String responseOid;
  private ByteString responseValue;

  /** Creates the operation for the request. */
  public ExtendedOperation(Context context, ExtendedRequest<?> request) {
    super(context, OperationType.EXTENDED);
    this.requestOid = request.getOid();
  }

  /** Returns the request OID. */
  public String getRequestOID() {
    return requestOid;
  }

  /** Returns the response OID, or null. */
  public String getResponseOID() {
    return responseOid;
  }

  /** Returns the response value, or null. */
  public ByteString getResponseValue() {
    return responseValue;
  }
}
