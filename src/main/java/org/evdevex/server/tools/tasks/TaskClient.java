package org.evdevex.server.tools.tasks;

import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

import org.braledex.opendj.ldap.Dn;
import org.braledex.opendj.ldap.Entry;
import org.braledex.opendj.ldap.LinkedHashMapEntry;
import org.evdevex.server.tools.tasks.TaskScheduleUserData.FailedDependencyAction;

/** Builds the entries of server tasks. */
public final class TaskClient {
  /** Generalized time in UTC, the form of {@code ds-task-scheduled-start-time}. */
  public static final DateTimeFormatter GENERALIZED_TIME =
      DateTimeFormatter.ofPattern("yyyyMMddHHmmss'Z'").withZone(ZoneOffset.UTC);

  private TaskClient() {
  }

  /**
   * Returns the entry of a task: its object classes, class name and attributes, plus the schedule attributes
   * unless it starts now. Its DN is empty: the caller names the entry below {@code cn=Scheduled Tasks,cn=Tasks}.
   */
  public static Entry createTask(TaskScheduleInformation information) {
    final Entry entry = new LinkedHashMapEntry(Dn.emptyDn())
        .addAttribute("objectClass", "top", "ds-task", information.getTaskObjectClass())
        .addAttribute("ds-task-class-name", information.getTaskClassName());
    information.addTaskAttributes(entry);
    final TaskScheduleUserData schedule = information.getTaskSchedule();
    if (!schedule.isStartNow()) {
      if (schedule.getStartDate() != null) {
        entry.addAttribute("ds-task-scheduled-start-time",
            GENERALIZED_TIME.format(schedule.getStartDate().toInstant()));
      }
      if (schedule.getRecurringDateTime() != null) {
        entry.addAttribute("ds-recurring-task-schedule", schedule.getRecurringDateTime());
      }
      addValues(entry, "ds-task-dependency-id", schedule.getDependencyIds());
      final FailedDependencyAction action = schedule.getFailedDependencyAction();
      if (action != null) {
        entry.addAttribute("ds-task-failed-dependency-action", action.name().toLowerCase(Locale.ROOT));
      }
      addValues(entry, "ds-task-notify-on-error", schedule.getNotifyUponErrorEmailAddresses());
      addValues(entry, "ds-task-notify-on-completion", schedule.getNotifyUponCompletionEmailAddresses());
    }
    return entry;
  }

  private static void addValues(Entry entry, String attribute, List<String> values) {
    if (values != null && !values.isEmpty()) {
      entry.addAttribute(attribute, values.toArray());
    }
  }
}
