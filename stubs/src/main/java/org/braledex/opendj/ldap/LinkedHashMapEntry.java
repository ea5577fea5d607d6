/*
 * Stand-in for the maker's LDAP library: a mutable entry keeping its attributes in insertion order, convertible to
 * and from UnboundID's Entry for LDIF and LDAP I/O.
 */
package org.braledex.opendj.ldap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** A mutable entry; attribute descriptions keep their case, values their bytes. */
public class LinkedHashMapEntry implements Entry {
  private Dn name;
  private final Map<String, Attribute> attributes = new LinkedHashMap<>();

  /** Creates an empty entry with the DN. */
  public LinkedHashMapEntry(Dn name) {
    this.name = name;
  }

  /** Creates an empty entry with the parsed DN. */
  public LinkedHashMapEntry(String name) {
    this(Dn.valueOf(name));
  }

  /** Creates a copy of an UnboundID entry (names as written, values raw). */
  public LinkedHashMapEntry(com.unboundid.ldap.sdk.Entry entry) {
    this(Dn.valueOf(entry.getDN()));
    for (com.unboundid.ldap.sdk.Attribute a : entry.getAttributes()) {
      addAttribute(a.getName(), (Object[]) a.getValueByteArrays());
    }
  }

  /** Returns an UnboundID copy of any entry (names as written, values raw). */
  public static com.unboundid.ldap.sdk.Entry toUnboundId(Entry entry) {
    List<com.unboundid.ldap.sdk.Attribute> list = new ArrayList<>();
    for (Attribute a : entry.getAllAttributes()) {
      byte[][] values = new byte[a.size()][];
      int i = 0;
      for (ByteString value : a) {
        values[i++] = value.toByteArray();
      }
      list.add(new com.unboundid.ldap.sdk.Attribute(a.getAttributeDescriptionAsString(), values));
    }
    return new com.unboundid.ldap.sdk.Entry(entry.getName().toUnboundId(), list);
  }

  private static String key(String attributeDescription) {
    return attributeDescription.toLowerCase(Locale.ROOT);
  }

  @Override
  public Dn getName() {
    return name;
  }

  /** Renames this entry. */
  public LinkedHashMapEntry setName(Dn name) {
    this.name = name;
    return this;
  }

  @Override
  public AttributeParser parseAttribute(String attributeDescription) {
    return new AttributeParser(attributes.get(key(attributeDescription)));
  }

  @Override
  public Iterable<Attribute> getAllAttributes() {
    return Collections.unmodifiableCollection(attributes.values());
  }

  @Override
  public boolean addAttribute(Attribute attribute) {
    Attribute existing = attributes.get(key(attribute.getAttributeDescriptionAsString()));
    if (existing == null) {
      attributes.put(key(attribute.getAttributeDescriptionAsString()),
          new LinkedAttribute(attribute.getAttributeDescriptionAsString(), attribute));
      return !attribute.isEmpty();
    }
    return existing.addAll(attribute);
  }

  @Override
  public LinkedHashMapEntry addAttribute(String attributeDescription, Object... values) {
    addAttribute(new LinkedAttribute(attributeDescription, values));
    return this;
  }

  /** Replaces the attribute's values (removes the attribute when none are given); returns this entry. */
  public LinkedHashMapEntry replaceAttribute(String attributeDescription, Object... values) {
    attributes.remove(key(attributeDescription));
    if (values.length > 0) {
      addAttribute(attributeDescription, values);
    }
    return this;
  }

  /** Returns the entry in LDIF. */
  @Override
  public String toString() {
    return toUnboundId(this).toLDIFString();
  }
}
