/*
 * Stand-in for the directory server runtime: a backend whose data is on this server.
 */
package org.evdevex.server.api;

import java.util.Set;

import org.braledex.opendj.ldap.Dn;
import org.braledex.opendj.ldap.LdapException;

/**
 * A backend whose data is on this server.
 *
 * @param <C> its configuration type
 */
public interface LocalBackend<C> extends Backend {
  /** Operations a backend may support. */
  enum BackendOperation {
    /** Backup of its files. */
    BACKUP,
    /** Restore while the server runs. */
    ONLINE_RESTORE
  }

  /** Tells whether the backend supports an operation. */
  boolean supports(BackendOperation operation);

  /** Returns the number of entries, -1 if unknown. */
  long getEntryCount();

  /** Returns the writability mode (ds-cfg-writability-mode). */
  String getWritabilityMode();

  /** Tells whether the backend holds user data (not a private one such as tasks). */
  boolean isPublicBackend();

  /** Returns the base DNs. */
  Set<Dn> getBaseDNs();

  /** Returns the number of entries at and below a base DN. */
  long getNumberOfEntriesInBaseDN(Dn baseDn) throws LdapException;
}
