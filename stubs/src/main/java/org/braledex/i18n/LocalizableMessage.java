/*
 * Stand-in for the maker's i18n library: a message made of a descriptor (or a raw format) and its
 * arguments, formatted on demand with String.format.
 */
package org.braledex.i18n;

import java.util.Locale;

/** An immutable localizable message. */
public final class LocalizableMessage implements CharSequence {
  private static final Object[] NO_ARGS = new Object[0];

  /** The empty message. */
  public static final LocalizableMessage EMPTY = new LocalizableMessage(null, "", NO_ARGS);

  private final LocalizableMessageDescriptor descriptor;
  private final String format;
  private final Object[] args;

  LocalizableMessage(LocalizableMessageDescriptor descriptor, String format, Object[] args) {
    this.descriptor = descriptor;
    this.format = format;
    this.args = args;
  }

  /**
   * Returns a message that is not localized: the format is applied only when arguments are given.
   *
   * @param format the format string or the text
   * @param args the arguments
   * @return the message
   */
  public static LocalizableMessage raw(CharSequence format, Object... args) {
    return new LocalizableMessage(null, String.valueOf(format), args != null ? args : NO_ARGS);
  }

  /**
   * Returns a message holding the string form of the object, unformatted.
   *
   * @param object the object
   * @return the message
   */
  public static LocalizableMessage valueOf(Object object) {
    return new LocalizableMessage(null, String.valueOf(object), NO_ARGS);
  }

  /**
   * Returns the text of this message in the given locale.
   *
   * @param locale the locale
   * @return the text
   */
  public String toString(Locale locale) {
    String text = descriptor != null ? descriptor.getFormatString(locale, args.length) : format;
    if (descriptor == null && args.length == 0) {
      return text;
    }
    try {
      return String.format(locale, text, args);
    } catch (java.util.IllegalFormatException e) {
      return text;
    }
  }

  @Override
  public String toString() {
    return toString(Locale.getDefault());
  }

  @Override
  public int length() {
    return toString().length();
  }

  @Override
  public char charAt(int index) {
    return toString().charAt(index);
  }

  @Override
  public CharSequence subSequence(int start, int end) {
    return toString().subSequence(start, end);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof LocalizableMessage && toString().equals(o.toString());
  }

  @Override
  public int hashCode() {
    return toString().hashCode();
  }
}
