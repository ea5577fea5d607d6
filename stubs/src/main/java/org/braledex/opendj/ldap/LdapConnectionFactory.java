/*
 * Stand-in for the maker's LDAP library: opens LDAP connections with UnboundID (plain, LDAPS or StartTLS, then an
 * optional simple bind).
 */
package org.braledex.opendj.ldap;

import org.braledex.opendj.ldap.messages.BindRequest;
import org.braledex.opendj.security.SslOptions;
import org.braledex.util.Option;
import org.braledex.util.Options;

import com.unboundid.ldap.sdk.ExtendedResult;
import com.unboundid.ldap.sdk.LDAPConnection;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.SimpleBindRequest;
import com.unboundid.ldap.sdk.extensions.StartTLSExtendedRequest;

/** Opens connections to one server. */
public final class LdapConnectionFactory implements ConnectionFactory {
  /** The bind request sent right after connecting (none by default). */
  public static final Option<BindRequest> AUTHN_BIND_REQUEST = Option.withDefault(null);
  /** With {@link LdapClients#SSL_OPTIONS} set: true for StartTLS, false (default) for LDAPS. */
  public static final Option<Boolean> SSL_USE_STARTTLS = Option.withDefault(false);

  private final String host;
  private final int port;
  private final Options options;

  /** Creates a factory for the client's server and options. */
  public LdapConnectionFactory(LdapClient client) {
    this(client.getHost(), client.getPort(), client.getOptions());
  }

  /** Creates a factory for the server and options. */
  public LdapConnectionFactory(String host, int port, Options options) {
    this.host = host;
    this.port = port;
    this.options = options;
  }

  @Override
  public Connection getConnection() throws LdapException {
    SslOptions ssl = options.get(LdapClients.SSL_OPTIONS);
    boolean startTls = Boolean.TRUE.equals(options.get(SSL_USE_STARTTLS));
    LDAPConnection connection = null;
    try {
      if (ssl != null && !startTls) {
        connection = new LDAPConnection(ssl.getSslContext().getSocketFactory(), host, port);
      } else {
        connection = new LDAPConnection(host, port);
        if (ssl != null) {
          ExtendedResult result = connection.processExtendedOperation(new StartTLSExtendedRequest(ssl.getSslContext()));
          if (result.getResultCode() != com.unboundid.ldap.sdk.ResultCode.SUCCESS) {
            throw new LDAPException(result);
          }
        }
      }
      BindRequest bind = options.get(AUTHN_BIND_REQUEST);
      if (bind != null) {
        connection.bind(new SimpleBindRequest(bind.getName(), bind.getPassword()));
      }
      return new Connection(connection);
    } catch (LDAPException e) {
      if (connection != null) {
        connection.close();
      }
      throw LdapException.valueOf(e);
    }
  }

  @Override
  public void close() {
    // connections are closed one by one
  }
}
