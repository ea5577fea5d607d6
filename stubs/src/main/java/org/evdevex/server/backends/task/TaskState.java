/*
 * Stand-in for the directory server runtime: the states of a server task (values of ds-task-state).
 */
package org.evdevex.server.backends.task;

import java.util.Locale;

/** The states of a server task; an entry's {@code ds-task-state} holds the constant's name. */
public enum TaskState {
  /** Not started yet. */
  WAITING_ON_START_TIME,
  /** Running. */
  RUNNING,
  /** Done without error. */
  COMPLETED_SUCCESSFULLY,
  /** Done, with errors logged. */
  COMPLETED_WITH_ERRORS,
  /** Stopped because the server stopped. */
  STOPPED_BY_SHUTDOWN,
  /** Stopped by an error. */
  STOPPED_BY_ERROR;

  /**
   * Returns the state with the given name, ignoring case.
   *
   * @throws IllegalArgumentException if there is none
   */
  public static TaskState fromString(String name) {
    return valueOf(String.valueOf(name).trim().toUpperCase(Locale.ROOT));
  }

  /** Tells whether the task has ended. */
  public boolean isDone() {
    return compareTo(COMPLETED_SUCCESSFULLY) >= 0;
  }

  /** Tells whether the task ended successfully. */
  public boolean isSuccessful() {
    return this == COMPLETED_SUCCESSFULLY;
  }
}
