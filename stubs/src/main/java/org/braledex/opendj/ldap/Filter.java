/*
 * Stand-in for the maker's LDAP library: a search filter, parsed and built by UnboundID's Filter.
 */
package org.braledex.opendj.ldap;

import org.braledex.i18n.LocalizableMessage;
import org.braledex.i18n.LocalizedIllegalArgumentException;

import com.unboundid.ldap.sdk.LDAPException;

/** An immutable search filter. */
public final class Filter {
  private final com.unboundid.ldap.sdk.Filter filter;

  private Filter(com.unboundid.ldap.sdk.Filter filter) {
    this.filter = filter;
  }

  com.unboundid.ldap.sdk.Filter toUnboundId() {
    return filter;
  }

  /** Parses a filter (the outer parentheses may be left out); a malformed one throws LocalizedIllegalArgumentException. */
  public static Filter valueOf(String filter) {
    try {
      return new Filter(com.unboundid.ldap.sdk.Filter.create(filter));
    } catch (LDAPException e) {
      throw new LocalizedIllegalArgumentException(LocalizableMessage.raw(e.getMessage()), e);
    }
  }

  /** Returns {@code (attribute=value)}, the value converted as an attribute value. */
  public static Filter equality(String attribute, Object value) {
    return new Filter(com.unboundid.ldap.sdk.Filter.createEqualityFilter(attribute,
        ByteString.valueOfObject(value).toByteArray()));
  }

  /** Returns {@code (attribute=*)}. */
  public static Filter present(String attribute) {
    return new Filter(com.unboundid.ldap.sdk.Filter.createPresenceFilter(attribute));
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Filter && filter.equals(((Filter) o).filter);
  }

  @Override
  public int hashCode() {
    return filter.hashCode();
  }

  @Override
  public String toString() {
    return filter.toString();
  }
}
