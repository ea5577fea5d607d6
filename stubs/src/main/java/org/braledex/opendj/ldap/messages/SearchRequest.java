/*
 * Stand-in for the maker's LDAP library: a search request.
 */
package org.braledex.opendj.ldap.messages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.braledex.opendj.ldap.Dn;
import org.braledex.opendj.ldap.Filter;
import org.braledex.opendj.ldap.SearchScope;

/** A search request: base DN, scope, filter and requested attributes (none means all user attributes). */
public final class SearchRequest extends AbstractRequest {
  private final Dn name;
  private final SearchScope scope;
  private final Filter filter;
  private final List<String> attributes;

  SearchRequest(Dn name, SearchScope scope, Filter filter, String... attributes) {
    this.name = name;
    this.scope = scope;
    this.filter = filter;
    this.attributes = new ArrayList<>(Arrays.asList(attributes));
  }

  @Override
  public <R, P, E extends Exception> R accept(RequestVisitor<R, P, E> visitor, P parameter) throws E {
    return visitor.visitRequest(parameter, this);
  }

  /** Returns the base DN. */
  public Dn getName() {
    return name;
  }

  /** Returns the scope. */
  public SearchScope getScope() {
    return scope;
  }

  /** Returns the filter. */
  public Filter getFilter() {
    return filter;
  }

  /** Returns the requested attributes (mutable). */
  public List<String> getAttributes() {
    return attributes;
  }

  @Override
  public String toString() {
    return "SearchRequest(name=" + name + ", scope=" + scope + ", filter=" + filter + ", attributes=" + attributes + ")";
  }
}
