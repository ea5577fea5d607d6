/*
 * Stand-in for the maker's i18n library: a mutable message made of appended parts.
 */
package org.braledex.i18n;

/** Builds a message by appending parts to it. */
public final class LocalizableMessageBuilder implements CharSequence {
  private final StringBuilder text = new StringBuilder();

  /** Creates an empty builder. */
  public LocalizableMessageBuilder() {
  }

  /**
   * Creates a builder starting with the given message.
   *
   * @param message the first part
   */
  public LocalizableMessageBuilder(LocalizableMessage message) {
    text.append(message);
  }

  /**
   * Appends the string form of an object.
   *
   * @param part the part to append
   * @return this builder
   */
  public LocalizableMessageBuilder append(Object part) {
    text.append(part);
    return this;
  }

  /**
   * Returns the message built so far.
   *
   * @return the message
   */
  public LocalizableMessage toMessage() {
    return LocalizableMessage.raw(text.toString());
  }

  @Override
  public int length() {
    return text.length();
  }

  @Override
  public char charAt(int index) {
    return text.charAt(index);
  }

  @Override
  public CharSequence subSequence(int start, int end) {
    return text.subSequence(start, end);
  }

  @Override
  public String toString() {
    return text.toString();
  }
}
