/*
 * Stand-in for the maker's LDAP library: what all requests share (their controls).
 */
package org.braledex.opendj.ldap.messages;

import java.util.ArrayList;
import java.util.List;

import org.braledex.opendj.ldap.controls.Control;

/** Holds a request's controls. */
abstract class AbstractRequest implements Request {
  private final List<Control> controls = new ArrayList<>();

  @Override
  public List<Control> getControls() {
    return controls;
  }
}
