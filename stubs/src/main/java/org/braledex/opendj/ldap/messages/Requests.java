/*
 * Stand-in for the maker's LDAP library: factory of requests.
 */
package org.braledex.opendj.ldap.messages;

import java.nio.charset.StandardCharsets;

import org.braledex.opendj.ldap.Attribute;
import org.braledex.opendj.ldap.Dn;
import org.braledex.opendj.ldap.Entry;
import org.braledex.opendj.ldap.Filter;
import org.braledex.opendj.ldap.SearchScope;

/** Creates requests. */
public final class Requests {
  private Requests() {
  }

  /** Returns an add request for an entry with no attribute yet. */
  public static AddRequest newAddRequest(Dn name) {
    return new AddRequest(name);
  }

  /** Returns an add request for a copy of the entry. */
  public static AddRequest newAddRequest(Entry entry) {
    AddRequest request = new AddRequest(entry.getName());
    for (Attribute a : entry.getAllAttributes()) {
      request.addAttribute(a);
    }
    return request;
  }

  /** Returns a delete request for the entry. */
  public static DeleteRequest newDeleteRequest(Dn name) {
    return new DeleteRequest(name);
  }

  /** Returns a modify request for the entry, with no modification yet. */
  public static ModifyRequest newModifyRequest(Dn name) {
    return new ModifyRequest(name);
  }

  /** Returns a search request. */
  public static SearchRequest newSearchRequest(Dn name, SearchScope scope, Filter filter, String... attributes) {
    return new SearchRequest(name, scope, filter, attributes);
  }

  /** Returns a search request with filter {@code (objectClass=*)} for all user attributes. */
  public static SearchRequest newSearchRequest(Dn name, SearchScope scope) {
    return new SearchRequest(name, scope, Filter.present("objectClass"));
  }

  /** Returns a search request with filter {@code (objectClass=*)} for all user attributes. */
  public static SearchRequest newSearchRequest(String name, SearchScope scope) {
    return newSearchRequest(Dn.valueOf(name), scope);
  }

  /** Returns a simple bind request. */
  public static BindRequest newSimpleBindRequest(String name, String password) {
    return new BindRequest(name, password.getBytes(StandardCharsets.UTF_8));
  }
}
