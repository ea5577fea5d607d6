/*
 * Stand-in for the maker's configuration model: the client view of a replication domain.
 */
package org.braledex.opendj.server.config.client;

import org.braledex.opendj.config.ConfigurationClient;
import org.braledex.opendj.config.ValueOrExpression;
import org.braledex.opendj.ldap.Dn;

/** The client view of a replication domain. */
public interface ReplicationDomainCfgClient extends ConfigurationClient {
  /** Sets ds-cfg-base-dn. */
  void setBaseDn(ValueOrExpression<Dn> value);

  /** Sets ds-cfg-enabled. */
  void setEnabled(ValueOrExpression<Boolean> value);
}
