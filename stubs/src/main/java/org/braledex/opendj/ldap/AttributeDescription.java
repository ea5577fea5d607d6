/*
 * Stand-in for the maker's LDAP library: an attribute description (type name and options) as written.
 */
package org.braledex.opendj.ldap;

import java.util.Locale;

/** An attribute description; equality and order ignore case, the string form keeps it. */
public final class AttributeDescription implements Comparable<AttributeDescription> {
  private final String description;
  private final String normalized;

  private AttributeDescription(String description) {
    this.description = description;
    this.normalized = description.toLowerCase(Locale.ROOT);
  }

  /** Returns the description of the string. */
  public static AttributeDescription valueOf(String description) {
    return new AttributeDescription(description);
  }

  @Override
  public int compareTo(AttributeDescription other) {
    return normalized.compareTo(other.normalized);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof AttributeDescription && normalized.equals(((AttributeDescription) o).normalized);
  }

  @Override
  public int hashCode() {
    return normalized.hashCode();
  }

  @Override
  public String toString() {
    return description;
  }
}
