/*
 * Stand-in for the maker's LDAP library: a mutable attribute keeping its values in insertion order.
 */
package org.braledex.opendj.ldap;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/** A mutable attribute whose values keep their insertion order. */
public final class LinkedAttribute extends AbstractSet<ByteString> implements Attribute {
  private final AttributeDescription description;
  private final Set<ByteString> values = new LinkedHashSet<>();

  /** Creates an attribute with one value per element, converted as by {@link ByteString#valueOfObject(Object)}. */
  public LinkedAttribute(String description, Collection<?> values) {
    this(description, values.toArray());
  }

  /** Creates an attribute with the values, converted as by {@link ByteString#valueOfObject(Object)}. */
  public LinkedAttribute(String description, Object... values) {
    this.description = AttributeDescription.valueOf(description);
    add(values);
  }

  @Override
  public AttributeDescription getAttributeDescription() {
    return description;
  }

  @Override
  public String getAttributeDescriptionAsString() {
    return description.toString();
  }

  @Override
  public boolean add(Object... values) {
    boolean changed = false;
    for (Object value : values) {
      changed |= this.values.add(ByteString.valueOfObject(value));
    }
    return changed;
  }

  @Override
  public boolean add(ByteString value) {
    return values.add(value);
  }

  @Override
  public Iterator<ByteString> iterator() {
    return values.iterator();
  }

  @Override
  public int size() {
    return values.size();
  }

  @Override
  public String toString() {
    return description + values.toString();
  }
}
