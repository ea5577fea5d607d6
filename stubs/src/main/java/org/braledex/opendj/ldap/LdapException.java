/*
 * Stand-in for the maker's LDAP library: an LDAP operation that failed, carrying its result.
 */
package org.braledex.opendj.ldap;

import java.io.IOException;

import org.braledex.i18n.LocalizableException;
import org.braledex.i18n.LocalizableMessage;
import org.braledex.opendj.ldap.messages.Responses;
import org.braledex.opendj.ldap.messages.Result;

/** A failed LDAP operation; {@link ResultCode#NO_SUCH_OBJECT} gives an {@link EntryNotFoundException}. */
public class LdapException extends IOException implements LocalizableException {
  private static final long serialVersionUID = 1L;
  private final transient Result result;

  LdapException(Result result, Throwable cause) {
    super(messageOf(result), cause);
    this.result = result;
  }

  private static String messageOf(Result result) {
    String diagnostic = result.getDiagnosticMessage();
    return diagnostic.isEmpty() ? result.getResultCode().toString() : result.getResultCode() + ": " + diagnostic;
  }

  /** Returns an exception carrying the result. */
  public static LdapException newLdapException(Result result) {
    return newLdapException(result, null);
  }

  private static LdapException newLdapException(Result result, Throwable cause) {
    return result.getResultCode() == ResultCode.NO_SUCH_OBJECT
        ? new EntryNotFoundException(result, cause) : new LdapException(result, cause);
  }

  /** Returns an exception with the result code and diagnostic message. */
  public static LdapException newLdapException(ResultCode resultCode, CharSequence diagnosticMessage) {
    return newLdapException(resultCode, diagnosticMessage, null);
  }

  /** Returns an exception with the result code, diagnostic message and cause. */
  public static LdapException newLdapException(ResultCode resultCode, CharSequence diagnosticMessage,
      Throwable cause) {
    return newLdapException(Responses.newResult(resultCode).setDiagnosticMessage(diagnosticMessage), cause);
  }

  /** Converts an UnboundID exception, keeping its result code, diagnostic message and matched DN. */
  public static LdapException valueOf(com.unboundid.ldap.sdk.LDAPException e) {
    String diagnostic = e.getDiagnosticMessage() != null ? e.getDiagnosticMessage() : e.getMessage();
    Result result = Responses.newResult(ResultCode.valueOf(e.getResultCode().intValue()))
        .setDiagnosticMessage(diagnostic);
    if (e.getMatchedDN() != null && !e.getMatchedDN().isEmpty()) {
      result.setMatchedDn(Dn.valueOf(e.getMatchedDN()));
    }
    return newLdapException(result, e);
  }

  /** Returns the result code. */
  public ResultCode getResultCode() {
    return result.getResultCode();
  }

  /** Returns the result. */
  public Result getResult() {
    return result;
  }

  @Override
  public LocalizableMessage getMessageObject() {
    return LocalizableMessage.raw(getMessage());
  }
}
