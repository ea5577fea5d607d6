/*
 * Stand-in for the maker's monitoring library: detects JVM pauses for timers.
 */
package org.braledex.monitoring.api.instrument.histogram.pause;

/** Detects pauses; the stand-in registry uses none. */
public interface PauseDetector {
}
