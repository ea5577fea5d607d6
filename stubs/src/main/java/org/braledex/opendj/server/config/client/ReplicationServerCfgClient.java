/*
 * Stand-in for the maker's configuration model: the client view of the replication server.
 */
package org.braledex.opendj.server.config.client;

import org.braledex.opendj.config.ConfigurationClient;
import org.braledex.opendj.config.ValueOrExpression;

/** The client view of the replication server. */
public interface ReplicationServerCfgClient extends ConfigurationClient {
  /** Sets ds-cfg-replication-port. */
  void setReplicationPort(ValueOrExpression<Integer> value);
}
