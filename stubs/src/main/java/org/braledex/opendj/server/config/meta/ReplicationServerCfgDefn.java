/*
 * Stand-in for the maker's configuration model: the definition of the replication server.
 */
package org.braledex.opendj.server.config.meta;

import org.braledex.opendj.config.ManagedObjectDefinition;
import org.braledex.opendj.server.config.client.ReplicationServerCfgClient;

/** The definition of the replication server: object classes ds-cfg-replication-server. */
public final class ReplicationServerCfgDefn extends ManagedObjectDefinition<ReplicationServerCfgClient> {
  private static final ReplicationServerCfgDefn INSTANCE = new ReplicationServerCfgDefn();

  private ReplicationServerCfgDefn() {
    super(ReplicationServerCfgClient.class, "replication-server");
  }

  /**
   * Returns the definition.
   *
   * @return the definition
   */
  public static ReplicationServerCfgDefn getInstance() {
    return INSTANCE;
  }
}
