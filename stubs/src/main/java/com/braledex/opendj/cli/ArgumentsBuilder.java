/*
 * Stand-in for the maker's command-line library: builds a command line for another tool.
 */
package com.braledex.opendj.cli;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/** Builds a command line (an array of words) for a tool run in the same process. */
public final class ArgumentsBuilder {
  private final List<String> arguments = new ArrayList<>();

  private ArgumentsBuilder() {
  }

  /**
   * Returns a builder holding the given words.
   *
   * @param initial the first words
   * @return the builder
   */
  public static ArgumentsBuilder arguments(String... initial) {
    return new ArgumentsBuilder().addAll(Arrays.asList(initial));
  }

  /**
   * Adds a word.
   *
   * @param argument the word
   * @return this builder
   */
  public ArgumentsBuilder add(String argument) {
    arguments.add(argument);
    return this;
  }

  /**
   * Adds an option and its value (its string form).
   *
   * @param option the option, such as {@code --ldifFile}
   * @param value the value
   * @return this builder
   */
  public ArgumentsBuilder add(String option, Object value) {
    arguments.add(option);
    arguments.add(String.valueOf(value));
    return this;
  }

  /**
   * Adds words.
   *
   * @param words the words
   * @return this builder
   */
  public ArgumentsBuilder addAll(Collection<String> words) {
    arguments.addAll(words);
    return this;
  }

  /**
   * Returns the command line.
   *
   * @return the words
   */
  public String[] toArray() {
    return arguments.toArray(new String[0]);
  }

  /** Returns the words separated by spaces. */
  @Override
  public String toString() {
    return String.join(" ", arguments);
  }
}
