/*
 * Stand-in for the maker's configuration model: the client view of a memory backend.
 */
package org.braledex.opendj.server.config.client;

import java.util.Collection;

import org.braledex.opendj.config.ValueOrExpression;
import org.braledex.opendj.ldap.Dn;

/** The client view of a memory backend. */
public interface MemoryBackendCfgClient extends BackendCfgClient {
  /** Sets ds-cfg-base-dn. */
  void setBaseDn(Collection<ValueOrExpression<Dn>> value);
}
