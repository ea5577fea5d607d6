/*
 * Stand-in for the maker's utility library: a map of typed options.
 */
package org.braledex.util;

import java.util.IdentityHashMap;
import java.util.Map;

/** A mutable map of typed options. */
public final class Options {
  private final Map<Option<?>, Object> values = new IdentityHashMap<>();

  private Options() {
  }

  /**
   * Returns a new set of options holding only defaults.
   *
   * @return the options
   */
  public static Options defaultOptions() {
    return new Options();
  }

  /**
   * Sets an option.
   *
   * @param <T> the type of the option's value
   * @param option the option
   * @param value the value
   * @return this set of options
   */
  public <T> Options set(Option<T> option, T value) {
    values.put(option, value);
    return this;
  }

  /**
   * Returns the value of an option, or its default.
   *
   * @param <T> the type of the option's value
   * @param option the option
   * @return the value
   */
  @SuppressWarnings("unchecked")
  public <T> T get(Option<T> option) {
    return values.containsKey(option) ? (T) values.get(option) : option.getDefaultValue();
  }
}
