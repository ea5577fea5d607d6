/*
 * Stand-in for the maker's LDAP library: an extended result of any type, with its raw OID and value.
 */
package org.braledex.opendj.ldap.messages;

import org.braledex.opendj.ldap.ByteString;
import org.braledex.opendj.ldap.Dn;
import org.braledex.opendj.ldap.ResultCode;

/** An extended result holding its response OID and value as they are. */
public final class GenericExtendedResult extends ExtendedResult {
  private String oid;
  private ByteString value;

  GenericExtendedResult(ResultCode resultCode) {
    super(resultCode);
  }

  @Override
  public GenericExtendedResult setDiagnosticMessage(CharSequence message) {
    super.setDiagnosticMessage(message);
    return this;
  }

  @Override
  public GenericExtendedResult setMatchedDn(Dn dn) {
    super.setMatchedDn(dn);
    return this;
  }

  /** Sets the response OID. */
  public GenericExtendedResult setOid(String oid) {
    this.oid = oid;
    return this;
  }

  /** Sets the response value. */
  public GenericExtendedResult setValue(ByteString value) {
    this.value = value;
    return this;
  }
}
