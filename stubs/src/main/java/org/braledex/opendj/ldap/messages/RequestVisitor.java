/*
 * Stand-in for the maker's LDAP library: a visitor of the request types.
 */
package org.braledex.opendj.ldap.messages;

/** A visitor of the request types. */
public interface RequestVisitor<R, P, E extends Exception> {
  /** Visits an add request. */
  R visitRequest(P p, AddRequest request) throws E;

  /** Visits a bind request. */
  R visitRequest(P p, BindRequest request) throws E;

  /** Visits a compare request. */
  R visitRequest(P p, CompareRequest request) throws E;

  /** Visits a delete request. */
  R visitRequest(P p, DeleteRequest request) throws E;

  /** Visits an extended request. */
  R visitRequest(P p, ExtendedRequest<?> request) throws E;

  /** Visits a modify DN request. */
  R visitRequest(P p, ModifyDnRequest request) throws E;

  /** Visits a modify request. */
  R visitRequest(P p, ModifyRequest request) throws E;

  /** Visits a search request. */
  R visitRequest(P p, SearchRequest request) throws E;
}
