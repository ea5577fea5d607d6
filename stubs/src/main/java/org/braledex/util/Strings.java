/*
 * Stand-in for the maker's utility library: string helpers.
 */
package org.braledex.util;

import java.util.Arrays;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

/** String helpers. */
public final class Strings {
  private Strings() {
  }

  /**
   * Tells whether the text is null, empty or whitespace only.
   *
   * @param text the text
   * @return true if blank
   */
  public static boolean isBlank(CharSequence text) {
    return text == null || text.toString().isBlank();
  }

  /**
   * Joins the string forms of the values.
   *
   * @param separator the separator
   * @param values the values
   * @return the joined string
   */
  public static String joinAsString(String separator, Object... values) {
    return Arrays.stream(values).map(String::valueOf).collect(Collectors.joining(separator));
  }

  /**
   * Joins the string forms of the values.
   *
   * @param separator the separator
   * @param values the values
   * @return the joined string
   */
  public static String joinAsString(String separator, Iterable<?> values) {
    return StreamSupport.stream(values.spliterator(), false).map(String::valueOf)
        .collect(Collectors.joining(separator));
  }
}
