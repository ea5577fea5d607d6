/*
 * Stand-in for the maker's command-line library: an argument taking text values.
 */
package com.braledex.opendj.cli;

import java.util.LinkedHashSet;
import java.util.Set;

/** An argument taking text values. */
public final class StringArgument extends Argument {
  private StringArgument(Builder builder) {
    super(builder, true);
  }

  /**
   * Returns a builder.
   *
   * @param longIdentifier the long identifier
   * @return the builder
   */
  public static Builder builder(String longIdentifier) {
    return new Builder(longIdentifier);
  }

  /**
   * Returns the values, in the order given, without duplicates.
   *
   * @return the values
   */
  public Set<String> getValuesAsSet() {
    return new LinkedHashSet<>(getValues());
  }

  /** Builds a {@link StringArgument}. */
  public static final class Builder extends ArgumentBuilder<Builder, StringArgument, String> {
    private Builder(String longIdentifier) {
      super(longIdentifier);
    }

    /**
     * Masks the value wherever the argument is echoed (for passwords).
     *
     * @return this builder
     */
    public Builder obfuscated() {
      this.obfuscated = true;
      return this;
    }

    @Override
    public StringArgument buildArgument() {
      return new StringArgument(this);
    }
  }
}
