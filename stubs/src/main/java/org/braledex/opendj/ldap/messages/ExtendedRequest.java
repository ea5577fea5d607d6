/*
 * Stand-in for the maker's LDAP library: an extended request, which knows how to type its result.
 */
package org.braledex.opendj.ldap.messages;

/** An extended request whose result is of type R. */
public abstract class ExtendedRequest<R extends ExtendedResult> extends AbstractRequest {
  /** Creates the request. */
  protected ExtendedRequest() {
  }

  /** Returns the request OID. */
  public abstract String getOid();

  /** Returns the decoder turning a generic extended result into an R. */
  public abstract ExtendedResultDecoder<R> getResultDecoder();

  @Override
  public <T, P, E extends Exception> T accept(RequestVisitor<T, P, E> visitor, P parameter) throws E {
    return visitor.visitRequest(parameter, this);
  }
}
