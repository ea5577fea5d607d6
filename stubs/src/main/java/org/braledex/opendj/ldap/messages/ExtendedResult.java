/*
 * Stand-in for the maker's LDAP library: the result of an extended operation.
 */
package org.braledex.opendj.ldap.messages;

import org.braledex.opendj.ldap.ResultCode;

/** The result of an extended operation. */
public abstract class ExtendedResult extends Result {
  /** Creates a result with the code. */
  protected ExtendedResult(ResultCode resultCode) {
    super(resultCode);
  }
}
