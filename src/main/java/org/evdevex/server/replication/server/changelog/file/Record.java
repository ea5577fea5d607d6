package org.evdevex.server.replication.server.changelog.file;

/** A record of a log: a key and its value. */
public final class Record<K, V>
{
  private final K key;
  private final V value;

  private Record(K key, V value)
  {
    this.key = key;
    this.value = value;
  }

  /** Returns the record of {@code value} under {@code key}. */
  public static <K, V> Record<K, V> from(K key, V value)
  {
    return new Record<>(key, value);
  }

  /** Returns the key. */
  public K getKey()
  {
    return key;
  }

  /** Returns the value. */
  public V getValue()
  {
    return value;
  }
}
