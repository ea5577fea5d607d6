package org.evdevex.server.tools;

import java.io.PrintStream;

/**
 * Registers the server as a Windows service. This distribution ships no Windows service wrapper, so
 * enabling always reports an error (setup refuses the option on other systems before reaching here).
 */
public final class ConfigureWindowsService {

  /** Outcome of {@link #enableService()}. */
  public enum EnableServiceReturnCode {
    /** The service was enabled. */
    SERVICE_ENABLE_SUCCESS,
    /** The service could not be enabled. */
    SERVICE_ENABLE_ERROR,
    /** The service was already enabled. */
    SERVICE_ALREADY_ENABLED
  }

  private final PrintStream err;

  /**
   * Creates the tool.
   *
   * @param out where normal output goes
   * @param err where errors go
   */
  public ConfigureWindowsService(PrintStream out, PrintStream err) {
    this.err = err;
  }

  /**
   * Enables the Windows service.
   *
   * @return the outcome
   */
  public EnableServiceReturnCode enableService() {
    err.println("No Windows service wrapper is installed: the server cannot run as a Windows service");
    return EnableServiceReturnCode.SERVICE_ENABLE_ERROR;
  }
}
