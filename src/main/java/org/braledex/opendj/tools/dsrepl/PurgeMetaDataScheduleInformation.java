package org.braledex.opendj.tools.dsrepl;

import org.braledex.opendj.ldap.Dn;
import org.braledex.opendj.ldap.Entry;
import org.evdevex.server.tools.tasks.TaskScheduleInformation;
import org.evdevex.server.tools.tasks.TaskScheduleUserData;

/** The purge historical task: purges the replication metadata of a domain for at most a given duration. */
final class PurgeMetaDataScheduleInformation implements TaskScheduleInformation {
  private final Dn baseDn;
  private final long maximumDuration;
  private final TaskScheduleUserData schedule;

  /**
   * @param baseDn the replicated domain
   * @param maximumDuration the maximum duration of the purge, in seconds
   * @param schedule when the task runs
   */
  PurgeMetaDataScheduleInformation(Dn baseDn, long maximumDuration, TaskScheduleUserData schedule) {
    this.baseDn = baseDn;
    this.maximumDuration = maximumDuration;
    this.schedule = schedule;
  }

  @Override
  public String getTaskObjectClass() {
    return "ds-task-purge-historical";
  }

  @Override
  public String getTaskClassName() {
    return "org.evdevex.server.tasks.PurgeHistoricalTask";
  }

  @Override
  public void addTaskAttributes(Entry taskEntry) {
    taskEntry.addAttribute("ds-task-purge-historical-base-dn", baseDn);
    taskEntry.addAttribute("ds-task-purge-historical-maximum-duration", maximumDuration);
  }

  @Override
  public TaskScheduleUserData getTaskSchedule() {
    return schedule;
  }
}
