/*
 * Stand-in for the directory server runtime: the ds-task-initialize-from-remote-replica task.
 */
package org.evdevex.server.tasks;

import org.evdevex.server.backends.task.TaskState;

/**
 * Initializes a replicated domain (ds-task-initialize-domain-dn) from a server of its topology
 * (ds-task-initialize-replica-server-id), keeping the entry counts up to date.
 */
public class InitializeTask extends ReplicationTask {
  @Override
  protected TaskState runTask() throws Exception {
    return initialize(true);
  }
}
