package org.evdevex.server.replication.server.changelog.api;

import org.braledex.opendj.ldap.Dn;

/** Identifies one replica of one replicated domain: the domain's base DN and the replica id. */
public final class DomainReplicaId
{
  private final Dn baseDN;
  private final int replicaId;

  /** Creates the id of replica {@code replicaId} of the domain {@code baseDN}. */
  public DomainReplicaId(Dn baseDN, int replicaId)
  {
    this.baseDN = baseDN;
    this.replicaId = replicaId;
  }

  /** Returns the base DN of the domain. */
  public Dn getBaseDN()
  {
    return baseDN;
  }

  /** Returns the replica id. */
  public int getReplicaId()
  {
    return replicaId;
  }
}
