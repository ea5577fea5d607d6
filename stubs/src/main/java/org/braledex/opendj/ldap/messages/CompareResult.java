/*
 * Stand-in for the maker's LDAP library: the result of a compare.
 */
package org.braledex.opendj.ldap.messages;

import org.braledex.opendj.ldap.Dn;
import org.braledex.opendj.ldap.ResultCode;

/** The result of a compare. */
public final class CompareResult extends Result {
  CompareResult(ResultCode resultCode) {
    super(resultCode);
  }

  @Override
  public CompareResult setDiagnosticMessage(CharSequence message) {
    super.setDiagnosticMessage(message);
    return this;
  }

  @Override
  public CompareResult setMatchedDn(Dn dn) {
    super.setMatchedDn(dn);
    return this;
  }
}
