/*
 * Stand-in for the maker's dsconfig tool: its offline, embedded form, which edits config.ldif directly.
 */
package org.braledex.opendj.config.dsconfig;

import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.braledex.i18n.LocalizableMessage;
import org.braledex.opendj.config.ConfigEntries;
import org.braledex.opendj.config.ConfigProxy;
import org.braledex.opendj.config.ManagedObjectDefinition;
import org.braledex.opendj.config.Relation;

import com.braledex.opendj.cli.ArgumentsBuilder;
import com.braledex.opendj.cli.ClientException;
import com.braledex.opendj.cli.ReturnCode;
import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.Entry;

/**
 * Runs one dsconfig sub-command against {@code --configFile}: {@code create-<relation>},
 * {@code set-<relation>-prop} or {@code delete-<relation>}. The entry is named by {@code --<x>-name}
 * options (for instance {@code --backend-name} and {@code --index-name}), created with {@code --type},
 * and changed with {@code --set prop:value} (repeated for the same property, it adds values),
 * {@code --add prop:value}, {@code --remove prop:value} and {@code --reset prop}. Other flags, such as
 * {@code --no-prompt}, are ignored.
 */
public final class DsConfig {
  private static final Set<String> VALUE_OPTIONS = Set.of("configFile", "type", "set", "add", "remove", "reset");
  private static final String DEFINITIONS = "org.braledex.opendj.server.config.meta.";

  private DsConfig() {
  }

  /**
   * Runs a sub-command offline.
   *
   * @param arguments the sub-command and its options, including {@code --configFile}
   * @param out the output stream
   * @param err the error stream
   * @return 0
   * @throws ClientException if the arguments are wrong, an entry is missing or already exists, or the
   *           file cannot be read or written
   */
  public static int dsConfigEmbeddedOffline(ArgumentsBuilder arguments, PrintStream out, PrintStream err)
      throws ClientException {
    String subCommand = null;
    Path configFile = null;
    String type = null;
    Map<String, String> names = new HashMap<>();
    List<String[]> changes = new ArrayList<>();
    String[] args = arguments.toArray();
    for (int i = 0; i < args.length; i++) {
      if (!args[i].startsWith("-")) {
        if (subCommand != null) {
          throw usageError("Unexpected argument '%s'", args[i]);
        }
        subCommand = args[i];
        continue;
      }
      String option = args[i].replaceFirst("^--?", "");
      String value = null;
      int equals = option.indexOf('=');
      if (equals > 0) {
        value = option.substring(equals + 1);
        option = option.substring(0, equals);
      }
      // Unrecognised options are skipped here, where the real dsconfig argument parser rejects
      // them. Only the options in VALUE_OPTIONS and those ending in -name are read.
      if (!VALUE_OPTIONS.contains(option) && !option.endsWith("-name")) {
        continue;
      } else if (value == null && ++i == args.length) {
        throw usageError("The option '%s' needs a value", args[i - 1]);
      }
      value = value != null ? value : args[i];
      if (option.equals("configFile")) {
        configFile = Paths.get(value);
      } else if (option.equals("type")) {
        type = value;
      } else if (option.endsWith("-name")) {
        names.put(option.substring(0, option.length() - 5), value);
      } else {
        changes.add(new String[] { option, value });
      }
    }
    if (subCommand == null || configFile == null) {
      throw usageError("A sub-command and --configFile are required: %s", arguments);
    }
    try {
      ConfigEntries entries = ConfigEntries.read(configFile);
      run(entries, subCommand, type, names, changes);
      entries.save();
    } catch (IOException e) {
      throw new ClientException(ReturnCode.ERROR_UNEXPECTED,
          LocalizableMessage.raw("Cannot update the configuration file %s: %s", configFile, e.getMessage()), e);
    }
    return 0;
  }

