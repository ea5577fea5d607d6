/*
 * Stand-in for the maker's configuration library: how a property behaves when it has no value.
 */
package org.braledex.opendj.config;

/**
 * The behaviour of a property that has no value.
 *
 * @param <T> the type of the property's values
 */
public abstract class DefaultBehaviorProvider<T> {
  /** Creates the provider. */
  protected DefaultBehaviorProvider() {
  }
}
