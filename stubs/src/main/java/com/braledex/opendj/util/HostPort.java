/*
 * Stand-in for the maker's utility library: a host and a port.
 */
package com.braledex.opendj.util;

import java.util.Objects;

import org.braledex.i18n.LocalizableMessage;
import org.braledex.i18n.LocalizedIllegalArgumentException;

/** A host and a port, written {@code host:port} ({@code [v6addr]:port} for IPv6). */
public final class HostPort {
  private final Host host;
  private final int port;

  /**
   * Creates a host and port.
   *
   * @param host the host
   * @param port the port
   */
  public HostPort(String host, int port) {
    this.host = Host.valueOf(host);
    this.port = port;
  }

  /**
   * Parses {@code host:port}.
   *
   * @param hostPort the text
   * @return the host and port
   * @throws LocalizedIllegalArgumentException if the text is malformed
   */
  public static HostPort valueOf(String hostPort) {
    int colon = hostPort != null ? hostPort.lastIndexOf(':') : -1;
    if (colon > 0 && (hostPort.indexOf(':') == colon || hostPort.charAt(colon - 1) == ']')) {
      try {
        int port = Integer.parseInt(hostPort.substring(colon + 1));
        if (port > 0 && port < 65536) {
          return new HostPort(hostPort.substring(0, colon), port);
        }
      } catch (IllegalArgumentException e) {
        // reported below
      }
    }
    throw new LocalizedIllegalArgumentException(
        LocalizableMessage.raw("Invalid host and port '%s': expected host:port", hostPort));
  }

  /**
   * Returns the host.
   *
   * @return the host
   */
  public String getHost() {
    return host.toString();
  }

  /**
   * Returns the port.
   *
   * @return the port
   */
  public int getPort() {
    return port;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof HostPort && host.equals(((HostPort) o).host) && port == ((HostPort) o).port;
  }

  @Override
  public int hashCode() {
    return Objects.hash(host, port);
  }

  @Override
  public String toString() {
    return (host.isIpv6() ? "[" + host + "]" : host.toString()) + ":" + port;
  }
}
