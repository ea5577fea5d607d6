/*
 * Stands in for the directory server's runtime: an operation requested by a client.
 */
package org.evdevex.server.types;

import java.util.List;

import org.braledex.i18n.LocalizableMessage;
import org.braledex.i18n.LocalizableMessageBuilder;
import org.braledex.opendj.ldap.Dn;
import org.braledex.opendj.ldap.ResultCode;
import org.braledex.opendj.ldap.controls.Control;
import org.braledex.services.context.Context;

/** An operation requested by a client: its type, context, attachments and result details. */
public interface Operation {
  /** The types of operation. */
  enum OperationType {
    ABANDON, ADD, DELETE, MODIFY, MODIFY_DN, SEARCH, BIND, COMPARE, EXTENDED
  }

  /** Returns the type of this operation. */
  OperationType getOperationType();

  /** Returns the context of the request. */
  Context getContext();

  /** Returns the ID of the client connection. */
  long getConnectionID();

  /** Returns the ID of this operation. */
  long getOperationID();

  /** Returns the object attached under the name, or null. */
  Object getAttachment(String name);

  /** Attaches the object under the name. */
  void setAttachment(String name, Object value);

  /** Returns the result code, or null if none is set yet. */
  ResultCode getResultCode();

  /** Returns the error message built so far. */
  LocalizableMessageBuilder getErrorMessage();

  /** Appends a message to the error message. */
  void appendErrorMessage(LocalizableMessage message);

  /** Returns the matched DN, or null. */
  Dn getMatchedDN();

  /** Returns the referral URLs (mutable). */
  List<String> getReferralURLs();

  /** Returns the response controls (mutable). */
  List<Control> getResponseControls();

  /** Returns the additional items for the access log (mutable). */
  List<Object> getAdditionalLogItems();
}
