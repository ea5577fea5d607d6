/*
 * Stand-in for the maker's configuration model: the server view of a file-based debug log publisher.
 */
package org.braledex.opendj.server.config.server;

/** The server view of a file-based debug log publisher. */
public interface FileBasedDebugLogPublisherCfg extends LogPublisherCfg {
  /** Returns ds-cfg-log-file. */
  String getLogFile();
}
