/*
 * Stand-in for the maker's command-line library: the version handler of the offline tools.
 */
package com.braledex.opendj.cli;

import com.braledex.opendj.util.Version;

import java.io.PrintStream;

/** Prints the version of the binaries. */
public final class ToolVersionHandler implements VersionHandler {
  private ToolVersionHandler() {
  }

  /**
   * Returns a handler printing the binary version.
   *
   * @return the handler
   */
  public static ToolVersionHandler newToolVersionHandler() {
    return new ToolVersionHandler();
  }

  @Override
  public void printVersion(PrintStream out) {
    out.println(Version.binaryVersion());
  }
}
