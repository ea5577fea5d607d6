/*
 * Stand-in for the directory server runtime: a key entry that cannot be read.
 */
package org.evdevex.server.crypto;

import org.braledex.i18n.LocalizableMessage;
import org.evdevex.server.types.CryptoManagerException;

/** Thrown when a key entry lacks an attribute or its key cannot be unwrapped. */
@SuppressWarnings("serial")
public class CorruptedEntryException extends CryptoManagerException {
  /** Creates the exception. */
  public CorruptedEntryException(LocalizableMessage message, Throwable cause) {
    super(message, cause);
  }
}
