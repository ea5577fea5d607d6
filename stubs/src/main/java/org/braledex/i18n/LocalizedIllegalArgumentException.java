/*
 * Stand-in for the maker's i18n library: an illegal argument with a localizable message.
 */
package org.braledex.i18n;

/** An {@link IllegalArgumentException} with a localizable message. */
public class LocalizedIllegalArgumentException extends IllegalArgumentException implements LocalizableException {
  private static final long serialVersionUID = 1L;
  private final LocalizableMessage message;

  /**
   * Creates the exception.
   *
   * @param message the message
   */
  public LocalizedIllegalArgumentException(LocalizableMessage message) {
    this(message, null);
  }

  /**
   * Creates the exception with a cause.
   *
   * @param message the message
   * @param cause the cause
   */
  public LocalizedIllegalArgumentException(LocalizableMessage message, Throwable cause) {
    super(message.toString(), cause);
    this.message = message;
  }

  @Override
  public LocalizableMessage getMessageObject() {
    return message;
  }
}
