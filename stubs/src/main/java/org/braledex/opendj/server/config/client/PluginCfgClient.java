/*
 * Stand-in for the maker's configuration model: the client view of a plugin.
 */
package org.braledex.opendj.server.config.client;

import java.util.Collection;

import org.braledex.opendj.config.ConfigurationClient;
import org.braledex.opendj.config.ValueOrExpression;
import org.braledex.opendj.server.config.meta.PluginCfgDefn.PluginType;

/** The client view of a plugin. */
public interface PluginCfgClient extends ConfigurationClient {
  /** Sets ds-cfg-enabled. */
  void setEnabled(ValueOrExpression<Boolean> value);

  /** Sets ds-cfg-java-class. */
  void setJavaClass(ValueOrExpression<String> value);

  /** Sets ds-cfg-plugin-type. */
  void setPluginType(Collection<ValueOrExpression<PluginType>> value);
}
