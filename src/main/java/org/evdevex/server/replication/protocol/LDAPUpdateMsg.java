package org.evdevex.server.replication.protocol;

import java.util.UUID;

import org.braledex.opendj.ldap.ByteStringBuilder;
import org.braledex.opendj.ldap.Dn;
import org.evdevex.server.replication.common.CSN;

/** A change to one entry, named by its DN and entry UUID. */
public abstract class LDAPUpdateMsg extends UpdateMsg
{
  private final Dn dn;
  private final UUID entryUUID;
  private final byte[] eclIncludes;

  LDAPUpdateMsg(byte type, CSN csn, Dn dn, UUID entryUUID, byte[] eclIncludes)
  {
    super(type, csn);
    this.dn = dn;
    this.entryUUID = entryUUID;
    this.eclIncludes = eclIncludes;
  }

  /** Returns the DN of the entry. */
  public Dn getDN()
  {
    return dn;
  }

  /** Returns the entry UUID of the entry. */
  public UUID getEntryUUID()
  {
    return entryUUID;
  }

  /**
   * Appends the encoded attributes to include in the external changelog: their compact unsigned
   * length, then the bytes.
   */
  public void appendEclIncludes(ByteStringBuilder builder)
  {
    appendByteArray(builder, eclIncludes);
  }

  /** Appends the DN and entry UUID; subclasses append their own fields after these. */
  @Override
  void encodeFields(ByteStringBuilder builder)
  {
    appendString(builder, dn != null ? dn.toString() : null);
    appendUuid(builder, entryUUID);
  }
}
