/*
 * Stand-in for the maker's LDAP library: a source of connections.
 */
package org.braledex.opendj.ldap;

import java.io.Closeable;

/** A source of connections. */
public interface ConnectionFactory extends Closeable {
  /** Opens a connection (secured and bound as the factory's options say). */
  Connection getConnection() throws LdapException;

  @Override
  void close();
}
