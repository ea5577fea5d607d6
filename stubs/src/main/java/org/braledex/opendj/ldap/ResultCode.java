/*
 * Stand-in for the maker's LDAP library: LDAP result codes, one interned instance per value, named as UnboundID
 * names them.
 */
package org.braledex.opendj.ldap;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** An LDAP result code; instances are interned, so they may be compared with {@code ==}. */
public final class ResultCode {
  private static final Map<Integer, ResultCode> CODES = new ConcurrentHashMap<>();

  /** 0: success. */
  public static final ResultCode SUCCESS = valueOf(0);
  /** 5: compare false. */
  public static final ResultCode COMPARE_FALSE = valueOf(5);
  /** 6: compare true. */
  public static final ResultCode COMPARE_TRUE = valueOf(6);
  /** 10: referral. */
  public static final ResultCode REFERRAL = valueOf(10);
  /** 14: SASL bind in progress. */
  public static final ResultCode SASL_BIND_IN_PROGRESS = valueOf(14);
  /** 19: constraint violation. */
  public static final ResultCode CONSTRAINT_VIOLATION = valueOf(19);
  /** 32: no such object. */
  public static final ResultCode NO_SUCH_OBJECT = valueOf(32);
  /** 49: invalid credentials. */
  public static final ResultCode INVALID_CREDENTIALS = valueOf(49);
  /** 53: unwilling to perform. */
  public static final ResultCode UNWILLING_TO_PERFORM = valueOf(53);
  /** 68: entry already exists. */
  public static final ResultCode ENTRY_ALREADY_EXISTS = valueOf(68);
  /** 80: other. */
  public static final ResultCode OTHER = valueOf(80);

  private final int value;
  private final String name;

  private ResultCode(int value) {
    this.value = value;
    this.name = com.unboundid.ldap.sdk.ResultCode.valueOf(value).getName();
  }

  /** Returns the interned result code with this value. */
  public static ResultCode valueOf(int value) {
    return CODES.computeIfAbsent(value, ResultCode::new);
  }

  /** Returns the code used for internal server failures ({@link #OTHER}). */
  public static ResultCode internalServerErrorResultCode() {
    return OTHER;
  }

  /** Returns whether this code reports a failure (anything but success, compare true/false, referral, SASL bind in progress). */
  public boolean isExceptional() {
    return this != SUCCESS && this != COMPARE_FALSE && this != COMPARE_TRUE && this != REFERRAL
        && this != SASL_BIND_IN_PROGRESS;
  }

  /** Returns the protocol value. */
  public int intValue() {
    return value;
  }

  @Override
  public String toString() {
    return name;
  }
}
