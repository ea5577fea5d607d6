/*
 * Stand-in for the maker's LDAP library: data (LDIF, keys, protocol elements) that cannot be decoded.
 */
package org.braledex.opendj.ldap;

import java.io.IOException;

import org.braledex.i18n.LocalizableException;
import org.braledex.i18n.LocalizableMessage;

/** Data that cannot be decoded. */
public final class DecodeException extends IOException implements LocalizableException {
  private static final long serialVersionUID = 1L;
  private final LocalizableMessage message;

  private DecodeException(LocalizableMessage message, Throwable cause) {
    super(message.toString(), cause);
    this.message = message;
  }

  /** Returns an exception with the message and cause. */
  public static DecodeException error(LocalizableMessage message, Throwable cause) {
    return new DecodeException(message, cause);
  }

  @Override
  public LocalizableMessage getMessageObject() {
    return message;
  }
}