  private static void run(ConfigEntries entries, String subCommand, String type, Map<String, String> names,
      List<String[]> changes) throws ClientException {
    boolean create = subCommand.startsWith("create-");
    boolean delete = subCommand.startsWith("delete-");
    boolean set = subCommand.startsWith("set-") && subCommand.endsWith("-prop");
    Relation relation = !(create || delete || set) ? null : Relation.forName(
        subCommand.substring(subCommand.indexOf('-') + 1, subCommand.length() - (set ? 5 : 0)));
    if (relation == null) {
      throw usageError("Unsupported sub-command '%s'", subCommand);
    }
    DN parent = parentDn(entries, relation.parent(), names);
    String name = relation.isSingleton() ? null : names.get(relation.option());
    if (name == null && !relation.isSingleton()) {
      throw usageError("The option --%s-name is required", relation.option());
    }
    Entry entry = relation.find(entries, parent, name);
    if (create && entry != null || !create && entry == null) {
      throw new ClientException(ReturnCode.ERROR_USER_DATA, LocalizableMessage.raw("The %s %s",
          describe(relation, name), create ? "already exists" : "does not exist"));
    } else if (delete) {
      entries.remove(ConfigEntries.dn(entry));
      return;
    }
    entry = create ? relation.newChild(parent, name, objectClasses(relation, type)) : entry.duplicate();
    Set<String> replaced = new HashSet<>();
    for (String[] change : changes) {
      String operation = change[0];
      int colon = change[1].indexOf(':');
      if (colon <= 0 && !operation.equals("reset")) {
        throw usageError("Expected property:value after --%s, got '%s'", operation, change[1]);
      }
      // The property name is turned into a ds-cfg- attribute without being checked against the
      // entry's definition, and its value is not validated. The real dsconfig rejects an unknown
      // property or a badly formed value.
      String attribute = "ds-cfg-" + (colon > 0 ? change[1].substring(0, colon) : change[1]);
      String value = colon > 0 ? change[1].substring(colon + 1) : null;
      if (operation.equals("reset") || operation.equals("set") && replaced.add(attribute)) {
        entry.removeAttribute(attribute);
      }
      if (operation.equals("remove")) {
        entry.removeAttributeValue(attribute, value);
      } else if (value != null) {
        entry.addAttribute(attribute, value);
      }
    }
    entries.put(entry, parent);
  }

  private static DN parentDn(ConfigEntries entries, Relation relation, Map<String, String> names)
      throws ClientException {
    if (relation == null) {
      return ConfigEntries.ROOT;
    }
    String name = relation.isSingleton() ? null : names.get(relation.option());
    if (name == null && !relation.isSingleton()) {
      throw usageError("The option --%s-name is required", relation.option());
    }
    Entry entry = relation.find(entries, parentDn(entries, relation.parent(), names), name);
    if (entry == null) {
      throw new ClientException(ReturnCode.ERROR_USER_DATA,
          LocalizableMessage.raw("The %s does not exist", describe(relation, name)));
    }
    return ConfigEntries.dn(entry);
  }

  /** Returns the object classes of a new entry: its definition's if there is one, else made from the names. */
  private static List<String> objectClasses(Relation relation, String type) throws ClientException {
    String relationName = ConfigProxy.kebab(relation.stem());
    String typeStem = type != null && !type.equals("generic") ? ConfigProxy.pascal(type) : "";
    try {
      Method getInstance =
          Class.forName(DEFINITIONS + typeStem + relation.stem() + "CfgDefn").getMethod("getInstance");
      return ((ManagedObjectDefinition<?>) getInstance.invoke(null)).getObjectClasses();
    } catch (ReflectiveOperationException | ClassCastException e) {
      List<String> objectClasses = new ArrayList<>(List.of("ds-cfg-" + relationName));
      if (!typeStem.isEmpty()) {
        objectClasses.add("ds-cfg-" + type.toLowerCase(Locale.ROOT) + "-" + relationName);
      }
      return objectClasses;
    }
  }

  private static String describe(Relation relation, String name) {
    return ConfigProxy.kebab(relation.stem()) + (name != null ? " '" + name + "'" : "");
  }

  private static ClientException usageError(String format, Object... args) {
    return new ClientException(ReturnCode.ERROR_USER_DATA, LocalizableMessage.raw(format, args));
  }
}
