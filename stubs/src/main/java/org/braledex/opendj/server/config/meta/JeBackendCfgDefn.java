/*
 * Stand-in for the maker's configuration model: the definition of a JE backend.
 */
package org.braledex.opendj.server.config.meta;

import org.braledex.opendj.config.ManagedObjectDefinition;
import org.braledex.opendj.server.config.client.PluggableBackendCfgClient;

/** The definition of a JE backend: object classes ds-cfg-backend, ds-cfg-local-backend, ds-cfg-pluggable-backend, ds-cfg-je-backend. */
public final class JeBackendCfgDefn extends ManagedObjectDefinition<PluggableBackendCfgClient> {
  private static final JeBackendCfgDefn INSTANCE = new JeBackendCfgDefn();

  private JeBackendCfgDefn() {
    super(PluggableBackendCfgClient.class, "backend", "local-backend", "pluggable-backend", "je-backend");
  }

  /**
   * Returns the definition.
   *
   * @return the definition
   */
  public static JeBackendCfgDefn getInstance() {
    return INSTANCE;
  }
}
