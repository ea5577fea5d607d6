/*
 * Stand-in for the maker's configuration model: the server view of the root configuration entry (cn=config).
 */
package org.braledex.opendj.server.config.server;

import org.braledex.opendj.config.Configuration;
import org.braledex.opendj.config.server.ConfigException;

/** The server view of the root configuration entry (cn=config). */
public interface RootCfg extends Configuration {
  /** Returns the names of the backends. */
  String[] listBackends();

  /** Returns a backend. */
  BackendCfg getBackend(String name) throws ConfigException;

  /** Returns the names of the log publishers. */
  String[] listLogPublishers();

  /** Returns a log publisher. */
  LogPublisherCfg getLogPublisher(String name) throws ConfigException;

  /** Returns the names of the key manager providers. */
  String[] listKeyManagerProviders();

  /** Returns a key manager provider. */
  KeyManagerProviderCfg getKeyManagerProvider(String name) throws ConfigException;

  /** Returns the names of the trust manager providers. */
  String[] listTrustManagerProviders();

  /** Returns a trust manager provider. */
  TrustManagerProviderCfg getTrustManagerProvider(String name) throws ConfigException;

  /** Returns the names of the HTTP endpoints. */
  String[] listHttpEndpoints();

  /** Returns an HTTP endpoint. */
  HttpEndpointCfg getHttpEndpoint(String name) throws ConfigException;

  /** Returns the administration connector. */
  AdministrationConnectorCfg getAdministrationConnector() throws ConfigException;

  /** Returns a synchronization provider (name matched ignoring case). */
  Configuration getSynchronizationProvider(String name) throws ConfigException;

  /** Returns the global configuration (the root entry itself). */
  GlobalCfg getGlobalConfiguration() throws ConfigException;

  /** Returns the crypto manager. */
  CryptoManagerCfg getCryptoManager() throws ConfigException;

  /** Returns the names of the connection handlers. */
  String[] listConnectionHandlers();

  /** Returns a connection handler. */
  Configuration getConnectionHandler(String name) throws ConfigException;
}
