/*
 * Stand-in for the maker's configuration model: the definition of a replication domain.
 */
package org.braledex.opendj.server.config.meta;

import org.braledex.opendj.config.ManagedObjectDefinition;
import org.braledex.opendj.server.config.client.ReplicationDomainCfgClient;

/** The definition of a replication domain: object classes ds-cfg-replication-domain. */
public final class ReplicationDomainCfgDefn extends ManagedObjectDefinition<ReplicationDomainCfgClient> {
  private static final ReplicationDomainCfgDefn INSTANCE = new ReplicationDomainCfgDefn();

  private ReplicationDomainCfgDefn() {
    super(ReplicationDomainCfgClient.class, "replication-domain");
  }

  /**
   * Returns the definition.
   *
   * @return the definition
   */
  public static ReplicationDomainCfgDefn getInstance() {
    return INSTANCE;
  }
}
