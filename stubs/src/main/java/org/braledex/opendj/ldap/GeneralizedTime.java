/*
 * Stand-in for the maker's LDAP library: a generalized time value.
 */
package org.braledex.opendj.ldap;

/** An instant with millisecond precision. */
public final class GeneralizedTime {
  private final long timeMillis;

  private GeneralizedTime(long timeMillis) {
    this.timeMillis = timeMillis;
  }

  /** Returns the epoch milliseconds. */
  public long getTimeInMillis() {
    return timeMillis;
  }
}
