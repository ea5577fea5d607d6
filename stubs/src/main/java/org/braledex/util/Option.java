/*
 * Stand-in for the maker's utility library: a typed key of an Options map.
 */
package org.braledex.util;

/**
 * A typed option key with its default value.
 *
 * @param <T> the type of the option's value
 */
public final class Option<T> {
  private final T defaultValue;

  private Option(T defaultValue) {
    this.defaultValue = defaultValue;
  }

  /**
   * Creates an option key.
   *
   * @param <T> the type of the option's value
   * @param defaultValue the value when the option is not set
   * @return the key
   */
  public static <T> Option<T> withDefault(T defaultValue) {
    return new Option<>(defaultValue);
  }

  T getDefaultValue() {
    return defaultValue;
  }
}
