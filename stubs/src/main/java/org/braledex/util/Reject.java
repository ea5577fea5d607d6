/*
 * Stand-in for the maker's utility library: argument checks.
 */
package org.braledex.util;

/** Static argument checks. */
public final class Reject {
  private Reject() {
  }

  /**
   * Returns the object, or throws a NullPointerException when it is null.
   *
   * @param <T> the type of the object
   * @param object the object
   * @return the object
   */
  public static <T> T checkNotNull(T object) {
    return checkNotNull(object, null);
  }

  /**
   * Returns the object, or throws a NullPointerException with the message when it is null.
   *
   * @param <T> the type of the object
   * @param object the object
   * @param message the message
   * @return the object
   */
  public static <T> T checkNotNull(T object, String message) {
    if (object == null) {
      throw new NullPointerException(message);
    }
    return object;
  }

  /**
   * Returns the text, or throws an IllegalArgumentException when it is null or blank.
   *
   * @param <T> the type of the text
   * @param text the text
   * @param message the message
   * @return the text
   */
  public static <T extends CharSequence> T checkNotBlank(T text, String message) {
    if (Strings.isBlank(text)) {
      throw new IllegalArgumentException(message);
    }
    return text;
  }

  /**
   * Throws a NullPointerException when any of the objects is null.
   *
   * @param objects the objects
   */
  public static void ifNull(Object... objects) {
    for (Object o : objects) {
      checkNotNull(o);
    }
  }

  /**
   * Throws a NullPointerException with the message when the object is null.
   *
   * @param object the object
   * @param message the message
   */
  public static void ifNull(Object object, String message) {
    checkNotNull(object, message);
  }

  /**
   * Throws an IllegalArgumentException when the condition holds.
   *
   * @param condition the condition
   * @param message the message
   */
  public static void ifTrue(boolean condition, String message) {
    if (condition) {
      throw new IllegalArgumentException(message);
    }
  }

  /**
   * Throws an IllegalArgumentException when the condition fails.
   *
   * @param condition the condition
   * @param message the message
   */
  public static void ifFalse(boolean condition, String message) {
    ifTrue(!condition, message);
  }
}
