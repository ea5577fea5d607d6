/*
 * Stand-in for the maker's LDAP library: a distinguished name, parsed and normalised by UnboundID's DN.
 */
package org.braledex.opendj.ldap;

import java.util.Arrays;

import org.braledex.i18n.LocalizableMessage;
import org.braledex.i18n.LocalizedIllegalArgumentException;
import org.braledex.opendj.ldap.schema.Schema;

import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.RDN;

/** An immutable DN; equality is on the normalised form. */
public final class Dn {
  private static final Dn ROOT = new Dn(DN.NULL_DN);
  private final DN dn;

  private Dn(DN dn) {
    this.dn = dn;
  }

  DN toUnboundId() {
    return dn;
  }

  /** Returns the root DN (no RDN). */
  public static Dn emptyDn() {
    return ROOT;
  }

  /** Parses a DN; "" is the root DN; a blank or malformed string throws LocalizedIllegalArgumentException. */
  public static Dn valueOf(String dn) {
    return valueOf(dn, (com.unboundid.ldap.sdk.schema.Schema) null);
  }

  /** Parses a DN, normalising its values with the schema's matching rules. */
  public static Dn valueOf(String dn, Schema schema) {
    return valueOf(dn, schema != null ? schema.toUnboundId() : null);
  }

  private static Dn valueOf(String dn, com.unboundid.ldap.sdk.schema.Schema schema) {
    if (!dn.isEmpty() && dn.isBlank()) {
      throw new LocalizedIllegalArgumentException(LocalizableMessage.raw("Invalid DN \"" + dn + "\": it is blank"));
    }
    try {
      return new Dn(new DN(dn, schema));
    } catch (LDAPException e) {
      throw new LocalizedIllegalArgumentException(LocalizableMessage.raw(e.getMessage()), e);
    }
  }

  /** Formats the pattern with each argument (but numbers) escaped as an RDN value, then parses the result. */
  public static Dn format(String pattern, Object... args) {
    Object[] escaped = new Object[args.length];
    for (int i = 0; i < args.length; i++) {
      escaped[i] = args[i] instanceof Number ? args[i]
          : new RDN("x", ByteString.valueOfObject(args[i]).toString()).toString().substring(2);
    }
    return valueOf(String.format(pattern, escaped));
  }

  /** Returns the DN made of the relative DN's RDNs followed by this DN's RDNs. */
  public Dn child(Dn relative) {
    if (relative.dn.isNullDN()) {
      return this;
    }
    RDN[] inner = relative.dn.getRDNs();
    RDN[] outer = dn.getRDNs();
    RDN[] all = Arrays.copyOf(inner, inner.length + outer.length);
    System.arraycopy(outer, 0, all, inner.length, outer.length);
    return new Dn(new DN(all));
  }

  /** Parses a DN or RDN and returns it below this DN. */
  public Dn child(String relative) {
    return child(valueOf(relative));
  }

  /** Returns the child with the RDN {@code attributeType=value}, the value escaped as needed. */
  public Dn child(String attributeType, Object value) {
    return new Dn(new DN(new RDN(attributeType, ByteString.valueOfObject(value).toString()), dn));
  }

  /** Returns the DN made of the {@code count} leftmost RDNs. */
  public Dn localName(int count) {
    return count == 0 ? ROOT : new Dn(new DN(Arrays.copyOf(dn.getRDNs(), count)));
  }

  /** Returns the number of RDNs. */
  public int size() {
    return dn.getRDNs().length;
  }

  /** Returns whether this is the root DN. */
  public boolean isEmpty() {
    return dn.isNullDN();
  }

  /** Returns the leftmost RDN, or null for the root DN. */
  public Rdn rdn() {
    RDN rdn = dn.getRDN();
    return rdn != null ? new Rdn(rdn) : null;
  }

  /** Returns this DN without its leftmost RDN (the root DN for a single RDN), or null for the root DN. */
  public Dn parent() {
    if (dn.isNullDN()) {
      return null;
    }
    DN parent = dn.getParent();
    return parent != null ? new Dn(parent) : ROOT;
  }

  /** Returns whether this DN equals the other or is below it. */
  public boolean isSubordinateOrEqualTo(Dn other) {
    return dn.isDescendantOf(other.dn, true);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Dn && dn.equals(((Dn) o).dn);
  }

  @Override
  public int hashCode() {
    return dn.hashCode();
  }

  @Override
  public String toString() {
    return dn.toString();
  }
}
