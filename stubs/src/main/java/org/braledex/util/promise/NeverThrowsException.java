/*
 * Stand-in for the maker's utility library: the exception type of code that never throws.
 */
package org.braledex.util.promise;

/** An exception that is never thrown; used as a type argument. */
public final class NeverThrowsException extends RuntimeException {
  private static final long serialVersionUID = 1L;

  private NeverThrowsException() {
  }
}
