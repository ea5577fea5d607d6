/*
 * Stand-in for the maker's configuration library: a value was asked of an unevaluated expression.
 */
package org.braledex.opendj.config;

import org.braledex.i18n.LocalizableException;
import org.braledex.i18n.LocalizableMessage;

/** Thrown when a value is asked of an expression. */
public class ExpressionException extends Exception implements LocalizableException {
  private static final long serialVersionUID = 1L;
  private final LocalizableMessage message;

  /**
   * Creates the exception.
   *
   * @param message the message
   */
  public ExpressionException(LocalizableMessage message) {
    super(String.valueOf(message));
    this.message = message;
  }

  @Override
  public LocalizableMessage getMessageObject() {
    return message;
  }
}
