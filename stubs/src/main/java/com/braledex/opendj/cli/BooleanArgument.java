/*
 * Stand-in for the maker's command-line library: a flag.
 */
package com.braledex.opendj.cli;

/** A flag: an argument taking no value; its value is "true" when given, else its default. */
public final class BooleanArgument extends Argument {
  private BooleanArgument(Builder builder) {
    super(builder, false);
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

  @Override
  public String getValue() {
    return isPresent() ? "true" : super.getValue();
  }

  /** Builds a {@link BooleanArgument}. */
  public static final class Builder extends ArgumentBuilder<Builder, BooleanArgument, Boolean> {
    private Builder(String longIdentifier) {
      super(longIdentifier);
    }

    @Override
    public BooleanArgument buildArgument() {
      return new BooleanArgument(this);
    }
  }
}
