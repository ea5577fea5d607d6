/*
 * Stand-in for the maker's configuration model: the client view of an LDAP connection handler.
 */
package org.braledex.opendj.server.config.client;

import java.util.Collection;

import org.braledex.opendj.config.ConfigurationClient;
import org.braledex.opendj.config.ValueOrExpression;

/** The client view of an LDAP connection handler. */
public interface LdapConnectionHandlerCfgClient extends ConfigurationClient {
  /** Sets ds-cfg-enabled. */
  void setEnabled(ValueOrExpression<Boolean> value);

  /** Sets ds-cfg-listen-port. */
  void setListenPort(ValueOrExpression<Integer> value);

  /** Sets ds-cfg-use-ssl. */
  void setUseSsl(ValueOrExpression<Boolean> value);

  /** Sets ds-cfg-allow-start-tls. */
  void setAllowStartTls(ValueOrExpression<Boolean> value);

  /** Sets ds-cfg-ssl-cipher-suite. */
  void setSslCipherSuite(Collection<ValueOrExpression<String>> value);

  /** Sets ds-cfg-ssl-protocol. */
  void setSslProtocol(Collection<ValueOrExpression<String>> value);

  /** Sets ds-cfg-key-manager-provider. */
  void setKeyManagerProvider(ValueOrExpression<String> value);

  /** Sets ds-cfg-trust-manager-provider. */
  void setTrustManagerProvider(Collection<ValueOrExpression<String>> value);

  /** Sets ds-cfg-ssl-cert-nickname. */
  void setSslCertNickname(Collection<ValueOrExpression<String>> value);
}
