/*
 * Stand-in for the maker's LDAP library: the entry an operation targets does not exist.
 */
package org.braledex.opendj.ldap;

import org.braledex.opendj.ldap.messages.Result;

/** An {@link LdapException} with result code {@link ResultCode#NO_SUCH_OBJECT}. */
public class EntryNotFoundException extends LdapException {
  private static final long serialVersionUID = 1L;

  EntryNotFoundException(Result result, Throwable cause) {
    super(result, cause);
  }
}
