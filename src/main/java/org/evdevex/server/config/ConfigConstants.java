package org.evdevex.server.config;

import org.braledex.opendj.ldap.Dn;

/** Names of the server's configuration and monitoring trees. */
public final class ConfigConstants {

  /** DN of the configuration root entry. */
  public static final String DN_CONFIG_ROOT = "cn=config";

  /** DN of the monitoring root entry. */
  public static final Dn DN_MONITOR_ROOT = Dn.valueOf("cn=monitor");

  private ConfigConstants() {
  }
}
