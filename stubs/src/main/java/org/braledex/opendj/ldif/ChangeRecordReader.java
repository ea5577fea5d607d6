/*
 * Stand-in for the maker's LDIF library: a source of change records (given as UnboundID change records).
 */
package org.braledex.opendj.ldif;

import java.io.Closeable;
import java.io.IOException;

import com.unboundid.ldif.LDIFChangeRecord;

/** A source of change records, read one by one. */
public interface ChangeRecordReader extends Closeable {
  /** Returns whether another change record can be read. */
  boolean hasNext() throws IOException;

  /** Returns the next change record; throws {@link java.util.NoSuchElementException} past the end. */
  LDIFChangeRecord readChangeRecord() throws IOException;
}
