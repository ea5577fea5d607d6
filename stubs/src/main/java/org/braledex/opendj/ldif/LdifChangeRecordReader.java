/*
 * Stand-in for the maker's LDIF library: reads LDIF change records with UnboundID's LDIFReader.
 */
package org.braledex.opendj.ldif;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.NoSuchElementException;

import org.braledex.i18n.LocalizableMessage;
import org.braledex.opendj.ldap.DecodeException;

import com.unboundid.ldif.LDIFChangeRecord;
import com.unboundid.ldif.LDIFException;
import com.unboundid.ldif.LDIFReader;
import com.unboundid.ldif.TrailingSpaceBehavior;

/** Reads change records from LDIF lines; records are split by blank lines, one without changetype is an add. */
public final class LdifChangeRecordReader implements ChangeRecordReader {
  private final LDIFReader reader;
  private LDIFChangeRecord next;

  /** Reads the change records in the lines. */
  public LdifChangeRecordReader(String... lines) {
    reader = new LDIFReader(new BufferedReader(new StringReader(String.join("\n", lines))));
    reader.setTrailingSpaceBehavior(TrailingSpaceBehavior.RETAIN);
  }

  @Override
  public boolean hasNext() throws IOException {
    if (next == null) {
      try {
        next = reader.readChangeRecord(true);
      } catch (LDIFException e) {
        throw DecodeException.error(LocalizableMessage.raw(e.getMessage()), e);
      }
    }
    return next != null;
  }

  @Override
  public LDIFChangeRecord readChangeRecord() throws IOException {
    if (!hasNext()) {
      throw new NoSuchElementException();
    }
    LDIFChangeRecord record = next;
    next = null;
    return record;
  }

  @Override
  public void close() throws IOException {
    reader.close();
  }
}
