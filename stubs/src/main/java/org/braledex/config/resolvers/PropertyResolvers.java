/*
 * Stand-in for the maker's configuration library: resolvers over system properties and the environment.
 */
package org.braledex.config.resolvers;

import java.util.Optional;

/** Common property resolvers. */
public final class PropertyResolvers {
  private PropertyResolvers() {
  }

  /**
   * Returns a resolver reading Java system properties.
   *
   * @return the resolver
   */
  public static PropertyResolver systemPropertyResolver() {
    return (key, sensitive) -> Optional.ofNullable(System.getProperty(key));
  }

  /**
   * Returns a resolver reading environment variables.
   *
   * @return the resolver
   */
  public static PropertyResolver environmentVariablePropertyResolver() {
    return (key, sensitive) -> Optional.ofNullable(System.getenv(key));
  }
}
