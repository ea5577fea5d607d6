/*
 * Stand-in for the maker's utility library: an immutable pair.
 */
package org.braledex.util;

import java.util.Objects;

/**
 * An immutable pair of values.
 *
 * @param <F> the type of the first value
 * @param <S> the type of the second value
 */
public final class Pair<F, S> {
  private final F first;
  private final S second;

  private Pair(F first, S second) {
    this.first = first;
    this.second = second;
  }

  /**
   * Creates a pair.
   *
   * @param <F> the type of the first value
   * @param <S> the type of the second value
   * @param first the first value
   * @param second the second value
   * @return the pair
   */
  public static <F, S> Pair<F, S> of(F first, S second) {
    return new Pair<>(first, second);
  }

  /**
   * Returns the first value.
   *
   * @return the first value
   */
  public F getFirst() {
    return first;
  }

  /**
   * Returns the second value.
   *
   * @return the second value
   */
  public S getSecond() {
    return second;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Pair && Objects.equals(first, ((Pair<?, ?>) o).first)
        && Objects.equals(second, ((Pair<?, ?>) o).second);
  }

  @Override
  public int hashCode() {
    return Objects.hash(first, second);
  }

  @Override
  public String toString() {
    return "(" + first + ", " + second + ")";
  }
}
