/*
 * Stand-in for the maker's LDAP library: turns a generic extended result into a typed one.
 */
package org.braledex.opendj.ldap.messages;

import org.braledex.opendj.ldap.DecodeException;
import org.braledex.opendj.ldap.DecodeOptions;

/** Turns a generic extended result into a result of type R. */
public interface ExtendedResultDecoder<R extends ExtendedResult> {
  /** Decodes the typed result from the generic one. */
  R decodeExtendedResult(ExtendedResult result, DecodeOptions options) throws DecodeException;

  /** Returns the failure result reporting a decoding error. */
  R adaptDecodeException(DecodeException exception);
}
