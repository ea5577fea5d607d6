/*
 * Stand-in for the maker's configuration library: the client view of a configuration entry.
 */
package org.braledex.opendj.config;

import org.braledex.opendj.ldap.LdapException;

/** A configuration entry being read or changed by a client. */
public interface ConfigurationClient {
  /**
   * Saves the changes made to this entry (creating it if it is new).
   *
   * @throws AdminException if the entry is missing, already exists, or cannot be saved
   * @throws LdapException never thrown by the file-based stand-in
   */
  void commit() throws AdminException, LdapException;
}
