/*
 * Stand-in for the maker's utility library: the configuration's version differs from the binaries'.
 */
package com.braledex.opendj.util;

/** Thrown when the version of the configuration differs from the version of the binaries. */
public class VersionMismatchException extends Exception {
  private static final long serialVersionUID = 1L;

  /**
   * Creates the exception.
   *
   * @param message the message
   */
  public VersionMismatchException(String message) {
    super(message);
  }
}
