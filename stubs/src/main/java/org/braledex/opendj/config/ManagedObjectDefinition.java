/*
 * Stand-in for the maker's configuration library: the type of a configuration entry.
 */
package org.braledex.opendj.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The type of a configuration entry: its client interface and object classes.
 *
 * @param <C> the client interface
 */
public abstract class ManagedObjectDefinition<C extends ConfigurationClient> {
  private final Class<C> clientClass;
  private final List<String> objectClasses = new ArrayList<>();

  /**
   * Creates the definition.
   *
   * @param clientClass the client interface
   * @param types the type names, most general first; each gives the object class ds-cfg-type
   */
  protected ManagedObjectDefinition(Class<C> clientClass, String... types) {
    this.clientClass = clientClass;
    for (String type : types) {
      objectClasses.add("ds-cfg-" + type);
    }
  }

  /**
   * Returns the client interface.
   *
   * @return the client interface
   */
  public Class<C> getClientClass() {
    return clientClass;
  }

  /**
   * Returns the object classes of an entry of this type (without top).
   *
   * @return the object classes
   */
  public List<String> getObjectClasses() {
    return Collections.unmodifiableList(objectClasses);
  }
}
