/*
 * Stands in for the directory server's runtime: a delete operation.
 */
package org.evdevex.server.core;

import org.braledex.opendj.ldap.messages.DeleteRequest;
import org.braledex.services.context.Context;

/** A delete operation. */
public final class DeleteOperation extends AbstractOperation {
  /** Creates the operation for the request. */
  public DeleteOperation(Context context, DeleteRequest request) {
    super(context, OperationType.DELETE);
  }
}
