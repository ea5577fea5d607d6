/*
 * Stand-in for the maker's LDAP library: how a connection is secured.
 */
package org.braledex.opendj.ldap;

/** How a connection is secured. */
public enum ConnectionSecurity {
  /** Plain LDAP. */
  NONE,
  /** TLS from the first byte (LDAPS). */
  SSL,
  /** Plain LDAP upgraded with StartTLS. */
  STARTTLS
}
