/*
 * Stand-in for the maker's LDAP library: a growable byte buffer with the encodings the project uses.
 */
package org.braledex.opendj.ldap;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** A growable byte buffer; its string form is the bytes decoded as UTF-8. */
public final class ByteStringBuilder implements ByteSequence {
  private byte[] buffer = new byte[32];
  private int length;

  /** Creates an empty builder. */
  public ByteStringBuilder() {
  }

  private void ensure(int more) {
    if (length + more > buffer.length) {
      buffer = Arrays.copyOf(buffer, Math.max(buffer.length * 2, length + more));
    }
  }

  /** Appends the low 8 bits of the value. */
  public ByteStringBuilder appendByte(int b) {
    ensure(1);
    buffer[length++] = (byte) b;
    return this;
  }

  /** Appends 8 bytes, big-endian. */
  public ByteStringBuilder appendLong(long value) {
    for (int shift = 56; shift >= 0; shift -= 8) {
      appendByte((int) (value >>> shift));
    }
    return this;
  }

  /** Appends an unsigned value in 7-bit groups, low group first, high bit set when more follow (LEB128). */
  public ByteStringBuilder appendCompactUnsigned(long value) {
    long v = value;
    while ((v & ~0x7FL) != 0) {
      appendByte((int) (v & 0x7F) | 0x80);
      v >>>= 7;
    }
    return appendByte((int) v);
  }

  /** Appends all the bytes. */
  public ByteStringBuilder appendBytes(byte[] bytes) {
    return appendBytes(bytes, 0, bytes.length);
  }

  private ByteStringBuilder appendBytes(byte[] bytes, int offset, int count) {
    ensure(count);
    System.arraycopy(bytes, offset, buffer, length, count);
    length += count;
    return this;
  }

  /** Returns a stream writing into this builder. */
  public OutputStream asOutputStream() {
    return new OutputStream() {
      @Override
      public void write(int b) {
        appendByte(b);
      }

      @Override
      public void write(byte[] b, int off, int len) {
        appendBytes(b, off, len);
      }
    };
  }

  @Override
  public byte byteAt(int index) {
    if (index >= length) {
      throw new IndexOutOfBoundsException(index);
    }
    return buffer[index];
  }

  @Override
  public int length() {
    return length;
  }

  @Override
  public byte[] toByteArray() {
    return Arrays.copyOf(buffer, length);
  }

  @Override
  public ByteString toByteString() {
    return ByteString.wrap(toByteArray());
  }

  @Override
  public String toString() {
    return new String(buffer, 0, length, StandardCharsets.UTF_8);
  }
}
