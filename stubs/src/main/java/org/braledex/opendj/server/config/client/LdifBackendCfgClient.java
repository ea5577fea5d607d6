/*
 * Stand-in for the maker's configuration model: the client view of an LDIF backend.
 */
package org.braledex.opendj.server.config.client;

import java.util.Collection;

import org.braledex.opendj.config.ValueOrExpression;
import org.braledex.opendj.ldap.Dn;
import org.braledex.opendj.server.config.meta.LocalBackendCfgDefn.WritabilityMode;

/** The client view of an LDIF backend. */
public interface LdifBackendCfgClient extends BackendCfgClient {
  /** Sets ds-cfg-base-dn. */
  void setBaseDn(Collection<ValueOrExpression<Dn>> value);

  /** Sets ds-cfg-enabled. */
  void setEnabled(ValueOrExpression<Boolean> value);

  /** Sets ds-cfg-writability-mode. */
  void setWritabilityMode(ValueOrExpression<WritabilityMode> value);

  /** Sets ds-cfg-ldif-file. */
  void setLdifFile(ValueOrExpression<String> value);
}
