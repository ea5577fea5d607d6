/*
 * Stores replication update messages in changelog files and reads them back, using CSNs in string
 * form as record keys. There are two formats. The legacy format keeps each message's own protocol
 * encoding. The compact format writes a layout chosen by message type: the CSN without its replica
 * id, DNs relative to the domain base DN, and flags for fields that may be absent. The parser
 * returned by compact() reads both formats, picking one per record from the first byte, but writes
 * only the compact format. For each message type, the Encoder visitor and the Decoder must keep
 * exactly the same field order.
 */
package org.evdevex.server.replication.server.changelog.file;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.zip.DataFormatException;

import org.braledex.opendj.ldap.ByteSequence;
import org.braledex.opendj.ldap.ByteSequenceReader;
import org.braledex.opendj.ldap.ByteString;
import org.braledex.opendj.ldap.ByteStringBuilder;
import org.braledex.opendj.ldap.Dn;
import org.braledex.opendj.ldap.Rdn;
import org.evdevex.server.replication.common.CSN;
import org.evdevex.server.replication.protocol.AddMsg;
import org.evdevex.server.replication.protocol.DeleteMsg;
import org.evdevex.server.replication.protocol.LDAPUpdateMsg;
import org.evdevex.server.replication.protocol.ModifyDNMsg;
import org.evdevex.server.replication.protocol.ModifyMsg;
import org.evdevex.server.replication.protocol.NotSupportedOldVersionPDUException;
import org.evdevex.server.replication.protocol.ReplicaOfflineMsg;
import org.evdevex.server.replication.protocol.ReplicationMsg;
import org.evdevex.server.replication.protocol.UpdateMsg;
import org.evdevex.server.replication.protocol.UpdateMsgVisitor;
import org.evdevex.server.replication.server.changelog.api.DomainReplicaId;

/** 
 * Collection of utility classes to encode/decode messages into files. 
 */
final class FileReplicaDbEncoding
{
  /**
   * Returns a parser that reads and writes messages only through the replication protocol's own
   * encoding.
   */
  static RecordParser<CSN, UpdateMsg> legacy()
  {
    return new LegacyFormat();
  }

  /**
   * Returns a parser that reads records in either format but writes only compact ones; the given
   * id supplies the base DN and replica id that compact records leave out.
   */
  static RecordParser<CSN, UpdateMsg> compact(DomainReplicaId domainReplicaId)
  {
    return new MigrationFormat(new LegacyFormat(), new CompactFormat(domainReplicaId));
  }

  /**
   * Both formats share these final key methods, so a CSN key becomes the same string whichever
   * format encoded the value.
   */
  private static abstract class AbstractFormat implements RecordParser<CSN, UpdateMsg>
  {
    @Override
    public final CSN decodeKeyFromString(String key)
    {
      return CSN.valueOf(key);
    }

    @Override
    public final String encodeKeyToString(CSN key)
    {
      return key.toString();
    }
  }

  private static final class MigrationFormat extends AbstractFormat
  {
    private final LegacyFormat legacyFormat;
    private final CompactFormat compactFormat;

    MigrationFormat(LegacyFormat legacyFormat, CompactFormat compactFormat)
    {
      this.legacyFormat = legacyFormat;
      this.compactFormat = compactFormat;
    }

    @Override
    public Record<CSN, UpdateMsg> decodeRecord(ByteString data) throws DecodingException
    {
      // The format is chosen for each record, so one file may hold legacy and compact records side
      // by side.
      return CompactFormat.canDecode(data)
          ? compactFormat.decodeRecord(data)
          : legacyFormat.decodeRecord(data);
    }

    @Override
    public ByteString encodeRecord(Record<CSN, UpdateMsg> record) throws IOException
    {
      // New records are always written in the compact layout, whichever format the record was read
      // from.
      return compactFormat.encodeRecord(record);
    }
  }

  private static final class CompactFormat extends AbstractFormat
  {
    private final DomainReplicaId domainReplicaId;

    private CompactFormat(DomainReplicaId domainReplicaId)
    {
      this.domainReplicaId = domainReplicaId;
    }

    private static boolean canDecode(ByteSequence data)
    {
      // The compact type bytes 0x40 to 0x44 all have bit 0x40 set; for example, 0x43 & 0x40 gives
      // 0x40.
      return (data.byteAt(0) & 0x40) == 0x40;
    }

    @Override
    public Record<CSN, UpdateMsg> decodeRecord(ByteString data) throws DecodingException
    {
      try
      {
        UpdateMsg decodedMessage = new Decoder(data.asReader()).decodeMessage();
        // The key is taken from the decoded message's own CSN, so the key and the value always
        // agree.
        return Record.from(decodedMessage.getCSN(), decodedMessage);
      }
      catch (DataFormatException e)
      {
        throw new DecodingException(e);
      }
    }

