/*
 * Stand-in for the maker's monitoring library: a meter tracking the distribution of amounts.
 */
package org.braledex.monitoring.api.instrument;

import static java.util.Collections.emptyList;

/** A meter tracking the distribution of amounts; it measures the count. */
public interface DistributionSummary extends Meter {
  /** Returns a builder of a distribution summary. */
  static Builder builder(String name) {
    return new Builder(name);
  }

  /** Builds a distribution summary. */
  final class Builder {
    private final String name;

    private Builder(String name) {
      this.name = name;
    }

    /** Registers the summary, with the registry's default histogram, and returns it. */
    public DistributionSummary register(MeterRegistry registry) {
      return registry.summary(new Id(name, emptyList(), null, null, null, Type.DISTRIBUTION_SUMMARY), null);
    }
  }
}
