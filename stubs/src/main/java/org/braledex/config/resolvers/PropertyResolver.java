/*
 * Stand-in for the maker's configuration library: looks up the value of a placeholder.
 */
package org.braledex.config.resolvers;

import java.util.Optional;

/** Resolves placeholder keys to values. */
@FunctionalInterface
public interface PropertyResolver {
  /**
   * Returns the value of a key.
   *
   * @param key the key
   * @param sensitive whether the value is a secret
   * @return the value, or empty when unknown
   */
  Optional<String> resolve(String key, boolean sensitive);
}
