/*
 * Stand-in for the maker's services library: a chain of request contexts.
 */
package org.braledex.services.context;

/** A request context, possibly wrapping a parent context. */
public interface Context {
  /**
   * Returns the first context of the given type in this chain.
   *
   * @param <T> the context type
   * @param type the context type
   * @return the context
   * @throws IllegalArgumentException if none is of that type
   */
  <T> T asContext(Class<T> type);
}
