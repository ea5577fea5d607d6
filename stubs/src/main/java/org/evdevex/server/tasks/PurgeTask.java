/*
 * Stand-in for the directory server runtime: the purge task (ds-task-purge), run through the project's PurgeRunner.
 */
package org.evdevex.server.tasks;

import java.time.Duration;

import org.braledex.opendj.ldap.Entry;
import org.evdevex.server.backends.task.Task;
import org.evdevex.server.backends.task.TaskState;
import org.evdevex.server.core.ServerContext;
import org.evdevex.server.tools.dsbackup.PurgeRunner;

/**
 * Purges from {@code ds-backup-location} the backups {@code ds-task-purge-backup-id}, or all but the
 * {@code ds-task-purge-keep-count} latest ones, or those older than {@code ds-task-purge-older-than} (ISO-8601).
 */
public class PurgeTask extends Task {
  @Override
  protected TaskState runTask() throws Exception {
    final Entry entry = getTaskEntry();
    final ServerContext sc = getServerContext();
    final String keepCount = entry.parseAttribute("ds-task-purge-keep-count").asString();
    final String olderThan = entry.parseAttribute("ds-task-purge-older-than").asString();
    new PurgeRunner()
        .serverContext(sc)
        .baseDirectory(sc.getInstanceRoot())
        .storage(entry.parseAttribute("ds-backup-location").asString(), BackupTask.storageProperties(entry))
        .backendNames(entry.parseAttribute("ds-task-purge-backend-id").asSetOfString())
        .backupIds(entry.parseAttribute("ds-task-purge-backup-id").asSetOfString())
        .keepCount(keepCount != null ? Integer.valueOf(keepCount) : null)
        .olderThan(olderThan != null ? Duration.parse(olderThan) : null,
            Boolean.parseBoolean(entry.parseAttribute("ds-task-purge-force").asString()))
        .interruptWith(getCancellable())
        .run();
    return TaskState.COMPLETED_SUCCESSFULLY;
  }
}
