/*
 * Stand-in for the maker's configuration model: the client view of the global configuration.
 */
package org.braledex.opendj.server.config.client;

import java.util.Collection;

import org.braledex.opendj.config.ConfigurationClient;
import org.braledex.opendj.config.ValueOrExpression;

import com.braledex.opendj.util.Host;

/** The client view of the global configuration. */
public interface GlobalCfgClient extends ConfigurationClient {
  /** Sets ds-cfg-server-id. */
  void setServerId(ValueOrExpression<String> value);

  /** Sets ds-cfg-advertised-listen-address. */
  void setAdvertisedListenAddress(Collection<ValueOrExpression<Host>> value);
}
