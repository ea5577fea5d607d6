/*
 * Stand-in for the maker's command-line library: a usage error.
 */
package com.braledex.opendj.cli;

import org.braledex.i18n.LocalizableMessage;

/** A wrong use of a tool: the message is shown with a pointer to the usage help. */
public class WrongUsageException extends ClientException {
  private static final long serialVersionUID = 1L;

  /**
   * Creates a usage error ending with {@link ReturnCode#ERROR_USER_DATA}.
   *
   * @param message the message
   */
  public WrongUsageException(LocalizableMessage message) {
    this(ReturnCode.ERROR_USER_DATA, message);
  }

  /**
   * Creates a usage error.
   *
   * @param returnCode the exit code
   * @param message the message
   */
  public WrongUsageException(ReturnCode returnCode, LocalizableMessage message) {
    super(returnCode, message);
  }
}
