/*
 * Stand-in for the maker's command-line library: control of java.util.logging in the tools.
 */
package com.braledex.opendj.cli;

import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

/** Controls java.util.logging output of the tools. */
public final class JdkLogging {
  private JdkLogging() {
  }

  /** Removes all java.util.logging handlers and turns logging off. */
  public static void disableLogging() {
    LogManager.getLogManager().reset();
    Logger.getLogger("").setLevel(Level.OFF);
  }
}
