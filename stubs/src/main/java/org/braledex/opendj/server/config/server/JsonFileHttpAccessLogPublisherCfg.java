/*
 * Stand-in for the maker's configuration model: the server view of a JSON file HTTP access log publisher.
 */
package org.braledex.opendj.server.config.server;

/** The server view of a JSON file HTTP access log publisher. */
public interface JsonFileHttpAccessLogPublisherCfg extends LogPublisherCfg {
  /** Returns ds-cfg-log-directory. */
  String getLogDirectory();

  /** Returns ds-cfg-log-file-name-prefix. */
  String getLogFileNamePrefix();
}
