/*
 * Stands in for the directory server's runtime: a compare operation.
 */
package org.evdevex.server.core;

import org.braledex.opendj.ldap.messages.CompareRequest;
import org.braledex.services.context.Context;

/** A compare operation. */
public final class CompareOperation extends AbstractOperation {
  /** Creates the operation for the request. */
  public CompareOperation(Context context, CompareRequest request) {
    super(context, OperationType.COMPARE);
  }
}
