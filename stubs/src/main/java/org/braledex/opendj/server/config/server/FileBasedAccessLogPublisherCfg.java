/*
 * Stand-in for the maker's configuration model: the server view of a file-based access log publisher.
 */
package org.braledex.opendj.server.config.server;

/** The server view of a file-based access log publisher. */
public interface FileBasedAccessLogPublisherCfg extends LogPublisherCfg {
  /** Returns ds-cfg-log-file. */
  String getLogFile();
}
