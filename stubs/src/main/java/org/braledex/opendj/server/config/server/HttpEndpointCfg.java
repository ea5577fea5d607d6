/*
 * Stand-in for the maker's configuration model: the server view of an HTTP endpoint.
 */
package org.braledex.opendj.server.config.server;

import org.braledex.opendj.config.Configuration;

/** The server view of an HTTP endpoint. */
public interface HttpEndpointCfg extends Configuration {
}
