/*
 * Stands in for the directory server's runtime: an add operation.
 */
package org.evdevex.server.core;

import org.braledex.opendj.ldap.messages.AddRequest;
import org.braledex.services.context.Context;

/** An add operation. */
public final class AddOperation extends AbstractOperation {
  /** Creates the operation for the request. */
  public AddOperation(Context context, AddRequest request) {
    super(context, OperationType.ADD);
  }
}
