/*
 * Stand-in for the maker's LDAP library: an attribute, i.e. a description and a set of values.
 */
package org.braledex.opendj.ldap;

import java.util.Set;

/** An attribute: its description and its set of values. */
public interface Attribute extends Set<ByteString> {
  /** Returns the attribute description. */
  AttributeDescription getAttributeDescription();

  /** Returns the attribute description exactly as written. */
  String getAttributeDescriptionAsString();

  /** Adds values converted as by {@link ByteString#valueOfObject(Object)}; returns whether any was new. */
  boolean add(Object... values);
}
