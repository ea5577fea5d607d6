/*
 * Stand-in for the maker's monitoring library: a meter counting events.
 */
package org.braledex.monitoring.api.instrument;

import static java.util.Collections.emptyList;

/** A meter counting events; it measures the count. */
public interface Counter extends Meter {
  /** Returns a builder of a counter. */
  static Builder builder(String name) {
    return new Builder(name);
  }

  /** Builds a counter. */
  final class Builder {
    private final String name;

    private Builder(String name) {
      this.name = name;
    }

    /** Registers the counter and returns it. */
    public Counter register(MeterRegistry registry) {
      return registry.counter(new Id(name, emptyList(), null, null, null, Type.COUNTER));
    }
  }
}
