/*
 * Stand-in for the maker's utility library: product versions; the binary version comes from the
 * build (version.properties, filled in by Maven).
 */
package com.braledex.opendj.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** A version made of two or three numbers. */
public final class Version implements Comparable<Version> {
  /** How a version is printed. */
  public enum VersionFormat {
    /** Major, minor and micro numbers, as in 7.3.0. */
    THREE_DIGITS
  }

  private final int major;
  private final int minor;
  private final int micro;

  private Version(int major, int minor, int micro) {
    this.major = major;
    this.minor = minor;
    this.micro = micro;
  }

  /**
   * Returns the version of the binaries.
   *
   * @return the version
   */
  public static Version binaryVersion() {
    try (InputStream in = Version.class.getResourceAsStream("version.properties")) {
      Properties properties = new Properties();
      properties.load(in);
      return version(properties.getProperty("version"));
    } catch (IOException | NullPointerException e) {
      throw new IllegalStateException("The binary version cannot be read", e);
    }
  }

  /**
   * Parses a version such as 7, 7.3 or 7.3.0 (a qualifier such as -SNAPSHOT is ignored).
   *
   * @param version the text
   * @return the version
   * @throws IllegalArgumentException if the text is not a version
   */
  public static Version version(String version) {
    String[] parts = version.replaceFirst("-.*$", "").split("\\.");
    if (parts.length > 3) {
      throw new IllegalArgumentException("Invalid version: " + version);
    }
    int[] numbers = new int[3];
    for (int i = 0; i < parts.length; i++) {
      numbers[i] = Integer.parseInt(parts[i]);
      if (numbers[i] < 0) {
        throw new IllegalArgumentException("Invalid version: " + version);
      }
    }
    return new Version(numbers[0], numbers[1], numbers[2]);
  }

  /**
   * Tells whether this version is newer than or equal to the other.
   *
   * @param other the other version
   * @return true if this version is the same or newer
   */
  public boolean isNewerThanOrEqualTo(Version other) {
    return compareTo(other) >= 0;
  }

  /**
   * Returns this version in the given format.
   *
   * @param format the format
   * @return the text
   */
  public String toString(VersionFormat format) {
    return major + "." + minor + "." + micro;
  }

  @Override
  public int compareTo(Version o) {
    int c = Integer.compare(major, o.major);
    c = c != 0 ? c : Integer.compare(minor, o.minor);
    return c != 0 ? c : Integer.compare(micro, o.micro);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Version && compareTo((Version) o) == 0;
  }

  @Override
  public int hashCode() {
    return (major * 1000 + minor) * 1000 + micro;
  }

  @Override
  public String toString() {
    return toString(VersionFormat.THREE_DIGITS);
  }
}
