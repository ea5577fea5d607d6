/*
 * Stand-in for the maker's configuration library: where the children of a configuration entry live.
 */
package org.braledex.opendj.config;

import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.RDN;

/**
 * The relations between configuration entries. A named relation keeps its children under a container
 * entry (or directly under the parent when the container is empty), named by an attribute; a singleton
 * relation is one entry (or the parent itself when its RDN is empty).
 */
public enum Relation {
  /** Backends of the root. */
  BACKEND("Backend", null, "cn=Backends", "ds-cfg-backend-id", "backend"),
  /** Connection handlers of the root. */
  CONNECTION_HANDLER("ConnectionHandler", null, "cn=Connection Handlers", "cn", "handler"),
  /** Log publishers of the root. */
  LOG_PUBLISHER("LogPublisher", null, "cn=Loggers", "cn", "publisher"),
  /** HTTP endpoints of the root. */
  HTTP_ENDPOINT("HttpEndpoint", null, "cn=HTTP Endpoints", "cn", "endpoint"),
  /** Synchronization providers of the root. */
  SYNCHRONIZATION_PROVIDER("SynchronizationProvider", null, "cn=Synchronization Providers", "cn", "provider"),
  /** Key manager providers of the root. */
  KEY_MANAGER_PROVIDER("KeyManagerProvider", null, "cn=Key Manager Providers", "cn", "provider"),
  /** Trust manager providers of the root. */
  TRUST_MANAGER_PROVIDER("TrustManagerProvider", null, "cn=Trust Manager Providers", "cn", "provider"),
  /** The global configuration: the root entry itself. */
  GLOBAL_CONFIGURATION("GlobalConfiguration", null, "", null, null),
  /** The administration connector. */
  ADMINISTRATION_CONNECTOR("AdministrationConnector", null, "cn=Administration Connector", null, null),
  /** The crypto manager. */
  CRYPTO_MANAGER("CryptoManager", null, "cn=Crypto Manager", null, null),
  /** The plugin root. */
  PLUGIN_ROOT("PluginRoot", null, "cn=Plugins", null, null),
  /** Plugins, right below the plugin root. */
  PLUGIN("Plugin", PLUGIN_ROOT, "", "cn", "plugin"),
  /** Replication domains of a replication synchronization provider. */
  REPLICATION_DOMAIN("ReplicationDomain", SYNCHRONIZATION_PROVIDER, "cn=domains", "cn", "domain"),
  /** The replication server of a replication synchronization provider. */
  REPLICATION_SERVER("ReplicationServer", SYNCHRONIZATION_PROVIDER, "cn=replication server", null, null),
  /** Indexes of a backend. */
  BACKEND_INDEX("BackendIndex", BACKEND, "cn=Index", "ds-cfg-attribute", "index");

  private final String stem;
  private final Relation parent;
  private final String rdn;
  private final String namingAttribute;
  private final String option;

  Relation(String stem, Relation parent, String rdn, String namingAttribute, String option) {
    this.stem = stem;
    this.parent = parent;
    this.rdn = rdn;
    this.namingAttribute = namingAttribute;
    this.option = option;
  }

  /**
   * Returns the relation of a method stem such as {@code Backend} or {@code ReplicationDomain}.
   *
   * @param stem the stem
   * @return the relation, or null
   */
  public static Relation forStem(String stem) {
    for (Relation relation : values()) {
      if (relation.stem.equals(stem)) {
        return relation;
      }
    }
    return null;
  }

  /**
   * Returns the relation of a dsconfig name such as {@code backend-index}.
   *
   * @param name the name
   * @return the relation, or null
   */
  public static Relation forName(String name) {
    return forStem(ConfigProxy.pascal(name));
  }

  /**
   * Returns the method stem, such as {@code BackendIndex}.
   *
   * @return the stem
   */
  public String stem() {
    return stem;
  }

  /**
   * Returns the relation of the parent entry.
   *
   * @return the parent relation, or null when the parent is the root
   */
  public Relation parent() {
    return parent;
  }

  /**
   * Tells whether the relation has one child at most.
   *
   * @return true for a singleton
   */
  public boolean isSingleton() {
    return namingAttribute == null;
  }

  /**
   * Returns the dsconfig option that names a child, without {@code --} and {@code -name}.
   *
   * @return the option stem, or null for a singleton
   */
  public String option() {
    return option;
  }

  /**
   * Returns the DN of the container (or, for a singleton, of the child) below a parent.
   *
   * @param parentDn the parent DN
   * @return the DN
   */
  public DN container(DN parentDn) {
    return rdn.isEmpty() ? parentDn : new DN(ConfigEntries.dn(rdn).getRDN(), parentDn);
  }

  /**
   * Returns the DN of a new child.
   *
   * @param parentDn the parent DN
   * @param name the child's name (ignored for a singleton)
   * @return the DN
   */
  public DN childDn(DN parentDn, String name) {
    return isSingleton() ? container(parentDn) : new DN(new RDN(namingAttribute, name), container(parentDn));
  }

  /**
   * Finds a child.
   *
   * @param entries the entries
   * @param parentDn the parent DN
   * @param name the child's name, matched ignoring case (ignored for a singleton)
   * @return the child, or null
   */
  public Entry find(ConfigEntries entries, DN parentDn, String name) {
    return isSingleton() ? entries.get(container(parentDn)) : entries.child(container(parentDn), name);
  }

  /**
   * Returns a new child entry holding its object classes and its naming attribute.
   *
   * @param parentDn the parent DN
   * @param name the child's name (ignored for a singleton)
   * @param objectClasses the object classes besides top
   * @return the entry
   */
  public Entry newChild(DN parentDn, String name, Iterable<String> objectClasses) {
    DN dn = childDn(parentDn, name);
    Entry entry = new Entry(dn);
    entry.addAttribute("objectClass", "top");
    for (String objectClass : objectClasses) {
      entry.addAttribute("objectClass", objectClass);
    }
    RDN rdn = dn.getRDN();
    entry.addAttribute(rdn.getAttributeNames()[0], rdn.getAttributeValues()[0]);
    return entry;
  }
}
