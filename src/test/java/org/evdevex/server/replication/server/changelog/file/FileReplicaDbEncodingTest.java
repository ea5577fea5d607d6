package org.evdevex.server.replication.server.changelog.file;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import org.braledex.opendj.ldap.ByteString;
import org.braledex.opendj.ldap.Dn;
import org.braledex.opendj.ldap.Rdn;
import org.evdevex.server.replication.common.CSN;
import org.evdevex.server.replication.protocol.AddMsg;
import org.evdevex.server.replication.protocol.DeleteMsg;
import org.evdevex.server.replication.protocol.ModifyDNMsg;
import org.evdevex.server.replication.protocol.ModifyMsg;
import org.evdevex.server.replication.protocol.ReplicaOfflineMsg;
import org.evdevex.server.replication.protocol.UpdateMsg;
import org.evdevex.server.replication.server.changelog.api.DomainReplicaId;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.MethodSource;

class FileReplicaDbEncodingTest {
  private static final Dn BASE = Dn.valueOf("dc=example,dc=com");
  /** The replica id of the CSNs is the one of the log's domain replica: compact records do not store it. */
  private final RecordParser<CSN, UpdateMsg> compact = FileReplicaDbEncoding.compact(new DomainReplicaId(BASE, 7));

  static Stream<UpdateMsg> messages() {
    final CSN csn = new CSN(1_700_000_000_000L, 3, 7);
    final Dn dn = Dn.valueOf("uid=a,ou=people,dc=example,dc=com");
    final UUID u1 = new UUID(1, 2);
    final UUID u2 = new UUID(3, 4);
    final byte[] data = { 1, 2, 3 };
    final byte[] ecl = { 4, 5 };
    return Stream.of(new AddMsg(csn, dn, u1, u2, data, ecl),
        new DeleteMsg(csn, dn, u1, "uid=admin", ecl, true),
        new ModifyDNMsg(csn, dn, u1, Rdn.valueOf("uid=b"), Dn.valueOf("ou=staff,dc=example,dc=com"), u2, true,
            data, ecl),
        new ModifyMsg(csn, BASE, null, data, new byte[0]),
        new ReplicaOfflineMsg(csn));
  }

  @ParameterizedTest
  @MethodSource("messages")
  void eachKindOfMessageDecodesBackFromBothFormats(UpdateMsg msg) throws Exception {
    final ByteString compactRecord = compact.encodeRecord(Record.from(msg.getCSN(), msg));
    assertTrue(compactRecord.byteAt(0) >= 0x40 && compactRecord.byteAt(0) <= 0x44);
    final RecordParser<CSN, UpdateMsg> legacy = FileReplicaDbEncoding.legacy();
    final ByteString legacyRecord = legacy.encodeRecord(Record.from(msg.getCSN(), msg));
    // The compact parser reads both formats: a log may hold legacy records written before.
    for (Record<CSN, UpdateMsg> back : List.of(compact.decodeRecord(compactRecord),
        compact.decodeRecord(legacyRecord), legacy.decodeRecord(legacyRecord))) {
      assertEquals(msg.getCSN(), back.getKey());
      assertSame(msg.getClass(), back.getValue().getClass());
      // The legacy encoding holds every field of the message.
      assertArrayEquals(msg.getBytes(), back.getValue().getBytes());
    }
  }

  @Test
  void undecodableRecordsGiveDecodingException() {
    final ByteString unknownCompactType = ByteString.wrap(new byte[] { 0x45, 0, 0 });
    final ByteString truncatedLegacyAdd = ByteString.wrap(new byte[] { 0x02, 1, 2 });
    assertThrows(DecodingException.class, () -> compact.decodeRecord(unknownCompactType));
    assertThrows(DecodingException.class, () -> compact.decodeRecord(truncatedLegacyAdd));
    assertThrows(DecodingException.class, () -> FileReplicaDbEncoding.legacy().decodeRecord(unknownCompactType));
  }
}
