/*
 * Stand-in for the maker's utility library: a consumer that may throw a checked exception.
 */
package org.braledex.util;

/**
 * A consumer that may throw a checked exception.
 *
 * @param <T> the argument type
 * @param <E> the exception type
 */
@FunctionalInterface
public interface Consumer<T, E extends Exception> {
  /**
   * Consumes a value.
   *
   * @param value the value
   * @throws E when it fails
   */
  void accept(T value) throws E;
}
