/*
 * Declares the localizable message descriptors used by the administrative tools. Every public
 * constant is built once, when the class initializes, from four values: this class, the bundle
 * name held in RESOURCE, a key string that repeats the constant's own name, and -1. The descriptor
 * type fixes how many arguments a caller supplies, from none for Arg0 up to four for Arg4. Most
 * argument slots are typed Object; a few are typed Number. Callers only read the constants, and
 * resourceName exposes the same bundle name that every descriptor was given.
 */
package org.evdevex.messages;

import org.braledex.i18n.LocalizableMessageDescriptor.Arg0;
import org.braledex.i18n.LocalizableMessageDescriptor.Arg1;
import org.braledex.i18n.LocalizableMessageDescriptor.Arg2;
import org.braledex.i18n.LocalizableMessageDescriptor.Arg3;
import org.braledex.i18n.LocalizableMessageDescriptor.Arg4;

/**
 * Defines the set of messages for the administrative tools.
 */
public final class AdminToolMessages
{
  /**
   * The name of the resource bundle that holds the useful message text.
   */
  private final static String RESOURCE =
       "org.evdevex.messages.admin_tool";



  /**
   * Prevent this class from being instantiated.
   */
  private AdminToolMessages()
  {
    // No implementation is required.
  }



  /**
   * Retrieves the name of the resource bundle that holds the useful message
   * text.
   *
   * @return  The name of the resource bundle that holds the useful message
   *          text.
   */
  public static String resourceName()
  {
    // Returns the very constant passed to every descriptor below, so a caller that opens the
    // bundle by this name reaches the same resource the descriptors were built against.
    return RESOURCE;
  }



  /**
   * Typed for one argument, while its WITH_LOG counterpart just below takes two. Switching a call
   * site between the pair therefore means adding or dropping one argument. Like the rest of this
   * first block, it spells out the type argument instead of using the diamond form; the resulting
   * object is the same either way.
   */
  public static final Arg1<Object>
  ERROR_DSREPL_END_DISASTER_RECOVERY_DURING_RESET_GENID_TASK_WITHOUT_LOG =
     new Arg1<Object>(
            AdminToolMessages.class,
            RESOURCE,"ERROR_DSREPL_END_DISASTER_RECOVERY_DURING_RESET_GENID_TASK_WITHOUT_LOG",
            -1);



  /**
   * Two-slot sibling of the WITHOUT_LOG descriptor above. The two keys share one stem and differ
   * only by their suffix, which matches the extra argument this one declares.
   */
  public static final Arg2<Object, Object>
  ERROR_DSREPL_END_DISASTER_RECOVERY_DURING_RESET_GENID_TASK_WITH_LOG =
     new Arg2<Object, Object>(
            AdminToolMessages.class,
            RESOURCE,"ERROR_DSREPL_END_DISASTER_RECOVERY_DURING_RESET_GENID_TASK_WITH_LOG",
            -1);



  /**
   * Takes one argument. The key literal is independent of the field name, so renaming the field
   * leaves the key untouched, while editing the literal changes which bundle entry this descriptor
   * names.
   */
  public static final Arg1<Object>
  ERROR_DSREPL_END_DISASTER_RECOVERY_ERROR_LAUNCHING =
     new Arg1<Object>(
            AdminToolMessages.class,
            RESOURCE,"ERROR_DSREPL_END_DISASTER_RECOVERY_ERROR_LAUNCHING",
            -1);



  /**
   * Takes one argument, the same shape as the other ERROR_LAUNCHING descriptors in this block, so
   * one call pattern serves all of them.
   */
  public static final Arg1<Object>
  ERROR_DSREPL_ERROR_LAUNCHING_INITIALIZATION =
     new Arg1<Object>(
            AdminToolMessages.class,
            RESOURCE,"ERROR_DSREPL_ERROR_LAUNCHING_INITIALIZATION",
            -1);



  /**
   * Takes one argument and pairs with the WITH_LOG descriptor that follows, which takes one
   * argument more.
   */
  public static final Arg1<Object>
  ERROR_DSREPL_INITIALIZATION_DURING_INIT_TASK_WITHOUT_LOG =
     new Arg1<Object>(
            AdminToolMessages.class,
            RESOURCE,"ERROR_DSREPL_INITIALIZATION_DURING_INIT_TASK_WITHOUT_LOG",
            -1);



  /**
   * Takes two arguments, one more than its WITHOUT_LOG partner above; a caller choosing between
   * the two must supply the extra value only on this branch.
   */
  public static final Arg2<Object, Object>
  ERROR_DSREPL_INITIALIZATION_DURING_INIT_TASK_WITH_LOG =
     new Arg2<Object, Object>(
            AdminToolMessages.class,
            RESOURCE,"ERROR_DSREPL_INITIALIZATION_DURING_INIT_TASK_WITH_LOG",
            -1);



  /**
   * Takes one argument; part of a WITHOUT_LOG and WITH_LOG pair like the INIT_TASK pair just
   * above, but keyed for the RESET_GENID task.
   */
  public static final Arg1<Object>
  ERROR_DSREPL_INITIALIZATION_DURING_RESET_GENID_TASK_WITHOUT_LOG =
     new Arg1<Object>(
            AdminToolMessages.class,
            RESOURCE,"ERROR_DSREPL_INITIALIZATION_DURING_RESET_GENID_TASK_WITHOUT_LOG",
            -1);



  /**
   * Takes two arguments, matching the shape of every other WITH_LOG descriptor in this block.
   */
  public static final Arg2<Object, Object>
  ERROR_DSREPL_INITIALIZATION_DURING_RESET_GENID_TASK_WITH_LOG =
     new Arg2<Object, Object>(
            AdminToolMessages.class,
            RESOURCE,"ERROR_DSREPL_INITIALIZATION_DURING_RESET_GENID_TASK_WITH_LOG",
            -1);



  /**
   * Takes one argument, the same arity as the plain ERROR_DSREPL_POLLING_TASK descriptor further
   * down.
   */
  public static final Arg1<Object>
  ERROR_DSREPL_INITIALIZATION_POLLING_TASK =
     new Arg1<Object>(
            AdminToolMessages.class,
            RESOURCE,"ERROR_DSREPL_INITIALIZATION_POLLING_TASK",
            -1);



  /**
   * Takes no arguments. Arg0 receives the same four constructor values as the typed descriptors,
   * but it has no type parameters to constrain a call site.
   */
  public static final Arg0
  ERROR_DSREPL_MISSING_SERVER_VALUE =
     new Arg0(
            AdminToolMessages.class,
            RESOURCE,"ERROR_DSREPL_MISSING_SERVER_VALUE",
            -1);



  /**
   * Takes one argument; shares its arity with ERROR_DSREPL_INITIALIZATION_POLLING_TASK above, so
   * either one fits a caller that has a single value to report.
   */
  public static final Arg1<Object>
  ERROR_DSREPL_POLLING_TASK =
     new Arg1<Object>(
            AdminToolMessages.class,
            RESOURCE,"ERROR_DSREPL_POLLING_TASK",
            -1);



  /**
   * Takes one argument and opens the PURGE_METADATA group, whose WITH_LOG variant follows with
   * two.
   */
  public static final Arg1<Object>
  ERROR_DSREPL_PURGE_METADATA_DURING_TASK_WITHOUT_LOG =
     new Arg1<Object>(
            AdminToolMessages.class,
            RESOURCE,"ERROR_DSREPL_PURGE_METADATA_DURING_TASK_WITHOUT_LOG",
            -1);



  /**
   * Takes two arguments, one more than the WITHOUT_LOG variant just above.
   */
  public static final Arg2<Object, Object>
  ERROR_DSREPL_PURGE_METADATA_DURING_TASK_WITH_LOG =
     new Arg2<Object, Object>(
            AdminToolMessages.class,
            RESOURCE,"ERROR_DSREPL_PURGE_METADATA_DURING_TASK_WITH_LOG",
            -1);



  /**
   * Takes one argument; the PURGE_METADATA counterpart of the other ERROR_LAUNCHING descriptors.
   */
  public static final Arg1<Object>
  ERROR_DSREPL_PURGE_METADATA_ERROR_LAUNCHING =
     new Arg1<Object>(
            AdminToolMessages.class,
            RESOURCE,"ERROR_DSREPL_PURGE_METADATA_ERROR_LAUNCHING",
            -1);



  /**
   * Takes no arguments, unlike most of the RESET_CHANGE_NUMBER descriptors that follow, so a
   * caller reaching this case has nothing to pass.
   */
  public static final Arg0
  ERROR_DSREPL_RESET_CHANGE_NUMBER_DOMAINS_DO_NOT_MATCH =
     new Arg0(
            AdminToolMessages.class,
            RESOURCE,"ERROR_DSREPL_RESET_CHANGE_NUMBER_DOMAINS_DO_NOT_MATCH",
            -1);



  /**
   * Takes one argument; first half of the RESET_CHANGE_NUMBER task pair.
   */
  public static final Arg1<Object>
  ERROR_DSREPL_RESET_CHANGE_NUMBER_DURING_TASK_WITHOUT_LOG =
     new Arg1<Object>(
            AdminToolMessages.class,
            RESOURCE,"ERROR_DSREPL_RESET_CHANGE_NUMBER_DURING_TASK_WITHOUT_LOG",
            -1);



  /**
   * Takes two arguments, one more than the WITHOUT_LOG descriptor above it.
   */
  public static final Arg2<Object, Object>
  ERROR_DSREPL_RESET_CHANGE_NUMBER_DURING_TASK_WITH_LOG =
     new Arg2<Object, Object>(
            AdminToolMessages.class,
            RESOURCE,"ERROR_DSREPL_RESET_CHANGE_NUMBER_DURING_TASK_WITH_LOG",
            -1);



  /**
   * Takes one argument, the same shape as every ERROR_LAUNCHING descriptor in this class.
   */
  public static final Arg1<Object>
  ERROR_DSREPL_RESET_CHANGE_NUMBER_ERROR_LAUNCHING =
     new Arg1<Object>(
            AdminToolMessages.class,
            RESOURCE,"ERROR_DSREPL_RESET_CHANGE_NUMBER_ERROR_LAUNCHING",
            -1);



  /**
   * Takes one argument. Compare UNSUCCESSFUL_WHEN_SEARCHING_DOMAIN further down, which has the
   * same arity under a separate key.
   */
  public static final Arg1<Object>
  ERROR_DSREPL_RESET_CHANGE_NUMBER_ERROR_WHEN_SEARCHING_DOMAIN =
     new Arg1<Object>(
            AdminToolMessages.class,
            RESOURCE,"ERROR_DSREPL_RESET_CHANGE_NUMBER_ERROR_WHEN_SEARCHING_DOMAIN",
            -1);



  /**
   * Takes one argument; a sibling of the NO_CSN_FOUND and NO_MATCHING_DOMAIN_FOUND descriptors,
   * which take one argument each.
   */
  public static final Arg1<Object>
  ERROR_DSREPL_RESET_CHANGE_NUMBER_NO_BASE_DN_FOUND =
     new Arg1<Object>(
            AdminToolMessages.class,
            RESOURCE,"ERROR_DSREPL_RESET_CHANGE_NUMBER_NO_BASE_DN_FOUND",
            -1);



  /**
   * Takes one argument, typed Object, so the compiler accepts any reference type at this slot.
   */
  public static final Arg1<Object>
  ERROR_DSREPL_RESET_CHANGE_NUMBER_NO_CSN_FOUND =
     new Arg1<Object>(
            AdminToolMessages.class,
            RESOURCE,"ERROR_DSREPL_RESET_CHANGE_NUMBER_NO_CSN_FOUND",
            -1);



  /**
   * Takes no arguments, unlike NO_MATCHING_DOMAIN_FOUND just below, which takes one.
   */
  public static final Arg0
  ERROR_DSREPL_RESET_CHANGE_NUMBER_NO_DOMAIN_FOUND =
     new Arg0(
            AdminToolMessages.class,
            RESOURCE,"ERROR_DSREPL_RESET_CHANGE_NUMBER_NO_DOMAIN_FOUND",
            -1);



