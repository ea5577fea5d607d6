/*
 * Stand-in for the maker's command-line library: the error that ends a tool with an exit code.
 */
package com.braledex.opendj.cli;

import com.braledex.opendj.util.StaticUtils;

import org.braledex.i18n.LocalizableException;
import org.braledex.i18n.LocalizableMessage;

/** An error that ends a tool with a return code and an optional message. */
public class ClientException extends Exception implements LocalizableException {
  private static final long serialVersionUID = 1L;
  private final ReturnCode returnCode;
  private final LocalizableMessage message;

  /**
   * Creates the exception without a message.
   *
   * @param returnCode the exit code
   */
  public ClientException(ReturnCode returnCode) {
    this(returnCode, null, null);
  }

  /**
   * Creates the exception.
   *
   * @param returnCode the exit code
   * @param message the message, or null to print nothing
   */
  public ClientException(ReturnCode returnCode, LocalizableMessage message) {
    this(returnCode, message, null);
  }

  /**
   * Creates the exception with a cause.
   *
   * @param returnCode the exit code
   * @param message the message, or null to print nothing
   * @param cause the cause
   */
  public ClientException(ReturnCode returnCode, LocalizableMessage message, Throwable cause) {
    super(message != null ? message.toString() : null, cause);
    this.returnCode = returnCode;
    this.message = message;
  }

  /**
   * Wraps an exception as an unexpected error carrying its message.
   *
   * @param e the exception
   * @return the client exception
   */
  public static ClientException newClientException(Exception e) {
    LocalizableMessage message = e instanceof LocalizableException
        ? ((LocalizableException) e).getMessageObject()
        : LocalizableMessage.raw(StaticUtils.getExceptionMessage(e));
    return new ClientException(ReturnCode.ERROR_UNEXPECTED, message, e);
  }

  /**
   * Returns an unexpected error.
   *
   * @param message the message
   * @return the client exception
   */
  public static ClientException unexpectedError(LocalizableMessage message) {
    return new ClientException(ReturnCode.ERROR_UNEXPECTED, message);
  }

  /**
   * Returns an unexpected error with a cause.
   *
   * @param message the message
   * @param cause the cause
   * @return the client exception
   */
  public static ClientException unexpectedError(LocalizableMessage message, Throwable cause) {
    return new ClientException(ReturnCode.ERROR_UNEXPECTED, message, cause);
  }

  /**
   * Returns an error in the data the user gave to the tool.
   *
   * @param message the message
   * @return the client exception
   */
  public static ClientException newClientToolException(LocalizableMessage message) {
    return new ClientException(ReturnCode.ERROR_USER_DATA, message);
  }

  @Override
  public LocalizableMessage getMessageObject() {
    return message;
  }

  /**
   * Returns the exit code.
   *
   * @return the exit code
   */
  public ReturnCode getReturnCode() {
    return returnCode;
  }
}
