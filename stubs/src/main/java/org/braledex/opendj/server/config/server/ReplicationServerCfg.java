/*
 * Stand-in for the maker's configuration model: the server view of the replication server.
 */
package org.braledex.opendj.server.config.server;

import org.braledex.opendj.config.Configuration;

/** The server view of the replication server. */
public interface ReplicationServerCfg extends Configuration {
  /** Returns ds-cfg-replication-db-directory. */
  String getReplicationDbDirectory();
}
