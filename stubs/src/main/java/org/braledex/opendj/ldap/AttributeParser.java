/*
 * Stand-in for the maker's LDAP library: typed reading of an entry's attribute values.
 */
package org.braledex.opendj.ldap;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.Function;

/** Reads the values of an attribute that may be absent (then single values are null and sets empty). */
public final class AttributeParser {
  private final Collection<ByteString> values;

  AttributeParser(Attribute attribute) {
    this.values = attribute != null ? attribute : Collections.emptySet();
  }

  /** Returns the first value raw, or null. */
  public ByteString asByteString() {
    return values.isEmpty() ? null : values.iterator().next();
  }

  /** Returns the first value as a string, or null. */
  public String asString() {
    return asString(Function.identity());
  }

  /** Returns the first value as a string mapped by the function, or null. */
  public <T> T asString(Function<String, T> function) {
    ByteString value = asByteString();
    return value != null ? function.apply(value.toString()) : null;
  }

  /** Returns the first value as a long, or null. */
  public Long asLong() {
    return asString(Long::valueOf);
  }

  /** Returns the first value as a DN, or null. */
  public Dn asDn() {
    return asString(Dn::valueOf);
  }

  /** Returns all values as strings, in a new mutable set. */
  public Set<String> asSetOfString() {
    return asSetOfString(Function.identity());
  }

  /** Returns all values as strings mapped by the function, in a new mutable set. */
  public <T> Set<T> asSetOfString(Function<String, T> function) {
    Set<T> result = new LinkedHashSet<>();
    for (ByteString value : values) {
      result.add(function.apply(value.toString()));
    }
    return result;
  }
}
