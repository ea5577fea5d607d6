/*
 * Stand-in for the maker's LDAP library: an attribute syntax, known by its OID.
 */
package org.braledex.opendj.ldap.schema;

/** An attribute syntax. */
public final class Syntax {
  private final String oid;

  Syntax(String oid) {
    this.oid = oid;
  }

  /** Returns the OID. */
  public String getOid() {
    return oid;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Syntax && oid.equals(((Syntax) o).oid);
  }

  @Override
  public int hashCode() {
    return oid.hashCode();
  }

  @Override
  public String toString() {
    return oid;
  }
}
