/*
 * Stand-in for the maker's LDAP library: a modify DN request (only its target entry is modelled).
 */
package org.braledex.opendj.ldap.messages;

import org.braledex.opendj.ldap.Dn;

/** A modify DN request on the named entry. */
public final class ModifyDnRequest extends AbstractRequest {
  private final Dn name;

  /** Creates the request on the named entry. */
  public ModifyDnRequest(Dn name) {
    this.name = name;
  }

  @Override
  public <R, P, E extends Exception> R accept(RequestVisitor<R, P, E> visitor, P parameter) throws E {
    return visitor.visitRequest(parameter, this);
  }
}