    @Override
    public ByteString encodeRecord(Record<CSN, UpdateMsg> record) throws IOException
    {
      final ByteStringBuilder builder = new ByteStringBuilder();
      // The visitor dispatches on the concrete message type, and each visit appends that type's
      // layout to the builder.
      record.getValue().accept(new Encoder(builder, domainReplicaId.getBaseDN()));
      return builder.toByteString();
    }

    private final class Decoder
    {
      private final ByteSequenceReader reader;

      Decoder(ByteSequenceReader reader)
      {
        this.reader = reader;
      }

      private UpdateMsg decodeMessage() throws DataFormatException
      {
        // The type byte comes first; each branch then reads fields in the order the matching
        // Encoder.visit wrote them.
        final byte msgType = reader.readByte();
        switch (msgType)
        {
        case 0x40:
          return decodeModifyMessage();
        case 0x41:
          return decodeAddMessage();
        case 0x42:
          return decodeDeleteMessage();
        case 0x43:
          return decodeModifyDNMessage();
        case 0x44:
          return decodeReplicaOfflineMessage();
        default:
          throw new DataFormatException("received message with unknown type");
        }
      }

      private UpdateMsg decodeAddMessage()
      {
        // Java evaluates arguments left to right, so the reads run as CSN, relative DN, entry
        // UUID, parent UUID, then the two length-prefixed byte arrays written by visit(AddMsg).
        return new AddMsg(readCSN(), inflateDn(readDn()),
            readUuid(), readUuid(),
            readByteArray(), readByteArray());
      }

      private CSN readCSN()
      {
        // Only the time (a long) and the seqnum (compact unsigned) are stored; the replica id is
        // filled from domainReplicaId.
        return new CSN(reader.readLong(),
            reader.readCompactUnsignedInt(), domainReplicaId.getReplicaId());
      }

      private Dn readDn()
      {
        final String dnString = readString();
        return dnString != null ? Dn.valueOf(dnString) : null;
      }

      private Dn inflateDn(final Dn dn)
      {
        // Undoes deflateDn by putting the stored relative DN under the base DN: base
        // dc=example,dc=com with stored ou=people gives ou=people,dc=example,dc=com.
        return domainReplicaId.getBaseDN().child(dn);
      }

      private UUID readUuid()
      {
        // A presence byte is followed by two longs, most significant first, as appendUuid writes
        // them; here any nonzero byte counts as present.
        return reader.readByte() != 0
            ? new UUID(reader.readLong(), reader.readLong())
            : null;
      }

      private String readString()
      {
        // Layout is a presence flag, then the UTF-8 byte length, then that many bytes.
        return readBoolean()
            ? reader.readStringUtf8(reader.readCompactUnsignedInt())
            : null;
      }

      private byte[] readByteArray()
      {
        // The length prefix sizes the array, so a zero length gives an empty array, not null.
        final byte[] bytes = new byte[reader.readCompactUnsignedInt()];
        reader.readBytes(bytes);
        return bytes;
      }

      private DeleteMsg decodeDeleteMessage()
      {
        // Reads CSN, DN, entry UUID, initiator name, ECL includes and the subtree flag, in the
        // order visit(DeleteMsg) wrote them.
        return new DeleteMsg(readCSN(), inflateDn(readDn()),
            readUuid(),
            readString(), readByteArray(),
            readBoolean());
      }

      private boolean readBoolean()
      {
        // Only byte value 1 reads as true; appendBoolean writes 1 or 0.
        return reader.readByte() == 1;
      }

      public ModifyDNMsg decodeModifyDNMessage()
      {
        // The new superior DN is read without inflateDn, because visit(ModifyDNMsg) stores it in
        // full.
        return new ModifyDNMsg(readCSN(), inflateDn(readDn()),
            readUuid(), readRdn(), readDn(), readUuid(),
            readBoolean(), readByteArray(), readByteArray());
      }

      private Rdn readRdn()
      {
        final String str = readString();
        return str != null ? Rdn.valueOf(str) : null;
      }

      public ModifyMsg decodeModifyMessage()
      {
        return new ModifyMsg(readCSN(), inflateDn(readDn()), readUuid(),
            readByteArray(), readByteArray());
      }

      public ReplicaOfflineMsg decodeReplicaOfflineMessage()
      {
        // Offline records carry only a CSN.
        return new ReplicaOfflineMsg(readCSN());
      }
    }

    private final class Encoder implements UpdateMsgVisitor<IOException>
    {
      private final ByteStringBuilder buffer;
      private final Dn baseDn;

      Encoder(ByteStringBuilder buffer, Dn baseDn)
      {
        this.buffer = buffer;
        this.baseDn = baseDn;
      }

