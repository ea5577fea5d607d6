/*
 * Stand-in for the maker's LDIF library: reads entries from LDIF with UnboundID's LDIFReader.
 */
package org.braledex.opendj.ldif;

import java.io.IOException;
import java.io.InputStream;
import java.util.NoSuchElementException;

import org.braledex.i18n.LocalizableMessage;
import org.braledex.i18n.LocalizedIllegalArgumentException;
import org.braledex.opendj.ldap.DecodeException;
import org.braledex.opendj.ldap.Entry;
import org.braledex.opendj.ldap.LinkedHashMapEntry;

import com.unboundid.ldif.LDIFException;
import com.unboundid.ldif.LDIFReader;
import com.unboundid.ldif.TrailingSpaceBehavior;

/** Reads the entries of an LDIF stream; malformed LDIF throws {@link DecodeException}. */
public final class LdifEntryReader implements EntryReader {
  private final LDIFReader reader;
  private Entry next;

  /** Reads LDIF from the stream, which {@link #close()} closes. */
  public LdifEntryReader(InputStream in) {
    reader = new LDIFReader(in);
    reader.setTrailingSpaceBehavior(TrailingSpaceBehavior.RETAIN);
  }

  @Override
  public boolean hasNext() throws IOException {
    if (next == null) {
      try {
        com.unboundid.ldap.sdk.Entry entry = reader.readEntry();
        next = entry != null ? new LinkedHashMapEntry(entry) : null;
      } catch (LDIFException | LocalizedIllegalArgumentException e) {
        throw DecodeException.error(LocalizableMessage.raw(e.getMessage()), e);
      }
    }
    return next != null;
  }

  @Override
  public Entry readEntry() throws IOException {
    if (!hasNext()) {
      throw new NoSuchElementException();
    }
    Entry entry = next;
    next = null;
    return entry;
  }

  @Override
  public void close() throws IOException {
    reader.close();
  }
}
