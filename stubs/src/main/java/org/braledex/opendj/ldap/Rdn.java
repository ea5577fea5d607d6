/*
 * Stand-in for the maker's LDAP library: a relative distinguished name, parsed by UnboundID's RDN.
 */
package org.braledex.opendj.ldap;

import org.braledex.i18n.LocalizableMessage;
import org.braledex.i18n.LocalizedIllegalArgumentException;

import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.RDN;

/** An immutable RDN; equality is on the normalised form. */
public final class Rdn {
  private final RDN rdn;

  Rdn(RDN rdn) {
    this.rdn = rdn;
  }

  /** Parses an RDN; a malformed string throws LocalizedIllegalArgumentException. */
  public static Rdn valueOf(String rdn) {
    try {
      return new Rdn(new RDN(rdn));
    } catch (LDAPException e) {
      throw new LocalizedIllegalArgumentException(LocalizableMessage.raw(e.getMessage()), e);
    }
  }

  /** Returns the attribute name of the first attribute value assertion. */
  public String getAttributeName() {
    return rdn.getAttributeNames()[0];
  }

  /** Returns the (unescaped) value of the first attribute value assertion. */
  public String getAttributeValue() {
    return rdn.getAttributeValues()[0];
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Rdn && rdn.equals(((Rdn) o).rdn);
  }

  @Override
  public int hashCode() {
    return rdn.hashCode();
  }

  @Override
  public String toString() {
    return rdn.toString();
  }
}
