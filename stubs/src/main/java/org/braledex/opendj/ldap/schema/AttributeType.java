/*
 * Stand-in for the maker's LDAP library: an attribute type of a schema (or a place-holder for an unknown name).
 */
package org.braledex.opendj.ldap.schema;

import java.util.Locale;

import com.unboundid.ldap.sdk.schema.AttributeTypeDefinition;

/** An attribute type; equality is on the lower-case OID (the name for place-holders). */
public final class AttributeType {
  private static final String OCTET_STRING_SYNTAX = "1.3.6.1.4.1.1466.115.121.1.40";
  private final String nameOrOid;
  private final String oid;
  private final String description;
  private final Syntax syntax;
  private final boolean placeHolder;

  AttributeType(AttributeTypeDefinition definition, com.unboundid.ldap.sdk.schema.Schema schema) {
    String syntaxOid = definition.getBaseSyntaxOID(schema);
    this.nameOrOid = definition.getNameOrOID();
    this.oid = definition.getOID();
    this.description = definition.getDescription();
    this.syntax = new Syntax(syntaxOid != null ? syntaxOid : OCTET_STRING_SYNTAX);
    this.placeHolder = false;
  }

  AttributeType(String name) {
    this.nameOrOid = name;
    this.oid = name;
    this.description = null;
    this.syntax = new Syntax(OCTET_STRING_SYNTAX);
    this.placeHolder = true;
  }

  /** Returns whether this type is a place-holder for a name the schema does not define. */
  public boolean isPlaceHolder() {
    return placeHolder;
  }

  /** Returns the description, or null. */
  public String getDescription() {
    return description;
  }

  /** Returns the first name, or the OID if it has none. */
  public String getNameOrOid() {
    return nameOrOid;
  }

  /** Returns the syntax (inherited from the superior type if needed; octet string if none). */
  public Syntax getSyntax() {
    return syntax;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof AttributeType && oid.equalsIgnoreCase(((AttributeType) o).oid);
  }

  @Override
  public int hashCode() {
    return oid.toLowerCase(Locale.ROOT).hashCode();
  }

  @Override
  public String toString() {
    return nameOrOid;
  }
}
