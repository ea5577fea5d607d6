package org.evdevex.server.replication.protocol;

import org.braledex.opendj.ldap.ByteStringBuilder;
import org.evdevex.server.replication.common.CSN;

/** A message carrying one change, identified by its CSN. */
public abstract class UpdateMsg extends ReplicationMsg
{
  private final byte type;
  private final CSN csn;

  UpdateMsg(byte type, CSN csn)
  {
    this.type = type;
    this.csn = csn;
  }

  /** Returns the CSN of the change. */
  public CSN getCSN()
  {
    return csn;
  }

  /** Calls the visitor's method for this kind of message. */
  public abstract <E extends Exception> void accept(UpdateMsgVisitor<E> visitor) throws E;

  /** Returns the encoding of this message, which {@link #decodeMsg(byte[], short)} reads back. */
  public byte[] getBytes()
  {
    final ByteStringBuilder builder = new ByteStringBuilder().appendByte(type)
        .appendLong(csn.getTime()).appendCompactUnsigned(csn.getSeqnum())
        .appendCompactUnsigned(csn.getReplicaId());
    encodeFields(builder);
    return builder.toByteArray();
  }

  /** Appends the fields that follow the CSN. */
  abstract void encodeFields(ByteStringBuilder builder);
}
