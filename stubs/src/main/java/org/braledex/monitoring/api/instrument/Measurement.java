/*
 * Stand-in for the maker's monitoring library: one reading of a meter.
 */
package org.braledex.monitoring.api.instrument;

import java.util.function.DoubleSupplier;

/** A value of a meter, read when asked for. */
public final class Measurement {
  private final DoubleSupplier value;

  /** Creates a measurement reading the supplier. */
  public Measurement(DoubleSupplier value) {
    this.value = value;
  }

  /** Returns the current value. */
  public double getValue() {
    return value.getAsDouble();
  }
}
