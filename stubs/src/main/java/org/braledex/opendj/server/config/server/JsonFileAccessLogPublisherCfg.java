/*
 * Stand-in for the maker's configuration model: the server view of a JSON file access log publisher.
 */
package org.braledex.opendj.server.config.server;

/** The server view of a JSON file access log publisher. */
public interface JsonFileAccessLogPublisherCfg extends LogPublisherCfg {
  /** Returns ds-cfg-log-directory. */
  String getLogDirectory();

  /** Returns ds-cfg-log-file-name-prefix. */
  String getLogFileNamePrefix();
}
