/*
 * Stand-in for the maker's LDAP library: a request or response control.
 */
package org.braledex.opendj.ldap.controls;

/** A request or response control. */
public interface Control {
  /** Returns the control's OID. */
  String getOid();
}
