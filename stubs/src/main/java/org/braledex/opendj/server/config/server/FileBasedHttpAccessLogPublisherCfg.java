/*
 * Stand-in for the maker's configuration model: the server view of a file-based HTTP access log publisher.
 */
package org.braledex.opendj.server.config.server;

/** The server view of a file-based HTTP access log publisher. */
public interface FileBasedHttpAccessLogPublisherCfg extends LogPublisherCfg {
  /** Returns ds-cfg-log-file. */
  String getLogFile();
}
