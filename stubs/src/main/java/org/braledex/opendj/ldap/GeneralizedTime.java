/*
 * Stand-in for the maker's LDAP library: a generalized time value, encoded by UnboundID.
 */
package org.braledex.opendj.ldap;

import com.unboundid.util.StaticUtils;

/** An instant with millisecond precision, written in generalized time syntax. */
public final class GeneralizedTime {
  private final long timeMillis;

  private GeneralizedTime(long timeMillis) {
    this.timeMillis = timeMillis;
  }

  /** Returns the time at the given epoch milliseconds. */
  public static GeneralizedTime valueOf(long timeMillis) {
    return new GeneralizedTime(timeMillis);
  }

  /** Returns the epoch milliseconds. */
  public long getTimeInMillis() {
    return timeMillis;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof GeneralizedTime && timeMillis == ((GeneralizedTime) o).timeMillis;
  }

  @Override
  public int hashCode() {
    return Long.hashCode(timeMillis);
  }

  @Override
  public String toString() {
    return StaticUtils.encodeGeneralizedTime(timeMillis);
  }
}
