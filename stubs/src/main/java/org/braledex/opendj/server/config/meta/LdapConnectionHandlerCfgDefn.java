/*
 * Stand-in for the maker's configuration model: the definition of an LDAP connection handler.
 */
package org.braledex.opendj.server.config.meta;

import org.braledex.opendj.config.ManagedObjectDefinition;
import org.braledex.opendj.server.config.client.LdapConnectionHandlerCfgClient;

/** The definition of an LDAP connection handler: object classes ds-cfg-connection-handler, ds-cfg-ldap-connection-handler. */
public final class LdapConnectionHandlerCfgDefn extends ManagedObjectDefinition<LdapConnectionHandlerCfgClient> {
  private static final LdapConnectionHandlerCfgDefn INSTANCE = new LdapConnectionHandlerCfgDefn();

  private LdapConnectionHandlerCfgDefn() {
    super(LdapConnectionHandlerCfgClient.class, "connection-handler", "ldap-connection-handler");
  }

  /**
   * Returns the definition.
   *
   * @return the definition
   */
  public static LdapConnectionHandlerCfgDefn getInstance() {
    return INSTANCE;
  }
}
