/*
 * Stand-in for the maker's LDAP library: an entry, i.e. a DN and its attributes.
 */
package org.braledex.opendj.ldap;

/** An entry: a DN and attributes, looked up by description ignoring case. */
public interface Entry {
  /** Returns the DN. */
  Dn getName();

  /** Returns a parser of the attribute's values (the attribute may be absent). */
  AttributeParser parseAttribute(String attributeDescription);

  /** Returns all attributes. */
  Iterable<Attribute> getAllAttributes();

  /** Adds the attribute's values to this entry; returns whether any was new. */
  boolean addAttribute(Attribute attribute);

  /** Adds values converted as by {@link ByteString#valueOfObject(Object)}; returns this entry. */
  Entry addAttribute(String attributeDescription, Object... values);
}