      @Override
      public void visit(AddMsg addMessage)
      {
        encodeHeader((byte) 0x41, addMessage);
        appendUuid(addMessage.getParentEntryUUID());
        addMessage.appendEncodedAttributes(buffer);
        addMessage.appendEclIncludes(buffer);
      }

      private void encodeHeader(byte messageType, LDAPUpdateMsg message)
      {
        final CSN csn = message.getCSN();
        buffer.appendByte(messageType)
            .appendLong(csn.getTime()).appendCompactUnsigned(csn.getSeqnum());
        // The entry DN is stored relative to the base DN to save space; inflateDn restores it on
        // read.
        appendDn(deflateDn(message.getDN()));
        appendUuid(message.getEntryUUID());
      }

      private void appendUuid(UUID uuid)
      {
        if (uuid != null)
        {
          appendBoolean(true);
          buffer.appendLong(uuid.getMostSignificantBits())
              .appendLong(uuid.getLeastSignificantBits());
        }
        else
        {
          appendBoolean(false);
        }
      }

      private Dn deflateDn(Dn dn)
      {
        // Keeps the RDNs below the base: a 4-RDN DN under a 2-RDN base keeps its leading 2 RDNs.
        return dn.localName(dn.size() - baseDn.size());
      }

      private void appendDn(Dn dn)
      {
        appendString(dn != null ? dn.toString() : null);
      }

      private void appendRdn(Rdn rdn)
      {
        appendString(rdn != null ? rdn.toString() : null);
      }

      private void appendString(String s)
      {
        if (s != null)
        {
          appendBoolean(true);
          final byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
          // The prefix counts UTF-8 bytes, not characters; for example, "é" has a length of 2.
          buffer.appendCompactUnsigned(bytes.length).appendBytes(bytes);
        }
        else
        {
          appendBoolean(false);
        }
      }

      @Override
      public void visit(DeleteMsg deleteMessage)
      {
        encodeHeader((byte) 0x42, deleteMessage);
        appendString(deleteMessage.getInitiatorsName());
        deleteMessage.appendEclIncludes(buffer);
        // The subtree flag is written last because decodeDeleteMessage reads it last.
        appendBoolean(deleteMessage.isSubtreeDelete());
      }

      private void appendBoolean(boolean b)
      {
        buffer.appendByte(b ? 1 : 0);
      }

      @Override
      public void visit(ModifyDNMsg modifyDnMessage)
      {
        encodeHeader((byte) 0x43, modifyDnMessage);
        appendRdn(modifyDnMessage.getNewRDN());
        // The new superior is written in full, not made relative to the base.
        appendDn(modifyDnMessage.getNewSuperior());
        appendUuid(modifyDnMessage.getNewSuperiorEntryUUID());
        appendBoolean(modifyDnMessage.deleteOldRdn());
        modifyDnMessage.appendEncodedMods(buffer);
        modifyDnMessage.appendEclIncludes(buffer);
      }

      @Override
      public void visit(ModifyMsg modifyMessage)
      {
        encodeHeader((byte) 0x40, modifyMessage);
        modifyMessage.appendEncodedMods(buffer);
        modifyMessage.appendEclIncludes(buffer);
      }

      @Override
      public void visit(ReplicaOfflineMsg replicaOfflineMessage)
      {
        final CSN csn = replicaOfflineMessage.getCSN();
        // There is no encodeHeader here, since offline messages have no DN or UUID: only the type
        // byte, time and seqnum are written.
        buffer.appendByte(0x44)
            .appendLong(csn.getTime()).appendCompactUnsigned(csn.getSeqnum());
      }
    }
  }

  private static final class LegacyFormat extends AbstractFormat
  {
    @Override
    public Record<CSN, UpdateMsg> decodeRecord(ByteString data) throws DecodingException
    {
      try
      {
        // Decoded at the current protocol version, and the result is cast to UpdateMsg.
        final UpdateMsg updateMessage =
            (UpdateMsg) ReplicationMsg.decodeMsg(data.toByteArray(), ReplicationMsg.PROTOCOL_VERSION);
        return Record.from(updateMessage.getCSN(), updateMessage);
      }
      catch (DataFormatException | NotSupportedOldVersionPDUException e)
      {
        // Both decoding failures are reported as the same DecodingException.
        throw new DecodingException(e);
      }
    }

    @Override
    public ByteString encodeRecord(Record<CSN, UpdateMsg> record) throws IOException
    {
      // The stored bytes are the message's own protocol encoding, which decodeRecord passes back
      // to ReplicationMsg.decodeMsg.
      return ByteString.wrap(record.getValue().getBytes());
    }
  }

  private FileReplicaDbEncoding()
  {
    // nothing to do
  }
}
