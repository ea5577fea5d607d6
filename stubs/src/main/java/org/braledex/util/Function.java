/*
 * Stand-in for the maker's utility library: a function that may throw a checked exception.
 */
package org.braledex.util;

/**
 * A function that may throw a checked exception.
 *
 * @param <T> the argument type
 * @param <R> the result type
 * @param <E> the exception type
 */
@FunctionalInterface
public interface Function<T, R, E extends Exception> {
  /**
   * Applies the function.
   *
   * @param value the argument
   * @return the result
   * @throws E when the function fails
   */
  R apply(T value) throws E;
}
