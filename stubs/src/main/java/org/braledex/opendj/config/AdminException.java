/*
 * Stand-in for the maker's configuration library: a client-side configuration change failed.
 */
package org.braledex.opendj.config;

import org.braledex.i18n.LocalizableException;
import org.braledex.i18n.LocalizableMessage;

/** Thrown when a configuration entry is missing, already exists, or cannot be saved. */
public class AdminException extends Exception implements LocalizableException {
  private static final long serialVersionUID = 1L;
  private final LocalizableMessage message;

  /**
   * Creates the exception.
   *
   * @param message the message
   */
  public AdminException(LocalizableMessage message) {
    this(message, null);
  }

  /**
   * Creates the exception.
   *
   * @param message the message
   * @param cause the cause
   */
  public AdminException(LocalizableMessage message, Throwable cause) {
    super(String.valueOf(message), cause);
    this.message = message;
  }

  @Override
  public LocalizableMessage getMessageObject() {
    return message;
  }
}
