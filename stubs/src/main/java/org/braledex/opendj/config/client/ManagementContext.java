/*
 * Stand-in for the maker's configuration library: a handle on one configuration store.
 */
package org.braledex.opendj.config.client;

import java.io.Closeable;

import org.braledex.opendj.server.config.client.RootCfgClient;

/** A handle on one configuration store. */
public abstract class ManagementContext implements Closeable {
  /** Creates the context. */
  protected ManagementContext() {
  }

  /**
   * Returns the root configuration entry.
   *
   * @return the root configuration
   */
  public abstract RootCfgClient getRootConfiguration();

  @Override
  public void close() {
    // nothing to release by default
  }
}
