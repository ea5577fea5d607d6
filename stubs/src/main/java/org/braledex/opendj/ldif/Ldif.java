/*
 * Stand-in for the maker's LDIF library: operations on entry streams (copy, search, patch with change records);
 * UnboundID applies the changes and matches the filters.
 */
package org.braledex.opendj.ldif;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.braledex.i18n.LocalizableMessage;
import org.braledex.opendj.ldap.DecodeException;
import org.braledex.opendj.ldap.LinkedHashMapEntry;
import org.braledex.opendj.ldap.messages.SearchRequest;

import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.Filter;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.RDN;
import com.unboundid.ldap.sdk.SearchScope;
import com.unboundid.ldif.LDIFAddChangeRecord;
import com.unboundid.ldif.LDIFChangeRecord;
import com.unboundid.ldif.LDIFModifyChangeRecord;
import com.unboundid.ldif.LDIFModifyDNChangeRecord;

/** Operations on entry streams. */
public final class Ldif {
  private Ldif() {
  }

  /** Writes every entry the reader gives to the writer. */
  public static void copyTo(EntryReader reader, EntryWriter writer) throws IOException {
    while (reader.hasNext()) {
      writer.writeEntry(reader.readEntry());
    }
    writer.flush();
  }

  /** Returns the entries of the reader within the request's base and scope that match its filter. */
  public static EntryReader search(EntryReader reader, SearchRequest request) {
    return new EntryReader() {
      private org.braledex.opendj.ldap.Entry next;

      @Override
      public boolean hasNext() throws IOException {
        try {
          Filter filter = Filter.create(request.getFilter().toString());
          SearchScope scope = SearchScope.valueOf(request.getScope().intValue());
          while (next == null && reader.hasNext()) {
            org.braledex.opendj.ldap.Entry candidate = reader.readEntry();
            Entry entry = LinkedHashMapEntry.toUnboundId(candidate);
            if (entry.matchesBaseAndScope(request.getName().toString(), scope) && filter.matchesEntry(entry)) {
              next = candidate;
            }
          }
        } catch (LDAPException e) {
          throw DecodeException.error(LocalizableMessage.raw(e.getMessage()), e);
        }
        return next != null;
      }

      @Override
      public org.braledex.opendj.ldap.Entry readEntry() throws IOException {
        if (!hasNext()) {
          throw new NoSuchElementException();
        }
        org.braledex.opendj.ldap.Entry entry = next;
        next = null;
        return entry;
      }

      @Override
      public void close() throws IOException {
        reader.close();
      }
    };
  }

  /**
   * Returns the reader's entries with the change records applied in order (adds go last, renames move subordinates
   * too); a record that cannot be applied throws {@link DecodeException} on reading.
   */
  public static EntryReader patch(EntryReader reader, ChangeRecordReader changes) {
    return new EntryReader() {
      private Iterator<Entry> patched;

      @Override
      public boolean hasNext() throws IOException {
        // Records are applied only on the first hasNext or readEntry, and entries keep the
        // reader's order with added ones at the end, unlike the library's patch, which applies the
        // records when called and yields entries sorted by DN.
        if (patched == null) {
          List<Entry> entries = new ArrayList<>();
          while (reader.hasNext()) {
            entries.add(LinkedHashMapEntry.toUnboundId(reader.readEntry()));
          }
          while (changes.hasNext()) {
            LDIFChangeRecord change = changes.readChangeRecord();
            try {
              apply(entries, change);
            } catch (LDAPException e) {
              throw DecodeException.error(LocalizableMessage.raw("Cannot apply change record to \"" + change.getDN()
                  + "\": " + e.getMessage()), e);
            }
          }
          patched = entries.iterator();
        }
        return patched.hasNext();
      }

      @Override
      public org.braledex.opendj.ldap.Entry readEntry() throws IOException {
        if (!hasNext()) {
          throw new NoSuchElementException();
        }
        return new LinkedHashMapEntry(patched.next());
      }

      @Override
      public void close() throws IOException {
        reader.close();
      }
    };
  }

  private static void apply(List<Entry> entries, LDIFChangeRecord change) throws LDAPException {
    DN dn = change.getParsedDN();
    int index = -1;
    for (int i = 0; i < entries.size() && index < 0; i++) {
      index = entries.get(i).getParsedDN().equals(dn) ? i : -1;
    }
    if (index < 0 && !(change instanceof LDIFAddChangeRecord)) {
      throw new LDAPException(com.unboundid.ldap.sdk.ResultCode.NO_SUCH_OBJECT, "no such entry");
    }
    switch (change.getChangeType()) {
    case ADD:
      if (index >= 0) {
        throw new LDAPException(com.unboundid.ldap.sdk.ResultCode.ENTRY_ALREADY_EXISTS, "entry already exists");
      }
      entries.add(((LDIFAddChangeRecord) change).getEntryToAdd());
      break;
    case DELETE:
      entries.remove(index);
      break;
    case MODIFY:
      entries.set(index,
          Entry.applyModifications(entries.get(index), true, ((LDIFModifyChangeRecord) change).getModifications()));
      break;
    default:
      LDIFModifyDNChangeRecord modDn = (LDIFModifyDNChangeRecord) change;
      Entry renamed = Entry.applyModifyDN(entries.get(index), modDn.getNewRDN(), modDn.deleteOldRDN(),
          modDn.getNewSuperiorDN());
      entries.set(index, renamed);
      RDN[] newRdns = renamed.getParsedDN().getRDNs();
      for (int i = 0; i < entries.size(); i++) {
        DN old = entries.get(i).getParsedDN();
        if (old.isDescendantOf(dn, false)) {
          RDN[] oldRdns = old.getRDNs();
          RDN[] rdns = Arrays.copyOf(oldRdns, oldRdns.length - dn.getRDNs().length + newRdns.length);
          System.arraycopy(newRdns, 0, rdns, oldRdns.length - dn.getRDNs().length, newRdns.length);
          Entry moved = entries.get(i).duplicate();
          moved.setDN(new DN(rdns));
          entries.set(i, moved);
        }
      }
      break;
    }
  }
}
