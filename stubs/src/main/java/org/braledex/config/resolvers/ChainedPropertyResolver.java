/*
 * Stand-in for the maker's configuration library: the first resolver that knows a key wins.
 */
package org.braledex.config.resolvers;

import java.util.List;
import java.util.Optional;

/** Asks resolvers in turn and returns the first value found. */
public final class ChainedPropertyResolver implements PropertyResolver {
  private final List<PropertyResolver> resolvers;

  private ChainedPropertyResolver(List<PropertyResolver> resolvers) {
    this.resolvers = resolvers;
  }

  /**
   * Chains resolvers.
   *
   * @param resolvers the resolvers, in the order they are asked
   * @return the chained resolver
   */
  public static ChainedPropertyResolver of(PropertyResolver... resolvers) {
    return new ChainedPropertyResolver(List.of(resolvers));
  }

  @Override
  public Optional<String> resolve(String key, boolean sensitive) {
    for (PropertyResolver resolver : resolvers) {
      Optional<String> value = resolver.resolve(key, sensitive);
      if (value.isPresent()) {
        return value;
      }
    }
    return Optional.empty();
  }
}
