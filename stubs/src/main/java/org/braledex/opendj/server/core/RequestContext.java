/*
 * Stand-in for the maker's server library: the context of one LDAP request, collecting what the access log writes.
 */
package org.braledex.opendj.server.core;

import java.util.Collection;

import org.braledex.i18n.LocalizableMessage;
import org.braledex.services.context.Context;

/** The context of one LDAP request; the host creates it. */
public interface RequestContext extends Context {
  /** Sets the operation's additional access-log items. */
  void setAdditionalItems(Collection<?> items);

  /** Sets why a bind failed (null if it did not). */
  void setAuthFailureReason(LocalizableMessage reason);
}
