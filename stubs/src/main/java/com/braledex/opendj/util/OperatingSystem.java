/*
 * Stand-in for the maker's utility library: the operating system this JVM runs on.
 */
package com.braledex.opendj.util;

import java.util.Locale;

/** Operating systems. */
public enum OperatingSystem {
  /** Linux. */
  LINUX("Linux"),
  /** macOS. */
  MACOSX("macOS"),
  /** Windows. */
  WINDOWS("Windows"),
  /** Any other system. */
  UNKNOWN("unknown");

  private final String name;

  OperatingSystem(String name) {
    this.name = name;
  }

  /**
   * Returns the operating system of this JVM.
   *
   * @return the operating system
   */
  public static OperatingSystem getOperatingSystem() {
    String os = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
    if (os.contains("linux")) {
      return LINUX;
    } else if (os.contains("mac")) {
      return MACOSX;
    } else if (os.contains("windows")) {
      return WINDOWS;
    }
    return UNKNOWN;
  }

  /**
   * Tells whether this JVM runs on Windows.
   *
   * @return true on Windows
   */
  public static boolean isWindows() {
    return getOperatingSystem() == WINDOWS;
  }

  @Override
  public String toString() {
    return name;
  }
}
