/*
 * Stand-in for the maker's command-line library: an argument taking an integer in a range.
 */
package com.braledex.opendj.cli;

/** An argument taking an integer, optionally within bounds. */
public final class IntegerArgument extends Argument {
  private final int lowerBound;
  private final int upperBound;

  private IntegerArgument(Builder builder) {
    super(builder, true);
    this.lowerBound = builder.lowerBound;
    this.upperBound = builder.upperBound;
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
   * Returns the value (given or default) as an integer.
   *
   * @return the integer
   * @throws ArgumentException if there is no value or it is not an integer in range
   */
  public int getIntValue() throws ArgumentException {
    String value = getValue();
    if (value == null) {
      throw new ArgumentException(
          CliMessages.ERR_ARGPARSER_NO_VALUE_FOR_ARGUMENT_WITH_LONG_ID.get(getLongIdentifier()));
    }
    return parse(value);
  }

  @Override
  String convertValue(String value) throws ArgumentException {
    return Integer.toString(parse(value));
  }

  private int parse(String value) throws ArgumentException {
    int i;
    try {
      i = Integer.parseInt(value.trim());
    } catch (NumberFormatException e) {
      throw new ArgumentException(CliMessages.ERR_ARG_CANNOT_DECODE_AS_INT.get(value, getLongIdentifier()), e);
    }
    if (i < lowerBound || i > upperBound) {
      throw new ArgumentException(
          CliMessages.ERR_INTARG_VALUE_OUT_OF_RANGE.get(i, getLongIdentifier(), lowerBound, upperBound));
    }
    return i;
  }

  /** Builds an {@link IntegerArgument}. */
  public static final class Builder extends ArgumentBuilder<Builder, IntegerArgument, Integer> {
    private int lowerBound = Integer.MIN_VALUE;
    private int upperBound = Integer.MAX_VALUE;

    private Builder(String longIdentifier) {
      super(longIdentifier);
    }

    /**
     * Sets the bounds a value must lie within (both included).
     *
     * @param lowerBound the lowest value allowed
     * @param upperBound the highest value allowed
     * @return this builder
     */
    public Builder range(int lowerBound, int upperBound) {
      this.lowerBound = lowerBound;
      this.upperBound = upperBound;
      return this;
    }

    @Override
    public IntegerArgument buildArgument() {
      return new IntegerArgument(this);
    }
  }
}
