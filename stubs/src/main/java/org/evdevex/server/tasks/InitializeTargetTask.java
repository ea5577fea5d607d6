/*
 * Stand-in for the directory server runtime: the ds-task-initialize-remote-replica task.
 */
package org.evdevex.server.tasks;

import org.evdevex.server.backends.task.TaskState;

/**
 * Sends the data of a replicated domain (ds-task-initialize-domain-dn) to a server of its topology, or to all
 * (ds-task-initialize-replica-server-id), keeping the entry counts up to date.
 */
public class InitializeTargetTask extends ReplicationTask {
  @Override
  protected TaskState runTask() throws Exception {
    return initialize(false);
  }
}
