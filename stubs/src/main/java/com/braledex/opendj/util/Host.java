/*
 * Stand-in for the maker's utility library: a host name or IP address.
 */
package com.braledex.opendj.util;

import java.util.regex.Pattern;

import org.braledex.i18n.LocalizableMessage;
import org.braledex.i18n.LocalizedIllegalArgumentException;

/** A validated host name or IP address. */
public final class Host implements Comparable<Host> {
  private static final Pattern HOST_NAME = Pattern.compile("[A-Za-z0-9_]([A-Za-z0-9_.-]*[A-Za-z0-9_.])?");
  private static final Pattern IPV6 = Pattern.compile("[0-9A-Fa-f:.]*:[0-9A-Fa-f:.%A-Za-z]*");
  private final String name;

  private Host(String name) {
    this.name = name;
  }

  /**
   * Parses a host name or an IP address (IPv6 with or without brackets).
   *
   * @param host the host
   * @return the host
   * @throws LocalizedIllegalArgumentException if the host is malformed
   */
  public static Host valueOf(String host) {
    String name = host != null && host.startsWith("[") && host.endsWith("]") ? host.substring(1, host.length() - 1)
                                                                              : host;
    if (name == null || !(HOST_NAME.matcher(name).matches() || IPV6.matcher(name).matches())) {
      throw new LocalizedIllegalArgumentException(LocalizableMessage.raw("Invalid host name '%s'", host));
    }
    return new Host(name);
  }

  /**
   * Tells whether this host is an IPv6 address.
   *
   * @return true for an IPv6 address
   */
  boolean isIpv6() {
    return name.indexOf(':') >= 0;
  }

  @Override
  public int compareTo(Host o) {
    return name.compareToIgnoreCase(o.name);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Host && name.equalsIgnoreCase(((Host) o).name);
  }

  @Override
  public int hashCode() {
    return name.toLowerCase().hashCode();
  }

  @Override
  public String toString() {
    return name;
  }
}
