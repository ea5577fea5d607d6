/*
 * Stand-in for the maker's i18n library: an exception carrying a localizable message.
 */
package org.braledex.i18n;

/** An exception whose message is a {@link LocalizableMessage}. */
public interface LocalizableException {
  /**
   * Returns the message of this exception.
   *
   * @return the message
   */
  LocalizableMessage getMessageObject();
}
