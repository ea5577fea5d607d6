/*
 * Stand-in for the maker's LDIF library: reads the entries of a search in progress (UnboundID's LDAPEntrySource).
 */
package org.braledex.opendj.ldif;

import java.util.NoSuchElementException;

import org.braledex.opendj.ldap.LdapException;
import org.braledex.opendj.ldap.ResultCode;
import org.braledex.opendj.ldap.messages.SearchResultEntry;

import com.unboundid.ldap.sdk.EntrySourceException;
import com.unboundid.ldap.sdk.LDAPEntrySource;
import com.unboundid.ldap.sdk.LDAPException;

/** Reads the entries of a search in progress; a failed search throws {@link LdapException}. */
public final class ConnectionEntryReader implements EntryReader {
  private final LDAPEntrySource source;
  private com.unboundid.ldap.sdk.Entry next;
  private boolean done;

  /** Reads the entries the source returns. */
  public ConnectionEntryReader(LDAPEntrySource source) {
    this.source = source;
  }

  @Override
  public boolean hasNext() throws LdapException {
    if (next == null && !done) {
      try {
        next = source.nextEntry();
        done = next == null;
      } catch (EntrySourceException e) {
        done = true;
        if (e.getCause() instanceof LDAPException) {
          throw LdapException.valueOf((LDAPException) e.getCause());
        }
        throw LdapException.newLdapException(ResultCode.OTHER, e.getMessage(), e);
      }
    }
    return next != null;
  }

  @Override
  public SearchResultEntry readEntry() throws LdapException {
    if (!hasNext()) {
      throw new NoSuchElementException();
    }
    SearchResultEntry entry = new SearchResultEntry(next);
    next = null;
    return entry;
  }

  @Override
  public void close() {
    source.close();
  }
}
