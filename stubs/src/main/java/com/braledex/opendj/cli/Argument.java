/*
 * Stand-in for the maker's command-line library: the base of the command-line arguments.
 */
package com.braledex.opendj.cli;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.braledex.i18n.LocalizableMessage;

/** A command-line argument: a flag, or an option taking one or more values. */
public abstract class Argument {
  private final String longIdentifier;
  private final Character shortIdentifier;
  private final LocalizableMessage description;
  private final LocalizableMessage valuePlaceholder;
  private final String defaultValue;
  private final boolean required;
  private final boolean multiValued;
  private final boolean hidden;
  private final boolean obfuscated;
  private final List<String> values = new ArrayList<>();
  private boolean present;

  Argument(ArgumentBuilder<?, ?, ?> builder, boolean takesValue) {
    this.longIdentifier = builder.longIdentifier;
    this.shortIdentifier = builder.shortIdentifier;
    this.description = builder.description != null ? builder.description : LocalizableMessage.EMPTY;
    this.valuePlaceholder = takesValue
        ? (builder.valuePlaceholder != null ? builder.valuePlaceholder : LocalizableMessage.raw("{value}"))
        : null;
    this.defaultValue = builder.defaultValue != null ? String.valueOf(builder.defaultValue) : null;
    this.required = builder.required;
    this.multiValued = builder.multiValued;
    this.hidden = builder.hidden;
    this.obfuscated = builder.obfuscated;
  }

  /**
   * Tells whether the argument was given (on the command line or in the properties file).
   *
   * @return true if the argument was given
   */
  public boolean isPresent() {
    return present;
  }

  /**
   * Tells whether the argument has a value, given or default.
   *
   * @return true if {@link #getValue()} is not null
   */
  public boolean hasValue() {
    return getValue() != null;
  }

  /**
   * Returns the first value given, else the default value (null if none).
   *
   * @return the value
   */
  public String getValue() {
    return values.isEmpty() ? defaultValue : values.get(0);
  }

  /**
   * Returns the values given, else the default value alone, else an empty list.
   *
   * @return the values
   */
  public List<String> getValues() {
    if (!values.isEmpty()) {
      return Collections.unmodifiableList(values);
    }
    return defaultValue != null ? Collections.singletonList(defaultValue) : Collections.emptyList();
  }

  /**
   * Returns the default value, or null.
   *
   * @return the default value
   */
  public String getDefaultValue() {
    return defaultValue;
  }

  /**
   * Returns the long identifier (the option name without {@code --}).
   *
   * @return the long identifier
   */
  public String getLongIdentifier() {
    return longIdentifier;
  }

  Character getShortIdentifier() {
    return shortIdentifier;
  }

  LocalizableMessage getDescription() {
    return description;
  }

  /** Returns the placeholder of the value, or null for a flag. */
  LocalizableMessage getValuePlaceholder() {
    return valuePlaceholder;
  }

  boolean takesValue() {
    return valuePlaceholder != null;
  }

  boolean isRequired() {
    return required;
  }

  boolean isHidden() {
    return hidden;
  }

  /** Marks a flag as given. */
  void setPresent() {
    present = true;
  }

  /** Adds a value as given by the user, after checking and converting it. */
  void addValue(String value) throws ArgumentException {
    if (!multiValued && !values.isEmpty()) {
      throw new ArgumentException(CliMessages.ERR_ARGPARSER_NOT_MULTIVALUED.get(longIdentifier));
    }
    values.add(convertValue(value));
    present = true;
  }

  /**
   * Checks a value and returns the value to keep; subclasses override it.
   *
   * @param value the value given by the user
   * @return the value to keep
   * @throws ArgumentException if the value is not acceptable
   */
  String convertValue(String value) throws ArgumentException {
    return value;
  }

  /** Returns the argument as given on a command line, with obfuscated values masked. */
  @Override
  public String toString() {
    if (!takesValue()) {
      return present ? "--" + longIdentifier : "";
    }
    StringBuilder sb = new StringBuilder();
    for (String value : values) {
      sb.append(sb.length() > 0 ? " " : "").append("--").append(longIdentifier).append(' ')
          .append(obfuscated ? "********" : value);
    }
    return sb.toString();
  }

  /**
   * The fluent builder shared by all arguments.
   *
   * @param <B> the type of the builder
   * @param <A> the type of the argument built
   * @param <V> the type of the default value
   */
  public abstract static class ArgumentBuilder<B extends ArgumentBuilder<B, A, V>, A extends Argument, V> {
    final String longIdentifier;
    Character shortIdentifier;
    LocalizableMessage description;
    LocalizableMessage valuePlaceholder;
    V defaultValue;
    boolean required;
    boolean multiValued;
    boolean hidden;
    boolean obfuscated;

    ArgumentBuilder(String longIdentifier) {
      this.longIdentifier = longIdentifier;
    }

    @SuppressWarnings("unchecked")
    private B self() {
      return (B) this;
    }

    /**
     * Sets the one-character identifier, as in {@code -x}.
     *
     * @param shortIdentifier the character
     * @return this builder
     */
    public B shortIdentifier(char shortIdentifier) {
      this.shortIdentifier = shortIdentifier;
      return self();
    }

    /**
     * Sets the description shown in the usage.
     *
     * @param description the description
     * @return this builder
     */
    public B description(LocalizableMessage description) {
      this.description = description;
      return self();
    }

    /**
     * Sets the placeholder of the value shown in the usage.
     *
     * @param valuePlaceholder the placeholder
     * @return this builder
     */
    public B valuePlaceholder(LocalizableMessage valuePlaceholder) {
      this.valuePlaceholder = valuePlaceholder;
      return self();
    }

    /**
     * Sets the value used when the argument is not given.
     *
     * @param defaultValue the default value
     * @return this builder
     */
    public B defaultValue(V defaultValue) {
      this.defaultValue = defaultValue;
      return self();
    }

    /**
     * Makes the argument required (a default value satisfies it).
     *
     * @return this builder
     */
    public B required() {
      this.required = true;
      return self();
    }

    /**
     * Lets the argument be given more than once.
     *
     * @return this builder
     */
    public B multiValued() {
      this.multiValued = true;
      return self();
    }

    /**
     * Hides the argument from the usage.
     *
     * @return this builder
     */
    public B hidden() {
      this.hidden = true;
      return self();
    }

    /**
     * Returns the argument.
     *
     * @return the argument
     */
    public abstract A buildArgument();

    /**
     * Builds the argument and adds it to the global arguments of a parser.
     *
     * @param parser the parser
     * @return the argument
     */
    public A buildAndAddToParser(ArgumentParser parser) {
      return parser.addArgument(buildArgument());
    }

    /**
     * Builds the argument and adds it to a subcommand.
     *
     * @param subCommand the subcommand
     * @return the argument
     */
    public A buildAndAddToSubCommand(SubCommand subCommand) {
      A argument = buildArgument();
      subCommand.addArgument(argument);
      return argument;
    }
  }
}
