/*
 * Stand-in for the directory server runtime: the restore task (ds-task-restore), run through the project's
 * RestoreRunner on the running server's backends.
 */
package org.evdevex.server.tasks;

import org.braledex.opendj.ldap.Entry;
import org.evdevex.server.backends.task.Task;
import org.evdevex.server.backends.task.TaskState;
import org.evdevex.server.backup.BackupId;
import org.evdevex.server.core.ServerContext;
import org.evdevex.server.tools.BackendToolUtils;
import org.evdevex.server.tools.dsbackup.RestoreRunner;

/**
 * Restores the backups {@code ds-task-restore-backup-id}, or the latest backups of the backends
 * {@code ds-task-restore-backend-id}, from {@code ds-backup-location}; each backend is taken offline meanwhile.
 */
public class RestoreTask extends Task {
  @Override
  protected TaskState runTask() throws Exception {
    final Entry entry = getTaskEntry();
    final ServerContext sc = getServerContext();
    new RestoreRunner()
        .serverContext(sc)
        .baseDirectory(sc.getInstanceRoot())
        .storage(entry.parseAttribute("ds-backup-location").asString(), BackupTask.storageProperties(entry))
        .enabledBackends(BackendToolUtils.getEnabledLocalBackends(sc))
        .backupIds(entry.parseAttribute("ds-task-restore-backup-id").asSetOfString(BackupId::new))
        .backendNames(entry.parseAttribute("ds-task-restore-backend-id").asSetOfString())
        .runOnline(sc.getBackendConfigManager())
        .interruptWith(getCancellable())
        .run();
    return TaskState.COMPLETED_SUCCESSFULLY;
  }
}
