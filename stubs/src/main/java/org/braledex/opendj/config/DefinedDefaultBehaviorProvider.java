/*
 * Stand-in for the maker's configuration library: a property with default values.
 */
package org.braledex.opendj.config;

import java.util.Collection;
import java.util.List;

/**
 * A property that takes the given default values when it has none.
 *
 * @param <T> the type of the property's values
 */
public final class DefinedDefaultBehaviorProvider<T> extends DefaultBehaviorProvider<T> {
  private final List<String> values;

  /**
   * Creates the provider.
   *
   * @param values the default values, as strings
   */
  public DefinedDefaultBehaviorProvider(String... values) {
    this.values = List.of(values);
  }

  /**
   * Returns the default values.
   *
   * @return the default values, as strings
   */
  public Collection<String> getDefaultValues() {
    return values;
  }
}
