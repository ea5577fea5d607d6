/*
 * Stand-in for the maker's configuration library: the server's read-only view of config.ldif, used by
 * the directory server stand-in.
 */
package org.braledex.opendj.config.server;

import java.io.IOException;
import java.nio.file.Path;

import org.braledex.i18n.LocalizableMessage;
import org.braledex.opendj.config.ConfigEntries;
import org.braledex.opendj.config.ConfigProxy;
import org.braledex.opendj.server.config.server.RootCfg;

/** Reads the server configuration. */
public final class ServerManagementContext {
  private ServerManagementContext() {
  }

  /**
   * Reads a config.ldif file once and returns its root entry, read-only.
   *
   * @param configLdif the config.ldif file
   * @return the root configuration
   * @throws ConfigException if the file cannot be read, is not LDIF or has no {@code cn=config} entry
   */
  public static RootCfg readRootCfg(Path configLdif) throws ConfigException {
    ConfigEntries entries;
    try {
      entries = ConfigEntries.read(configLdif);
    } catch (IOException e) {
      throw new ConfigException(
          LocalizableMessage.raw("Cannot read the configuration file %s: %s", configLdif, e.getMessage()), e);
    }
    if (entries.get(ConfigEntries.ROOT) == null) {
      throw new ConfigException(
          LocalizableMessage.raw("The configuration file %s has no entry %s", configLdif, ConfigEntries.ROOT));
    }
    return ConfigProxy.serverRoot(entries, RootCfg.class);
  }
}
