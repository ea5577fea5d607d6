/*
 * Stand-in for the maker's LDAP library: an LDAP schema, held and looked up by UnboundID's Schema.
 */
package org.braledex.opendj.ldap.schema;

import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.schema.AttributeTypeDefinition;

/** An LDAP schema; the process-wide default starts as the core schema and the host may replace it. */
public final class Schema {
  private static final Schema CORE;
  private static volatile Schema defaultSchema;

  static {
    try {
      CORE = new Schema(com.unboundid.ldap.sdk.schema.Schema.getDefaultStandardSchema());
    } catch (LDAPException e) {
      throw new ExceptionInInitializerError(e);
    }
    defaultSchema = CORE;
  }

  private final com.unboundid.ldap.sdk.schema.Schema schema;

  /** Wraps an UnboundID schema. */
  public Schema(com.unboundid.ldap.sdk.schema.Schema schema) {
    this.schema = schema;
  }

  /** Returns the UnboundID schema this one wraps. */
  public com.unboundid.ldap.sdk.schema.Schema toUnboundId() {
    return schema;
  }

  /** Returns the standard schema. */
  public static Schema getCoreSchema() {
    return CORE;
  }

  /** Returns the process-wide default schema. */
  public static Schema getDefaultSchema() {
    return defaultSchema;
  }

  /** Replaces the process-wide default schema (the server sets its instance schema). */
  public static void setDefaultSchema(Schema schema) {
    defaultSchema = schema;
  }

  /** Returns the attribute type with the name or OID; an unknown one gives a place-holder type. */
  public AttributeType getAttributeType(String nameOrOid) {
    AttributeTypeDefinition definition = schema.getAttributeType(nameOrOid);
    return definition != null ? new AttributeType(definition, schema) : new AttributeType(nameOrOid);
  }

  ObjectClass getObjectClass(String nameOrOid) {
    return new ObjectClass(schema.getObjectClass(nameOrOid).getNameOrOID());
  }
}
