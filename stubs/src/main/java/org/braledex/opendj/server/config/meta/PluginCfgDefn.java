/*
 * Stand-in for the maker's configuration model: the definition of a plugin.
 */
package org.braledex.opendj.server.config.meta;

import org.braledex.opendj.config.ManagedObjectDefinition;
import org.braledex.opendj.server.config.client.PluginCfgClient;

/** The definition of a plugin: object classes ds-cfg-plugin. */
public final class PluginCfgDefn extends ManagedObjectDefinition<PluginCfgClient> {
  private static final PluginCfgDefn INSTANCE = new PluginCfgDefn();

  /** When a plugin is invoked. */
  public enum PluginType {
    /** Initialization. */
    INITIALIZATION
  }

  private PluginCfgDefn() {
    super(PluginCfgClient.class, "plugin");
  }

  /**
   * Returns the definition.
   *
   * @return the definition
   */
  public static PluginCfgDefn getInstance() {
    return INSTANCE;
  }
}
