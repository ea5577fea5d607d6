/*
 * Stand-in for the directory server runtime: a backend.
 */
package org.evdevex.server.api;

/** A backend holding part of the directory data. */
public interface Backend {
  /** Returns the backend id (ds-cfg-backend-id). */
  String getBackendID();
}
