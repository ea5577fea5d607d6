/*
 * Stand-in for the maker's configuration model: the client view of the plugin root.
 */
package org.braledex.opendj.server.config.client;

import java.util.Collection;

import org.braledex.opendj.config.AdminException;
import org.braledex.opendj.config.ConfigurationClient;
import org.braledex.opendj.ldap.LdapException;
import org.braledex.opendj.server.config.meta.PluginCfgDefn;

/** The client view of the plugin root. */
public interface PluginRootCfgClient extends ConfigurationClient {
  /** Creates a plugin, saved on commit. */
  PluginCfgClient createPlugin(PluginCfgDefn definition, String name, Collection<?> exceptions)
      throws AdminException, LdapException;
}
