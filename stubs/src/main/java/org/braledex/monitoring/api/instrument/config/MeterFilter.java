/*
 * Stand-in for the maker's monitoring library: a filter over meter ids.
 */
package org.braledex.monitoring.api.instrument.config;

import java.util.function.Predicate;

import org.braledex.monitoring.api.instrument.Meter.Id;

/** Accepts or denies meter ids. */
@FunctionalInterface
public interface MeterFilter {
  /** Returns whether the id is accepted. */
  boolean accept(Id id);

  /** Returns a filter denying the ids that match the predicate. */
  static MeterFilter deny(Predicate<Id> predicate) {
    return id -> !predicate.test(id);
  }
}
