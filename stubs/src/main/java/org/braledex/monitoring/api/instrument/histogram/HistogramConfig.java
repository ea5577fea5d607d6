/*
 * Stand-in for the maker's monitoring library: histogram settings of timers and summaries.
 */
package org.braledex.monitoring.api.instrument.histogram;

/** Histogram settings; the stand-in registry keeps its own defaults. */
public interface HistogramConfig {
}
