/*
 * Stand-in for the directory server runtime: the backup task (ds-task-backup), run through the project's BackupRunner.
 */
package org.evdevex.server.tasks;

import java.util.LinkedHashMap;
import java.util.Map;

import org.braledex.opendj.ldap.Entry;
import org.evdevex.server.backends.task.Task;
import org.evdevex.server.backends.task.TaskState;
import org.evdevex.server.core.ServerContext;
import org.evdevex.server.tools.BackendToolUtils;
import org.evdevex.server.tools.dsbackup.BackupRunner;

/** Backs up the backends named by {@code ds-task-backup-backend-id} (all if none) to {@code ds-backup-location}. */
public class BackupTask extends Task {
  @Override
  protected TaskState runTask() throws Exception {
    final Entry entry = getTaskEntry();
    final ServerContext sc = getServerContext();
    new BackupRunner()
        .backendNames(entry.parseAttribute("ds-task-backup-backend-id").asSetOfString())
        .baseDirectory(sc.getInstanceRoot())
        .serverContext(sc)
        .enabledBackends(BackendToolUtils.getEnabledLocalBackends(sc))
        .storage(entry.parseAttribute("ds-backup-location").asString(), storageProperties(entry))
        .interruptWith(getCancellable())
        .run();
    return TaskState.COMPLETED_SUCCESSFULLY;
  }

  /** Reads the {@code name:value} storage properties of a task, as the tool's --storageProperty gives them. */
  static Map<String, String> storageProperties(Entry entry) {
    final Map<String, String> properties = new LinkedHashMap<>();
    for (String property : entry.parseAttribute("ds-task-backup-storage-property").asSetOfString()) {
      final int colon = property.indexOf(':');
      properties.put(property.substring(0, colon), property.substring(colon + 1));
    }
    return properties;
  }
}
