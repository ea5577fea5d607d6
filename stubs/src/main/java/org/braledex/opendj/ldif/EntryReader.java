/*
 * Stand-in for the maker's LDIF library: a source of entries.
 */
package org.braledex.opendj.ldif;

import java.io.Closeable;
import java.io.IOException;

import org.braledex.opendj.ldap.Entry;

/** A source of entries, read one by one. */
public interface EntryReader extends Closeable {
  /** Returns whether another entry can be read. */
  boolean hasNext() throws IOException;

  /** Returns the next entry; throws {@link java.util.NoSuchElementException} past the end. */
  Entry readEntry() throws IOException;
}
