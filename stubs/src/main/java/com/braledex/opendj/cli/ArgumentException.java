/*
 * Stand-in for the maker's command-line library: a wrong argument or argument value.
 */
package com.braledex.opendj.cli;

import org.braledex.i18n.LocalizableException;
import org.braledex.i18n.LocalizableMessage;

/** A wrong argument, or a wrong argument value. */
public class ArgumentException extends Exception implements LocalizableException {
  private static final long serialVersionUID = 1L;
  private final LocalizableMessage message;

  /**
   * Creates the exception.
   *
   * @param message the message
   */
  public ArgumentException(LocalizableMessage message) {
    this(message, null);
  }

  /**
   * Creates the exception with a cause.
   *
   * @param message the message
   * @param cause the cause
   */
  public ArgumentException(LocalizableMessage message, Throwable cause) {
    super(String.valueOf(message), cause);
    this.message = message;
  }

  @Override
  public LocalizableMessage getMessageObject() {
    return message;
  }
}
