/*
 * Stand-in for the maker's monitoring library: a registry keeping its meters in memory, as Dropwizard metrics
 * named by the ids' hierarchical names.
 */
package org.braledex.monitoring.api.instrument;

import static java.util.Collections.singletonList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.DoubleSupplier;
import java.util.function.Function;
import java.util.function.ToDoubleFunction;

import org.braledex.monitoring.api.instrument.Meter.Id;
import org.braledex.monitoring.api.instrument.config.MeterFilter;
import org.braledex.monitoring.api.instrument.histogram.HistogramConfig;
import org.braledex.monitoring.api.instrument.histogram.pause.PauseDetector;

import com.codahale.metrics.MetricRegistry;

/** A thread-safe in-memory registry; counters, timers and summaries measure their count. */
public final class SimpleMeterRegistry implements MeterRegistry {
  /**
   * Keeps each meter in a map keyed by its id, so that registering an equal id (same name and
   * tags) returns the first meter, and backs each new meter with a Dropwizard metric named by the
   * id's hierarchical name. Counters, timers and summaries read that metric's count, gauges read
   * the supplied function, and deregistering removes both the map entry and the metric.
   */
  private static final Config CONFIG = new Config() { };

  private final MetricRegistry metrics = new MetricRegistry();
  private final Map<Id, Meter> meters = new LinkedHashMap<>();

  /** A meter measuring one value. */
  private static class SimpleMeter implements Meter {
    private final Id id;
    private final DoubleSupplier value;

    private SimpleMeter(Id id, DoubleSupplier value) {
      this.id = id;
      this.value = value;
    }

    @Override
    public Id getId() {
      return id;
    }

    @Override
    public Iterable<Measurement> measure() {
      return singletonList(new Measurement(value));
    }
  }

  private static final class SimpleGauge extends SimpleMeter implements Gauge {
    private SimpleGauge(Id id, DoubleSupplier value) {
      super(id, value);
    }
  }

  private static final class SimpleCounter extends SimpleMeter implements Counter {
    private SimpleCounter(Id id, DoubleSupplier value) {
      super(id, value);
    }
  }

  private static final class SimpleTimer extends SimpleMeter implements Timer {
    private SimpleTimer(Id id, DoubleSupplier value) {
      super(id, value);
    }
  }

  private static final class SimpleSummary extends SimpleMeter implements DistributionSummary {
    private SimpleSummary(Id id, DoubleSupplier value) {
      super(id, value);
    }
  }

  @Override
  public Counter counter(Id id) {
    return register(id, SimpleCounter::new, name -> metrics.counter(name)::getCount);
  }

  @Override
  public <T> Gauge gauge(Id id, T obj, ToDoubleFunction<T> valueFunction) {
    return register(id, SimpleGauge::new, name -> {
      final com.codahale.metrics.Gauge<Double> gauge = metrics.gauge(name, () -> () -> valueFunction.applyAsDouble(obj));
      return gauge::getValue;
    });
  }

  @Override
  public Timer timer(Id id, HistogramConfig histogramConfig, PauseDetector pauseDetectorOverride) {
    return register(id, SimpleTimer::new, name -> metrics.timer(name)::getCount);
  }

  @Override
  public DistributionSummary summary(Id id, HistogramConfig histogramConfig) {
    return register(id, SimpleSummary::new, name -> metrics.histogram(name)::getCount);
  }

  /** Returns the meter with this id, or registers a new one reading the Dropwizard metric made for its name. */
  @SuppressWarnings("unchecked")
  private synchronized <M extends Meter> M register(
      Id id, BiFunction<Id, DoubleSupplier, M> newMeter, Function<String, DoubleSupplier> newMetric) {
    return (M) meters.computeIfAbsent(id, i -> newMeter.apply(i, newMetric.apply(i.getHierarchicalName())));
  }

  @Override
  public synchronized void deregisterMatching(MeterFilter filter) {
    for (Iterator<Id> it = meters.keySet().iterator(); it.hasNext();) {
      final Id id = it.next();
      if (!filter.accept(id)) {
        it.remove();
        metrics.remove(id.getHierarchicalName());
      }
    }
  }

  @Override
  public Config config() {
    return CONFIG;
  }

  @Override
  public synchronized List<Meter> getMeters() {
    return new ArrayList<>(meters.values());
  }
}
