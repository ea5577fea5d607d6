package org.evdevex.server.replication.protocol;

import java.util.UUID;

import org.braledex.opendj.ldap.ByteStringBuilder;
import org.braledex.opendj.ldap.Dn;
import org.evdevex.server.replication.common.CSN;

/** The modify of an entry. */
public class ModifyMsg extends LDAPUpdateMsg
{
  private final byte[] encodedMods;

  /** Creates the modify of entry {@code dn} by the encoded modifications. */
  public ModifyMsg(CSN csn, Dn dn, UUID entryUUID, byte[] encodedMods, byte[] eclIncludes)
  {
    super(MSG_TYPE_MODIFY, csn, dn, entryUUID, eclIncludes);
    this.encodedMods = encodedMods;
  }

  /** Appends the encoded modifications: their compact unsigned length, then the bytes. */
  public void appendEncodedMods(ByteStringBuilder builder)
  {
    appendByteArray(builder, encodedMods);
  }

  @Override
  public <E extends Exception> void accept(UpdateMsgVisitor<E> visitor) throws E
  {
    visitor.visit(this);
  }

  @Override
  void encodeFields(ByteStringBuilder builder)
  {
    super.encodeFields(builder);
    appendEncodedMods(builder);
    appendEclIncludes(builder);
  }
}
