/*
 * Stand-in for the maker's LDAP library: an object class of a schema.
 */
package org.braledex.opendj.ldap.schema;

/** An object class. */
public final class ObjectClass {
  private final String nameOrOid;

  ObjectClass(String nameOrOid) {
    this.nameOrOid = nameOrOid;
  }

  /** Returns the first name, or the OID if it has none. */
  public String getNameOrOid() {
    return nameOrOid;
  }

  @Override
  public String toString() {
    return nameOrOid;
  }
}
