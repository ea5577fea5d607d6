/*
 * Stand-in for the maker's LDAP library: a request visitor whose methods all default to one method.
 */
package org.braledex.opendj.ldap.messages;

/** A request visitor whose visit methods all call {@link #visitAnyRequest(Object, Request)}. */
public abstract class AbstractRequestVisitor<R, P, E extends Exception> implements RequestVisitor<R, P, E> {
  /** Creates the visitor. */
  protected AbstractRequestVisitor() {
  }

  /** Visits a request whose type has no overriding visit method; throws UnsupportedOperationException by default. */
  protected R visitAnyRequest(P p, Request request) throws E {
    throw new UnsupportedOperationException(request.getClass().getSimpleName());
  }

  @Override
  public R visitRequest(P p, AddRequest request) throws E {
    return visitAnyRequest(p, request);
  }

  @Override
  public R visitRequest(P p, BindRequest request) throws E {
    return visitAnyRequest(p, request);
  }

  @Override
  public R visitRequest(P p, CompareRequest request) throws E {
    return visitAnyRequest(p, request);
  }

  @Override
  public R visitRequest(P p, DeleteRequest request) throws E {
    return visitAnyRequest(p, request);
  }

  @Override
  public R visitRequest(P p, ExtendedRequest<?> request) throws E {
    return visitAnyRequest(p, request);
  }

  @Override
  public R visitRequest(P p, ModifyDnRequest request) throws E {
    return visitAnyRequest(p, request);
  }

  @Override
  public R visitRequest(P p, ModifyRequest request) throws E {
    return visitAnyRequest(p, request);
  }

  @Override
  public R visitRequest(P p, SearchRequest request) throws E {
    return visitAnyRequest(p, request);
  }
}
