/*
 * Stand-in for the maker's monitoring library: the registry that meters are created in.
 */
package org.braledex.monitoring.api.instrument;

import java.util.List;
import java.util.function.ToDoubleFunction;

import org.braledex.monitoring.api.instrument.Meter.Id;
import org.braledex.monitoring.api.instrument.config.MeterFilter;
import org.braledex.monitoring.api.instrument.histogram.HistogramConfig;
import org.braledex.monitoring.api.instrument.histogram.pause.PauseDetector;

/** Creates and keeps meters; registering an id twice returns the meter made the first time. */
public interface MeterRegistry {
  /** The registry's settings. */
  interface Config {
  }

  /** Less common meter kinds. */
  interface More {
  }

  /** Returns the counter with this id, creating it if needed. */
  Counter counter(Id id);

  /** Returns the gauge with this id, which reads {@code valueFunction.applyAsDouble(obj)}. */
  <T> Gauge gauge(Id id, T obj, ToDoubleFunction<T> valueFunction);

  /** Returns the timer with this id; a null config or detector means the registry's defaults. */
  Timer timer(Id id, HistogramConfig histogramConfig, PauseDetector pauseDetectorOverride);

  /** Returns the distribution summary with this id; a null config means the registry's defaults. */
  DistributionSummary summary(Id id, HistogramConfig histogramConfig);

  /** Removes every meter whose id the filter does not accept. */
  void deregisterMatching(MeterFilter filter);

  /** Returns the registry's settings. */
  Config config();

  /** Returns the registered meters. */
  List<Meter> getMeters();
}
