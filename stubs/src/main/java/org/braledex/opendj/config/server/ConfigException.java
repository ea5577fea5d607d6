/*
 * Stand-in for the maker's configuration library: the server configuration cannot be read.
 */
package org.braledex.opendj.config.server;

import org.braledex.i18n.LocalizableException;
import org.braledex.i18n.LocalizableMessage;

/** Thrown when the server configuration cannot be read or lacks an entry. */
public class ConfigException extends Exception implements LocalizableException {
  private static final long serialVersionUID = 1L;
  private final LocalizableMessage message;

  /**
   * Creates the exception.
   *
   * @param message the message
   */
  public ConfigException(LocalizableMessage message) {
    this(message, null);
  }

  /**
   * Creates the exception.
   *
   * @param message the message
   * @param cause the cause
   */
  public ConfigException(LocalizableMessage message, Throwable cause) {
    super(String.valueOf(message), cause);
    this.message = message;
  }

  @Override
  public LocalizableMessage getMessageObject() {
    return message;
  }
}
