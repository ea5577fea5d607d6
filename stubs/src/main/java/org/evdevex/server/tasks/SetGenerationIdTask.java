/*
 * Stand-in for the directory server runtime: the ds-task-reset-generation-id task.
 */
package org.evdevex.server.tasks;

import com.unboundid.ldap.sdk.DN;

import org.evdevex.server.backends.task.TaskState;

/**
 * Sets the generation id of a replicated domain (ds-task-reset-generation-id-domain-base-dn) to
 * ds-task-reset-generation-id-new-value, or to the one computed from the domain's data.
 */
public class SetGenerationIdTask extends ReplicationTask {
  @Override
  protected TaskState runTask() throws Exception {
    final DN domain = domain("ds-task-reset-generation-id-domain-base-dn");
    final String newValue = value("ds-task-reset-generation-id-new-value");
    final long id = replication().setGenerationId(domain, newValue != null ? Long.valueOf(newValue) : null);
    log("The generation ID of domain %s is now %d", domain, id);
    return TaskState.COMPLETED_SUCCESSFULLY;
  }
}
