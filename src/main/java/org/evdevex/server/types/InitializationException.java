package org.evdevex.server.types;

import org.braledex.i18n.LocalizableException;
import org.braledex.i18n.LocalizableMessage;

/** Thrown when a server component cannot be initialized. */
@SuppressWarnings("serial")
public final class InitializationException extends Exception implements LocalizableException {
  private final LocalizableMessage errorMessage;

  /**
   * Creates the exception.
   *
   * @param errorMessage what went wrong
   */
  public InitializationException(LocalizableMessage errorMessage) {
    super(String.valueOf(errorMessage));
    this.errorMessage = errorMessage;
  }

  /**
   * Creates the exception.
   *
   * @param errorMessage what went wrong
   * @param cause the cause
   */
  public InitializationException(LocalizableMessage errorMessage, Throwable cause) {
    super(String.valueOf(errorMessage), cause);
    this.errorMessage = errorMessage;
  }

  @Override
  public LocalizableMessage getMessageObject() {
    return errorMessage;
  }
}
