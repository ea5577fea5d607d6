/*
 * Stand-in for the maker's configuration model: the definition of an LDIF backend.
 */
package org.braledex.opendj.server.config.meta;

import org.braledex.opendj.config.ManagedObjectDefinition;
import org.braledex.opendj.server.config.client.LdifBackendCfgClient;

/** The definition of an LDIF backend: object classes ds-cfg-backend, ds-cfg-local-backend, ds-cfg-ldif-backend. */
public final class LdifBackendCfgDefn extends ManagedObjectDefinition<LdifBackendCfgClient> {
  private static final LdifBackendCfgDefn INSTANCE = new LdifBackendCfgDefn();

  private LdifBackendCfgDefn() {
    super(LdifBackendCfgClient.class, "backend", "local-backend", "ldif-backend");
  }

  /**
   * Returns the definition.
   *
   * @return the definition
   */
  public static LdifBackendCfgDefn getInstance() {
    return INSTANCE;
  }
}
