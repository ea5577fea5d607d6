/*
 * Stand-in for the directory server runtime: the base of the tasks the server runs from task entries.
 */
package org.evdevex.server.backends.task;

import org.braledex.opendj.ldap.Entry;
import org.evdevex.server.core.ServerContext;
import org.evdevex.server.types.Cancellable;

/**
 * A server task. An entry added below {@code cn=Scheduled Tasks,cn=Tasks} names its kind in
 * {@code ds-task-class-name}: a public subclass with a public no-argument constructor, run once on a
 * worker thread (see {@link TaskScheduler}).
 */
public abstract class Task {
  private final Cancellable cancellable = new Cancellable();
  Entry entry;
  TaskScheduler scheduler;

  /**
   * Runs the task. Messages logged meanwhile on this thread go to {@code ds-task-log-message}; an
   * exception ends the task {@link TaskState#STOPPED_BY_ERROR} with its message logged.
   *
   * @return the final state
   * @throws Exception if the task fails
   */
  protected abstract TaskState runTask() throws Exception;

  /** Returns the task entry as it was added. */
  protected final Entry getTaskEntry() {
    return entry;
  }

  /** Returns the running server. */
  protected final ServerContext getServerContext() {
    return scheduler.serverContext;
  }

  /** Returns the flag set when the task must stop (server shutdown). */
  protected final Cancellable getCancellable() {
    return cancellable;
  }

  /** Replaces the values of an attribute of the task entry, e.g. a progress count. */
  protected final void replaceAttribute(String name, Object... values) {
    scheduler.replace(this, name, values);
  }
}
