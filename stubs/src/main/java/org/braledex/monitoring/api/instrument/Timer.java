/*
 * Stand-in for the maker's monitoring library: a meter timing events.
 */
package org.braledex.monitoring.api.instrument;

import static java.util.Collections.emptyList;

/** A meter timing events; it measures the count. */
public interface Timer extends Meter {
  /** Returns a builder of a timer. */
  static Builder builder(String name) {
    return new Builder(name);
  }

  /** Builds a timer. */
  final class Builder {
    private final String name;

    private Builder(String name) {
      this.name = name;
    }

    /** Registers the timer, with the registry's default histogram, and returns it. */
    public Timer register(MeterRegistry registry) {
      return registry.timer(new Id(name, emptyList(), null, null, null, Type.TIMER), null, null);
    }
  }
}
