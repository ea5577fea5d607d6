/*
 * Stand-in for the maker's command-line library: the exit codes of the tools.
 */
package com.braledex.opendj.cli;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.braledex.opendj.ldap.ResultCode;

/** An exit code of a tool; one interned instance per value, so instances compare with {@code ==}. */
public final class ReturnCode {
  private static final Map<Integer, ReturnCode> CODES = new ConcurrentHashMap<>();

  /** The tool succeeded. */
  public static final ReturnCode SUCCESS = register(0, "SUCCESS");
  /** An unexpected error occurred. */
  public static final ReturnCode ERROR_UNEXPECTED = register(1, "ERROR_UNEXPECTED");
  /** The user gave wrong data (arguments, files). */
  public static final ReturnCode ERROR_USER_DATA = register(2, "ERROR_USER_DATA");
  /** The server is already installed. */
  public static final ReturnCode ERROR_SERVER_ALREADY_INSTALLED = register(3, "ERROR_SERVER_ALREADY_INSTALLED");
  /** The server could not be initialized. */
  public static final ReturnCode ERROR_INITIALIZING_SERVER = register(4, "ERROR_INITIALIZING_SERVER");
  /** The Java runtime is too old. */
  public static final ReturnCode JAVA_VERSION_INCOMPATIBLE = register(8, "JAVA_VERSION_INCOMPATIBLE");
  /** Arguments that cannot be used together were given. */
  public static final ReturnCode CONFLICTING_ARGS = register(18, "CONFLICTING_ARGS");
  /** A client-side parameter is wrong. */
  public static final ReturnCode CLIENT_SIDE_PARAM_ERROR = register(89, "CLIENT_SIDE_PARAM_ERROR");

  private final int code;
  private final String name;

  private ReturnCode(int code, String name) {
    this.code = code;
    this.name = name;
  }

  private static ReturnCode register(int code, String name) {
    ReturnCode rc = new ReturnCode(code, name);
    CODES.put(code, rc);
    return rc;
  }

  /**
   * Returns the exit code with the same value as an LDAP result code.
   *
   * @param resultCode the LDAP result code
   * @return the exit code
   */
  public static ReturnCode valueOf(ResultCode resultCode) {
    int value = resultCode.intValue();
    return CODES.computeIfAbsent(value, v -> new ReturnCode(v, resultCode.toString()));
  }

  /**
   * Returns the value of this exit code.
   *
   * @return the value
   */
  public int intValue() {
    return code;
  }

  @Override
  public String toString() {
    return name;
  }
}