  /**
   * Takes one argument, whereas the neighbouring NO_DOMAIN_FOUND takes none; the two cannot be
   * swapped at a call site without changing the argument list.
   */
  public static final Arg1<Object>
  ERROR_DSREPL_RESET_CHANGE_NUMBER_NO_MATCHING_DOMAIN_FOUND =
     new Arg1<Object>(
            AdminToolMessages.class,
            RESOURCE,"ERROR_DSREPL_RESET_CHANGE_NUMBER_NO_MATCHING_DOMAIN_FOUND",
            -1);



  /**
   * Takes two arguments, the only two-slot RESET_CHANGE_NUMBER descriptor outside the WITH_LOG
   * variant.
   */
  public static final Arg2<Object, Object>
  ERROR_DSREPL_RESET_CHANGE_NUMBER_SEARCH_ERROR =
     new Arg2<Object, Object>(
            AdminToolMessages.class,
            RESOURCE,"ERROR_DSREPL_RESET_CHANGE_NUMBER_SEARCH_ERROR",
            -1);



  /**
   * Takes no arguments.
   */
  public static final Arg0
  ERROR_DSREPL_RESET_CHANGE_NUMBER_UNABLE_TO_RETRIEVE_NEWEST_CN =
     new Arg0(
            AdminToolMessages.class,
            RESOURCE,"ERROR_DSREPL_RESET_CHANGE_NUMBER_UNABLE_TO_RETRIEVE_NEWEST_CN",
            -1);



  /**
   * Takes one argument.
   */
  public static final Arg1<Object>
  ERROR_DSREPL_RESET_CHANGE_NUMBER_UNKNOWN_CN =
     new Arg1<Object>(
            AdminToolMessages.class,
            RESOURCE,"ERROR_DSREPL_RESET_CHANGE_NUMBER_UNKNOWN_CN",
            -1);



  /**
   * Takes one argument, the same shape as ERROR_WHEN_SEARCHING_DOMAIN above.
   */
  public static final Arg1<Object>
  ERROR_DSREPL_RESET_CHANGE_NUMBER_UNSUCCESSFUL_WHEN_SEARCHING_DOMAIN =
     new Arg1<Object>(
            AdminToolMessages.class,
            RESOURCE,"ERROR_DSREPL_RESET_CHANGE_NUMBER_UNSUCCESSFUL_WHEN_SEARCHING_DOMAIN",
            -1);



  /**
   * Takes one argument; the START_DISASTER_RECOVERY mirror of the END_DISASTER_RECOVERY descriptor
   * at the top of the class.
   */
  public static final Arg1<Object>
  ERROR_DSREPL_START_DISASTER_RECOVERY_DURING_RESET_GENID_TASK_WITHOUT_LOG =
     new Arg1<Object>(
            AdminToolMessages.class,
            RESOURCE,"ERROR_DSREPL_START_DISASTER_RECOVERY_DURING_RESET_GENID_TASK_WITHOUT_LOG",
            -1);



  /**
   * Takes two arguments, matching the END_DISASTER_RECOVERY WITH_LOG descriptor near the top.
   */
  public static final Arg2<Object, Object>
  ERROR_DSREPL_START_DISASTER_RECOVERY_DURING_RESET_GENID_TASK_WITH_LOG =
     new Arg2<Object, Object>(
            AdminToolMessages.class,
            RESOURCE,"ERROR_DSREPL_START_DISASTER_RECOVERY_DURING_RESET_GENID_TASK_WITH_LOG",
            -1);



  /**
   * Takes one argument, the same arity as the END_DISASTER_RECOVERY launch descriptor.
   */
  public static final Arg1<Object>
  ERROR_DSREPL_START_DISASTER_RECOVERY_ERROR_LAUNCHING =
     new Arg1<Object>(
            AdminToolMessages.class,
            RESOURCE,"ERROR_DSREPL_START_DISASTER_RECOVERY_ERROR_LAUNCHING",
            -1);



  /**
   * Takes no arguments, like MISSING_SERVER_VALUE; the pair shares a shape, so a caller can pick
   * either one without changing the call.
   */
  public static final Arg0
  ERROR_DSREPL_TOO_MANY_SERVER_VALUES =
     new Arg0(
            AdminToolMessages.class,
            RESOURCE,"ERROR_DSREPL_TOO_MANY_SERVER_VALUES",
            -1);



  /**
   * Uses the diamond form, so the compiler infers Object from the declared Arg1<Object> type. From
   * here on, most descriptors are written this way, with no change in what is built.
   */
  public static final Arg1<Object>
  ERROR_LOADING_JAVA_PROPERTIES =
     new Arg1<>(
            AdminToolMessages.class,
            RESOURCE, "ERROR_LOADING_JAVA_PROPERTIES",
            -1);

  /**
   * Takes no arguments; the no-argument partner of ERROR_LOADING_JAVA_PROPERTIES just above, which
   * takes one.
   */
  public static final Arg0
  ERROR_NO_JAVA_PROPERTIES =
     new Arg0(
            AdminToolMessages.class,
            RESOURCE, "ERROR_NO_JAVA_PROPERTIES",
            -1);

  /**
   * Takes four arguments. It is one of the three four-slot descriptors here, and Arg4 is the
   * largest arity this class imports.
   */
  public static final Arg4<Object, Object, Object, Object>
      ERR_ADS_ADMINISTRATOR_MERGE = new Arg4<>(AdminToolMessages.class,
          RESOURCE, "ERR_ADS_ADMINISTRATOR_MERGE", -1);

  /**
   * Takes three arguments, one fewer than ERR_ADS_ADMINISTRATOR_MERGE above.
   */
  public static final Arg3<Object, Object, Object> ERR_ADS_MERGE = new
      Arg3<>(AdminToolMessages.class, RESOURCE, "ERR_ADS_MERGE", -1);

  /**
   * Takes two arguments, the same shape as the three INFO_CANNOT_CONNECT_TO_REMOTE descriptors.
   * Code that picks one of the four by case can pass the same two values to whichever it selects.
   */
  public static final Arg2<Object, Object>
      ERR_CANNOT_CONNECT_TO_REMOTE_COMMUNICATION = new Arg2<>(
      AdminToolMessages.class, RESOURCE,
      "ERR_CANNOT_CONNECT_TO_REMOTE_COMMUNICATION", -1);

  /**
   * Takes two arguments, both typed Object.
   */
  public static final Arg2<Object, Object>
      ERR_CANT_LOCATE_JAVA_CMD = new Arg2<>(AdminToolMessages.class,
      RESOURCE, "ERR_CANT_LOCATE_JAVA_CMD", -1);

