/*
 * Stand-in for the maker's configuration model: the client view of a backend.
 */
package org.braledex.opendj.server.config.client;

import org.braledex.opendj.config.ConfigurationClient;

/** The client view of a backend. */
public interface BackendCfgClient extends ConfigurationClient {
}
