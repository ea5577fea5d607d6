/*
 * Stand-in for the maker's LDAP library: an add request, which is also the entry to add.
 */
package org.braledex.opendj.ldap.messages;

import org.braledex.opendj.ldap.Attribute;
import org.braledex.opendj.ldap.AttributeParser;
import org.braledex.opendj.ldap.Dn;
import org.braledex.opendj.ldap.LinkedHashMapEntry;

/** An add request: the entry to add. */
public final class AddRequest extends AbstractRequest implements org.braledex.opendj.ldap.Entry {
  private final LinkedHashMapEntry entry;

  AddRequest(Dn name) {
    this.entry = new LinkedHashMapEntry(name);
  }

  @Override
  public <R, P, E extends Exception> R accept(RequestVisitor<R, P, E> visitor, P parameter) throws E {
    return visitor.visitRequest(parameter, this);
  }

  @Override
  public Dn getName() {
    return entry.getName();
  }

  /** Renames the entry to add. */
  public AddRequest setName(Dn name) {
    entry.setName(name);
    return this;
  }

  @Override
  public AttributeParser parseAttribute(String attributeDescription) {
    return entry.parseAttribute(attributeDescription);
  }

  @Override
  public Iterable<Attribute> getAllAttributes() {
    return entry.getAllAttributes();
  }

  @Override
  public boolean addAttribute(Attribute attribute) {
    return entry.addAttribute(attribute);
  }

  @Override
  public AddRequest addAttribute(String attributeDescription, Object... values) {
    entry.addAttribute(attributeDescription, values);
    return this;
  }

  /** Replaces the attribute's values; returns this request. */
  public AddRequest replaceAttribute(String attributeDescription, Object... values) {
    entry.replaceAttribute(attributeDescription, values);
    return this;
  }

  @Override
  public String toString() {
    StringBuilder s = new StringBuilder("AddRequest(dn=").append(getName());
    for (Attribute a : getAllAttributes()) {
      s.append(", ").append(a);
    }
    return s.append(')').toString();
  }
}
