/*
 * Stand-in for the maker's LDAP library: the result of an extended operation.
 */
package org.braledex.opendj.ldap.messages;

import org.braledex.opendj.ldap.ByteString;
import org.braledex.opendj.ldap.ResultCode;

/** The result of an extended operation, with its response OID and value. */
public abstract class ExtendedResult extends Result {
  /** Creates a result with the code. */
  protected ExtendedResult(ResultCode resultCode) {
    super(resultCode);
  }

  /** Returns the response OID, or null. */
  public abstract String getOid();

  /** Returns the response value, or null. */
  public abstract ByteString getValue();
}
