/*
 * Stand-in for the maker's utility library: static helpers.
 */
package com.braledex.opendj.util;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Optional;

/** Static helpers. */
public final class StaticUtils {
  private StaticUtils() {
  }

  /**
   * Returns the UTF-8 bytes of a string.
   *
   * @param s the string
   * @return its bytes, or null for null
   */
  public static byte[] getBytes(String s) {
    return s != null ? s.getBytes(StandardCharsets.UTF_8) : null;
  }

  /**
   * Returns the message of an exception, followed by the messages of its causes.
   *
   * @param t the exception
   * @return the message
   */
  public static String getExceptionMessage(Throwable t) {
    StringBuilder message = new StringBuilder();
    for (Throwable cause = t; cause != null; cause = cause.getCause()) {
      String text = cause.getLocalizedMessage() != null ? cause.getLocalizedMessage() : cause.getClass().getName();
      if (message.indexOf(text) < 0) {
        message.append(message.length() > 0 ? ": " : "").append(text);
      }
    }
    return message.toString();
  }

  /**
   * Returns the path with a suffix appended to its file name.
   *
   * @param path the path
   * @param suffix the suffix
   * @return the new path
   */
  public static Path appendToFileName(Path path, String suffix) {
    return path.resolveSibling(path.getFileName() + suffix);
  }

  /**
   * Parses an integer.
   *
   * @param s the text
   * @return the integer, or empty when the text is not one
   */
  public static Optional<Integer> parseInt(String s) {
    try {
      return Optional.of(Integer.parseInt(s.trim()));
    } catch (NumberFormatException | NullPointerException e) {
      return Optional.empty();
    }
  }
}
