/*
 * Stand-in for the maker's command-line library: an argument taking key:value pairs.
 */
package com.braledex.opendj.cli;

import java.util.LinkedHashMap;
import java.util.Map;

/** An argument whose values have the form {@code key:value}. */
public final class MapArgument extends Argument {
  private MapArgument(Builder builder) {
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
   * Returns the values as a map, split at the first colon; a later key replaces an earlier one.
   *
   * @return the map, in the order given
   */
  public Map<String, String> getValueAsMap() {
    Map<String, String> map = new LinkedHashMap<>();
    for (String value : getValues()) {
      int colon = value.indexOf(':');
      if (colon > 0) {
        map.put(value.substring(0, colon), value.substring(colon + 1));
      }
    }
    return map;
  }

  @Override
  String convertValue(String value) throws ArgumentException {
    if (value.indexOf(':') <= 0) {
      throw new ArgumentException(CliMessages.ERR_MAPARG_INVALID_VALUE.get(value, getLongIdentifier()));
    }
    return value;
  }

  /** Builds a {@link MapArgument}. */
  public static final class Builder extends ArgumentBuilder<Builder, MapArgument, String> {
    private Builder(String longIdentifier) {
      super(longIdentifier);
    }

    @Override
    public MapArgument buildArgument() {
      return new MapArgument(this);
    }
  }
}
