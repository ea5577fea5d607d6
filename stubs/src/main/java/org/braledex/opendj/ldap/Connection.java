/*
 * Stand-in for the maker's LDAP library: an open LDAP connection, served by UnboundID's LDAPConnection.
 */
package org.braledex.opendj.ldap;

import java.io.Closeable;
import java.util.Collection;

import org.braledex.opendj.ldap.messages.AddRequest;
import org.braledex.opendj.ldap.messages.DeleteRequest;
import org.braledex.opendj.ldap.messages.ModifyRequest;
import org.braledex.opendj.ldap.messages.Responses;
import org.braledex.opendj.ldap.messages.Result;
import org.braledex.opendj.ldap.messages.SearchRequest;
import org.braledex.opendj.ldap.messages.SearchResultEntry;
import org.braledex.opendj.ldif.ConnectionEntryReader;

import com.unboundid.ldap.sdk.LDAPConnection;
import com.unboundid.ldap.sdk.LDAPEntrySource;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.LDAPResult;
import com.unboundid.ldap.sdk.LDAPSearchException;
import com.unboundid.ldap.sdk.SearchResult;

/** An open connection; every failure is an {@link LdapException} with the server's result code. */
public final class Connection implements Closeable {
  private final LDAPConnection connection;

  Connection(LDAPConnection connection) {
    this.connection = connection;
  }

  private static Result toResult(LDAPResult r) {
    Result result = Responses.newResult(ResultCode.valueOf(r.getResultCode().intValue()))
        .setDiagnosticMessage(r.getDiagnosticMessage());
    if (r.getMatchedDN() != null && !r.getMatchedDN().isEmpty()) {
      result.setMatchedDn(Dn.valueOf(r.getMatchedDN()));
    }
    for (String uri : r.getReferralURLs()) {
      result.getReferralUris().add(uri);
    }
    return result;
  }

  private static com.unboundid.ldap.sdk.SearchRequest toUnboundId(SearchRequest request) {
    return new com.unboundid.ldap.sdk.SearchRequest(request.getName().toString(),
        com.unboundid.ldap.sdk.SearchScope.valueOf(request.getScope().intValue()), request.getFilter().toUnboundId(),
        request.getAttributes().toArray(new String[0]));
  }

  /** Reads one entry; a missing entry throws {@link EntryNotFoundException}. */
  public SearchResultEntry readEntry(String name, String... attributes) throws LdapException {
    return searchSingleEntry(name, SearchScope.BASE_OBJECT, "(objectClass=*)", attributes);
  }

  /** Reads one entry; a missing entry throws {@link EntryNotFoundException}. */
  public SearchResultEntry readEntry(Dn name, String... attributes) throws LdapException {
    return readEntry(name.toString(), attributes);
  }

  /** Adds an entry; a failure throws {@link LdapException}. */
  public Result add(AddRequest request) throws LdapException {
    try {
      return toResult(connection.add(LinkedHashMapEntry.toUnboundId(request)));
    } catch (LDAPException e) {
      throw LdapException.valueOf(e);
    }
  }

  /** Modifies an entry; a failure throws {@link LdapException}. */
  public Result modify(ModifyRequest request) throws LdapException {
    try {
      return toResult(connection.modify(request.getName().toString(), request.toUnboundId()));
    } catch (LDAPException e) {
      throw LdapException.valueOf(e);
    }
  }

  /** Deletes an entry; a failure throws {@link LdapException}. */
  public Result delete(DeleteRequest request) throws LdapException {
    try {
      return toResult(connection.delete(request.getName().toString()));
    } catch (LDAPException e) {
      throw LdapException.valueOf(e);
    }
  }

  /** Returns the only entry matching; none throws {@link EntryNotFoundException}, several an {@link LdapException}. */
  public SearchResultEntry searchSingleEntry(String base, SearchScope scope, String filter, String... attributes)
      throws LdapException {
    try {
      com.unboundid.ldap.sdk.SearchResultEntry entry = connection.searchForEntry(base,
          com.unboundid.ldap.sdk.SearchScope.valueOf(scope.intValue()), filter, attributes);
      if (entry == null) {
        throw LdapException.newLdapException(ResultCode.NO_SUCH_OBJECT, "No entry \"" + base + "\" matches " + filter);
      }
      return new SearchResultEntry(entry);
    } catch (LDAPException e) {
      throw LdapException.valueOf(e);
    }
  }

  /** Searches, adding each entry to the collection; a failure throws {@link LdapException}. */
  public Result search(SearchRequest request, Collection<? super SearchResultEntry> entries) throws LdapException {
    SearchResult result;
    try {
      result = connection.search(toUnboundId(request));
    } catch (LDAPSearchException e) {
      result = e.getSearchResult();
    }
    if (result.getSearchEntries() != null) {
      for (com.unboundid.ldap.sdk.SearchResultEntry entry : result.getSearchEntries()) {
        entries.add(new SearchResultEntry(entry));
      }
    }
    if (result.getResultCode() != com.unboundid.ldap.sdk.ResultCode.SUCCESS) {
      throw LdapException.valueOf(new LDAPException(result));
    }
    return toResult(result);
  }

  /** Starts a search whose entries are read one by one. */
  public ConnectionEntryReader search(SearchRequest request) throws LdapException {
    try {
      return new ConnectionEntryReader(new LDAPEntrySource(connection, toUnboundId(request), false));
    } catch (LDAPException e) {
      throw LdapException.valueOf(e);
    }
  }

  @Override
  public void close() {
    connection.close();
  }
}
