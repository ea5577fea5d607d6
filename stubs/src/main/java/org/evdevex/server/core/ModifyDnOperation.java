/*
 * Stands in for the directory server's runtime: a modify DN operation.
 */
package org.evdevex.server.core;

import org.braledex.opendj.ldap.messages.ModifyDnRequest;
import org.braledex.services.context.Context;

/** A modify DN operation. */
public final class ModifyDnOperation extends AbstractOperation {
  /** Creates the operation for the request. */
  public ModifyDnOperation(Context context, ModifyDnRequest request) {
    super(context, OperationType.MODIFY_DN);
  }
}
