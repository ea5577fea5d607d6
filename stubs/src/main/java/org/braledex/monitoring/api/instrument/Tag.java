/*
 * Stand-in for the maker's monitoring library: a key/value dimension of a meter.
 */
package org.braledex.monitoring.api.instrument;

import java.util.Objects;

/** An immutable key/value pair. */
public final class Tag {
  private final String key;
  private final String value;

  private Tag(String key, String value) {
    this.key = key;
    this.value = value;
  }

  /** Returns a tag. */
  public static Tag of(String key, String value) {
    return new Tag(key, value);
  }

  public String getKey() {
    return key;
  }

  public String getValue() {
    return value;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Tag && ((Tag) o).key.equals(key) && Objects.equals(((Tag) o).value, value);
  }

  @Override
  public int hashCode() {
    return Objects.hash(key, value);
  }

  @Override
  public String toString() {
    return key + "=" + value;
  }
}
