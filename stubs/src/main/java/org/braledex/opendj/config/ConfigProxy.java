/*
 * Stand-in for the maker's configuration library: implements every configuration interface with one
 * java.lang.reflect.Proxy handler over the entries of config.ldif.
 */
package org.braledex.opendj.config;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.braledex.i18n.LocalizableMessage;
import org.braledex.opendj.config.server.ConfigException;

import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.Entry;

/**
 * Maps the methods of the configuration interfaces onto one configuration entry.
 * <ul>
 * <li>{@code getX(String)}, {@code getX()} returning a configuration interface, {@code listXs()},
 * {@code hasX()} and {@code createX(definition, [name,] ignored)} follow the {@link Relation} X;</li>
 * <li>{@code setX(value)} (client) changes {@code ds-cfg-x} until {@code commit()} saves the file;</li>
 * <li>{@code getX()}/{@code isX()} read {@code ds-cfg-x}, converted to the return type.</li>
 * </ul>
 * The proxy implements the interface {@code <Type>CfgClient} (client) or {@code <Type>Cfg} (server) of
 * each object class {@code ds-cfg-<type>} of the entry, plus the type the caller asked for.
 */
public final class ConfigProxy implements InvocationHandler {
  private static final String MODEL_PACKAGE = "org.braledex.opendj.server.config.";
  private static final Map<String, String> DEFAULTS = Map.of(
      "ds-cfg-listen-address", "0.0.0.0",
      "ds-cfg-key-store-type", KeyStore.getDefaultType(),
      "ds-cfg-trust-store-type", KeyStore.getDefaultType(),
      "ds-cfg-db-directory", "db",
      "ds-cfg-replication-db-directory", "changelogDb");

  private final ConfigEntries entries;
  private final boolean client;
  private final DN dn;
  /** For a new entry, the nearest ancestor that must exist when it is committed. */
  private final DN owner;
  /** The new entry until it is committed, else null. */
  private Entry created;
  private final Map<String, List<String>> changes = new LinkedHashMap<>();

  private ConfigProxy(ConfigEntries entries, boolean client, DN dn, DN owner, Entry created) {
    this.entries = entries;
    this.client = client;
    this.dn = dn;
    this.owner = owner;
    this.created = created;
  }

  /**
   * Returns the client view of the root entry {@code cn=config}.
   *
   * @param <T> the root interface
   * @param entries the entries, saved to their file on each commit
   * @param type the root interface
   * @return the proxy
   */
  public static <T> T clientRoot(ConfigEntries entries, Class<T> type) {
    return type.cast(newProxy(new ConfigProxy(entries, true, ConfigEntries.ROOT, null, null),
        entries.get(ConfigEntries.ROOT), type));
  }

  /**
   * Returns the read-only server view of the root entry {@code cn=config}.
   *
   * @param <T> the root interface
   * @param entries the entries
   * @param type the root interface
   * @return the proxy
   */
  public static <T> T serverRoot(ConfigEntries entries, Class<T> type) {
    return type.cast(newProxy(new ConfigProxy(entries, false, ConfigEntries.ROOT, null, null),
        entries.get(ConfigEntries.ROOT), type));
  }

  private static Object newProxy(ConfigProxy handler, Entry entry, Class<?>... types) {
    Set<Class<?>> interfaces = new LinkedHashSet<>();
    for (Class<?> type : types) {
      if (type != null && type.isInterface()) {
        interfaces.add(type);
      }
    }
    String suffix = handler.client ? "CfgClient" : "Cfg";
    String pkg = MODEL_PACKAGE + (handler.client ? "client." : "server.");
    String[] objectClasses = entry != null ? entry.getObjectClassValues() : null;
    for (String objectClass : objectClasses != null ? objectClasses : new String[0]) {
      String lower = objectClass.toLowerCase(Locale.ROOT);
      if (lower.startsWith("ds-cfg-")) {
        try {
          Class<?> type = Class.forName(pkg + pascal(lower.substring(7)) + suffix, false,
              ConfigProxy.class.getClassLoader());
          if (type.isInterface()) {
            interfaces.add(type);
          }
        } catch (ClassNotFoundException e) {
          // an object class without an interface of its own
        }
      }
    }
    return Proxy.newProxyInstance(ConfigProxy.class.getClassLoader(), interfaces.toArray(new Class<?>[0]), handler);
  }

