/*
 * Stand-in for the maker's configuration library: a property value, or an expression evaluated later.
 */
package org.braledex.opendj.config;

import java.util.Objects;

import org.braledex.config.resolvers.SubstitutionService;
import org.braledex.i18n.LocalizableMessage;

/**
 * A literal value or the text of an expression (a text holding placeholders).
 *
 * @param <T> the type of the value
 */
public final class ValueOrExpression<T> {
  private final T value;
  private final String expression;

  private ValueOrExpression(T value, String expression) {
    this.value = value;
    this.expression = expression;
  }

  /**
   * Wraps a value.
   *
   * @param <T> the type of the value
   * @param value the value, may be null
   * @return the wrapper
   */
  public static <T> ValueOrExpression<T> newValue(T value) {
    return new ValueOrExpression<>(value, null);
  }

  /**
   * Wraps an expression.
   *
   * @param <T> the type of the value the expression gives
   * @param expression the expression text
   * @return the wrapper
   */
  public static <T> ValueOrExpression<T> newExpression(String expression) {
    return new ValueOrExpression<>(null, Objects.requireNonNull(expression));
  }

  /**
   * Tells whether a text holds a placeholder.
   *
   * @param text the text, may be null
   * @return true if the text holds a placeholder
   */
  public static boolean containsExpression(String text) {
    return text != null && text.contains(SubstitutionService.PLACEHOLDER_START);
  }

  /**
   * Tells whether this is an expression.
   *
   * @return true for an expression
   */
  public boolean isExpression() {
    return expression != null;
  }

  /**
   * Returns the expression text.
   *
   * @return the expression, or null for a value
   */
  public String getExpression() {
    return expression;
  }

  /**
   * Returns the value.
   *
   * @return the value, or null for an expression
   */
  public T getValue() {
    return value;
  }

  /**
   * Returns the value.
   *
   * @return the value
   * @throws ExpressionException if this is an expression
   */
  public T getValueOrThrowIfExpression() throws ExpressionException {
    if (isExpression()) {
      throw new ExpressionException(LocalizableMessage.raw("'%s' is an expression, not a value", expression));
    }
    return value;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof ValueOrExpression
        && Objects.equals(value, ((ValueOrExpression<?>) o).value)
        && Objects.equals(expression, ((ValueOrExpression<?>) o).expression);
  }

  @Override
  public int hashCode() {
    return Objects.hash(value, expression);
  }

  @Override
  public String toString() {
    return isExpression() ? expression : String.valueOf(value);
  }
}
