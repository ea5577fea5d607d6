package org.evdevex.server.replication.protocol;

/** Visits the kinds of {@link UpdateMsg}. */
public interface UpdateMsgVisitor<E extends Exception>
{
  /** Visits an add. */
  void visit(AddMsg msg) throws E;

  /** Visits a delete. */
  void visit(DeleteMsg msg) throws E;

  /** Visits a rename. */
  void visit(ModifyDNMsg msg) throws E;

  /** Visits a modify. */
  void visit(ModifyMsg msg) throws E;

  /** Visits a replica going offline. */
  void visit(ReplicaOfflineMsg msg) throws E;
}
