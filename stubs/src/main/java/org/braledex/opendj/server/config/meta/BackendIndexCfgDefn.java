/*
 * Stand-in for the maker's configuration model: the definition of a backend index.
 */
package org.braledex.opendj.server.config.meta;

import org.braledex.opendj.config.ManagedObjectDefinition;
import org.braledex.opendj.server.config.client.BackendIndexCfgClient;

/** The definition of a backend index: object classes ds-cfg-backend-index. */
public final class BackendIndexCfgDefn extends ManagedObjectDefinition<BackendIndexCfgClient> {
  private static final BackendIndexCfgDefn INSTANCE = new BackendIndexCfgDefn();

  /** The kinds of index. */
  public enum IndexType {
    /** Equality. */
    EQUALITY,
    /** Substring. */
    SUBSTRING
  }

  private BackendIndexCfgDefn() {
    super(BackendIndexCfgClient.class, "backend-index");
  }

  /**
   * Returns the definition.
   *
   * @return the definition
   */
  public static BackendIndexCfgDefn getInstance() {
    return INSTANCE;
  }
}
