package org.evdevex.server.replication.common;

import java.util.HexFormat;

/**
 * A change sequence number: the time of a change, a sequence number within that time and the id
 * of the replica that made it. CSNs are ordered by time, then sequence number, then replica id.
 */
public final class CSN implements Comparable<CSN>
{
  /** Length of the string form: 16 hex digits of time, 8 of sequence number, 8 of replica id. */
  private static final int STRING_LENGTH = 32;

  private final long time;
  private final int seqnum;
  private final int replicaId;

  /** Creates a CSN from its time (milliseconds), sequence number and replica id. */
  public CSN(long time, int seqnum, int replicaId)
  {
    this.time = time;
    this.seqnum = seqnum;
    this.replicaId = replicaId;
  }

  /**
   * Parses the form written by {@link #toString()}: 32 hexadecimal digits, either case.
   *
   * @throws IllegalArgumentException if the string has another form
   */
  public static CSN valueOf(String csn)
  {
    if (csn.length() != STRING_LENGTH)
    {
      throw new IllegalArgumentException("a CSN has " + STRING_LENGTH + " hexadecimal digits: " + csn);
    }
    return new CSN(HexFormat.fromHexDigitsToLong(csn, 0, 16),
        HexFormat.fromHexDigits(csn, 16, 24), HexFormat.fromHexDigits(csn, 24, 32));
  }

  /** Returns the time of the change, in milliseconds since the epoch. */
  public long getTime()
  {
    return time;
  }

  /** Returns the sequence number within the time. */
  public int getSeqnum()
  {
    return seqnum;
  }

  /** Returns the id of the replica that made the change. */
  public int getReplicaId()
  {
    return replicaId;
  }

  @Override
  public int compareTo(CSN other)
  {
    // Unsigned, so that the order is the order of the string forms.
    int c = Long.compareUnsigned(time, other.time);
    if (c == 0)
    {
      c = Integer.compareUnsigned(seqnum, other.seqnum);
    }
    return c != 0 ? c : Integer.compareUnsigned(replicaId, other.replicaId);
  }

  @Override
  public boolean equals(Object obj)
  {
    return obj instanceof CSN && compareTo((CSN) obj) == 0;
  }

  @Override
  public int hashCode()
  {
    return Long.hashCode(time) * 31 * 31 + seqnum * 31 + replicaId;
  }

  /** Returns 32 lower case hexadecimal digits: time, sequence number, replica id. */
  @Override
  public String toString()
  {
    final HexFormat hex = HexFormat.of();
    return hex.toHexDigits(time) + hex.toHexDigits(seqnum) + hex.toHexDigits(replicaId);
  }
}
