/*
 * Stand-in for the maker's LDIF library: a sink of entries.
 */
package org.braledex.opendj.ldif;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

import org.braledex.opendj.ldap.Entry;

/** A sink of entries. */
public interface EntryWriter extends Closeable, Flushable {
  /** Writes the entry; returns this writer. */
  EntryWriter writeEntry(Entry entry) throws IOException;
}
