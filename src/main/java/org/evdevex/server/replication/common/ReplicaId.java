package org.evdevex.server.replication.common;

/**
 * The name of a replica (a server id such as {@code ds-mon-server-id}), or the special value
 * standing for every replica, whose name is {@code all}.
 */
public final class ReplicaId
{
  /** The reserved name of {@link #allReplicas()}. */
  private static final String ALL_REPLICAS_NAME = "all";
  private static final ReplicaId ALL_REPLICAS = new ReplicaId(ALL_REPLICAS_NAME);

  private final String name;

  private ReplicaId(String name)
  {
    this.name = name;
  }

  /**
   * Returns the replica with this name; the reserved name gives {@link #allReplicas()}.
   *
   * @throws IllegalArgumentException if the name is empty
   */
  public static ReplicaId fromReplicaName(String name)
  {
    if (name.isEmpty())
    {
      throw new IllegalArgumentException("empty replica name");
    }
    return ALL_REPLICAS_NAME.equals(name) ? ALL_REPLICAS : new ReplicaId(name);
  }

  /** Returns the value that stands for every replica. */
  public static ReplicaId allReplicas()
  {
    return ALL_REPLICAS;
  }

  /** Returns whether this value stands for every replica. */
  public boolean isAllReplicas()
  {
    return this == ALL_REPLICAS;
  }

  /** Returns the name, which {@link #fromReplicaName(String)} reads back. */
  @Override
  public String toString()
  {
    return name;
  }
}
