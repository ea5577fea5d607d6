/*
 * Stand-in for the directory server runtime: the kinds of plug-ins a server start loads.
 */
package org.evdevex.server.api.plugin;

/** Plug-in kinds. */
public enum PluginType {
  /** Plug-ins run at server initialization. */
  INITIALIZATION
}
