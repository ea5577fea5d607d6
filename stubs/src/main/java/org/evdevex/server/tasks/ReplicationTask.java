/*
 * Stand-in for the directory server runtime: what the replication tasks share (their domain, the replication
 * service of the server, their log).
 */
package org.evdevex.server.tasks;

import com.unboundid.ldap.sdk.DN;

import org.braledex.i18n.LocalizableMessage;
import org.braledex.i18n.slf4j.LocalizedLogger;
import org.evdevex.server.backends.task.Task;
import org.evdevex.server.backends.task.TaskState;
import org.evdevex.server.replication.common.ReplicaId;
import org.evdevex.server.replication.plugin.ReplicationStandIn;

/** A task on a replicated domain of the server. */
abstract class ReplicationTask extends Task {
  private static final LocalizedLogger logger = LocalizedLogger.getLoggerForThisClass();

  /** Returns the replication service of the server. */
  ReplicationStandIn replication() {
    return ReplicationStandIn.of(getServerContext());
  }

  /** Returns the value of an attribute of the task entry, or null. */
  String value(String attribute) {
    return getTaskEntry().parseAttribute(attribute).asString();
  }

  /** Returns the replicated domain named by an attribute of the task entry; fails if it is not one. */
  DN domain(String attribute) throws Exception {
    final DN domain = replication().getDomain(value(attribute));
    if (domain == null) {
      throw new Exception(String.format("The base DN '%s' is not a replicated domain of this server",
          value(attribute)));
    }
    return domain;
  }

  /** Logs a message of the task. */
  static void log(String format, Object... args) {
    logger.info(LocalizableMessage.raw(format, args));
  }

  /**
   * Initializes a domain from a server of its topology, or sends its data to one or all of them ({@code all}):
   * here the topology is this server alone, whose entries are counted as processed.
   */
  TaskState initialize(boolean fromRemote) throws Exception {
    final DN domain = domain("ds-task-initialize-domain-dn");
    final String server = value("ds-task-initialize-replica-server-id");
    final boolean all = !fromRemote && server != null && ReplicaId.fromReplicaName(server).isAllReplicas();
    if (!all && !replication().getServerId().equals(server)) {
      throw new Exception(String.format("The server '%s' is not in the replication topology of domain %s",
          server, domain));
    }
    final int total = replication().countEntries(domain);
    replaceAttribute("ds-task-processed-entry-count", 0);
    replaceAttribute("ds-task-unprocessed-entry-count", total);
    replaceAttribute("ds-task-processed-entry-count", total);
    replaceAttribute("ds-task-unprocessed-entry-count", 0);
    log(fromRemote ? "Domain %s initialized from server %s: %d entries" : "Domain %s sent to server %s: %d entries",
        domain, server, total);
    return TaskState.COMPLETED_SUCCESSFULLY;
  }
}
