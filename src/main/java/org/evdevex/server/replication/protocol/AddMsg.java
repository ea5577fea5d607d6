package org.evdevex.server.replication.protocol;

import java.util.UUID;

import org.braledex.opendj.ldap.ByteStringBuilder;
import org.braledex.opendj.ldap.Dn;
import org.evdevex.server.replication.common.CSN;

/** The add of an entry. */
public class AddMsg extends LDAPUpdateMsg
{
  private final UUID parentEntryUUID;
  private final byte[] encodedAttributes;

  /** Creates the add of entry {@code dn} under the parent {@code parentEntryUUID}. */
  public AddMsg(CSN csn, Dn dn, UUID entryUUID, UUID parentEntryUUID, byte[] encodedAttributes,
      byte[] eclIncludes)
  {
    super(MSG_TYPE_ADD, csn, dn, entryUUID, eclIncludes);
    this.parentEntryUUID = parentEntryUUID;
    this.encodedAttributes = encodedAttributes;
  }

  /** Returns the entry UUID of the parent entry. */
  public UUID getParentEntryUUID()
  {
    return parentEntryUUID;
  }

  /** Appends the encoded attributes of the entry: their compact unsigned length, then the bytes. */
  public void appendEncodedAttributes(ByteStringBuilder builder)
  {
    appendByteArray(builder, encodedAttributes);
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
    appendUuid(builder, parentEntryUUID);
    appendEncodedAttributes(builder);
    appendEclIncludes(builder);
  }
}
