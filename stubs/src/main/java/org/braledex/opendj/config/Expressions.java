/*
 * Stand-in for the maker's configuration library: builds sets of property values.
 */
package org.braledex.opendj.config;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/** Builds ordered sets of {@link ValueOrExpression}. */
public final class Expressions {
  private Expressions() {
  }

  /**
   * Wraps each value, keeping their order.
   *
   * @param <T> the type of the values
   * @param values the values
   * @return the ordered set of wrapped values
   */
  @SafeVarargs
  public static <T> Set<ValueOrExpression<T>> asSetOfValueOrExpression(T... values) {
    return asSetOfValueOrExpression(Arrays.asList(values));
  }

  /**
   * Wraps each value, keeping their order.
   *
   * @param <T> the type of the values
   * @param values the values
   * @return the ordered set of wrapped values
   */
  public static <T> Set<ValueOrExpression<T>> asSetOfValueOrExpression(Collection<? extends T> values) {
    Set<ValueOrExpression<T>> set = new LinkedHashSet<>();
    for (T value : values) {
      set.add(ValueOrExpression.newValue(value));
    }
    return set;
  }
}
