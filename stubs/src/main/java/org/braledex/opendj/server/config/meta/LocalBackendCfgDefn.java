/*
 * Stand-in for the maker's configuration model: the properties shared by local backends.
 */
package org.braledex.opendj.server.config.meta;

/** The properties shared by local backends. */
public final class LocalBackendCfgDefn {
  /** Whether a backend accepts writes. */
  public enum WritabilityMode {
    /** Writes are accepted. */
    ENABLED
  }

  private LocalBackendCfgDefn() {
  }
}
