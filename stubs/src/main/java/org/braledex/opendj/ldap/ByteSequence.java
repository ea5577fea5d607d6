/*
 * Stand-in for the maker's LDAP library: a read-only sequence of bytes.
 */
package org.braledex.opendj.ldap;

import java.util.Arrays;

/** A read-only sequence of bytes, ordered as unsigned bytes. */
public interface ByteSequence extends Comparable<ByteSequence> {
  /** Returns the byte at the given index. */
  byte byteAt(int index);

  /** Returns the number of bytes. */
  int length();

  /** Returns a copy of the bytes. */
  byte[] toByteArray();

  /** Returns an immutable copy of this sequence. */
  ByteString toByteString();

  /** Returns a reader positioned at the first byte. */
  default ByteSequenceReader asReader() {
    return new ByteSequenceReader(toByteArray());
  }

  /** Returns whether this sequence has no byte. */
  default boolean isEmpty() {
    return length() == 0;
  }

  @Override
  default int compareTo(ByteSequence other) {
    return Arrays.compareUnsigned(toByteArray(), other.toByteArray());
  }
}
