/*
 * Stand-in for the maker's command-line library: an output stream that discards its data.
 */
package com.braledex.opendj.cli;

import java.io.OutputStream;

/** An output stream that discards everything written to it. */
public final class NullOutputStream extends OutputStream {
  private NullOutputStream() {
  }

  /**
   * Returns a stream discarding everything.
   *
   * @return the stream
   */
  public static NullOutputStream nullOutputStream() {
    return new NullOutputStream();
  }

  @Override
  public void write(int b) {
    // Discarded.
  }

  @Override
  public void write(byte[] b, int off, int len) {
    // Discarded.
  }
}
