/*
 * Stand-in for the maker's configuration model: the client view of a log publisher.
 */
package org.braledex.opendj.server.config.client;

import org.braledex.opendj.config.ConfigurationClient;
import org.braledex.opendj.config.ValueOrExpression;

/** The client view of a log publisher. */
public interface LogPublisherCfgClient extends ConfigurationClient {
  /** Sets ds-cfg-enabled. */
  void setEnabled(ValueOrExpression<Boolean> value);
}
