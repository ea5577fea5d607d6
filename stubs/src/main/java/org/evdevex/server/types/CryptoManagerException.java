/*
 * Stand-in for the directory server runtime: a failure of the crypto manager.
 */
package org.evdevex.server.types;

import org.braledex.i18n.LocalizableException;
import org.braledex.i18n.LocalizableMessage;

/** A failure of the crypto manager. */
@SuppressWarnings("serial")
public class CryptoManagerException extends Exception implements LocalizableException {
  private final LocalizableMessage message;

  /** Creates the exception. */
  public CryptoManagerException(LocalizableMessage message, Throwable cause) {
    super(String.valueOf(message), cause);
    this.message = message;
  }

  @Override
  public LocalizableMessage getMessageObject() {
    return message;
  }
}
