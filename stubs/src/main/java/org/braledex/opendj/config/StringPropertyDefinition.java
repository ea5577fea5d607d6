/*
 * Stand-in for the maker's configuration library: the definition of a string property.
 */
package org.braledex.opendj.config;

/** Defines a property whose values are strings. */
public final class StringPropertyDefinition {
  private final DefaultBehaviorProvider<String> defaultBehavior;

  /**
   * Creates the definition.
   *
   * @param defaultBehavior what the property is when it has no value
   */
  public StringPropertyDefinition(DefaultBehaviorProvider<String> defaultBehavior) {
    this.defaultBehavior = defaultBehavior;
  }

  /**
   * Returns what the property is when it has no value.
   *
   * @return the default behaviour
   */
  public DefaultBehaviorProvider<String> getDefaultBehaviorProvider() {
    return defaultBehavior;
  }
}
