/*
 * Stand-in for the maker's LDAP library: an immutable byte string (attribute values, encoded records).
 */
package org.braledex.opendj.ldap;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HexFormat;

/** An immutable sequence of bytes; its string form is the bytes decoded as UTF-8. */
public final class ByteString implements ByteSequence {
  private final byte[] bytes;

  private ByteString(byte[] bytes) {
    this.bytes = bytes;
  }

  /** Wraps the array without copying it. */
  public static ByteString wrap(byte[] bytes) {
    return new ByteString(bytes);
  }

  /** Returns a copy of a slice of the array. */
  public static ByteString valueOfBytes(byte[] bytes, int offset, int length) {
    return new ByteString(Arrays.copyOfRange(bytes, offset, offset + length));
  }

  /** Returns the UTF-8 encoding of the characters. */
  public static ByteString valueOfUtf8(CharSequence s) {
    return new ByteString(s.toString().getBytes(StandardCharsets.UTF_8));
  }

  /**
   * Converts an attribute value: a byte sequence gives its bytes, a byte[] its raw bytes, a CharSequence its UTF-8
   * encoding, anything else the UTF-8 encoding of {@code String.valueOf(value)}.
   */
  public static ByteString valueOfObject(Object value) {
    if (value instanceof ByteSequence) {
      return ((ByteSequence) value).toByteString();
    } else if (value instanceof byte[]) {
      return new ByteString(((byte[]) value).clone());
    } else if (value instanceof CharSequence) {
      return valueOfUtf8((CharSequence) value);
    }
    return valueOfUtf8(String.valueOf(value));
  }

  @Override
  public byte byteAt(int index) {
    return bytes[index];
  }

  @Override
  public int length() {
    return bytes.length;
  }

  @Override
  public byte[] toByteArray() {
    return bytes.clone();
  }

  @Override
  public ByteString toByteString() {
    return this;
  }

  @Override
  public ByteSequenceReader asReader() {
    return new ByteSequenceReader(bytes);
  }

  @Override
  public int compareTo(ByteSequence other) {
    return Arrays.compareUnsigned(bytes, other instanceof ByteString ? ((ByteString) other).bytes : other.toByteArray());
  }

  /** Returns the bytes as lower case hexadecimal digits, two per byte, without separators. */
  public String toHexString() {
    return HexFormat.of().formatHex(bytes);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof ByteString && Arrays.equals(bytes, ((ByteString) o).bytes);
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(bytes);
  }

  @Override
  public String toString() {
    return new String(bytes, StandardCharsets.UTF_8);
  }
}
