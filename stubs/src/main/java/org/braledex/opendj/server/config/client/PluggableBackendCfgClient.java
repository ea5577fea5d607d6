/*
 * Stand-in for the maker's configuration model: the client view of a pluggable (JE) backend.
 */
package org.braledex.opendj.server.config.client;

import java.util.Collection;

import org.braledex.opendj.config.AdminException;
import org.braledex.opendj.config.ValueOrExpression;
import org.braledex.opendj.ldap.Dn;
import org.braledex.opendj.ldap.LdapException;
import org.braledex.opendj.server.config.meta.BackendIndexCfgDefn;
import org.braledex.opendj.server.config.meta.LocalBackendCfgDefn.WritabilityMode;

/** The client view of a pluggable (JE) backend. */
public interface PluggableBackendCfgClient extends BackendCfgClient {
  /** Sets ds-cfg-enabled. */
  void setEnabled(ValueOrExpression<Boolean> value);

  /** Sets ds-cfg-base-dn. */
  void setBaseDn(Collection<ValueOrExpression<Dn>> value);

  /** Sets ds-cfg-writability-mode. */
  void setWritabilityMode(ValueOrExpression<WritabilityMode> value);

  /** Sets ds-cfg-confidentiality-enabled. */
  void setConfidentialityEnabled(ValueOrExpression<Boolean> value);

  /** Creates an index of the backend, saved on commit. */
  BackendIndexCfgClient createBackendIndex(BackendIndexCfgDefn definition, String name, Collection<?> exceptions)
      throws AdminException, LdapException;
}
