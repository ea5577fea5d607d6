/*
 * Stand-in for the maker's LDAP library: a modify request, its modifications kept as UnboundID's.
 */
package org.braledex.opendj.ldap.messages;

import java.util.ArrayList;
import java.util.List;

import org.braledex.opendj.ldap.ByteString;
import org.braledex.opendj.ldap.Dn;
import org.braledex.opendj.ldap.LinkedAttribute;
import org.braledex.opendj.ldap.ModificationType;

import com.unboundid.ldap.sdk.Modification;

/** A modify request on the named entry. */
public final class ModifyRequest extends AbstractRequest {
  private final Dn name;
  private final List<Modification> modifications = new ArrayList<>();

  /** Creates the request on the named entry, with no modification yet. */
  public ModifyRequest(Dn name) {
    this.name = name;
  }

  @Override
  public <R, P, E extends Exception> R accept(RequestVisitor<R, P, E> visitor, P parameter) throws E {
    return visitor.visitRequest(parameter, this);
  }

  /** Returns the target entry's DN. */
  public Dn getName() {
    return name;
  }

  /** Adds a modification, values converted as by {@link ByteString#valueOfObject(Object)}; returns this request. */
  public ModifyRequest addModification(ModificationType type, String attributeDescription, Object... values) {
    modifications.add(new Modification(com.unboundid.ldap.sdk.ModificationType.valueOf(type.ordinal()),
        attributeDescription, new LinkedAttribute(attributeDescription, values).stream()
            .map(ByteString::toByteArray).toArray(byte[][]::new)));
    return this;
  }

  /** Returns the modifications, in order, as UnboundID's. */
  public List<Modification> toUnboundId() {
    return modifications;
  }
}
