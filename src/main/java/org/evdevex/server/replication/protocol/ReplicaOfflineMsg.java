package org.evdevex.server.replication.protocol;

import org.braledex.opendj.ldap.ByteStringBuilder;
import org.evdevex.server.replication.common.CSN;

/** Tells that a replica went offline; it carries only the CSN. */
public class ReplicaOfflineMsg extends UpdateMsg
{
  /** Creates the message, with the CSN of the moment the replica went offline. */
  public ReplicaOfflineMsg(CSN csn)
  {
    super(MSG_TYPE_REPLICA_OFFLINE, csn);
  }

  @Override
  public <E extends Exception> void accept(UpdateMsgVisitor<E> visitor) throws E
  {
    visitor.visit(this);
  }

  @Override
  void encodeFields(ByteStringBuilder builder)
  {
    // nothing follows the CSN
  }
}
