/*
 * Stand-in for the maker's LDAP library: an LDAP response.
 */
package org.braledex.opendj.ldap.messages;

import java.util.List;

import org.braledex.opendj.ldap.controls.Control;

/** An LDAP response. */
public interface Response {
  /** Returns the response's controls (mutable). */
  List<Control> getControls();
}
