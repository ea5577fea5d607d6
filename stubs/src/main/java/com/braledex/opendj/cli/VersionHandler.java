/*
 * Stand-in for the maker's command-line library: what prints a tool's version for --version.
 */
package com.braledex.opendj.cli;

import java.io.PrintStream;

/** Prints the version of a tool when {@code -V/--version} is given. */
public interface VersionHandler {
  /**
   * Prints the version.
   *
   * @param out the stream to print to
   */
  void printVersion(PrintStream out);
}
