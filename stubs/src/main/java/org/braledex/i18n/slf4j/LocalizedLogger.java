/*
 * Stand-in for the maker's i18n library: a logger of localizable messages over slf4j.
 */
package org.braledex.i18n.slf4j;

import org.braledex.i18n.LocalizableMessage;
import org.braledex.i18n.LocalizableMessageDescriptor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Logs localizable messages through slf4j; messages are formatted only when the level is enabled. */
public final class LocalizedLogger {
  private final Logger logger;

  private LocalizedLogger(Logger logger) {
    this.logger = logger;
  }

  /**
   * Returns the logger of the calling class.
   *
   * @return the logger
   */
  public static LocalizedLogger getLoggerForThisClass() {
    String caller = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass().getName();
    return new LocalizedLogger(LoggerFactory.getLogger(caller));
  }

  /**
   * Logs an error.
   *
   * @param message the message
   */
  public void error(LocalizableMessage message) {
    if (logger.isErrorEnabled()) {
      logger.error(message.toString());
    }
  }

  /**
   * Logs an error made from a descriptor; a Throwable after the descriptor's arguments is logged as the cause.
   *
   * @param descriptor the descriptor
   * @param args its arguments
   */
  public void error(LocalizableMessageDescriptor descriptor, Object... args) {
    if (logger.isErrorEnabled()) {
      logger.error(format(descriptor, args), cause(descriptor, args));
    }
  }

  /**
   * Logs a warning.
   *
   * @param message the message
   */
  public void warn(LocalizableMessage message) {
    if (logger.isWarnEnabled()) {
      logger.warn(message.toString());
    }
  }

  /**
   * Logs a warning made from a descriptor; a Throwable after the descriptor's arguments is logged as the cause.
   *
   * @param descriptor the descriptor
   * @param args its arguments
   */
  public void warn(LocalizableMessageDescriptor descriptor, Object... args) {
    if (logger.isWarnEnabled()) {
      logger.warn(format(descriptor, args), cause(descriptor, args));
    }
  }

  /**
   * Logs an information message.
   *
   * @param message the message
   */
  public void info(LocalizableMessage message) {
    if (logger.isInfoEnabled()) {
      logger.info(message.toString());
    }
  }

  /**
   * Logs an information message made from a descriptor.
   *
   * @param descriptor the descriptor
   * @param args its arguments
   */
  public void info(LocalizableMessageDescriptor descriptor, Object... args) {
    if (logger.isInfoEnabled()) {
      logger.info(format(descriptor, args), cause(descriptor, args));
    }
  }

  /**
   * Logs a debug trace.
   *
   * @param format a String.format format
   * @param args its arguments
   */
  public void trace(String format, Object... args) {
    if (logger.isTraceEnabled()) {
      logger.trace(args.length == 0 ? format : String.format(format, args));
    }
  }

  /**
   * Logs an exception as a debug trace.
   *
   * @param throwable the exception
   */
  public void traceException(Throwable throwable) {
    if (logger.isTraceEnabled()) {
      logger.trace(throwable.toString(), throwable);
    }
  }

  private static String format(LocalizableMessageDescriptor descriptor, Object[] args) {
    return descriptor.message(args).toString();
  }

  private static Throwable cause(LocalizableMessageDescriptor descriptor, Object[] args) {
    return args.length > descriptor.getArity() && args[args.length - 1] instanceof Throwable
        ? (Throwable) args[args.length - 1] : null;
  }
}
