/*
 * Stand-in for the directory server runtime: a flag asking a long operation to stop.
 */
package org.evdevex.server.types;

/** Asks a long operation to stop at its next check. */
public class Cancellable {
  private volatile boolean cancelled;

  /** Tells whether {@link #cancel()} was called. */
  public boolean isCancelled() {
    return cancelled;
  }

  /** Asks the operation to stop. */
  public void cancel() {
    cancelled = true;
  }
}
