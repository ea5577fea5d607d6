/*
 * Stand-in for the maker's LDIF library: writes entries as LDIF (lines made by UnboundID, not wrapped, binary values
 * in base64).
 */
package org.braledex.opendj.ldif;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import org.braledex.opendj.ldap.Entry;
import org.braledex.opendj.ldap.LinkedHashMapEntry;

/** Writes entries as LDIF, each followed by a blank line. */
public final class LdifEntryWriter implements EntryWriter {
  private final Writer out;

  /** Writes UTF-8 LDIF to the stream, which {@link #close()} closes. */
  public LdifEntryWriter(OutputStream out) {
    this(new BufferedWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8)));
  }

  /** Writes LDIF to the writer, which {@link #close()} closes. */
  public LdifEntryWriter(Writer out) {
    this.out = out;
  }

  @Override
  public LdifEntryWriter writeEntry(Entry entry) throws IOException {
    for (String line : LinkedHashMapEntry.toUnboundId(entry).toLDIF(0)) {
      out.write(line);
      out.write('\n');
    }
    out.write('\n');
    return this;
  }

  @Override
  public void flush() throws IOException {
    out.flush();
  }

  @Override
  public void close() throws IOException {
    out.close();
  }
}
