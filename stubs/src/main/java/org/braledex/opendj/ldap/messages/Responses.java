/*
 * Stand-in for the maker's LDAP library: factory of results.
 */
package org.braledex.opendj.ldap.messages;

import org.braledex.opendj.ldap.ResultCode;

/** Creates results. */
public final class Responses {
  private Responses() {
  }

  /** Returns a result with the code. */
  public static Result newResult(ResultCode resultCode) {
    return new Result(resultCode);
  }

  /** Returns a bind result with the code. */
  public static BindResult newBindResult(ResultCode resultCode) {
    return new BindResult(resultCode);
  }

  /** Returns a compare result with the code. */
  public static CompareResult newCompareResult(ResultCode resultCode) {
    return new CompareResult(resultCode);
  }

  /** Returns a StartTLS result with the code. */
  public static StartTlsExtendedResult newStartTlsExtendedResult(ResultCode resultCode) {
    return new StartTlsExtendedResult(resultCode);
  }

  /** Returns a generic extended result with the code. */
  public static GenericExtendedResult newGenericExtendedResult(ResultCode resultCode) {
    return new GenericExtendedResult(resultCode);
  }
}
