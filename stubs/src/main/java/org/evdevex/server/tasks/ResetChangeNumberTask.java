/*
 * Stand-in for the directory server runtime: the ds-task-reset-change-number task.
 */
package org.evdevex.server.tasks;

import com.unboundid.ldap.sdk.DN;

import org.evdevex.server.backends.task.TaskState;

/**
 * Renumbers the changelog of the server so that the change ds-task-reset-change-number-csn gets the change number
 * ds-task-reset-change-number-to (changes before it are dropped); the domain is ds-task-reset-change-number-base-dn.
 */
public class ResetChangeNumberTask extends ReplicationTask {
  @Override
  protected TaskState runTask() throws Exception {
    final DN domain = domain("ds-task-reset-change-number-base-dn");
    final String csn = value("ds-task-reset-change-number-csn");
    final long changeNumber = Long.parseLong(value("ds-task-reset-change-number-to"));
    if (!replication().hasChangelog()) {
      throw new Exception("This server has no replication server, hence no changelog");
    }
    final int kept = replication().resetChangeNumber(changeNumber, csn);
    if (kept < 0) {
      throw new Exception(String.format("No change of the changelog has the CSN %s", csn));
    }
    log("The change %s of domain %s now has the change number %d (%d changes kept)", csn, domain, changeNumber, kept);
    return TaskState.COMPLETED_SUCCESSFULLY;
  }
}