  @Override
  public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
    String name = method.getName();
    if (method.getDeclaringClass() == Object.class) {
      switch (name) {
      case "equals":
        return proxy == args[0];
      case "hashCode":
        return System.identityHashCode(proxy);
      default:
        return dn.toString();
      }
    }
    Class<?> returnType = method.getReturnType();
    Relation relation;
    if (name.equals("commit") && client) {
      commit();
      return null;
    } else if (name.startsWith("create") && client && (relation = Relation.forStem(name.substring(6))) != null) {
      return create(relation, args, returnType);
    } else if (name.startsWith("list") && name.endsWith("s")
        && (relation = Relation.forStem(name.substring(4, name.length() - 1))) != null) {
      List<String> names = new ArrayList<>();
      for (Entry child : entries.children(relation.container(dn))) {
        names.add(ConfigEntries.name(child));
      }
      return names.toArray(new String[0]);
    } else if (name.startsWith("has") && (relation = Relation.forStem(name.substring(3))) != null) {
      return relation.find(entries, dn, null) != null;
    } else if (name.startsWith("get") && (relation = Relation.forStem(name.substring(3))) != null
        && (Configuration.class.isAssignableFrom(returnType)
            || ConfigurationClient.class.isAssignableFrom(returnType))) {
      String childName = args != null ? (String) args[0] : null;
      Entry child = relation.find(entries, dn, childName);
      if (child == null) {
        throw missing(LocalizableMessage.raw("The configuration entry %s%s does not exist below %s",
            kebab(relation.stem()), childName != null ? " '" + childName + "'" : "", dn));
      }
      return newProxy(new ConfigProxy(entries, client, ConfigEntries.dn(child), null, null), child, returnType);
    } else if (name.startsWith("set") && client && args != null && args.length == 1) {
      changes.put(attribute(name.substring(3)), encode(args[0]));
      return null;
    } else if (name.startsWith("get") || name.startsWith("is")) {
      return decode(name.substring(name.startsWith("is") ? 2 : 3), returnType);
    }
    throw new UnsupportedOperationException(method.toString());
  }

  private Exception missing(LocalizableMessage message) {
    return client ? new AdminException(message) : new ConfigException(message);
  }

  private Object create(Relation relation, Object[] args, Class<?> returnType) throws AdminException {
    ManagedObjectDefinition<?> definition = (ManagedObjectDefinition<?>) args[0];
    String childName = relation.isSingleton() ? null : (String) args[1];
    if (relation.find(entries, dn, childName) != null) {
      throw new AdminException(LocalizableMessage.raw("The configuration entry %s%s already exists below %s",
          kebab(relation.stem()), childName != null ? " '" + childName + "'" : "", dn));
    }
    Entry child = relation.newChild(dn, childName, definition.getObjectClasses());
    return newProxy(new ConfigProxy(entries, true, ConfigEntries.dn(child), dn, child), child, returnType,
        definition.getClientClass());
  }

  private void commit() throws AdminException {
    Entry entry;
    if (created != null) {
      if (entries.get(dn) != null) {
        throw new AdminException(LocalizableMessage.raw("The configuration entry %s already exists", dn));
      } else if (entries.get(owner) == null) {
        throw new AdminException(LocalizableMessage.raw("The configuration entry %s does not exist", owner));
      }
      entry = created.duplicate();
    } else {
      Entry stored = entries.get(dn);
      if (stored == null) {
        throw new AdminException(LocalizableMessage.raw("The configuration entry %s does not exist", dn));
      }
      entry = stored.duplicate();
    }
    applyChanges(entry);
    entries.put(entry, created != null ? owner : dn.getParent());
    try {
      entries.save();
    } catch (IOException e) {
      throw new AdminException(LocalizableMessage.raw("Cannot write the configuration file: %s", e.getMessage()), e);
    }
    created = null;
    changes.clear();
  }

  private void applyChanges(Entry entry) {
    changes.forEach((attribute, values) -> {
      if (values.isEmpty()) {
        entry.removeAttribute(attribute);
      } else {
        entry.setAttribute(attribute, values);
      }
    });
  }

  private Object decode(String property, Class<?> type) {
    Entry entry = created != null ? created.duplicate() : entries.get(dn).duplicate();
    applyChanges(entry);
    String attribute = attribute(property);
    String[] values = entry.getAttributeValues(attribute);
    if (values == null && attribute.equals("ds-cfg-backend-id")) {
      values = new String[] { ConfigEntries.name(entry) };
    } else if (values == null && DEFAULTS.containsKey(attribute)) {
      values = new String[] { DEFAULTS.get(attribute) };
    }
    List<String> list = values != null ? Arrays.asList(values) : List.of();
    String first = list.isEmpty() ? null : list.get(0);
    if (type == String.class) {
      return first;
    } else if (type == boolean.class || type == Boolean.class) {
      return first != null ? Boolean.valueOf(first) : type == boolean.class ? Boolean.FALSE : null;
    } else if (type == int.class || type == Integer.class) {
      return first != null ? Integer.valueOf(first) : type == int.class ? Integer.valueOf(0) : null;
    } else if (SortedSet.class.isAssignableFrom(type)) {
      return new TreeSet<>(list);
    } else if (type.isAssignableFrom(LinkedHashSet.class)) {
      return new LinkedHashSet<>(list);
    } else if (type.isAssignableFrom(ArrayList.class)) {
      return new ArrayList<>(list);
    }
    throw new UnsupportedOperationException("Cannot read " + attribute + " as " + type.getName());
  }

  private static List<String> encode(Object value) {
    List<String> values = new ArrayList<>();
    for (Object element : value instanceof Collection ? (Collection<?>) value : Arrays.asList(value)) {
      String text = encodeValue(element);
      if (text != null) {
        values.add(text);
      }
    }
    return values;
  }

  private static String encodeValue(Object value) {
    if (value instanceof ValueOrExpression) {
      ValueOrExpression<?> valueOrExpression = (ValueOrExpression<?>) value;
      return valueOrExpression.isExpression()
          ? valueOrExpression.getExpression() : encodeValue(valueOrExpression.getValue());
    } else if (value instanceof Enum) {
      return ((Enum<?>) value).name().toLowerCase(Locale.ROOT).replace('_', '-');
    }
    return value != null ? value.toString() : null;
  }

  /**
   * Returns the attribute of a property: {@code SslCertNickname} gives {@code ds-cfg-ssl-cert-nickname}.
   *
   * @param property the property name, as in the method names
   * @return the attribute name
   */
  public static String attribute(String property) {
    return "ds-cfg-" + kebab(property);
  }

  /**
   * Turns {@code BackendIndex} into {@code backend-index}.
   *
   * @param pascal the name in Pascal case
   * @return the name in kebab case
   */
  public static String kebab(String pascal) {
    StringBuilder kebab = new StringBuilder();
    for (int i = 0; i < pascal.length(); i++) {
      char c = pascal.charAt(i);
      if (Character.isUpperCase(c) && i > 0) {
        kebab.append('-');
      }
      kebab.append(Character.toLowerCase(c));
    }
    return kebab.toString();
  }

  /**
   * Turns {@code backend-index} into {@code BackendIndex}.
   *
   * @param kebab the name in kebab case
   * @return the name in Pascal case
   */
  public static String pascal(String kebab) {
    StringBuilder pascal = new StringBuilder();
    for (String part : kebab.toLowerCase(Locale.ROOT).split("-")) {
      if (!part.isEmpty()) {
        pascal.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
      }
    }
    return pascal.toString();
  }
}
