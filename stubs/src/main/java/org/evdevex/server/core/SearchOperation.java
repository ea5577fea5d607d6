/*
 * Stands in for the directory server's runtime: a search operation.
 */
package org.evdevex.server.core;

import org.braledex.opendj.ldap.messages.SearchRequest;
import org.braledex.services.context.Context;

/** A search operation. */
public final class SearchOperation extends AbstractOperation {
  /** Creates the operation for the request. */
  public SearchOperation(Context context, SearchRequest request) {
    super(context, OperationType.SEARCH);
  }
}
