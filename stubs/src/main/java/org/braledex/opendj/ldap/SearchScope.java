/*
 * Stand-in for the maker's LDAP library: the search scopes.
 */
package org.braledex.opendj.ldap;

/** LDAP search scopes, in the order of their protocol values. */
public enum SearchScope {
  /** Only the base entry. */
  BASE_OBJECT,
  /** The base entry's immediate children. */
  SINGLE_LEVEL,
  /** The base entry and all entries below it. */
  WHOLE_SUBTREE;

  /** Returns the protocol value of this scope. */
  public int intValue() {
    return ordinal();
  }
}
