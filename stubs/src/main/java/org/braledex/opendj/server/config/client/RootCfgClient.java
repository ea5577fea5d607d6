/*
 * Stand-in for the maker's configuration model: the client view of the root configuration entry (cn=config).
 */
package org.braledex.opendj.server.config.client;

import java.util.Collection;

import org.braledex.opendj.config.AdminException;
import org.braledex.opendj.config.ConfigurationClient;
import org.braledex.opendj.config.ManagedObjectDefinition;
import org.braledex.opendj.ldap.LdapException;

/** The client view of the root configuration entry (cn=config). */
public interface RootCfgClient extends ConfigurationClient {
  /** Returns the global configuration (the root entry itself). */
  GlobalCfgClient getGlobalConfiguration() throws AdminException, LdapException;

  /** Returns a backend. */
  BackendCfgClient getBackend(String name) throws AdminException, LdapException;

  /** Creates a backend, saved on commit. */
  <C extends BackendCfgClient> C createBackend(ManagedObjectDefinition<C> definition, String name,
      Collection<?> exceptions) throws AdminException, LdapException;

  /** Creates a connection handler, saved on commit. */
  <C extends ConfigurationClient> C createConnectionHandler(ManagedObjectDefinition<C> definition, String name,
      Collection<?> exceptions) throws AdminException, LdapException;

  /** Returns a log publisher. */
  LogPublisherCfgClient getLogPublisher(String name) throws AdminException, LdapException;

  /** Returns an HTTP endpoint. */
  HttpEndpointCfgClient getHttpEndpoint(String name) throws AdminException, LdapException;

  /** Returns a synchronization provider. */
  ConfigurationClient getSynchronizationProvider(String name) throws AdminException, LdapException;

  /** Returns the administration connector. */
  AdministrationConnectorCfgClient getAdministrationConnector() throws AdminException, LdapException;

  /** Returns the crypto manager. */
  CryptoManagerCfgClient getCryptoManager() throws AdminException, LdapException;

  /** Returns the plugin root. */
  PluginRootCfgClient getPluginRoot() throws AdminException, LdapException;

  /** Returns a key manager provider. */
  KeyManagerProviderCfgClient getKeyManagerProvider(String name) throws AdminException, LdapException;

  /** Creates a key manager provider, saved on commit. */
  <C extends KeyManagerProviderCfgClient> C createKeyManagerProvider(ManagedObjectDefinition<C> definition,
      String name, Collection<?> exceptions) throws AdminException, LdapException;

  /** Returns a trust manager provider. */
  TrustManagerProviderCfgClient getTrustManagerProvider(String name) throws AdminException, LdapException;

  /** Creates a trust manager provider, saved on commit. */
  <C extends TrustManagerProviderCfgClient> C createTrustManagerProvider(ManagedObjectDefinition<C> definition,
      String name, Collection<?> exceptions) throws AdminException, LdapException;
}
