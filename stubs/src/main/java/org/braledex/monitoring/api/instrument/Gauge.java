/*
 * Stand-in for the maker's monitoring library: a meter reporting a current value.
 */
package org.braledex.monitoring.api.instrument;

import java.util.ArrayList;
import java.util.List;
import java.util.function.DoubleSupplier;
import java.util.function.ToDoubleFunction;

/** A meter whose value is read from a function when measured. */
public interface Gauge extends Meter {
  /** Returns a builder of a gauge reading the supplier. */
  static Builder<DoubleSupplier> doubleGauge(String name, DoubleSupplier supplier) {
    return new Builder<>(name, supplier, DoubleSupplier::getAsDouble);
  }

  /** Returns a builder of a gauge reading {@code function.applyAsDouble(obj)}. */
  static <T> Builder<T> builder(String name, T obj, ToDoubleFunction<T> function) {
    return new Builder<>(name, obj, function);
  }

  /** Builds a gauge. */
  final class Builder<T> {
    private final String name;
    private final T obj;
    private final ToDoubleFunction<T> function;
    private final List<Tag> tags = new ArrayList<>();
    private String hierarchicalName;

    private Builder(String name, T obj, ToDoubleFunction<T> function) {
      this.name = name;
      this.obj = obj;
      this.function = function;
    }

    /** Sets the hierarchical name. */
    public Builder<T> hierarchicalName(String hierarchicalName) {
      this.hierarchicalName = hierarchicalName;
      return this;
    }

    /** Adds a tag. */
    public Builder<T> tag(String key, String value) {
      tags.add(Tag.of(key, value));
      return this;
    }

    /** Registers the gauge (no unit, no description) and returns it. */
    public Gauge register(MeterRegistry registry) {
      return registry.gauge(new Id(name, tags, null, null, hierarchicalName, Type.GAUGE), obj, function);
    }
  }
}
