/*
 * Stand-in for the maker's LDAP library: an entry returned by a search.
 */
package org.braledex.opendj.ldap.messages;

import java.util.ArrayList;
import java.util.List;

import org.braledex.opendj.ldap.LinkedHashMapEntry;
import org.braledex.opendj.ldap.controls.Control;

/** An entry returned by a search. */
public final class SearchResultEntry extends LinkedHashMapEntry implements Response {
  private final List<Control> controls = new ArrayList<>();

  /** Creates a copy of an entry UnboundID returned. */
  public SearchResultEntry(com.unboundid.ldap.sdk.Entry entry) {
    super(entry);
  }

  @Override
  public List<Control> getControls() {
    return controls;
  }
}
