/*
 * Stand-in for the maker's utility library: a supplier that may throw a checked exception.
 */
package org.braledex.util;

/**
 * A supplier that may throw a checked exception.
 *
 * @param <T> the result type
 * @param <E> the exception type
 */
@FunctionalInterface
public interface Supplier<T, E extends Exception> {
  /**
   * Returns a value.
   *
   * @return the value
   * @throws E when it fails
   */
  T get() throws E;
}
