/*
 * Stand-in for the maker's configuration library: a placeholder could not be replaced.
 */
package org.braledex.config.resolvers;

/** Thrown when a placeholder has no value. */
public final class SubstitutionException extends Exception {
  private static final long serialVersionUID = 1L;

  /**
   * Creates the exception.
   *
   * @param message the message
   */
  public SubstitutionException(String message) {
    super(message);
  }
}
