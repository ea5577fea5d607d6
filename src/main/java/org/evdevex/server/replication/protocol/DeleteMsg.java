package org.evdevex.server.replication.protocol;

import java.util.UUID;

import org.braledex.opendj.ldap.ByteStringBuilder;
import org.braledex.opendj.ldap.Dn;
import org.evdevex.server.replication.common.CSN;

/** The delete of an entry, or of a subtree. */
public class DeleteMsg extends LDAPUpdateMsg
{
  private final String initiatorsName;
  private final boolean subtreeDelete;

  /** Creates the delete of entry {@code dn}, asked for by {@code initiatorsName}. */
  public DeleteMsg(CSN csn, Dn dn, UUID entryUUID, String initiatorsName, byte[] eclIncludes,
      boolean subtreeDelete)
  {
    super(MSG_TYPE_DELETE, csn, dn, entryUUID, eclIncludes);
    this.initiatorsName = initiatorsName;
    this.subtreeDelete = subtreeDelete;
  }

  /** Returns the name of the user who asked for the delete, or null. */
  public String getInitiatorsName()
  {
    return initiatorsName;
  }

  /** Returns whether the whole subtree is deleted. */
  public boolean isSubtreeDelete()
  {
    return subtreeDelete;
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
    appendString(builder, initiatorsName);
    appendEclIncludes(builder);
    appendBoolean(builder, subtreeDelete);
  }
}
