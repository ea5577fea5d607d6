/*
 * Stand-in for the maker's configuration model: the client view of the replication synchronization provider.
 */
package org.braledex.opendj.server.config.client;

import java.util.Collection;

import org.braledex.opendj.config.AdminException;
import org.braledex.opendj.config.ConfigurationClient;
import org.braledex.opendj.config.ValueOrExpression;
import org.braledex.opendj.ldap.LdapException;
import org.braledex.opendj.server.config.meta.ReplicationDomainCfgDefn;
import org.braledex.opendj.server.config.meta.ReplicationServerCfgDefn;

import com.braledex.opendj.util.HostPort;

/** The client view of the replication synchronization provider. */
public interface ReplicationSynchronizationProviderCfgClient extends ConfigurationClient {
  /** Creates a replication domain, saved on commit. */
  ReplicationDomainCfgClient createReplicationDomain(ReplicationDomainCfgDefn definition, String name,
      Collection<?> exceptions) throws AdminException, LdapException;

  /** Creates the replication server, saved on commit. */
  ReplicationServerCfgClient createReplicationServer(ReplicationServerCfgDefn definition, Collection<?> exceptions)
      throws AdminException, LdapException;

  /** Sets ds-cfg-enabled. */
  void setEnabled(ValueOrExpression<Boolean> value);

  /** Sets ds-cfg-key-manager-provider. */
  void setKeyManagerProvider(ValueOrExpression<String> value);

  /** Sets ds-cfg-ssl-cert-nickname. */
  void setSslCertNickname(Collection<ValueOrExpression<String>> value);

  /** Sets ds-cfg-trust-manager-provider. */
  void setTrustManagerProvider(Collection<ValueOrExpression<String>> value);

  /** Sets ds-cfg-bootstrap-replication-server. */
  void setBootstrapReplicationServer(Collection<ValueOrExpression<HostPort>> value);
}