  /**
   * Takes two arguments.
   */
  public static final Arg2<Object, Object>
      ERR_CONFIG_READ = new Arg2<>(AdminToolMessages.class, RESOURCE,
      "ERR_CONFIG_READ", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 ERR_CONFLICTING_PASSWORD_ARGS = new Arg0(
      AdminToolMessages.class, RESOURCE, "ERR_CONFLICTING_PASSWORD_ARGS",
      -1);

  /**
   * Takes one argument; compare INFO_AVAILABLE_DEFINED_TASKS, which also takes one.
   */
  public static final Arg1<Object> ERR_DEPENDENCY_TASK_NOT_DEFINED = new
      Arg1<>(AdminToolMessages.class, RESOURCE,
      "ERR_DEPENDENCY_TASK_NOT_DEFINED", -1);

  /**
   * Takes one argument.
   */
  public static final Arg1<Object> ERR_DSREPL_CANNOT_READ_CONFIGURATION
      = new Arg1<>(AdminToolMessages.class, RESOURCE,
      "ERR_DSREPL_CANNOT_READ_CONFIGURATION", -1);

  /**
   * Takes two arguments; the CLEANUP_MIGRATED error descriptors that follow vary between one and
   * two slots, so each call must match its own declared arity.
   */
  public static final Arg2<Object, Object>
      ERR_DSREPL_CLEANUP_MIGRATED_CANNOT_DELETE_ADMIN_ENTRIES = new
      Arg2<>(AdminToolMessages.class, RESOURCE,
      "ERR_DSREPL_CLEANUP_MIGRATED_CANNOT_DELETE_ADMIN_ENTRIES", -1);

  /**
   * Takes one argument.
   */
  public static final Arg1<Object>
      ERR_DSREPL_CLEANUP_MIGRATED_CANNOT_DISABLE_ADMIN_BACKEND = new
      Arg1<>(AdminToolMessages.class, RESOURCE,
      "ERR_DSREPL_CLEANUP_MIGRATED_CANNOT_DISABLE_ADMIN_BACKEND", -1);

  /**
   * Takes one argument, whereas the single-server variant that follows takes two.
   */
  public static final Arg1<Object>
      ERR_DSREPL_CLEANUP_MIGRATED_CANNOT_OBTAIN_CONNECTION_TO_ALL_SERVERS
      = new Arg1<>(AdminToolMessages.class, RESOURCE,
      "ERR_DSREPL_CLEANUP_MIGRATED_CANNOT_OBTAIN_CONNECTION_TO_ALL_SERVERS",
      -1);

  /**
   * Takes two arguments, one more than the ALL_SERVERS variant just above.
   */
  public static final Arg2<Object, Object>
      ERR_DSREPL_CLEANUP_MIGRATED_CANNOT_OBTAIN_CONNECTION_TO_SERVER = new
      Arg2<>(AdminToolMessages.class, RESOURCE,
      "ERR_DSREPL_CLEANUP_MIGRATED_CANNOT_OBTAIN_CONNECTION_TO_SERVER",
      -1);

  /**
   * Takes two arguments.
   */
  public static final Arg2<Object, Object>
      ERR_DSREPL_CLEANUP_MIGRATED_CANNOT_READ_MONITOR_ENTRY = new
      Arg2<>(AdminToolMessages.class, RESOURCE,
      "ERR_DSREPL_CLEANUP_MIGRATED_CANNOT_READ_MONITOR_ENTRY", -1);

  /**
   * Takes two arguments.
   */
  public static final Arg2<Object, Object>
      ERR_DSREPL_CLEANUP_MIGRATED_CANNOT_UPDATE_CONFIGURATION = new
      Arg2<>(AdminToolMessages.class, RESOURCE,
      "ERR_DSREPL_CLEANUP_MIGRATED_CANNOT_UPDATE_CONFIGURATION", -1);

  /**
   * Takes one argument.
   */
  public static final Arg1<Object>
      ERR_DSREPL_CLEANUP_MIGRATED_ERROR_WHILE_OPENING_CONNECTION = new
      Arg1<>(AdminToolMessages.class, RESOURCE,
      "ERR_DSREPL_CLEANUP_MIGRATED_ERROR_WHILE_OPENING_CONNECTION",
      -1);

  /**
   * Takes one argument. The key literal is long enough to wrap onto its own line, but it is still
   * a single string that repeats the field name.
   */
  public static final Arg1<Object>
      ERR_DSREPL_CLEANUP_MIGRATED_ERROR_WHILE_OPENING_OR_CLOSING_MANAGEMENT_CONTEXT
      = new Arg1<>(AdminToolMessages.class, RESOURCE,
      "ERR_DSREPL_CLEANUP_MIGRATED_ERROR_WHILE_OPENING_OR_CLOSING_MANAGEMENT_CONTEXT",
      -1);

  /**
   * Takes one argument.
   */
  public static final Arg1<Object>
      ERR_DSREPL_CLEAR_CHANGELOG_DELETE_FAILED = new Arg1<>(
      AdminToolMessages.class, RESOURCE,
      "ERR_DSREPL_CLEAR_CHANGELOG_DELETE_FAILED", -1);

  /**
   * Takes three arguments, the same shape as CANNOT_MODIFY_ENTRY and CANNOT_READ_ENTRY further
   * down.
   */
  public static final Arg3<Object, Object, Object>
      ERR_DSREPL_MIGRATION_CANNOT_ADD_ENTRY = new Arg3<>(
      AdminToolMessages.class, RESOURCE,
      "ERR_DSREPL_MIGRATION_CANNOT_ADD_ENTRY", -1);

  /**
   * Takes two arguments.
   */
  public static final Arg2<Object, Object>
      ERR_DSREPL_MIGRATION_CANNOT_ADD_NEW_SERVER_TO_CN_ADMIN_DATA = new
      Arg2<>(AdminToolMessages.class, RESOURCE,
      "ERR_DSREPL_MIGRATION_CANNOT_ADD_NEW_SERVER_TO_CN_ADMIN_DATA", -1);

  /**
   * Takes three arguments, one fewer than CANNOT_ADD_RS_TO_REPL_DOMAIN just below.
   */
  public static final Arg3<Object, Object, Object>
      ERR_DSREPL_MIGRATION_CANNOT_ADD_RS_TO_BOOTSTRAP_REPL_SERVERS = new
      Arg3<>(AdminToolMessages.class, RESOURCE,
      "ERR_DSREPL_MIGRATION_CANNOT_ADD_RS_TO_BOOTSTRAP_REPL_SERVERS", -1);

  /**
   * Takes four arguments; together with ERR_ADS_ADMINISTRATOR_MERGE and CANNOT_READ_SERVER_ID, it
   * is one of the three Arg4 descriptors in the class.
   */
  public static final Arg4<Object, Object, Object, Object>
      ERR_DSREPL_MIGRATION_CANNOT_ADD_RS_TO_REPL_DOMAIN = new
      Arg4<>(AdminToolMessages.class, RESOURCE,
      "ERR_DSREPL_MIGRATION_CANNOT_ADD_RS_TO_REPL_DOMAIN", -1);

  /**
   * Takes three arguments.
   */
  public static final Arg3<Object, Object, Object>
      ERR_DSREPL_MIGRATION_CANNOT_ADD_RS_TO_REPL_SERVER = new Arg3<>(
      AdminToolMessages.class, RESOURCE,
      "ERR_DSREPL_MIGRATION_CANNOT_ADD_RS_TO_REPL_SERVER", -1);

  /**
   * Takes one argument.
   */
  public static final Arg1<Object>
      ERR_DSREPL_MIGRATION_CANNOT_CONFIGURE_NEW_SERVER_TO_REPLICATE = new
      Arg1<>(AdminToolMessages.class, RESOURCE,
      "ERR_DSREPL_MIGRATION_CANNOT_CONFIGURE_NEW_SERVER_TO_REPLICATE",
      -1);

  /**
   * Takes one argument.
   */
  public static final Arg1<Object>
      ERR_DSREPL_MIGRATION_CANNOT_CONFIGURE_REPLICATION_WITH_ALL_SERVERS
      = new Arg1<>(AdminToolMessages.class, RESOURCE,
      "ERR_DSREPL_MIGRATION_CANNOT_CONFIGURE_REPLICATION_WITH_ALL_SERVERS",
      -1);

  /**
   * Takes three arguments.
   */
  public static final Arg3<Object, Object, Object>
      ERR_DSREPL_MIGRATION_CANNOT_DETERMINE_SERVER_ID = new Arg3<>(
      AdminToolMessages.class, RESOURCE,
      "ERR_DSREPL_MIGRATION_CANNOT_DETERMINE_SERVER_ID", -1);

  /**
   * Takes one argument.
   */
  public static final Arg1<Object>
      ERR_DSREPL_MIGRATION_CANNOT_DISCOVER_NEW_SERVER_CONFIG = new
      Arg1<>(AdminToolMessages.class, RESOURCE,
      "ERR_DSREPL_MIGRATION_CANNOT_DISCOVER_NEW_SERVER_CONFIG", -1);

  /**
   * Takes three arguments, the same shape as CANNOT_ADD_ENTRY and CANNOT_READ_ENTRY.
   */
  public static final Arg3<Object, Object, Object>
      ERR_DSREPL_MIGRATION_CANNOT_MODIFY_ENTRY = new Arg3<>(
      AdminToolMessages.class, RESOURCE,
      "ERR_DSREPL_MIGRATION_CANNOT_MODIFY_ENTRY", -1);

  /**
   * Takes one argument, one fewer than the single-server variant that follows.
   */
  public static final Arg1<Object>
      ERR_DSREPL_MIGRATION_CANNOT_OBTAIN_CONNECTION_TO_ALL_SERVERS = new
      Arg1<>(AdminToolMessages.class, RESOURCE,
      "ERR_DSREPL_MIGRATION_CANNOT_OBTAIN_CONNECTION_TO_ALL_SERVERS", -1);

  /**
   * Takes two arguments.
   */
  public static final Arg2<Object, Object>
      ERR_DSREPL_MIGRATION_CANNOT_OBTAIN_CONNECTION_TO_SERVER = new
      Arg2<>(AdminToolMessages.class, RESOURCE,
      "ERR_DSREPL_MIGRATION_CANNOT_OBTAIN_CONNECTION_TO_SERVER", -1);

  /**
   * Takes two arguments.
   */
  public static final Arg2<Object, Object>
      ERR_DSREPL_MIGRATION_CANNOT_READ_CN_ADMIN_DATA = new Arg2<>(
      AdminToolMessages.class, RESOURCE,
      "ERR_DSREPL_MIGRATION_CANNOT_READ_CN_ADMIN_DATA", -1);

  /**
   * Takes three arguments.
   */
  public static final Arg3<Object, Object, Object>
      ERR_DSREPL_MIGRATION_CANNOT_READ_ENTRY = new Arg3<>(
      AdminToolMessages.class, RESOURCE,
      "ERR_DSREPL_MIGRATION_CANNOT_READ_ENTRY", -1);

  /**
   * Takes four arguments, whereas the plural CANNOT_READ_SERVER_IDS just below takes one; the
   * similar names do not share an arity.
   */
  public static final Arg4<Object, Object, Object, Object>
      ERR_DSREPL_MIGRATION_CANNOT_READ_SERVER_ID = new Arg4<>(
      AdminToolMessages.class, RESOURCE,
      "ERR_DSREPL_MIGRATION_CANNOT_READ_SERVER_ID", -1);

  /**
   * Takes one argument.
   */
  public static final Arg1<Object>
      ERR_DSREPL_MIGRATION_CANNOT_READ_SERVER_IDS = new Arg1<>(
      AdminToolMessages.class, RESOURCE,
      "ERR_DSREPL_MIGRATION_CANNOT_READ_SERVER_IDS", -1);

  /**
   * Takes one argument.
   */
  public static final Arg1<Object>
      ERR_DSREPL_MIGRATION_CANNOT_READ_SERVER_ID_OR_GROUP_ID = new
      Arg1<>(AdminToolMessages.class, RESOURCE,
      "ERR_DSREPL_MIGRATION_CANNOT_READ_SERVER_ID_OR_GROUP_ID", -1);

  /**
   * Takes two arguments.
   */
  public static final Arg2<Object, Object>
      ERR_DSREPL_MIGRATION_CANNOT_RETRIEVE_REPLICATION_PORT = new
      Arg2<>(AdminToolMessages.class, RESOURCE,
      "ERR_DSREPL_MIGRATION_CANNOT_RETRIEVE_REPLICATION_PORT", -1);

  /**
   * Takes one argument.
   */
  public static final Arg1<Object>
      ERR_DSREPL_MIGRATION_ERROR_WHILE_ADDING_INSTANCE_KEYS = new
      Arg1<>(AdminToolMessages.class, RESOURCE,
      "ERR_DSREPL_MIGRATION_ERROR_WHILE_ADDING_INSTANCE_KEYS", -1);

  /**
   * Takes one argument.
   */
  public static final Arg1<Object>
      ERR_DSREPL_MIGRATION_ERROR_WHILE_OPENING_CONNECTIONS = new
      Arg1<>(AdminToolMessages.class, RESOURCE,
      "ERR_DSREPL_MIGRATION_ERROR_WHILE_OPENING_CONNECTIONS", -1);

  /**
   * Takes one argument; the MIGRATION counterpart of the CLEANUP_MIGRATED management-context
   * descriptor, with the same arity.
   */
  public static final Arg1<Object>
      ERR_DSREPL_MIGRATION_ERROR_WHILE_OPENING_OR_CLOSING_MANAGEMENT_CONTEXT
      = new Arg1<>(AdminToolMessages.class, RESOURCE,
      "ERR_DSREPL_MIGRATION_ERROR_WHILE_OPENING_OR_CLOSING_MANAGEMENT_CONTEXT",
      -1);

  /**
   * Takes one argument, the same shape as INAPPROPRIATE_SERVER_ID just below.
   */
  public static final Arg1<Object>
      ERR_DSREPL_MIGRATION_INAPPROPRIATE_GROUP_ID = new Arg1<>(
      AdminToolMessages.class, RESOURCE,
      "ERR_DSREPL_MIGRATION_INAPPROPRIATE_GROUP_ID", -1);

  /**
   * Takes one argument.
   */
  public static final Arg1<Object>
      ERR_DSREPL_MIGRATION_INAPPROPRIATE_SERVER_ID = new Arg1<>(
      AdminToolMessages.class, RESOURCE,
      "ERR_DSREPL_MIGRATION_INAPPROPRIATE_SERVER_ID", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 ERR_DSREPL_MIGRATION_RESTART_THE_SERVER =
      new Arg0(AdminToolMessages.class, RESOURCE,
      "ERR_DSREPL_MIGRATION_RESTART_THE_SERVER", -1);

  /**
   * Takes three arguments.
   */
  public static final Arg3<Object, Object, Object>
      ERR_DSREPL_MIGRATION_SERVER_ID_ALREADY_USED = new Arg3<>(
      AdminToolMessages.class, RESOURCE,
      "ERR_DSREPL_MIGRATION_SERVER_ID_ALREADY_USED", -1);

  /**
   * Takes one argument, one fewer than the TARGET_SERVER variant that follows.
   */
  public static final Arg1<Object>
      ERR_DSREPL_STATUS_CANNOT_READ_CN_MONITOR_ON_SERVER = new Arg1<>(
      AdminToolMessages.class, RESOURCE,
      "ERR_DSREPL_STATUS_CANNOT_READ_CN_MONITOR_ON_SERVER", -1);

  /**
   * Takes two arguments.
   */
  public static final Arg2<Object, Object>
      ERR_DSREPL_STATUS_CANNOT_READ_CN_MONITOR_ON_TARGET_SERVER = new
      Arg2<>(AdminToolMessages.class, RESOURCE,
      "ERR_DSREPL_STATUS_CANNOT_READ_CN_MONITOR_ON_TARGET_SERVER", -1);

  /**
   * Takes one argument.
   */
  public static final Arg1<Object>
      ERR_DSREPL_STATUS_GENERAL_ERROR_READING_CN_MONITOR = new Arg1<>(
      AdminToolMessages.class, RESOURCE,
      "ERR_DSREPL_STATUS_GENERAL_ERROR_READING_CN_MONITOR", -1);

  /**
   * Takes one argument.
   */
  public static final Arg1<Object>
      ERR_DSREPL_STATUS_NO_ADMIN_PORT_FOR_SERVER = new Arg1<>(
      AdminToolMessages.class, RESOURCE,
      "ERR_DSREPL_STATUS_NO_ADMIN_PORT_FOR_SERVER", -1);

  /**
   * Takes one argument.
   */
  public static final Arg1<Object>
      ERR_DSREPL_STATUS_UNHEALTHY_SERVER = new Arg1<>(
      AdminToolMessages.class, RESOURCE,
      "ERR_DSREPL_STATUS_UNHEALTHY_SERVER", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 ERR_FILE_COLLECTOR = new Arg0(
      AdminToolMessages.class, RESOURCE, "ERR_FILE_COLLECTOR", -1);

  /**
   * Takes one argument.
   */
  public static final Arg1<Object> ERR_INTERNAL_PACKAGING_ERROR = new
      Arg1<>(AdminToolMessages.class, RESOURCE,
      "ERR_INTERNAL_PACKAGING_ERROR", -1);

  /**
   * Takes one argument, unlike the three other ERR_INVALID descriptors below, which take none.
   */
  public static final Arg1<Object> ERR_INVALID_EMAIL_ADDRESS = new
      Arg1<>(AdminToolMessages.class, RESOURCE,
      "ERR_INVALID_EMAIL_ADDRESS", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 ERR_INVALID_LOG_AFTER_DATE = new Arg0(
      AdminToolMessages.class, RESOURCE, "ERR_INVALID_LOG_AFTER_DATE",
      -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 ERR_INVALID_MAX_LOG_FILES = new Arg0(
      AdminToolMessages.class, RESOURCE, "ERR_INVALID_MAX_LOG_FILES",
      -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 ERR_INVALID_SERVER_PID = new Arg0(
      AdminToolMessages.class, RESOURCE, "ERR_INVALID_SERVER_PID", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 ERR_MISSING_CREDENTIAL_ARGS = new Arg0(
      AdminToolMessages.class, RESOURCE, "ERR_MISSING_CREDENTIAL_ARGS",
      -1);

  /**
   * Takes no arguments, the same shape as ERR_MISSING_CREDENTIAL_ARGS above;
   * ERR_OUTPUT_DIRECTORY_NOT_FOUND further down takes one.
   */
  public static final Arg0 ERR_MISSING_OUTPUTDIR_ARG = new Arg0(
      AdminToolMessages.class, RESOURCE, "ERR_MISSING_OUTPUTDIR_ARG",
      -1);

  /**
   * Takes one argument; INFO_NO_MONITORING_DATA later takes none.
   */
  public static final Arg1<Object> ERR_MONITORING_DATA = new Arg1<>(
      AdminToolMessages.class, RESOURCE, "ERR_MONITORING_DATA", -1);

  /**
   * Takes one argument.
   */
  public static final Arg1<Object> ERR_OFFLINE_TOOL_TARGET_SERVER_MISSING
      = new Arg1<>(AdminToolMessages.class, RESOURCE,
      "ERR_OFFLINE_TOOL_TARGET_SERVER_MISSING", -1);

  /**
   * Takes one argument.
   */
  public static final Arg1<Object> ERR_OUTPUT_DIRECTORY_NOT_FOUND = new
      Arg1<>(AdminToolMessages.class, RESOURCE,
      "ERR_OUTPUT_DIRECTORY_NOT_FOUND", -1);

  /**
   * Takes one argument.
   */
  public static final Arg1<Object> ERR_SKIPPING_LOG_FILE = new Arg1<>(
      AdminToolMessages.class, RESOURCE, "ERR_SKIPPING_LOG_FILE", -1);

  /**
   * Takes one argument.
   */
  public static final Arg1<Object>
      ERR_STATUS_PRINT_SCRIPT_FRIENDLY_OUTPUT = new Arg1<>(
      AdminToolMessages.class, RESOURCE,
      "ERR_STATUS_PRINT_SCRIPT_FRIENDLY_OUTPUT", -1);

  /**
   * Takes one argument.
   */
  public static final Arg1<Object>
      ERR_STATUS_READ_LOCAL_SERVER_CONFIGURATION = new Arg1<>(
      AdminToolMessages.class, RESOURCE,
      "ERR_STATUS_READ_LOCAL_SERVER_CONFIGURATION", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 ERR_STATUS_UNABLE_TO_READ_MONITOR_BACKEND_MSG
      = new Arg0(AdminToolMessages.class, RESOURCE,
      "ERR_STATUS_UNABLE_TO_READ_MONITOR_BACKEND_MSG", -1);

  /**
   * Takes one argument.
   */
  public static final Arg1<Object> ERR_SUBCOMMAND_ONLY_SUPPORT_OFFLINE
      = new Arg1<>(AdminToolMessages.class, RESOURCE,
      "ERR_SUBCOMMAND_ONLY_SUPPORT_OFFLINE", -1);

  /**
   * Takes one argument.
   */
  public static final Arg1<Object> ERR_SUPPORT_EXTRACT_TASK_ERRORS = new
      Arg1<>(AdminToolMessages.class, RESOURCE,
      "ERR_SUPPORT_EXTRACT_TASK_ERRORS", -1);

  /**
   * Takes one argument, the same arity as INFO_EXCEPTION_DETAILS and
   * INFO_EXCEPTION_OUT_OF_MEMORY_DETAILS.
   */
  public static final Arg1<Object>
      ERR_UNKNOWN_EXCEPTION_DURING_TOOL_EXECUTION = new Arg1<>(
      AdminToolMessages.class, RESOURCE,
      "ERR_UNKNOWN_EXCEPTION_DURING_TOOL_EXECUTION", -1);

  /**
   * Takes one argument.
   */
  public static final Arg1<Object> INFO_ADDING_FILE = new Arg1<>(
      AdminToolMessages.class, RESOURCE, "INFO_ADDING_FILE", -1);

  /**
   * Takes one argument, one fewer than the WITH_DETAILS variant that follows.
   */
  public static final Arg1<Object> INFO_ADS_CONTEXT_EXCEPTION_MSG = new
      Arg1<>(AdminToolMessages.class, RESOURCE,
      "INFO_ADS_CONTEXT_EXCEPTION_MSG", -1);

  /**
   * Takes two arguments.
   */
  public static final Arg2<Object, Object>
      INFO_ADS_CONTEXT_EXCEPTION_WITH_DETAILS_MSG = new Arg2<>(
      AdminToolMessages.class, RESOURCE,
      "INFO_ADS_CONTEXT_EXCEPTION_WITH_DETAILS_MSG", -1);

  /**
   * Takes one argument.
   */
  public static final Arg1<Object> INFO_ARCHIVE_HAS_BEEN_WRITTEN = new
      Arg1<>(AdminToolMessages.class, RESOURCE,
      "INFO_ARCHIVE_HAS_BEEN_WRITTEN", -1);

  /**
   * Takes one argument.
   */
  public static final Arg1<Object> INFO_AVAILABLE_DEFINED_TASKS = new
      Arg1<>(AdminToolMessages.class, RESOURCE,
      "INFO_AVAILABLE_DEFINED_TASKS", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_BUG_MSG =
      new Arg0(AdminToolMessages.class, RESOURCE, "INFO_BUG_MSG", -1);

  /**
   * Takes two arguments; one of three INFO_CANNOT_CONNECT_TO_REMOTE descriptors with identical
   * shape.
   */
  public static final Arg2<Object, Object>
      INFO_CANNOT_CONNECT_TO_REMOTE_AUTHENTICATION = new Arg2<>(
      AdminToolMessages.class, RESOURCE,
      "INFO_CANNOT_CONNECT_TO_REMOTE_AUTHENTICATION", -1);

  /**
   * Takes two arguments.
   */
  public static final Arg2<Object, Object>
      INFO_CANNOT_CONNECT_TO_REMOTE_GENERIC = new Arg2<>(
      AdminToolMessages.class, RESOURCE,
      "INFO_CANNOT_CONNECT_TO_REMOTE_GENERIC", -1);

  /**
   * Takes two arguments.
   */
  public static final Arg2<Object, Object>
      INFO_CANNOT_CONNECT_TO_REMOTE_PERMISSIONS = new Arg2<>(
      AdminToolMessages.class, RESOURCE,
      "INFO_CANNOT_CONNECT_TO_REMOTE_PERMISSIONS", -1);

  /**
   * Takes no arguments. The long run of INFO_COLLECTING descriptors that starts here is all Arg0,
   * except INFO_COLLECTING_PROCESS_THREAD_INFO.
   */
  public static final Arg0 INFO_COLLECTING_BACKEND_INFO = new Arg0(
      AdminToolMessages.class, RESOURCE, "INFO_COLLECTING_BACKEND_INFO",
      -1);

  /**
   * Takes no arguments, the same shape as the FAILURE variant that follows.
   */
  public static final Arg0 INFO_COLLECTING_CHANGELOG_INFO = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_COLLECTING_CHANGELOG_INFO", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_COLLECTING_CHANGELOG_INFO_FAILURE = new
      Arg0(AdminToolMessages.class, RESOURCE,
      "INFO_COLLECTING_CHANGELOG_INFO_FAILURE", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_COLLECTING_DISK_INFO = new Arg0(
      AdminToolMessages.class, RESOURCE, "INFO_COLLECTING_DISK_INFO",
      -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_COLLECTING_DS_ENV = new Arg0(
      AdminToolMessages.class, RESOURCE, "INFO_COLLECTING_DS_ENV", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_COLLECTING_GC_LOG_FILES = new Arg0(
      AdminToolMessages.class, RESOURCE, "INFO_COLLECTING_GC_LOG_FILES",
      -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_COLLECTING_JVM_HEAPDUMP = new Arg0(
      AdminToolMessages.class, RESOURCE, "INFO_COLLECTING_JVM_HEAPDUMP",
      -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_COLLECTING_LOG_FILES = new Arg0(
      AdminToolMessages.class, RESOURCE, "INFO_COLLECTING_LOG_FILES",
      -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_COLLECTING_MONITORING_INFO = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_COLLECTING_MONITORING_INFO", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_COLLECTING_NETWORK_INFO = new Arg0(
      AdminToolMessages.class, RESOURCE, "INFO_COLLECTING_NETWORK_INFO",
      -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_COLLECTING_NODE_INFO = new Arg0(
      AdminToolMessages.class, RESOURCE, "INFO_COLLECTING_NODE_INFO",
      -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_COLLECTING_OS_INFO = new Arg0(
      AdminToolMessages.class, RESOURCE, "INFO_COLLECTING_OS_INFO", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_COLLECTING_OS_PROC_INFO = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_COLLECTING_OS_PROC_INFO", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_COLLECTING_OS_RELEASE = new Arg0(
      AdminToolMessages.class, RESOURCE, "INFO_COLLECTING_OS_RELEASE",
      -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_COLLECTING_PROCESSOR_INFO = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_COLLECTING_PROCESSOR_INFO", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_COLLECTING_PROCESS_STATISTICS = new
      Arg0(AdminToolMessages.class, RESOURCE,
      "INFO_COLLECTING_PROCESS_STATISTICS", -1);

  /**
   * This one slot is typed Number instead of Object, so the compiler rejects a String or other
   * non-numeric value, and an int argument is boxed to Integer before it is passed.
   */
  public static final Arg1<Number>
      INFO_COLLECTING_PROCESS_THREAD_INFO = new Arg1<>(
      AdminToolMessages.class, RESOURCE,
      "INFO_COLLECTING_PROCESS_THREAD_INFO", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_COLLECTING_PROC_ENVIRON_FILE = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_COLLECTING_PROC_ENVIRON_FILE", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_COLLECTING_THE_CONFIGURATION_FILES = new
      Arg0(AdminToolMessages.class, RESOURCE,
      "INFO_COLLECTING_THE_CONFIGURATION_FILES", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_COMPLETION_NOTIFICATION_PROMPT = new
      Arg0(AdminToolMessages.class, RESOURCE,
      "INFO_COMPLETION_NOTIFICATION_PROMPT", -1);

  /**
   * Takes one argument.
   */
  public static final Arg1<Object> INFO_CONTINUING_PROCESSING = new
      Arg1<>(AdminToolMessages.class, RESOURCE,
      "INFO_CONTINUING_PROCESSING", -1);

  /**
   * Takes one argument, one fewer than the STACKS_FILE variant just below.
   */
  public static final Arg1<Object> INFO_COPYING_SERVEROUT_FILE = new
      Arg1<>(AdminToolMessages.class, RESOURCE,
      "INFO_COPYING_SERVEROUT_FILE", -1);

  /**
   * Takes two arguments.
   */
  public static final Arg2<Object, Object>
      INFO_COPYING_SERVEROUT_TO_STACKS_FILE = new Arg2<>(
      AdminToolMessages.class, RESOURCE,
      "INFO_COPYING_SERVEROUT_TO_STACKS_FILE", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_DESCRIPTION_ADMIN_UID = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DESCRIPTION_ADMIN_UID", -1);

  /**
   * Takes no arguments. The BASE_DN_OPTION descriptors from here through the UNCONFIGURE variant
   * are all Arg0, differing only in key suffix.
   */
  public static final Arg0
      INFO_DESCRIPTION_BASE_DN_OPTION_FOR_CONFIGURE_SUBCMD = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DESCRIPTION_BASE_DN_OPTION_FOR_CONFIGURE_SUBCMD", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DESCRIPTION_BASE_DN_OPTION_FOR_INITIALIZE_SUBCMDS = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DESCRIPTION_BASE_DN_OPTION_FOR_INITIALIZE_SUBCMDS", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DESCRIPTION_BASE_DN_OPTION_FOR_POST_INITIALIZE_SUBCMD = new
      Arg0(AdminToolMessages.class, RESOURCE,
      "INFO_DESCRIPTION_BASE_DN_OPTION_FOR_POST_INITIALIZE_SUBCMD", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DESCRIPTION_BASE_DN_OPTION_FOR_PRE_INITIALIZE_SUBCMD = new
      Arg0(AdminToolMessages.class, RESOURCE,
      "INFO_DESCRIPTION_BASE_DN_OPTION_FOR_PRE_INITIALIZE_SUBCMD", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DESCRIPTION_BASE_DN_OPTION_FOR_PURGE_SUBCMD = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DESCRIPTION_BASE_DN_OPTION_FOR_PURGE_SUBCMD", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DESCRIPTION_BASE_DN_OPTION_FOR_STATUS_SUBCMD = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DESCRIPTION_BASE_DN_OPTION_FOR_STATUS_SUBCMD", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DESCRIPTION_BASE_DN_OPTION_FOR_UNCONFIGURE_SUBCMD = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DESCRIPTION_BASE_DN_OPTION_FOR_UNCONFIGURE_SUBCMD", -1);

  /**
   * Takes no arguments. It is the first of a numbered pair; the matching entry ending in 2 follows
   * with the same arity, and each of the numbered pairs below repeats that pattern.
   */
  public static final Arg0
      INFO_DESCRIPTION_CONFIGURE_REPLICATION_BINDDN1 = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DESCRIPTION_CONFIGURE_REPLICATION_BINDDN1", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DESCRIPTION_CONFIGURE_REPLICATION_BINDDN2 = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DESCRIPTION_CONFIGURE_REPLICATION_BINDDN2", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DESCRIPTION_CONFIGURE_REPLICATION_BINDPASSWORD1 = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DESCRIPTION_CONFIGURE_REPLICATION_BINDPASSWORD1", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DESCRIPTION_CONFIGURE_REPLICATION_BINDPASSWORD2 = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DESCRIPTION_CONFIGURE_REPLICATION_BINDPASSWORD2", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DESCRIPTION_CONFIGURE_REPLICATION_BINDPASSWORDFILE1 = new
      Arg0(AdminToolMessages.class, RESOURCE,
      "INFO_DESCRIPTION_CONFIGURE_REPLICATION_BINDPASSWORDFILE1", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DESCRIPTION_CONFIGURE_REPLICATION_BINDPASSWORDFILE2 = new
      Arg0(AdminToolMessages.class, RESOURCE,
      "INFO_DESCRIPTION_CONFIGURE_REPLICATION_BINDPASSWORDFILE2", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DESCRIPTION_CONFIGURE_REPLICATION_HOST1 = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DESCRIPTION_CONFIGURE_REPLICATION_HOST1", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DESCRIPTION_CONFIGURE_REPLICATION_HOST2 = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DESCRIPTION_CONFIGURE_REPLICATION_HOST2", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DESCRIPTION_CONFIGURE_REPLICATION_NO_REPLICATION_SERVER1 = new
      Arg0(AdminToolMessages.class, RESOURCE,
      "INFO_DESCRIPTION_CONFIGURE_REPLICATION_NO_REPLICATION_SERVER1",
      -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DESCRIPTION_CONFIGURE_REPLICATION_NO_REPLICATION_SERVER2 = new
      Arg0(AdminToolMessages.class, RESOURCE,
      "INFO_DESCRIPTION_CONFIGURE_REPLICATION_NO_REPLICATION_SERVER2",
      -1);

  /**
   * Takes no arguments; unlike its neighbours, it has no numbered partner.
   */
  public static final Arg0
      INFO_DESCRIPTION_CONFIGURE_REPLICATION_NO_SCHEMA_REPLICATION = new
      Arg0(AdminToolMessages.class, RESOURCE,
      "INFO_DESCRIPTION_CONFIGURE_REPLICATION_NO_SCHEMA_REPLICATION",
      -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DESCRIPTION_CONFIGURE_REPLICATION_ONLY_REPLICATION_SERVER1 = new
      Arg0(AdminToolMessages.class, RESOURCE,
      "INFO_DESCRIPTION_CONFIGURE_REPLICATION_ONLY_REPLICATION_SERVER1",
      -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DESCRIPTION_CONFIGURE_REPLICATION_ONLY_REPLICATION_SERVER2 = new
      Arg0(AdminToolMessages.class, RESOURCE,
      "INFO_DESCRIPTION_CONFIGURE_REPLICATION_ONLY_REPLICATION_SERVER2",
      -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DESCRIPTION_CONFIGURE_REPLICATION_PORT1 = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DESCRIPTION_CONFIGURE_REPLICATION_PORT1", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DESCRIPTION_CONFIGURE_REPLICATION_PORT2 = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DESCRIPTION_CONFIGURE_REPLICATION_PORT2", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DESCRIPTION_CONFIGURE_REPLICATION_SERVER_PORT1 = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DESCRIPTION_CONFIGURE_REPLICATION_SERVER_PORT1", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DESCRIPTION_CONFIGURE_REPLICATION_SERVER_PORT2 = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DESCRIPTION_CONFIGURE_REPLICATION_SERVER_PORT2", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DESCRIPTION_CONFIGURE_REPLICATION_SKIPPORT = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DESCRIPTION_CONFIGURE_REPLICATION_SKIPPORT", -1);

  /**
   * Takes one argument, the only descriptor in this CONFIGURE_REPLICATION description run that is
   * not Arg0.
   */
  public static final Arg1<Object>
      INFO_DESCRIPTION_CONFIGURE_REPLICATION_USE_SECOND_AS_SCHEMA_SOURCE
      = new Arg1<>(AdminToolMessages.class, RESOURCE,
      "INFO_DESCRIPTION_CONFIGURE_REPLICATION_USE_SECOND_AS_SCHEMA_SOURCE",
      -1);

  /**
   * Takes no arguments. The DSREPL subcommand descriptions that follow are also Arg0, up to
   * INFO_DESCRIPTION_DS_REPL_TOOL.
   */
  public static final Arg0
      INFO_DESCRIPTION_DSREPL_END_DISASTER_RECOVERY_SUBCMD = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DESCRIPTION_DSREPL_END_DISASTER_RECOVERY_SUBCMD", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DESCRIPTION_DSREPL_PURGE_METADATA_SUBCMD = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DESCRIPTION_DSREPL_PURGE_METADATA_SUBCMD", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DESCRIPTION_DSREPL_RESET_CHANGE_NUMBER_SUBCMD = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DESCRIPTION_DSREPL_RESET_CHANGE_NUMBER_SUBCMD", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DESCRIPTION_DSREPL_START_DISASTER_RECOVERY_SUBCMD = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DESCRIPTION_DSREPL_START_DISASTER_RECOVERY_SUBCMD", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DESCRIPTION_DSREPL_STATUS_SUBCMD = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DESCRIPTION_DSREPL_STATUS_SUBCMD", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DESCRIPTION_DS_REPL_SUBCMD_INITIALIZE = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DESCRIPTION_DS_REPL_SUBCMD_INITIALIZE", -1);

  /**
   * Takes one argument, while the short description REF_SHORT_DESC_DS_REPL_TOOL near the end of
   * the class takes none.
   */
  public static final Arg1<Object>
      INFO_DESCRIPTION_DS_REPL_TOOL = new Arg1<>(
      AdminToolMessages.class, RESOURCE,
      "INFO_DESCRIPTION_DS_REPL_TOOL", -1);

  /**
   * Takes no arguments; the first of a numbered pair.
   */
  public static final Arg0
      INFO_DESCRIPTION_ENABLE_SECURE_REPLICATION1 = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DESCRIPTION_ENABLE_SECURE_REPLICATION1", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DESCRIPTION_ENABLE_SECURE_REPLICATION2 = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DESCRIPTION_ENABLE_SECURE_REPLICATION2", -1);

  /**
   * Takes no arguments, the same as its SOURCE counterpart just below.
   */
  public static final Arg0
      INFO_DESCRIPTION_INITIALIZE_REPLICATION_HOST_DESTINATION = new
      Arg0(AdminToolMessages.class, RESOURCE,
      "INFO_DESCRIPTION_INITIALIZE_REPLICATION_HOST_DESTINATION", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DESCRIPTION_INITIALIZE_REPLICATION_HOST_SOURCE = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DESCRIPTION_INITIALIZE_REPLICATION_HOST_SOURCE", -1);

  /**
   * Takes no arguments. Its key literal sits on an extra-indented line but is still the field name
   * verbatim.
   */
  public static final Arg0
      INFO_DESCRIPTION_INITIALIZE_REPLICATION_SERVER_PORT_DESTINATION =
      new Arg0(AdminToolMessages.class, RESOURCE,
          "INFO_DESCRIPTION_INITIALIZE_REPLICATION_SERVER_PORT_DESTINATION", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DESCRIPTION_INITIALIZE_REPLICATION_SERVER_PORT_SOURCE = new
      Arg0(AdminToolMessages.class, RESOURCE,
      "INFO_DESCRIPTION_INITIALIZE_REPLICATION_SERVER_PORT_SOURCE", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DESCRIPTION_REPLICATION_ADMIN_BINDPASSWORD = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DESCRIPTION_REPLICATION_ADMIN_BINDPASSWORD", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DESCRIPTION_REPLICATION_ADMIN_BINDPASSWORDFILE = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DESCRIPTION_REPLICATION_ADMIN_BINDPASSWORDFILE", -1);

  /**
   * Takes no arguments, the same shape as INFO_DESCRIPTION_START_CHANGE_NUMBER just below.
   */
  public static final Arg0
      INFO_DESCRIPTION_RESET_CHANGE_NUMBER = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DESCRIPTION_RESET_CHANGE_NUMBER", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DESCRIPTION_START_CHANGE_NUMBER = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DESCRIPTION_START_CHANGE_NUMBER", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DESCRIPTION_SUBCMD_ADD_SERVER_TO_PRE_7_0_TOPOLOGY = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DESCRIPTION_SUBCMD_ADD_SERVER_TO_PRE_7_0_TOPOLOGY", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DESCRIPTION_SUBCMD_CLEANUP_MIGRATED_PRE_70_TOPOLOGY = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DESCRIPTION_SUBCMD_CLEANUP_MIGRATED_PRE_70_TOPOLOGY", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DESCRIPTION_SUBCMD_CLEAR_CHANGELOG = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DESCRIPTION_SUBCMD_CLEAR_CHANGELOG", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DESCRIPTION_SUBCMD_CONFIGURE_REPLICATION = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DESCRIPTION_SUBCMD_CONFIGURE_REPLICATION", -1);

  /**
   * Takes one argument. The four INITIALIZE and EXTERNAL_INITIALIZATION subcommand descriptions
   * from here on take one argument each, unlike the other SUBCMD entries, which take none.
   */
  public static final Arg1<Object>
      INFO_DESCRIPTION_SUBCMD_INITIALIZE_ALL_REPLICATION = new Arg1<>(
      AdminToolMessages.class, RESOURCE,
      "INFO_DESCRIPTION_SUBCMD_INITIALIZE_ALL_REPLICATION", -1);

  /**
   * Takes one argument.
   */
  public static final Arg1<Object>
      INFO_DESCRIPTION_SUBCMD_INITIALIZE_REPLICATION = new Arg1<>(
      AdminToolMessages.class, RESOURCE,
      "INFO_DESCRIPTION_SUBCMD_INITIALIZE_REPLICATION", -1);

  /**
   * Takes one argument.
   */
  public static final Arg1<Object>
      INFO_DESCRIPTION_SUBCMD_POST_EXTERNAL_INITIALIZATION = new Arg1<>(
      AdminToolMessages.class, RESOURCE,
      "INFO_DESCRIPTION_SUBCMD_POST_EXTERNAL_INITIALIZATION", -1);

  /**
   * Takes one argument.
   */
  public static final Arg1<Object>
      INFO_DESCRIPTION_SUBCMD_PRE_EXTERNAL_INITIALIZATION = new Arg1<>(
      AdminToolMessages.class, RESOURCE,
      "INFO_DESCRIPTION_SUBCMD_PRE_EXTERNAL_INITIALIZATION", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DESCRIPTION_SUBCMD_PURGE_HISTORICAL = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DESCRIPTION_SUBCMD_PURGE_HISTORICAL", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DESCRIPTION_SUBCMD_RESUME_REPLICATION = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DESCRIPTION_SUBCMD_RESUME_REPLICATION", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DESCRIPTION_SUBCMD_STATUS_REPLICATION = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DESCRIPTION_SUBCMD_STATUS_REPLICATION", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DESCRIPTION_SUBCMD_SUSPEND_REPLICATION = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DESCRIPTION_SUBCMD_SUSPEND_REPLICATION", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DESCRIPTION_SUBCMD_UNCONFIGURE_REPLICATION = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DESCRIPTION_SUBCMD_UNCONFIGURE_REPLICATION", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DESCRIPTION_UNCONFIGURE_ALL = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DESCRIPTION_UNCONFIGURE_ALL", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DESCRIPTION_UNCONFIGURE_REPLICATION_BINDDN = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DESCRIPTION_UNCONFIGURE_REPLICATION_BINDDN", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DESCRIPTION_UNCONFIGURE_REPLICATION_SERVER = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DESCRIPTION_UNCONFIGURE_REPLICATION_SERVER", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_DSREPL_BASE_DN_DESCRIPTION = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DSREPL_BASE_DN_DESCRIPTION", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_DSREPL_CHECK_SERVER_LOGS = new Arg0(
      AdminToolMessages.class, RESOURCE, "INFO_DSREPL_CHECK_SERVER_LOGS",
      -1);

  /**
   * Takes one argument.
   */
  public static final Arg1<Object>
      INFO_DSREPL_CLEANUP_MIGRATED_ADMIN_USER_NOT_REMOVED = new Arg1<>(
      AdminToolMessages.class, RESOURCE,
      "INFO_DSREPL_CLEANUP_MIGRATED_ADMIN_USER_NOT_REMOVED", -1);

  /**
   * Takes no arguments, the same as its WITH_SECRET_KEYS variant that follows.
   */
  public static final Arg0
      INFO_DSREPL_CLEANUP_MIGRATED_ALL_SERVERS_CLEANED_UP = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DSREPL_CLEANUP_MIGRATED_ALL_SERVERS_CLEANED_UP", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DSREPL_CLEANUP_MIGRATED_ALL_SERVERS_CLEANED_UP_WITH_SECRET_KEYS
      = new Arg0(AdminToolMessages.class, RESOURCE,
      "INFO_DSREPL_CLEANUP_MIGRATED_ALL_SERVERS_CLEANED_UP_WITH_SECRET_KEYS",
      -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DSREPL_CLEANUP_MIGRATED_ALREADY_DONE = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DSREPL_CLEANUP_MIGRATED_ALREADY_DONE", -1);

  /**
   * Takes one argument.
   */
  public static final Arg1<Object>
      INFO_DSREPL_CLEANUP_MIGRATED_CLEANUP_CONFIGURATION = new Arg1<>(
      AdminToolMessages.class, RESOURCE,
      "INFO_DSREPL_CLEANUP_MIGRATED_CLEANUP_CONFIGURATION", -1);

  /**
   * Takes one argument.
   */
  public static final Arg1<Object>
      INFO_DSREPL_CLEANUP_MIGRATED_DISABLE_ADMIN_BACKEND = new Arg1<>(
      AdminToolMessages.class, RESOURCE,
      "INFO_DSREPL_CLEANUP_MIGRATED_DISABLE_ADMIN_BACKEND", -1);

  /**
   * Takes no arguments; one of three REMOVE_ADMIN_BACKEND descriptors, all Arg0.
   */
  public static final Arg0
      INFO_DSREPL_CLEANUP_MIGRATED_REMOVE_ADMIN_BACKEND_ADMINISTRATORS =
      new Arg0(AdminToolMessages.class, RESOURCE,
          "INFO_DSREPL_CLEANUP_MIGRATED_REMOVE_ADMIN_BACKEND_ADMINISTRATORS", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DSREPL_CLEANUP_MIGRATED_REMOVE_ADMIN_BACKEND_INSTANCE_KEYS =
      new Arg0(AdminToolMessages.class, RESOURCE,
          "INFO_DSREPL_CLEANUP_MIGRATED_REMOVE_ADMIN_BACKEND_INSTANCE_KEYS", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DSREPL_CLEANUP_MIGRATED_REMOVE_ADMIN_BACKEND_SERVERS = new
      Arg0(AdminToolMessages.class, RESOURCE,
      "INFO_DSREPL_CLEANUP_MIGRATED_REMOVE_ADMIN_BACKEND_SERVERS", -1);

  /**
   * Takes one argument.
   */
  public static final Arg1<Object>
      INFO_DSREPL_CLEANUP_MIGRATED_SECONDARY_CLEANUP_DONE = new Arg1<>(
      AdminToolMessages.class, RESOURCE,
      "INFO_DSREPL_CLEANUP_MIGRATED_SECONDARY_CLEANUP_DONE", -1);

  /**
   * Takes one argument.
   */
  public static final Arg1<Object>
      INFO_DSREPL_CLEANUP_MIGRATED_SET_BOOTSTRAP_SERVERS_CONFIG = new
      Arg1<>(AdminToolMessages.class, RESOURCE,
      "INFO_DSREPL_CLEANUP_MIGRATED_SET_BOOTSTRAP_SERVERS_CONFIG", -1);

  /**
   * Takes one argument.
   */
  public static final Arg1<Object>
      INFO_DSREPL_CLEANUP_MIGRATED_WRONG_BIND_DN = new Arg1<>(
      AdminToolMessages.class, RESOURCE,
      "INFO_DSREPL_CLEANUP_MIGRATED_WRONG_BIND_DN", -1);

  /**
   * Takes no arguments, the same as the PROGRESS descriptor just below.
   */
  public static final Arg0
      INFO_DSREPL_CLEAR_CHANGELOG_NOTHING_TO_DO = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DSREPL_CLEAR_CHANGELOG_NOTHING_TO_DO", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DSREPL_CLEAR_CHANGELOG_PROGRESS = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DSREPL_CLEAR_CHANGELOG_PROGRESS", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DSREPL_ENABLE_ADMIN_DATA_BACKEND = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DSREPL_ENABLE_ADMIN_DATA_BACKEND", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DSREPL_END_DISASTER_RECOVERY_FINAL_MSG = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DSREPL_END_DISASTER_RECOVERY_FINAL_MSG", -1);

  /**
   * Takes one argument, one fewer than the START_MSG descriptor that follows.
   */
  public static final Arg1<Object>
      INFO_DSREPL_END_DISASTER_RECOVERY_START_BASE_DN = new Arg1<>(
      AdminToolMessages.class, RESOURCE,
      "INFO_DSREPL_END_DISASTER_RECOVERY_START_BASE_DN", -1);

  /**
   * Takes two arguments, matching INFO_DSREPL_START_DISASTER_RECOVERY_START_MSG further down.
   */
  public static final Arg2<Object, Object>
      INFO_DSREPL_END_DISASTER_RECOVERY_START_MSG = new Arg2<>(
      AdminToolMessages.class, RESOURCE,
      "INFO_DSREPL_END_DISASTER_RECOVERY_START_MSG", -1);

  /**
   * Takes no arguments. It shares its shape with INFO_FROM_SERVER_PLACEHOLDER, which sits further
   * down in name order.
   */
  public static final Arg0
      INFO_DSREPL_FROM_SERVER_DESCRIPTION = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DSREPL_FROM_SERVER_DESCRIPTION", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DSREPL_MIGRATION_ADD_INSTANCE_KEYS_TO_CN_ADMIN_DATA = new
      Arg0(AdminToolMessages.class, RESOURCE,
      "INFO_DSREPL_MIGRATION_ADD_INSTANCE_KEYS_TO_CN_ADMIN_DATA", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DSREPL_MIGRATION_BASE_DN_DESCRIPTION = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DSREPL_MIGRATION_BASE_DN_DESCRIPTION", -1);

  /**
   * Takes two arguments. The key literal repeats the field name exactly, spelling included, so the
   * two must change together with the bundle entry.
   */
  public static final Arg2<Object, Object>
      INFO_DSREPL_MIGRATION_CANNOT_EXTRACT_REPLICATION_CERTTIFICATES = new
      Arg2<>(AdminToolMessages.class, RESOURCE,
      "INFO_DSREPL_MIGRATION_CANNOT_EXTRACT_REPLICATION_CERTTIFICATES",
      -1);

  /**
   * Takes no arguments, whereas the DOMAIN variant just below takes one.
   */
  public static final Arg0
      INFO_DSREPL_MIGRATION_CONFIGURING_REPLICATION = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DSREPL_MIGRATION_CONFIGURING_REPLICATION", -1);

  /**
   * Takes one argument.
   */
  public static final Arg1<Object>
      INFO_DSREPL_MIGRATION_CONFIGURING_REPLICATION_DOMAIN = new Arg1<>(
      AdminToolMessages.class, RESOURCE,
      "INFO_DSREPL_MIGRATION_CONFIGURING_REPLICATION_DOMAIN", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DSREPL_MIGRATION_CONFIGURING_TOPOLOGY_TO_TALK_TO_NEW_SERVER =
      new Arg0(AdminToolMessages.class, RESOURCE,
          "INFO_DSREPL_MIGRATION_CONFIGURING_TOPOLOGY_TO_TALK_TO_NEW_SERVER", -1);

  /**
   * Takes one argument.
   */
  public static final Arg1<Object>
      INFO_DSREPL_MIGRATION_CREATE_REPLICATION_TRUST_MANAGER = new Arg1<>(
      AdminToolMessages.class, RESOURCE,
      "INFO_DSREPL_MIGRATION_CREATE_REPLICATION_TRUST_MANAGER", -1);

  /**
   * Takes no arguments, as does the PLACEHOLDER entry that follows with the same stem.
   */
  public static final Arg0
      INFO_DSREPL_MIGRATION_MASTER_KEY_PAIR_CERT_ALIAS_DESCRIPTION = new
      Arg0(AdminToolMessages.class, RESOURCE,
      "INFO_DSREPL_MIGRATION_MASTER_KEY_PAIR_CERT_ALIAS_DESCRIPTION",
      -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DSREPL_MIGRATION_MASTER_KEY_PAIR_CERT_ALIAS_PLACEHOLDER = new
      Arg0(AdminToolMessages.class, RESOURCE,
      "INFO_DSREPL_MIGRATION_MASTER_KEY_PAIR_CERT_ALIAS_PLACEHOLDER",
      -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DSREPL_MIGRATION_POST_CONFIGURE = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DSREPL_MIGRATION_POST_CONFIGURE", -1);

  /**
   * Takes no arguments; it has a PLACEHOLDER twin just below, like the MASTER_KEY_PAIR pair above.
   */
  public static final Arg0
      INFO_DSREPL_MIGRATION_ROOT_CA_CERT_ALIAS_DESCRIPTION = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DSREPL_MIGRATION_ROOT_CA_CERT_ALIAS_DESCRIPTION", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DSREPL_MIGRATION_ROOT_CA_CERT_ALIAS_PLACEHOLDER = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DSREPL_MIGRATION_ROOT_CA_CERT_ALIAS_PLACEHOLDER", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DSREPL_PURGE_METADATA_MAX_DURATION_DESCRIPTION = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DSREPL_PURGE_METADATA_MAX_DURATION_DESCRIPTION", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DSREPL_PURGE_METADATA_MAX_DURATION_DESCRIPTION_PLACEHOLDER =
      new Arg0(AdminToolMessages.class, RESOURCE,
          "INFO_DSREPL_PURGE_METADATA_MAX_DURATION_DESCRIPTION_PLACEHOLDER", -1);

  /**
   * Takes two arguments, the same shape as the other START_MSG descriptors in this group.
   */
  public static final Arg2<Object, Object>
      INFO_DSREPL_PURGE_METADATA_START_MSG = new Arg2<>(
      AdminToolMessages.class, RESOURCE,
      "INFO_DSREPL_PURGE_METADATA_START_MSG", -1);

  /**
   * Takes no arguments; a DESCRIPTION and PLACEHOLDER pair begins here.
   */
  public static final Arg0
      INFO_DSREPL_RESET_CHANGE_NUMBER_CN_DESCRIPTION = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DSREPL_RESET_CHANGE_NUMBER_CN_DESCRIPTION", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DSREPL_RESET_CHANGE_NUMBER_CN_DESCRIPTION_PLACEHOLDER = new
      Arg0(AdminToolMessages.class, RESOURCE,
      "INFO_DSREPL_RESET_CHANGE_NUMBER_CN_DESCRIPTION_PLACEHOLDER", -1);

  /**
   * Takes two arguments.
   */
  public static final Arg2<Object, Object>
      INFO_DSREPL_RESET_CHANGE_NUMBER_CSN_AND_DN = new Arg2<>(
      AdminToolMessages.class, RESOURCE,
      "INFO_DSREPL_RESET_CHANGE_NUMBER_CSN_AND_DN", -1);

  /**
   * Takes one argument.
   */
  public static final Arg1<Object>
      INFO_DSREPL_RESET_CHANGE_NUMBER_SELECTED_CN = new Arg1<>(
      AdminToolMessages.class, RESOURCE,
      "INFO_DSREPL_RESET_CHANGE_NUMBER_SELECTED_CN", -1);

  /**
   * Takes two arguments.
   */
  public static final Arg2<Object, Object>
      INFO_DSREPL_RESET_CHANGE_NUMBER_START_MSG = new Arg2<>(
      AdminToolMessages.class, RESOURCE,
      "INFO_DSREPL_RESET_CHANGE_NUMBER_START_MSG", -1);

  /**
   * Takes one argument.
   */
  public static final Arg1<Object>
      INFO_DSREPL_START_BASE_DN_INITIALIZATION = new Arg1<>(
      AdminToolMessages.class, RESOURCE,
      "INFO_DSREPL_START_BASE_DN_INITIALIZATION", -1);

  /**
   * Takes no arguments, the same as INFO_DSREPL_END_DISASTER_RECOVERY_FINAL_MSG.
   */
  public static final Arg0
      INFO_DSREPL_START_DISASTER_RECOVERY_FINAL_MSG = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DSREPL_START_DISASTER_RECOVERY_FINAL_MSG", -1);

  /**
   * Takes one argument.
   */
  public static final Arg1<Object>
      INFO_DSREPL_START_DISASTER_RECOVERY_START_BASE_DN = new Arg1<>(
      AdminToolMessages.class, RESOURCE,
      "INFO_DSREPL_START_DISASTER_RECOVERY_START_BASE_DN", -1);

  /**
   * Takes two arguments.
   */
  public static final Arg2<Object, Object>
      INFO_DSREPL_START_DISASTER_RECOVERY_START_MSG = new Arg2<>(
      AdminToolMessages.class, RESOURCE,
      "INFO_DSREPL_START_DISASTER_RECOVERY_START_MSG", -1);

  /**
   * Takes three arguments, one more than the TO_ALL_REMOTE variant that follows; a caller
   * switching between the two must supply or drop the extra value.
   */
  public static final Arg3<Object, Object, Object>
      INFO_DSREPL_START_INITIALIZATION_FROM_OR_TO_SINGLE_REMOTE = new
      Arg3<>(AdminToolMessages.class, RESOURCE,
      "INFO_DSREPL_START_INITIALIZATION_FROM_OR_TO_SINGLE_REMOTE", -1);

  /**
   * Takes two arguments.
   */
  public static final Arg2<Object, Object>
      INFO_DSREPL_START_INITIALIZATION_TO_ALL_REMOTE = new Arg2<>(
      AdminToolMessages.class, RESOURCE,
      "INFO_DSREPL_START_INITIALIZATION_TO_ALL_REMOTE", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DSREPL_STATUS_BASE_DN_DESCRIPTION = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DSREPL_STATUS_BASE_DN_DESCRIPTION", -1);

  /**
   * Takes no arguments. The STATUS_HEADING descriptors from here through
   * INFO_DSREPL_STATUS_HEADING_STATUS are all Arg0, so any of them can be used without arguments.
   */
  public static final Arg0 INFO_DSREPL_STATUS_HEADING_BASEDN = new
      Arg0(AdminToolMessages.class, RESOURCE,
      "INFO_DSREPL_STATUS_HEADING_BASEDN", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DSREPL_STATUS_HEADING_BASEDN_DS = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DSREPL_STATUS_HEADING_BASEDN_DS", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DSREPL_STATUS_HEADING_BASEDN_RS = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DSREPL_STATUS_HEADING_BASEDN_RS", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DSREPL_STATUS_HEADING_BASEDN_RS_DS = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DSREPL_STATUS_HEADING_BASEDN_RS_DS", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DSREPL_STATUS_HEADING_ERROR_OR_DIAGNOSTIC = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DSREPL_STATUS_HEADING_ERROR_OR_DIAGNOSTIC", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_DSREPL_STATUS_HEADING_GROUP = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DSREPL_STATUS_HEADING_GROUP", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DSREPL_STATUS_HEADING_RECEIVE_DELAY = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DSREPL_STATUS_HEADING_RECEIVE_DELAY", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DSREPL_STATUS_HEADING_REPLAY_DELAY = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DSREPL_STATUS_HEADING_REPLAY_DELAY", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DSREPL_STATUS_HEADING_SERVER_HOSTPORT = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DSREPL_STATUS_HEADING_SERVER_HOSTPORT", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DSREPL_STATUS_HEADING_STATUS = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DSREPL_STATUS_HEADING_STATUS", -1);

  /**
   * Takes no arguments; the three SHOW descriptions from here on share this shape.
   */
  public static final Arg0
      INFO_DSREPL_STATUS_SHOW_CHANGELOGS_DESCRIPTION = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DSREPL_STATUS_SHOW_CHANGELOGS_DESCRIPTION", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DSREPL_STATUS_SHOW_GROUPS_DESCRIPTION = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DSREPL_STATUS_SHOW_GROUPS_DESCRIPTION", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DSREPL_STATUS_SHOW_REPLICAS_DESCRIPTION = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DSREPL_STATUS_SHOW_REPLICAS_DESCRIPTION", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_DSREPL_TO_ALL_SERVERS_DESCRIPTION = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DSREPL_TO_ALL_SERVERS_DESCRIPTION", -1);

  /**
   * Takes no arguments, the same shape as INFO_TO_SERVER_PLACEHOLDER near the end of the class.
   */
  public static final Arg0
      INFO_DSREPL_TO_SERVER_DESCRIPTION = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_DSREPL_TO_SERVER_DESCRIPTION", -1);

  /**
   * Takes one argument.
   */
  public static final Arg1<Object> INFO_EXCEPTION_DETAILS = new Arg1<>(
      AdminToolMessages.class, RESOURCE, "INFO_EXCEPTION_DETAILS", -1);

  /**
   * Takes one argument, the same arity as INFO_EXCEPTION_DETAILS just above.
   */
  public static final Arg1<Object>
      INFO_EXCEPTION_OUT_OF_MEMORY_DETAILS = new Arg1<>(
      AdminToolMessages.class, RESOURCE,
      "INFO_EXCEPTION_OUT_OF_MEMORY_DETAILS", -1);

  /**
   * Takes no arguments. The INFO_EXTRACT options below come in DESCRIPTION and PLACEHOLDER pairs,
   * and every member of those pairs is Arg0.
   */
  public static final Arg0 INFO_EXTRACT_BINDPASSWORD = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_EXTRACT_BINDPASSWORD", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_EXTRACT_BINDPASSWORD_PLACEHOLDER = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_EXTRACT_BINDPASSWORD_PLACEHOLDER", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_EXTRACT_LOGS_AFTER_DATE = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_EXTRACT_LOGS_AFTER_DATE", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_EXTRACT_LOGS_AFTER_DATE_PLACEHOLDER = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_EXTRACT_LOGS_AFTER_DATE_PLACEHOLDER", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_EXTRACT_MAX_LOG_FILES = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_EXTRACT_MAX_LOG_FILES", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_EXTRACT_MAX_LOG_FILES_PLACEHOLDER = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_EXTRACT_MAX_LOG_FILES_PLACEHOLDER", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_EXTRACT_NEEDJAVAHEAPDUMP = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_EXTRACT_NEEDJAVAHEAPDUMP", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_EXTRACT_NOAUDIT = new Arg0(
      AdminToolMessages.class, RESOURCE, "INFO_EXTRACT_NOAUDIT", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_EXTRACT_NOKEYSTORE = new Arg0(
      AdminToolMessages.class, RESOURCE, "INFO_EXTRACT_NOKEYSTORE", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_EXTRACT_NOSERVERINTERACTION = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_EXTRACT_NOSERVERINTERACTION", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_EXTRACT_OUTPUT_DIRECTORY = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_EXTRACT_OUTPUT_DIRECTORY", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_EXTRACT_OUTPUT_DIRECTORY_PLACEHOLDER = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_EXTRACT_OUTPUT_DIRECTORY_PLACEHOLDER", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_EXTRACT_SERVERPID = new Arg0(
      AdminToolMessages.class, RESOURCE, "INFO_EXTRACT_SERVERPID", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_EXTRACT_SERVERPID_PLACEHOLDER = new
      Arg0(AdminToolMessages.class, RESOURCE,
      "INFO_EXTRACT_SERVERPID_PLACEHOLDER", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_EXTRACT_TOOLSDIR = new Arg0(
      AdminToolMessages.class, RESOURCE, "INFO_EXTRACT_TOOLSDIR", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_EXTRACT_TOOLSDIR_PLACEHOLDER = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_EXTRACT_TOOLSDIR_PLACEHOLDER", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_EXTRACT_TOOL_DESCRIPTION = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_EXTRACT_TOOL_DESCRIPTION", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_FROM_SERVER_PLACEHOLDER = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_FROM_SERVER_PLACEHOLDER", -1);

  /**
   * Takes three arguments with mixed types: the first and third must be Numbers and the middle one
   * may be any Object. Swapping the order at a call site, for example passing a String first,
   * fails to compile.
   */
  public static final Arg3<Number, Object, Number>
      INFO_GENERATING_STACK_DUMP = new Arg3<>(AdminToolMessages.class,
      RESOURCE, "INFO_GENERATING_STACK_DUMP", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_GLOBAL_ADMINISTRATOR_DESCRIPTION = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_GLOBAL_ADMINISTRATOR_DESCRIPTION", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_HAS_COMPLETION_NOTIFICATION_PROMPT =
      new Arg0(AdminToolMessages.class, RESOURCE,
          "INFO_HAS_COMPLETION_NOTIFICATION_PROMPT", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_HAS_ERROR_NOTIFICATION_PROMPT = new
      Arg0(AdminToolMessages.class, RESOURCE,
      "INFO_HAS_ERROR_NOTIFICATION_PROMPT", -1);

  /**
   * Takes two arguments, whereas the PROCESSED and UNPROCESSED variants that follow take one each;
   * all three slots are typed Object, not Number.
   */
  public static final Arg2<Object, Object>
      INFO_INITIALIZE_PROGRESS_WITH_PERCENTAGE = new Arg2<>(
      AdminToolMessages.class, RESOURCE,
      "INFO_INITIALIZE_PROGRESS_WITH_PERCENTAGE", -1);

  /**
   * Takes one argument.
   */
  public static final Arg1<Object>
      INFO_INITIALIZE_PROGRESS_WITH_PROCESSED = new Arg1<>(
      AdminToolMessages.class, RESOURCE,
      "INFO_INITIALIZE_PROGRESS_WITH_PROCESSED", -1);

  /**
   * Takes one argument.
   */
  public static final Arg1<Object>
      INFO_INITIALIZE_PROGRESS_WITH_UNPROCESSED = new Arg1<>(
      AdminToolMessages.class, RESOURCE,
      "INFO_INITIALIZE_PROGRESS_WITH_UNPROCESSED", -1);

  /**
   * Takes no arguments, the same shape as INFO_INSTANCE_RUNNING just below.
   */
  public static final Arg0 INFO_INSTANCE_NOT_RUNNING = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_INSTANCE_NOT_RUNNING", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_INSTANCE_RUNNING = new Arg0(
      AdminToolMessages.class, RESOURCE, "INFO_INSTANCE_RUNNING", -1);

  /**
   * Takes two arguments.
   */
  public static final Arg2<Object, Object>
      INFO_JDKTOOLS_DIRECTORY_DEFAULT_VALUE = new Arg2<>(
      AdminToolMessages.class, RESOURCE,
      "INFO_JDKTOOLS_DIRECTORY_DEFAULT_VALUE", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_LISTING_KEYSTORE_CONTENT = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_LISTING_KEYSTORE_CONTENT", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_NO_GC_LOGGING = new Arg0(
      AdminToolMessages.class, RESOURCE, "INFO_NO_GC_LOGGING", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_NO_JVM_STACK_DUMP = new Arg0(
      AdminToolMessages.class, RESOURCE, "INFO_NO_JVM_STACK_DUMP", -1);

  /**
   * Takes no arguments; ERR_MONITORING_DATA, by contrast, takes one.
   */
  public static final Arg0 INFO_NO_MONITORING_DATA = new Arg0(
      AdminToolMessages.class, RESOURCE, "INFO_NO_MONITORING_DATA", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_REPLICATION_CONFIGURE_UPDATING_ADS_CONTENTS = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_REPLICATION_CONFIGURE_UPDATING_ADS_CONTENTS", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_REPLICATION_CONNECTING = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_REPLICATION_CONNECTING", -1);

  /**
   * Takes one argument, the same arity as INFO_COPYING_SERVEROUT_FILE.
   */
  public static final Arg1<Object> INFO_RESTORING_SERVEROUT_FILE = new
      Arg1<>(AdminToolMessages.class, RESOURCE,
      "INFO_RESTORING_SERVEROUT_FILE", -1);

  /**
   * Takes no arguments; INFO_RUN_TASK_NOW and INFO_SCHEDULE_TASK below share this shape.
   */
  public static final Arg0 INFO_RUN_TASK_LATER = new Arg0(
      AdminToolMessages.class, RESOURCE, "INFO_RUN_TASK_LATER", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_RUN_TASK_NOW = new Arg0(
      AdminToolMessages.class, RESOURCE, "INFO_RUN_TASK_NOW", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_SCHEDULE_TASK = new Arg0(
      AdminToolMessages.class, RESOURCE, "INFO_SCHEDULE_TASK", -1);

  /**
   * Takes one argument.
   */
  public static final Arg1<Object> INFO_SERVEROUT_NOT_FOUND_ERR = new
      Arg1<>(AdminToolMessages.class, RESOURCE,
      "INFO_SERVEROUT_NOT_FOUND_ERR", -1);

  /**
   * Takes one argument.
   */
  public static final Arg1<Object> INFO_SERVER_ERROR = new Arg1<>(
      AdminToolMessages.class, RESOURCE, "INFO_SERVER_ERROR", -1);

  /**
   * Takes no arguments, the same as INFO_SKIPPING_KEYSTORES just below.
   */
  public static final Arg0 INFO_SKIPPING_AUDIT = new Arg0(
      AdminToolMessages.class, RESOURCE, "INFO_SKIPPING_AUDIT", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_SKIPPING_KEYSTORES = new Arg0(
      AdminToolMessages.class, RESOURCE, "INFO_SKIPPING_KEYSTORES", -1);

  /**
   * Takes no arguments. The INFO_STATUS labels and titles from here through
   * INFO_STATUS_VERSION_LABEL are all Arg0.
   */
  public static final Arg0 INFO_STATUS_ADMIN_CONNECTOR_LABEL = new
      Arg0(AdminToolMessages.class, RESOURCE,
      "INFO_STATUS_ADMIN_CONNECTOR_LABEL", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_STATUS_BACKEND_DB_TYPE_CACHE_SIZE_TITLE = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_STATUS_BACKEND_DB_TYPE_CACHE_SIZE_TITLE", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_STATUS_BACKEND_NAME_TITLE = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_STATUS_BACKEND_NAME_TITLE", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_STATUS_BACKEND_TYPE_TITLE = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_STATUS_BACKEND_TYPE_TITLE", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_STATUS_CH_M1_RATE_TITLE = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_STATUS_CH_M1_RATE_TITLE", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_STATUS_CH_M5_RATE_TITLE = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_STATUS_CH_M5_RATE_TITLE", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_STATUS_CH_NAME_TITLE = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_STATUS_CH_NAME_TITLE", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_STATUS_CH_PORT_TITLE = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_STATUS_CH_PORT_TITLE", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_STATUS_CH_TYPE_TITLE = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_STATUS_CH_TYPE_TITLE", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_STATUS_CLI_USAGE_DESCRIPTION = new
      Arg0(AdminToolMessages.class, RESOURCE,
      "INFO_STATUS_CLI_USAGE_DESCRIPTION", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_STATUS_CONNECTION_HANDLERS_TITLE = new
      Arg0(AdminToolMessages.class, RESOURCE,
      "INFO_STATUS_CONNECTION_HANDLERS_TITLE", -1);

  /**
   * Takes no arguments; one of several TABLE_EMPTY_MSG descriptors, all Arg0.
   */
  public static final Arg0
      INFO_STATUS_CONNECTION_HANDLER_TABLE_EMPTY_MSG = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_STATUS_CONNECTION_HANDLER_TABLE_EMPTY_MSG", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_STATUS_CONNECT_TO_SERVER_FOR_DISKS_INFO = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_STATUS_CONNECT_TO_SERVER_FOR_DISKS_INFO", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_STATUS_CONNECT_TO_SERVER_FOR_JVM_INFO = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_STATUS_CONNECT_TO_SERVER_FOR_JVM_INFO", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_STATUS_DISK_REMAINING_SPACE_TITLE = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_STATUS_DISK_REMAINING_SPACE_TITLE", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_STATUS_DISK_ROOT_TITLE = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_STATUS_DISK_ROOT_TITLE", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_STATUS_DISK_SPACE_TABLE_EMPTY_MSG = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_STATUS_DISK_SPACE_TABLE_EMPTY_MSG", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_STATUS_DISK_STATE_TITLE = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_STATUS_DISK_STATE_TITLE", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_STATUS_DN_NB_ENTRIES_TITLE = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_STATUS_DN_NB_ENTRIES_TITLE", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_STATUS_DN_REPLICATION_RECEIVE_DELAY_TITLE = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_STATUS_DN_REPLICATION_RECEIVE_DELAY_TITLE", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_STATUS_DN_REPLICATION_REPLAY_DELAY_TITLE = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_STATUS_DN_REPLICATION_REPLAY_DELAY_TITLE", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_STATUS_DN_REPLICATION_STATUS_TITLE = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_STATUS_DN_REPLICATION_STATUS_TITLE", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_STATUS_DN_TITLE = new Arg0(
      AdminToolMessages.class, RESOURCE, "INFO_STATUS_DN_TITLE", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_STATUS_GENERAL_DETAILS_TITLE = new
      Arg0(AdminToolMessages.class, RESOURCE,
      "INFO_STATUS_GENERAL_DETAILS_TITLE", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_STATUS_HOSTNAME_LABEL = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_STATUS_HOSTNAME_LABEL", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_STATUS_INSTALL_AND_INSTANCE_PATH_LABEL = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_STATUS_INSTALL_AND_INSTANCE_PATH_LABEL", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_STATUS_INSTALL_PATH_LABEL = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_STATUS_INSTALL_PATH_LABEL", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_STATUS_INSTANCE_PATH_LABEL = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_STATUS_INSTANCE_PATH_LABEL", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_STATUS_JAVA_VENDOR_LABEL = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_STATUS_JAVA_VENDOR_LABEL", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_STATUS_JAVA_VERSION_LABEL = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_STATUS_JAVA_VERSION_LABEL", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_STATUS_JVM_MAX_HEAP_SIZE_LABEL = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_STATUS_JVM_MAX_HEAP_SIZE_LABEL", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_STATUS_JVM_PROCESSORS_LABEL = new
      Arg0(AdminToolMessages.class, RESOURCE,
      "INFO_STATUS_JVM_PROCESSORS_LABEL", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_STATUS_LOCAL_BACKENDS_TITLE = new
      Arg0(AdminToolMessages.class, RESOURCE,
      "INFO_STATUS_LOCAL_BACKENDS_TITLE", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_STATUS_LOCAL_BACKEND_TABLE_EMPTY_MSG = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_STATUS_LOCAL_BACKEND_TABLE_EMPTY_MSG", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_STATUS_NB_OPEN_CONNECTIONS_LABEL = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_STATUS_NB_OPEN_CONNECTIONS_LABEL", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_STATUS_PROXY_BACKENDS_TITLE = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_STATUS_PROXY_BACKENDS_TITLE", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_STATUS_PROXY_BACKEND_TABLE_EMPTY_MSG = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_STATUS_PROXY_BACKEND_TABLE_EMPTY_MSG", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0
      INFO_STATUS_RUNNING_SERVER_JAVA_DETAILS_TITLE = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_STATUS_RUNNING_SERVER_JAVA_DETAILS_TITLE", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_STATUS_SERVER_ID_LABEL = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_STATUS_SERVER_ID_LABEL", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_STATUS_SERVER_IS_RUNNING_LABEL = new
      Arg0(AdminToolMessages.class, RESOURCE,
      "INFO_STATUS_SERVER_IS_RUNNING_LABEL", -1);

  /**
   * Takes no arguments, the same shape as INFO_STATUS_SERVER_STOPPED just below.
   */
  public static final Arg0 INFO_STATUS_SERVER_STARTED = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_STATUS_SERVER_STARTED", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_STATUS_SERVER_STOPPED = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_STATUS_SERVER_STOPPED", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_STATUS_VERSION_LABEL = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_STATUS_VERSION_LABEL", -1);

  /**
   * Takes no arguments. The task prompts from here through INFO_TASK_START_DATE_PROMPT are Arg0,
   * except INFO_TASK_SCHEDULE_PROMPT, which takes one argument.
   */
  public static final Arg0 INFO_TASK_DEPENDENCIES_PROMPT = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_TASK_DEPENDENCIES_PROMPT", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_TASK_FAILED_DEPENDENCY_ACTION_PROMPT =
      new Arg0(AdminToolMessages.class, RESOURCE,
          "INFO_TASK_FAILED_DEPENDENCY_ACTION_PROMPT", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_TASK_HAS_DEPENDENCIES_PROMPT = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_TASK_HAS_DEPENDENCIES_PROMPT", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_TASK_RECURRING_SCHEDULE_PROMPT = new
      Arg0(AdminToolMessages.class, RESOURCE,
      "INFO_TASK_RECURRING_SCHEDULE_PROMPT", -1);

  /**
   * Takes one argument, unlike the HEADER variant just below.
   */
  public static final Arg1<Object> INFO_TASK_SCHEDULE_PROMPT = new
      Arg1<>(AdminToolMessages.class, RESOURCE,
      "INFO_TASK_SCHEDULE_PROMPT", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_TASK_SCHEDULE_PROMPT_HEADER = new
      Arg0(AdminToolMessages.class, RESOURCE,
      "INFO_TASK_SCHEDULE_PROMPT_HEADER", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_TASK_START_DATE_PROMPT = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_TASK_START_DATE_PROMPT", -1);

  /**
   * Takes two arguments, both typed Object.
   */
  public static final Arg2<Object, Object>
      INFO_TOP_NOT_SUPPORTED_ON_OS = new Arg2<>(
      AdminToolMessages.class, RESOURCE,
      "INFO_TOP_NOT_SUPPORTED_ON_OS", -1);

  /**
   * Takes no arguments.
   */
  public static final Arg0 INFO_TO_SERVER_PLACEHOLDER = new Arg0(
      AdminToolMessages.class, RESOURCE,
      "INFO_TO_SERVER_PLACEHOLDER", -1);

  /**
   * Takes no arguments, while the longer INFO_DESCRIPTION_DS_REPL_TOOL takes one.
   */
  public static final Arg0 REF_SHORT_DESC_DS_REPL_TOOL = new Arg0(
      AdminToolMessages.class, RESOURCE, "REF_SHORT_DESC_DS_REPL_TOOL",
      -1);

  /**
   * Takes no arguments, the same as INFO_EXTRACT_TOOL_DESCRIPTION.
   */
  public static final Arg0 REF_SHORT_DESC_EXTRACT_TOOL = new Arg0(
      AdminToolMessages.class, RESOURCE, "REF_SHORT_DESC_EXTRACT_TOOL",
      -1);

  /**
   * Takes no arguments. It is the only WARN-prefixed descriptor in the class, and it is built the
   * same way as the ERR and INFO ones.
   */
  public static final Arg0
      WARN_DSREPL_CLEANUP_MIGRATED_REVERSIBLE_PASSWORD_STORAGE_SCHEME_ENABLED
      = new Arg0(AdminToolMessages.class, RESOURCE,
      "WARN_DSREPL_CLEANUP_MIGRATED_REVERSIBLE_PASSWORD_STORAGE_SCHEME_ENABLED",
      -1);

}
