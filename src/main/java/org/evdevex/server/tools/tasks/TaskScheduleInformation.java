package org.evdevex.server.tools.tasks;

import org.braledex.opendj.ldap.Entry;

/** What {@link TaskClient#createTask(TaskScheduleInformation)} needs to build the entry of a server task. */
public interface TaskScheduleInformation {
  /** Returns the object class of the task kind, e.g. {@code ds-task-purge-historical}. */
  String getTaskObjectClass();

  /** Returns the name of the server class running the task. */
  String getTaskClassName();

  /** Adds the attributes of the task kind to the task entry. */
  void addTaskAttributes(Entry taskEntry);

  /** Returns when and how the task is to run. */
  TaskScheduleUserData getTaskSchedule();
}
