/*
 * Stand-in for the maker's LDAP library: the result of an LDAP operation.
 */
package org.braledex.opendj.ldap.messages;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.braledex.opendj.ldap.Dn;
import org.braledex.opendj.ldap.ResultCode;
import org.braledex.opendj.ldap.controls.Control;

/** The result of an LDAP operation: code, diagnostic message, matched DN, referrals and controls. */
public class Result implements Response {
  private ResultCode resultCode;
  private String diagnosticMessage = "";
  private Dn matchedDn = Dn.emptyDn();
  private final List<String> referralUris = new ArrayList<>();
  private final List<Control> controls = new ArrayList<>();

  /** Creates a result with the code. */
  protected Result(ResultCode resultCode) {
    this.resultCode = resultCode;
  }

  /** Returns the result code. */
  public ResultCode getResultCode() {
    return resultCode;
  }

  /** Returns whether the result code is success. */
  public boolean isSuccess() {
    return resultCode == ResultCode.SUCCESS;
  }

  /** Returns the diagnostic message ("" if none). */
  public String getDiagnosticMessage() {
    return diagnosticMessage;
  }

  /** Sets the diagnostic message (null means none). */
  public Result setDiagnosticMessage(CharSequence message) {
    this.diagnosticMessage = message != null ? message.toString() : "";
    return this;
  }

  /** Sets the matched DN (null means none). */
  public Result setMatchedDn(Dn dn) {
    this.matchedDn = dn != null ? dn : Dn.emptyDn();
    return this;
  }

  /** Returns the referral URIs (mutable). */
  public List<String> getReferralUris() {
    return referralUris;
  }

  @Override
  public List<Control> getControls() {
    return controls;
  }

  /** Adds the controls; returns this result. */
  public Result addControls(Collection<? extends Control> controls) {
    if (controls != null) {
      this.controls.addAll(controls);
    }
    return this;
  }

  /** Copies the other result's code, message, matched DN, referrals and controls into this one. */
  public Result copyFrom(Result other) {
    resultCode = other.resultCode;
    diagnosticMessage = other.diagnosticMessage;
    matchedDn = other.matchedDn;
    referralUris.addAll(other.referralUris);
    controls.addAll(other.controls);
    return this;
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "(resultCode=" + resultCode + ", diagnosticMessage=" + diagnosticMessage
        + ", matchedDn=" + matchedDn + ", referralUris=" + referralUris + ")";
  }
}
