/*
 * Stand-in for the maker's configuration model: the server view of the replication synchronization provider.
 */
package org.braledex.opendj.server.config.server;

import org.braledex.opendj.config.Configuration;
import org.braledex.opendj.config.server.ConfigException;

/** The server view of the replication synchronization provider. */
public interface ReplicationSynchronizationProviderCfg extends Configuration {
  /** Tells whether the provider has a replication server. */
  boolean hasReplicationServer();

  /** Returns the replication server. */
  ReplicationServerCfg getReplicationServer() throws ConfigException;
}
