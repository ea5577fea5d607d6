package org.evdevex.server.replication.protocol;

import java.util.UUID;

import org.braledex.opendj.ldap.ByteStringBuilder;
import org.braledex.opendj.ldap.Dn;
import org.braledex.opendj.ldap.Rdn;
import org.evdevex.server.replication.common.CSN;

/** The rename or move of an entry. */
public class ModifyDNMsg extends LDAPUpdateMsg
{
  private final Rdn newRdn;
  private final Dn newSuperior;
  private final UUID newSuperiorEntryUUID;
  private final boolean deleteOldRdn;
  private final byte[] encodedMods;

  /**
   * Creates the rename of entry {@code dn} to {@code newRdn}, under {@code newSuperior} when it is
   * not null.
   */
  public ModifyDNMsg(CSN csn, Dn dn, UUID entryUUID, Rdn newRdn, Dn newSuperior,
      UUID newSuperiorEntryUUID, boolean deleteOldRdn, byte[] encodedMods, byte[] eclIncludes)
  {
    super(MSG_TYPE_MODIFY_DN, csn, dn, entryUUID, eclIncludes);
    this.newRdn = newRdn;
    this.newSuperior = newSuperior;
    this.newSuperiorEntryUUID = newSuperiorEntryUUID;
    this.deleteOldRdn = deleteOldRdn;
    this.encodedMods = encodedMods;
  }

  /** Returns the new RDN. */
  public Rdn getNewRDN()
  {
    return newRdn;
  }

  /** Returns the new parent DN, or null if the entry stays under its parent. */
  public Dn getNewSuperior()
  {
    return newSuperior;
  }

  /** Returns the entry UUID of the new parent, or null. */
  public UUID getNewSuperiorEntryUUID()
  {
    return newSuperiorEntryUUID;
  }

  /** Returns whether the old RDN values are removed from the entry. */
  public boolean deleteOldRdn()
  {
    return deleteOldRdn;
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
    appendString(builder, newRdn != null ? newRdn.toString() : null);
    appendString(builder, newSuperior != null ? newSuperior.toString() : null);
    appendUuid(builder, newSuperiorEntryUUID);
    appendBoolean(builder, deleteOldRdn);
    appendEncodedMods(builder);
    appendEclIncludes(builder);
  }
}
