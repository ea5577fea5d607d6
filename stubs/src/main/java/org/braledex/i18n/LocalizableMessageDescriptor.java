/*
 * Stand-in for the maker's i18n library: message descriptors that read their text from the
 * resource bundle named by the message class.
 */
package org.braledex.i18n;

import java.util.Collections;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** Describes a message: its bundle, its key and the number of arguments it takes. */
public abstract class LocalizableMessageDescriptor {
  private final Class<?> owner;
  private final String resource;
  private final String key;
  private final int arity;

  LocalizableMessageDescriptor(Class<?> owner, String resource, String key, int arity) {
    this.owner = owner;
    this.resource = resource;
    this.key = key;
    this.arity = arity;
  }

  /**
   * Returns the message made of this descriptor and the leading arguments it takes; used by the
   * logger, which receives the arguments as an array.
   *
   * @param args the arguments, possibly followed by others
   * @return the message
   */
  public LocalizableMessage message(Object... args) {
    return new LocalizableMessage(this, null, java.util.Arrays.copyOf(args, arity));
  }

  /**
   * Returns the number of arguments the message takes.
   *
   * @return the number of arguments
   */
  public int getArity() {
    return arity;
  }

  /** Returns the bundle text of this key, or the key followed by one placeholder per argument. */
  String getFormatString(Locale locale, int argCount) {
    try {
      return ResourceBundle.getBundle(resource, locale, owner.getClassLoader()).getString(key);
    } catch (MissingResourceException e) {
      return key + String.join("", Collections.nCopies(argCount, " %s"));
    }
  }

  /** A descriptor of a message taking 0 arguments. */
  public static final class Arg0 extends LocalizableMessageDescriptor {
    /**
     * Creates the descriptor.
     *
     * @param owner the class holding the descriptor
     * @param resource the resource bundle base name
     * @param key the key of the text in the bundle
     * @param ordinal the ordinal of the message, or -1
     */
    public Arg0(Class<?> owner, String resource, String key, int ordinal) {
      super(owner, resource, key, 0);
    }

    /**
     * Returns the message with its arguments.
     * @return the message
     */
    public LocalizableMessage get() {
      return message(new Object[0]);
    }
  }

  /** A descriptor of a message taking 1 argument. */
  public static final class Arg1<T1> extends LocalizableMessageDescriptor {
    /**
     * Creates the descriptor.
     *
     * @param owner the class holding the descriptor
     * @param resource the resource bundle base name
     * @param key the key of the text in the bundle
     * @param ordinal the ordinal of the message, or -1
     */
    public Arg1(Class<?> owner, String resource, String key, int ordinal) {
      super(owner, resource, key, 1);
    }

    /**
     * Returns the message with its arguments.
     * @param a1 argument 1
     * @return the message
     */
    public LocalizableMessage get(T1 a1) {
      return message(new Object[] { a1 });
    }
  }

  /** A descriptor of a message taking 2 arguments. */
  public static final class Arg2<T1, T2> extends LocalizableMessageDescriptor {
    /**
     * Creates the descriptor.
     *
     * @param owner the class holding the descriptor
     * @param resource the resource bundle base name
     * @param key the key of the text in the bundle
     * @param ordinal the ordinal of the message, or -1
     */
    public Arg2(Class<?> owner, String resource, String key, int ordinal) {
      super(owner, resource, key, 2);
    }

    /**
     * Returns the message with its arguments.
     * @param a1 argument 1
     * @param a2 argument 2
     * @return the message
     */
    public LocalizableMessage get(T1 a1, T2 a2) {
      return message(new Object[] { a1, a2 });
    }
  }

  /** A descriptor of a message taking 3 arguments. */
  public static final class Arg3<T1, T2, T3> extends LocalizableMessageDescriptor {
    /**
     * Creates the descriptor.
     *
     * @param owner the class holding the descriptor
     * @param resource the resource bundle base name
     * @param key the key of the text in the bundle
     * @param ordinal the ordinal of the message, or -1
     */
    public Arg3(Class<?> owner, String resource, String key, int ordinal) {
      super(owner, resource, key, 3);
    }

    /**
     * Returns the message with its arguments.
     * @param a1 argument 1
     * @param a2 argument 2
     * @param a3 argument 3
     * @return the message
     */
    public LocalizableMessage get(T1 a1, T2 a2, T3 a3) {
      return message(new Object[] { a1, a2, a3 });
    }
  }

  /** A descriptor of a message taking 4 arguments. */
  public static final class Arg4<T1, T2, T3, T4> extends LocalizableMessageDescriptor {
    /**
     * Creates the descriptor.
     *
     * @param owner the class holding the descriptor
     * @param resource the resource bundle base name
     * @param key the key of the text in the bundle
     * @param ordinal the ordinal of the message, or -1
     */
    public Arg4(Class<?> owner, String resource, String key, int ordinal) {
      super(owner, resource, key, 4);
    }

    /**
     * Returns the message with its arguments.
     * @param a1 argument 1
     * @param a2 argument 2
     * @param a3 argument 3
     * @param a4 argument 4
     * @return the message
     */
    public LocalizableMessage get(T1 a1, T2 a2, T3 a3, T4 a4) {
      return message(new Object[] { a1, a2, a3, a4 });
    }
  }

  /** A descriptor of a message taking 6 arguments. */
  public static final class Arg6<T1, T2, T3, T4, T5, T6> extends LocalizableMessageDescriptor {
    /**
     * Creates the descriptor.
     *
     * @param owner the class holding the descriptor
     * @param resource the resource bundle base name
     * @param key the key of the text in the bundle
     * @param ordinal the ordinal of the message, or -1
     */
    public Arg6(Class<?> owner, String resource, String key, int ordinal) {
      super(owner, resource, key, 6);
    }
  }
}
