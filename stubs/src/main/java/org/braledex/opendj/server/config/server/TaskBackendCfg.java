/*
 * Stand-in for the maker's configuration model: the server view of the task backend.
 */
package org.braledex.opendj.server.config.server;

/** The server view of the task backend. */
public interface TaskBackendCfg extends BackendCfg {
  /** Returns ds-cfg-task-backing-file. */
  String getTaskBackingFile();
}
