/*
 * Stand-in for the maker's configuration model: the definition of an HTTP connection handler.
 */
package org.braledex.opendj.server.config.meta;

import org.braledex.opendj.config.ManagedObjectDefinition;
import org.braledex.opendj.server.config.client.HttpConnectionHandlerCfgClient;

/** The definition of an HTTP connection handler: object classes ds-cfg-connection-handler, ds-cfg-http-connection-handler. */
public final class HttpConnectionHandlerCfgDefn extends ManagedObjectDefinition<HttpConnectionHandlerCfgClient> {
  private static final HttpConnectionHandlerCfgDefn INSTANCE = new HttpConnectionHandlerCfgDefn();

  private HttpConnectionHandlerCfgDefn() {
    super(HttpConnectionHandlerCfgClient.class, "connection-handler", "http-connection-handler");
  }

  /**
   * Returns the definition.
   *
   * @return the definition
   */
  public static HttpConnectionHandlerCfgDefn getInstance() {
    return INSTANCE;
  }
}
