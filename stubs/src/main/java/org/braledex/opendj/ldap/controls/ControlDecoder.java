/*
 * Stand-in for the maker's LDAP library: identifies (and decodes) one type of control.
 */
package org.braledex.opendj.ldap.controls;

/** Identifies one type of control by its OID. */
public interface ControlDecoder<C extends Control> {
  /** Returns the OID of the controls of this type. */
  String getOid();
}
