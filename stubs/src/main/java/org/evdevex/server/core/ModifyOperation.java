/*
 * Stands in for the directory server's runtime: a modify operation.
 */
package org.evdevex.server.core;

import org.braledex.opendj.ldap.messages.ModifyRequest;
import org.braledex.services.context.Context;

/** A modify operation. */
public final class ModifyOperation extends AbstractOperation {
  /** Creates the operation for the request. */
  public ModifyOperation(Context context, ModifyRequest request) {
    super(context, OperationType.MODIFY);
  }
}
