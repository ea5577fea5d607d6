package org.evdevex.server.replication.protocol;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.zip.DataFormatException;

import org.braledex.opendj.ldap.ByteSequenceReader;
import org.braledex.opendj.ldap.ByteString;
import org.braledex.opendj.ldap.ByteStringBuilder;
import org.braledex.opendj.ldap.Dn;
import org.braledex.opendj.ldap.Rdn;
import org.evdevex.server.replication.common.CSN;

/**
 * A message of the replication protocol. The encoding is: a type byte (bit 0x40 clear), the CSN
 * (8-byte time, compact unsigned sequence number and replica id), then the fields of the message
 * in the order of its constructor. Strings, DNs and RDNs are a presence byte then a compact
 * unsigned UTF-8 length and the bytes; UUIDs a presence byte then two longs; byte arrays a compact
 * unsigned length then the bytes; booleans one byte, 1 for true.
 */
public abstract class ReplicationMsg
{
  /** The protocol version of this encoding, also the oldest one {@link #decodeMsg} reads. */
  public static final short PROTOCOL_VERSION = 7;

  static final byte MSG_TYPE_MODIFY = 0x01;
  static final byte MSG_TYPE_ADD = 0x02;
  static final byte MSG_TYPE_DELETE = 0x03;
  static final byte MSG_TYPE_MODIFY_DN = 0x04;
  static final byte MSG_TYPE_REPLICA_OFFLINE = 0x05;

  ReplicationMsg()
  {
    // only the messages of this package
  }

  /**
   * Reads a message written with protocol version {@code version}.
   *
   * @throws DataFormatException if the bytes are not a whole message
   * @throws NotSupportedOldVersionPDUException if the version is older than this encoding
   */
  public static ReplicationMsg decodeMsg(byte[] buffer, short version)
      throws DataFormatException, NotSupportedOldVersionPDUException
  {
    if (version < PROTOCOL_VERSION)
    {
      throw new NotSupportedOldVersionPDUException(version);
    }
    final ByteSequenceReader reader = ByteString.wrap(buffer).asReader();
    try
    {
      final byte type = reader.readByte();
      final CSN csn = new CSN(reader.readLong(),
          reader.readCompactUnsignedInt(), reader.readCompactUnsignedInt());
      // Arguments are evaluated left to right, in the order the fields were written.
      switch (type)
      {
      case MSG_TYPE_MODIFY:
        return new ModifyMsg(csn, readDn(reader), readUuid(reader),
            readByteArray(reader), readByteArray(reader));
      case MSG_TYPE_ADD:
        return new AddMsg(csn, readDn(reader), readUuid(reader), readUuid(reader),
            readByteArray(reader), readByteArray(reader));
      case MSG_TYPE_DELETE:
        return new DeleteMsg(csn, readDn(reader), readUuid(reader),
            readString(reader), readByteArray(reader), readBoolean(reader));
      case MSG_TYPE_MODIFY_DN:
        return new ModifyDNMsg(csn, readDn(reader), readUuid(reader), readRdn(reader),
            readDn(reader), readUuid(reader), readBoolean(reader),
            readByteArray(reader), readByteArray(reader));
      case MSG_TYPE_REPLICA_OFFLINE:
        return new ReplicaOfflineMsg(csn);
      default:
        throw new DataFormatException("unknown replication message type " + type);
      }
    }
    catch (IndexOutOfBoundsException | IllegalArgumentException e)
    {
      // Truncated bytes, a length too large, or a malformed DN or RDN.
      final DataFormatException dfe = new DataFormatException("malformed replication message");
      dfe.initCause(e);
      throw dfe;
    }
  }

  static void appendString(ByteStringBuilder builder, String s)
  {
    appendBoolean(builder, s != null);
    if (s != null)
    {
      appendByteArray(builder, s.getBytes(StandardCharsets.UTF_8));
    }
  }

  static void appendUuid(ByteStringBuilder builder, UUID uuid)
  {
    appendBoolean(builder, uuid != null);
    if (uuid != null)
    {
      builder.appendLong(uuid.getMostSignificantBits()).appendLong(uuid.getLeastSignificantBits());
    }
  }

  static void appendBoolean(ByteStringBuilder builder, boolean b)
  {
    builder.appendByte(b ? 1 : 0);
  }

  static void appendByteArray(ByteStringBuilder builder, byte[] bytes)
  {
    builder.appendCompactUnsigned(bytes.length).appendBytes(bytes);
  }

  private static String readString(ByteSequenceReader reader)
  {
    return readBoolean(reader) ? reader.readStringUtf8(reader.readCompactUnsignedInt()) : null;
  }

  private static Dn readDn(ByteSequenceReader reader)
  {
    final String s = readString(reader);
    return s != null ? Dn.valueOf(s) : null;
  }

  private static Rdn readRdn(ByteSequenceReader reader)
  {
    final String s = readString(reader);
    return s != null ? Rdn.valueOf(s) : null;
  }

  private static UUID readUuid(ByteSequenceReader reader)
  {
    return readBoolean(reader) ? new UUID(reader.readLong(), reader.readLong()) : null;
  }

  private static boolean readBoolean(ByteSequenceReader reader)
  {
    return reader.readByte() == 1;
  }

  private static byte[] readByteArray(ByteSequenceReader reader)
  {
    final byte[] bytes = new byte[reader.readCompactUnsignedInt()];
    reader.readBytes(bytes);
    return bytes;
  }
}
