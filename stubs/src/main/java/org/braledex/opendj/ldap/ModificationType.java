/*
 * Stand-in for the maker's LDAP library: the kind of change a modification makes to an attribute.
 */
package org.braledex.opendj.ldap;

/** The kind of change a modification makes (add, delete or replace values); ordinals are the LDAP protocol values. */
public enum ModificationType {
  ADD, DELETE, REPLACE
}
