/*
 * Stand-in for the maker's configuration model: the client view of a backend index.
 */
package org.braledex.opendj.server.config.client;

import java.util.Collection;

import org.braledex.opendj.config.ConfigurationClient;
import org.braledex.opendj.config.ValueOrExpression;
import org.braledex.opendj.server.config.meta.BackendIndexCfgDefn.IndexType;

/** The client view of a backend index. */
public interface BackendIndexCfgClient extends ConfigurationClient {
  /** Sets ds-cfg-index-type. */
  void setIndexType(Collection<ValueOrExpression<IndexType>> value);

  /** Sets ds-cfg-confidentiality-enabled. */
  void setConfidentialityEnabled(ValueOrExpression<Boolean> value);
}
