/*
 * Stand-in for the directory server runtime: the ds-task-purge-historical task.
 */
package org.evdevex.server.tasks;

import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;
import com.unboundid.ldap.sdk.SearchResultEntry;
import com.unboundid.ldap.sdk.SearchScope;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.evdevex.server.backends.task.TaskState;
import org.evdevex.server.replication.common.CSN;
import org.evdevex.server.tools.tasks.TaskClient;

/**
 * From ds-task-scheduled-start-time on (if given), removes from the entries of a replicated domain
 * (ds-task-purge-historical-base-dn) the replication metadata ({@code ds-sync-hist} values
 * {@code attribute:CSN:...}) older than the purge delay (3 days), for at most
 * ds-task-purge-historical-maximum-duration seconds (3600 by default).
 */
public class PurgeHistoricalTask extends ReplicationTask {
  private static final long PURGE_DELAY = TimeUnit.DAYS.toMillis(3);

  @Override
  protected TaskState runTask() throws Exception {
    final DN domain = domain("ds-task-purge-historical-base-dn");
    final String start = value("ds-task-scheduled-start-time");
    if (start != null) {
      final Instant at = TaskClient.GENERALIZED_TIME.parse(start, Instant::from);
      replaceAttribute("ds-task-state", TaskState.WAITING_ON_START_TIME.name());
      while (Instant.now().isBefore(at) && !getCancellable().isCancelled()) {
        Thread.sleep(100);
      }
      if (getCancellable().isCancelled()) {
        return TaskState.STOPPED_BY_SHUTDOWN;
      }
      replaceAttribute("ds-task-state", TaskState.RUNNING.name());
    }
    final String maximum = value("ds-task-purge-historical-maximum-duration");
    final long deadline = System.currentTimeMillis() + 1000 * (maximum != null ? Long.parseLong(maximum) : 3600);
    final long purgeBefore = System.currentTimeMillis() - PURGE_DELAY;
    int purged = 0;
    for (SearchResultEntry e : replication().getServer()
        .search(domain.toString(), SearchScope.SUB, "(ds-sync-hist=*)", "ds-sync-hist").getSearchEntries()) {
      if (System.currentTimeMillis() >= deadline) {
        log("The purge of domain %s stopped after %d entries: maximum duration reached", domain, purged);
        return TaskState.COMPLETED_WITH_ERRORS;
      }
      final List<String> old = new ArrayList<>();
      for (String value : e.getAttributeValues("ds-sync-hist")) {
        final String[] fields = value.split(":", 3);
        try {
          if (fields.length > 1 && CSN.valueOf(fields[1]).getTime() < purgeBefore) {
            old.add(value);
          }
        } catch (IllegalArgumentException ignored) {
          // not a CSN: kept
        }
      }
      if (!old.isEmpty()) {
        replication().getServer().modify(e.getDN(),
            new Modification(ModificationType.DELETE, "ds-sync-hist", old.toArray(new String[0])));
        purged++;
      }
    }
    log("Purged the replication metadata of %d entries of domain %s", purged, domain);
    return TaskState.COMPLETED_SUCCESSFULLY;
  }
}
