/*
 * Stand-in for the maker's LDAP library: an LDAP request.
 */
package org.braledex.opendj.ldap.messages;

import java.util.List;

import org.braledex.opendj.ldap.controls.Control;

/** An LDAP request. */
public interface Request {
  /** Returns the request's controls (mutable). */
  List<Control> getControls();

  /** Calls the visitor method for this type of request. */
  <R, P, E extends Exception> R accept(RequestVisitor<R, P, E> visitor, P parameter) throws E;
}
