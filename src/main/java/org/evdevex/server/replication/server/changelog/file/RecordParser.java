package org.evdevex.server.replication.server.changelog.file;

import java.io.IOException;

import org.braledex.opendj.ldap.ByteString;

/** Converts the records of a log to and from bytes, and their keys to and from strings. */
public interface RecordParser<K, V>
{
  /** Reads a key written by {@link #encodeKeyToString(Object)}. */
  K decodeKeyFromString(String key);

  /** Returns the string form of a key. */
  String encodeKeyToString(K key);

  /** Reads a record written by {@link #encodeRecord(Record)}. */
  Record<K, V> decodeRecord(ByteString data) throws DecodingException;

  /** Returns the bytes of a record. */
  ByteString encodeRecord(Record<K, V> record) throws IOException;
}
