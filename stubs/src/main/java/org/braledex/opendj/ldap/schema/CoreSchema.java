/*
 * Stand-in for the maker's LDAP library: well-known elements of the core schema.
 */
package org.braledex.opendj.ldap.schema;

/** Well-known elements of the core schema. */
public final class CoreSchema {
  private CoreSchema() {
  }

  /** Returns the generalized time syntax (1.3.6.1.4.1.1466.115.121.1.24). */
  public static Syntax getGeneralizedTimeSyntax() {
    return new Syntax("1.3.6.1.4.1.1466.115.121.1.24");
  }

  /** Returns the {@code extensibleObject} object class. */
  public static ObjectClass getExtensibleObjectObjectClass() {
    return Schema.getCoreSchema().getObjectClass("extensibleObject");
  }
}
