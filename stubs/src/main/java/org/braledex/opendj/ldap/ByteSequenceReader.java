/*
 * Stand-in for the maker's LDAP library: a sequential reader of a byte sequence.
 */
package org.braledex.opendj.ldap;

import java.nio.charset.StandardCharsets;

/** Reads a byte sequence from its start; reading past the end throws {@link IndexOutOfBoundsException}. */
public final class ByteSequenceReader {
  private final byte[] bytes;
  private int position;

  ByteSequenceReader(byte[] bytes) {
    this.bytes = bytes;
  }

  private int need(int count) {
    if (count < 0 || position + count > bytes.length) {
      throw new IndexOutOfBoundsException("need " + count + " bytes at " + position + " of " + bytes.length);
    }
    int start = position;
    position += count;
    return start;
  }

  /** Reads one byte. */
  public byte readByte() {
    return bytes[need(1)];
  }

  /** Reads 8 bytes, big-endian. */
  public long readLong() {
    int start = need(8);
    long value = 0;
    for (int i = 0; i < 8; i++) {
      value = (value << 8) | (bytes[start + i] & 0xFF);
    }
    return value;
  }

  /** Reads a value written by {@link ByteStringBuilder#appendCompactUnsigned(long)}; it must fit a non-negative int. */
  public int readCompactUnsignedInt() {
    long value = 0;
    for (int shift = 0; shift < 35; shift += 7) {
      int b = readByte();
      value |= (long) (b & 0x7F) << shift;
      if ((b & 0x80) == 0) {
        if (value > Integer.MAX_VALUE) {
          break;
        }
        return (int) value;
      }
    }
    throw new IllegalArgumentException("compact unsigned integer too large at " + position);
  }

  /** Reads exactly {@code count} bytes and decodes them as UTF-8. */
  public String readStringUtf8(int count) {
    return new String(bytes, need(count), count, StandardCharsets.UTF_8);
  }

  /** Fills the array with the next bytes. */
  public void readBytes(byte[] destination) {
    System.arraycopy(bytes, need(destination.length), destination, 0, destination.length);
  }
}
