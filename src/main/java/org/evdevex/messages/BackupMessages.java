/*
 * Declares localizable message descriptors for backup work. Each public static final field binds
 * the bundle named by RESOURCE to a key string equal to the field name, and its Arg0 to Arg3 type
 * fixes how many arguments get takes and of which types. The class holds no state and cannot be
 * instantiated; callers read the fields statically. Fields are kept in ASCII order of their names.
 */
package org.evdevex.messages;

import org.braledex.i18n.LocalizableMessageDescriptor.Arg0;
import org.braledex.i18n.LocalizableMessageDescriptor.Arg1;
import org.braledex.i18n.LocalizableMessageDescriptor.Arg2;
import org.braledex.i18n.LocalizableMessageDescriptor.Arg3;

/**
 * Defines the set of messages for the backup engine and the dsbackup tool.
 */
public final class BackupMessages
{
  /**
   * The name of the resource bundle that holds the useful message text.
   */
  private final static String RESOURCE =
       "org.evdevex.messages.backup";


  /**
   * Prevent this class from being instantiated.
   */
  private BackupMessages()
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
    // The same bundle name every descriptor below passes to its constructor.
    return RESOURCE;
  }


  /**
   * One argument of any type; its key string equals the field name, as for every descriptor here.
   */
  public static final Arg1<Object>
  DSBACKUP_BACKEND_FILES_REMOVED_AFTER_RESTORE_FAILURE =
     new Arg1<Object>(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_BACKEND_FILES_REMOVED_AFTER_RESTORE_FAILURE",
            -1);

  /**
   * Two arguments of any type, in the order the message expects them.
   */
  public static final Arg2<Object, Object>
  DSBACKUP_BACKEND_NAME_OR_BACKUP_ID_ARG_MISSING =
     new Arg2<Object, Object>(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_BACKEND_NAME_OR_BACKUP_ID_ARG_MISSING",
            -1);

  /**
   * BACKUPS sorts before BACKUP_ because S precedes the underscore in ASCII; takes one argument.
   */
  public static final Arg1<Object>
  DSBACKUP_BACKUPS_DO_NOT_EXIST =
     new Arg1<Object>(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_BACKUPS_DO_NOT_EXIST",
            -1);

  /**
   * Arg0, so get takes no arguments.
   */
  public static final Arg0
  DSBACKUP_BACKUP_COMPLETED_WITH_ERROR =
     new Arg0(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_BACKUP_COMPLETED_WITH_ERROR",
            -1);

  /**
   * One argument of any type.
   */
  public static final Arg1<Object>
  DSBACKUP_BACKUP_ID_ALREADY_EXISTS =
     new Arg1<Object>(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_BACKUP_ID_ALREADY_EXISTS",
            -1);

  /**
   * No arguments.
   */
  public static final Arg0
  DSBACKUP_BACKUP_ID_PLACEHOLDER =
     new Arg0(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_BACKUP_ID_PLACEHOLDER",
            -1);

  /**
   * Takes no arguments, like its FOR_WRITING counterpart just below.
   */
  public static final Arg0
  DSBACKUP_BACKUP_LOCATION_DESC_FOR_READING =
     new Arg0(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_BACKUP_LOCATION_DESC_FOR_READING",
            -1);

  /**
   * No arguments, matching the FOR_READING descriptor above.
   */
  public static final Arg0
  DSBACKUP_BACKUP_LOCATION_DESC_FOR_WRITING =
     new Arg0(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_BACKUP_LOCATION_DESC_FOR_WRITING",
            -1);

  /**
   * One argument of any type.
   */
  public static final Arg1<Object>
  DSBACKUP_BACKUP_NO_BACKENDS_WITH_NAME =
     new Arg1<Object>(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_BACKUP_NO_BACKENDS_WITH_NAME",
            -1);

  /**
   * Two Number arguments then one Object, the shape shared by all four PROGRESS_STATUS descriptors
   * here.
   */
  public static final Arg3<Number, Number, Object>
  DSBACKUP_BACKUP_PROGRESS_STATUS =
     new Arg3<Number, Number, Object>(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_BACKUP_PROGRESS_STATUS",
            -1);

  /**
   * One argument of any type.
   */
  public static final Arg1<Object>
  DSBACKUP_BACKUP_STARTS =
     new Arg1<Object>(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_BACKUP_STARTS",
            -1);

  /**
   * Two arguments of any type.
   */
  public static final Arg2<Object, Object>
  DSBACKUP_BACKUP_SUCCESSFUL =
     new Arg2<Object, Object>(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_BACKUP_SUCCESSFUL",
            -1);

  /**
   * Two arguments of any type.
   */
  public static final Arg2<Object, Object>
  DSBACKUP_CANNOT_CLEAN_BACKEND_DIRECTORY_AFTER_RESTORED_FAILED =
     new Arg2<Object, Object>(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_CANNOT_CLEAN_BACKEND_DIRECTORY_AFTER_RESTORED_FAILED",
            -1);

  /**
   * One argument of any type.
   */
  public static final Arg1<Object>
  DSBACKUP_CANNOT_CLOSE_BACKUP_STORAGE =
     new Arg1<Object>(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_CANNOT_CLOSE_BACKUP_STORAGE",
            -1);

  /**
   * Two arguments of any type.
   */
  public static final Arg2<Object, Object>
  DSBACKUP_CANNOT_COMPUTE_BACKEND_FILE_FINGERPRINT =
     new Arg2<Object, Object>(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_CANNOT_COMPUTE_BACKEND_FILE_FINGERPRINT",
            -1);

  /**
   * Two arguments of any type.
   */
  public static final Arg2<Object, Object>
  DSBACKUP_CANNOT_CREATE_BACKEND_DIRECTORY =
     new Arg2<Object, Object>(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_CANNOT_CREATE_BACKEND_DIRECTORY",
            -1);

  /**
   * Two arguments, like the other CANNOT_DELETE descriptor that takes two.
   */
  public static final Arg2<Object, Object>
  DSBACKUP_CANNOT_DELETE_BACKEND_FILES =
     new Arg2<Object, Object>(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_CANNOT_DELETE_BACKEND_FILES",
            -1);

  /**
   * Only one argument, unlike its two CANNOT_DELETE neighbours.
   */
  public static final Arg1<Object>
  DSBACKUP_CANNOT_DELETE_CORRUPTED_FILE =
     new Arg1<Object>(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_CANNOT_DELETE_CORRUPTED_FILE",
            -1);

  /**
   * Two arguments of any type.
   */
  public static final Arg2<Object, Object>
  DSBACKUP_CANNOT_DELETE_LOCK_FILE =
     new Arg2<Object, Object>(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_CANNOT_DELETE_LOCK_FILE",
            -1);

  /**
   * One argument of any type.
   */
  public static final Arg1<Object>
  DSBACKUP_CANNOT_FIND_BACKUP_FOR_BACKENDS =
     new Arg1<Object>(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_CANNOT_FIND_BACKUP_FOR_BACKENDS",
            -1);

  /**
   * Two arguments, one more than CANNOT_READ_BACKUP_DIRECTORY_CONTENT below.
   */
  public static final Arg2<Object, Object>
  DSBACKUP_CANNOT_READ_BACKEND_FILES =
     new Arg2<Object, Object>(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_CANNOT_READ_BACKEND_FILES",
            -1);

  /**
   * One argument of any type.
   */
  public static final Arg1<Object>
  DSBACKUP_CANNOT_READ_BACKUP_DIRECTORY_CONTENT =
     new Arg1<Object>(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_CANNOT_READ_BACKUP_DIRECTORY_CONTENT",
            -1);

  /**
   * One argument of any type.
   */
  public static final Arg1<Object>
  DSBACKUP_CANNOT_RESTORE_ONLINE =
     new Arg1<Object>(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_CANNOT_RESTORE_ONLINE",
            -1);

  /**
   * No arguments, like CLEANUP_BACKUP_STORAGE below.
   */
  public static final Arg0
  DSBACKUP_CLEANUP_BACKEND_DIRECTORY =
     new Arg0(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_CLEANUP_BACKEND_DIRECTORY",
            -1);

  /**
   * No arguments.
   */
  public static final Arg0
  DSBACKUP_CLEANUP_BACKUP_STORAGE =
     new Arg0(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_CLEANUP_BACKUP_STORAGE",
            -1);

  /**
   * No arguments.
   */
  public static final Arg0
  DSBACKUP_CREATE_BACKEND_NAME_DESC =
     new Arg0(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_CREATE_BACKEND_NAME_DESC",
            -1);

  /**
   * No arguments.
   */
  public static final Arg0
  DSBACKUP_CREATE_DESCRIPTION =
     new Arg0(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_CREATE_DESCRIPTION",
            -1);

  /**
   * No arguments, as for DESCRIPTION_SHORT below.
   */
  public static final Arg0
  DSBACKUP_DESCRIPTION =
     new Arg0(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_DESCRIPTION",
            -1);

  /**
   * No arguments.
   */
  public static final Arg0
  DSBACKUP_DESCRIPTION_SHORT =
     new Arg0(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_DESCRIPTION_SHORT",
            -1);

  /**
   * No arguments, like DIRECTORY_IS_NOT_A_DIRECTORY below.
   */
  public static final Arg0
  DSBACKUP_DIRECTORY_DOES_NOT_EXIST =
     new Arg0(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_DIRECTORY_DOES_NOT_EXIST",
            -1);

  /**
   * No arguments.
   */
  public static final Arg0
  DSBACKUP_DIRECTORY_IS_NOT_A_DIRECTORY =
     new Arg0(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_DIRECTORY_IS_NOT_A_DIRECTORY",
            -1);

  /**
   * No arguments.
   */
  public static final Arg0
  DSBACKUP_DOC_SUPPLEMENT =
     new Arg0(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_DOC_SUPPLEMENT",
            -1);

  /**
   * Two arguments, one fewer than ERROR_DURING_RESTORE below.
   */
  public static final Arg2<Object, Object>
  DSBACKUP_ERROR_DURING_BACKUP =
     new Arg2<Object, Object>(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_ERROR_DURING_BACKUP",
            -1);

  /**
   * Three arguments of any type, one of only two Object-typed three-argument descriptors here.
   */
  public static final Arg3<Object, Object, Object>
  DSBACKUP_ERROR_DURING_RESTORE =
     new Arg3<Object, Object, Object>(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_ERROR_DURING_RESTORE",
            -1);

  /**
   * Two arguments, one more than FILE_IS_MISSING below.
   */
  public static final Arg2<Object, Object>
  DSBACKUP_FILE_IS_CORRUPTED =
     new Arg2<Object, Object>(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_FILE_IS_CORRUPTED",
            -1);

  /**
   * One argument of any type.
   */
  public static final Arg1<Object>
  DSBACKUP_FILE_IS_MISSING =
     new Arg1<Object>(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_FILE_IS_MISSING",
            -1);

  /**
   * One argument of any type.
   */
  public static final Arg1<Object>
  DSBACKUP_INVALID_BACKEND_FILE_ID =
     new Arg1<Object>(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_INVALID_BACKEND_FILE_ID",
            -1);

  /**
   * One argument of any type.
   */
  public static final Arg1<Object>
  DSBACKUP_INVALID_BACKUP_ID =
     new Arg1<Object>(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_INVALID_BACKUP_ID",
            -1);

  /**
   * One argument; the WITH_FILE variant below takes two.
   */
  public static final Arg1<Object>
  DSBACKUP_IO_EXCEPTION =
     new Arg1<Object>(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_IO_EXCEPTION",
            -1);

  /**
   * Two arguments, one more than IO_EXCEPTION above.
   */
  public static final Arg2<Object, Object>
  DSBACKUP_IO_EXCEPTION_WITH_FILE =
     new Arg2<Object, Object>(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_IO_EXCEPTION_WITH_FILE",
            -1);

  /**
   * One argument; the DESCRIPTION variant below takes none.
   */
  public static final Arg1<Object>
  DSBACKUP_LIST_BACKEND_NAME =
     new Arg1<Object>(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_LIST_BACKEND_NAME",
            -1);

  /**
   * No arguments.
   */
  public static final Arg0
  DSBACKUP_LIST_BACKEND_NAME_DESCRIPTION =
     new Arg0(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_LIST_BACKEND_NAME_DESCRIPTION",
            -1);

  /**
   * Its one argument is typed Number, as in only four one-argument descriptors here.
   */
  public static final Arg1<Number>
  DSBACKUP_LIST_BACKUPS_CANNOT_BE_RESTORED =
     new Arg1<Number>(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_LIST_BACKUPS_CANNOT_BE_RESTORED",
            -1);

  /**
   * One argument of any type.
   */
  public static final Arg1<Object>
  DSBACKUP_LIST_BACKUP_ID =
     new Arg1<Object>(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_LIST_BACKUP_ID",
            -1);

  /**
   * LIST_BAD follows LIST_BACKUP_ID because BAC sorts before BAD; takes no arguments.
   */
  public static final Arg0
  DSBACKUP_LIST_BAD =
     new Arg0(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_LIST_BAD",
            -1);

  /**
   * One argument of any type.
   */
  public static final Arg1<Object>
  DSBACKUP_LIST_DATE =
     new Arg1<Object>(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_LIST_DATE",
            -1);

  /**
   * No arguments.
   */
  public static final Arg0
  DSBACKUP_LIST_DESCRIPTION =
     new Arg0(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_LIST_DESCRIPTION",
            -1);

  /**
   * One argument typed Object, unlike the Number argument of ERROR_UNIDENTIFIED_BACKUPS below.
   */
  public static final Arg1<Object>
  DSBACKUP_LIST_ERROR =
     new Arg1<Object>(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_LIST_ERROR",
            -1);

  /**
   * One Number argument.
   */
  public static final Arg1<Number>
  DSBACKUP_LIST_ERROR_UNIDENTIFIED_BACKUPS =
     new Arg1<Number>(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_LIST_ERROR_UNIDENTIFIED_BACKUPS",
            -1);

  /**
   * No arguments.
   */
  public static final Arg0
  DSBACKUP_LIST_LAST_DESCRIPTION =
     new Arg0(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_LIST_LAST_DESCRIPTION",
            -1);

  /**
   * No arguments; the NUMBER_OF variant below takes one Number.
   */
  public static final Arg0
  DSBACKUP_LIST_NO_BACKUPS_WITH_REQUESTED_PROPERTIES =
     new Arg0(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_LIST_NO_BACKUPS_WITH_REQUESTED_PROPERTIES",
            -1);

  /**
   * One Number argument.
   */
  public static final Arg1<Number>
  DSBACKUP_LIST_NUMBER_OF_BACKUPS_WITH_REQUESTED_PROPERTIES =
     new Arg1<Number>(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_LIST_NUMBER_OF_BACKUPS_WITH_REQUESTED_PROPERTIES",
            -1);

  /**
   * One argument; its DESCRIPTION and PLACEHOLDER siblings below take none.
   */
  public static final Arg1<Object>
  DSBACKUP_LIST_SERVER_ID =
     new Arg1<Object>(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_LIST_SERVER_ID",
            -1);

  /**
   * No arguments.
   */
  public static final Arg0
  DSBACKUP_LIST_SERVER_ID_DESCRIPTION =
     new Arg0(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_LIST_SERVER_ID_DESCRIPTION",
            -1);

  /**
   * No arguments.
   */
  public static final Arg0
  DSBACKUP_LIST_SERVER_ID_PLACEHOLDER =
     new Arg0(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_LIST_SERVER_ID_PLACEHOLDER",
            -1);

  /**
   * One argument of any type.
   */
  public static final Arg1<Object>
  DSBACKUP_LIST_STATUS =
     new Arg1<Object>(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_LIST_STATUS",
            -1);

  /**
   * No arguments.
   */
  public static final Arg0
  DSBACKUP_LIST_VERIFIED =
     new Arg0(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_LIST_VERIFIED",
            -1);

  /**
   * No arguments.
   */
  public static final Arg0
  DSBACKUP_LOCATION_PLACEHOLDER =
     new Arg0(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_LOCATION_PLACEHOLDER",
            -1);

  /**
   * No arguments.
   */
  public static final Arg0
  DSBACKUP_MAC_DOES_NOT_MATCH =
     new Arg0(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_MAC_DOES_NOT_MATCH",
            -1);

  /**
   * No arguments.
   */
  public static final Arg0
  DSBACKUP_NEW_FILES_FOUND =
     new Arg0(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_NEW_FILES_FOUND",
            -1);

  /**
   * Two arguments of any type.
   */
  public static final Arg2<Object, Object>
  DSBACKUP_OFFLINE_DESCRIPTION_WARNING_RESTORE =
     new Arg2<Object, Object>(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_OFFLINE_DESCRIPTION_WARNING_RESTORE",
            -1);

  /**
   * No arguments.
   */
  public static final Arg0
  DSBACKUP_OPERATION_INTERRUPTED =
     new Arg0(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_OPERATION_INTERRUPTED",
            -1);

  /**
   * Two arguments of any type.
   */
  public static final Arg2<Object, Object>
  DSBACKUP_PURGE_BACKEND_FILES_ERROR =
     new Arg2<Object, Object>(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_PURGE_BACKEND_FILES_ERROR",
            -1);

  /**
   * No arguments.
   */
  public static final Arg0
  DSBACKUP_PURGE_BACKEND_NAME_DESC =
     new Arg0(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_PURGE_BACKEND_NAME_DESC",
            -1);

  /**
   * No arguments.
   */
  public static final Arg0
  DSBACKUP_PURGE_BACKUP_ID_DESC =
     new Arg0(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_PURGE_BACKUP_ID_DESC",
            -1);

  /**
   * No arguments.
   */
  public static final Arg0
  DSBACKUP_PURGE_COMPLETED_WITH_ERROR =
     new Arg0(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_PURGE_COMPLETED_WITH_ERROR",
            -1);

  /**
   * No arguments.
   */
  public static final Arg0
  DSBACKUP_PURGE_DESCRIPTION =
     new Arg0(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_PURGE_DESCRIPTION",
            -1);

  /**
   * Two arguments of any type.
   */
  public static final Arg2<Object, Object>
  DSBACKUP_PURGE_ERROR =
     new Arg2<Object, Object>(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_PURGE_ERROR",
            -1);

  /**
   * No arguments.
   */
  public static final Arg0
  DSBACKUP_PURGE_FORCE_DESC =
     new Arg0(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_PURGE_FORCE_DESC",
            -1);

  /**
   * Two arguments of any type.
   */
  public static final Arg2<Object, Object>
  DSBACKUP_PURGE_INVALID_DURATION =
     new Arg2<Object, Object>(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_PURGE_INVALID_DURATION",
            -1);

  /**
   * KEEPCOUNT sorts before KEEP_COUNT because C precedes the underscore in ASCII; takes one Number
   * argument.
   */
  public static final Arg1<Number>
  DSBACKUP_PURGE_KEEPCOUNT_ARG_ILLEGAL_VALUE =
     new Arg1<Number>(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_PURGE_KEEPCOUNT_ARG_ILLEGAL_VALUE",
            -1);

  /**
   * No arguments.
   */
  public static final Arg0
  DSBACKUP_PURGE_KEEP_COUNT_DESC =
     new Arg0(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_PURGE_KEEP_COUNT_DESC",
            -1);

  /**
   * No arguments.
   */
  public static final Arg0
  DSBACKUP_PURGE_KEEP_COUNT_PLACEHOLDER =
     new Arg0(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_PURGE_KEEP_COUNT_PLACEHOLDER",
            -1);

  /**
   * No arguments.
   */
  public static final Arg0
  DSBACKUP_PURGE_OLDER_THAN_DESC =
     new Arg0(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_PURGE_OLDER_THAN_DESC",
            -1);

  /**
   * No arguments.
   */
  public static final Arg0
  DSBACKUP_PURGE_OLDER_THAN_PLACEHOLDER =
     new Arg0(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_PURGE_OLDER_THAN_PLACEHOLDER",
            -1);

  /**
   * Three arguments of any type, the other Object-typed three-argument descriptor besides
   * ERROR_DURING_RESTORE.
   */
  public static final Arg3<Object, Object, Object>
  DSBACKUP_PURGE_ONE_SELECTOR_REQUIRED =
     new Arg3<Object, Object, Object>(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_PURGE_ONE_SELECTOR_REQUIRED",
            -1);

  /**
   * Two Number arguments then one Object, as in the other PROGRESS_STATUS descriptors.
   */
  public static final Arg3<Number, Number, Object>
  DSBACKUP_PURGE_PROGRESS_STATUS =
     new Arg3<Number, Number, Object>(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_PURGE_PROGRESS_STATUS",
            -1);

  /**
   * No arguments.
   */
  public static final Arg0
  DSBACKUP_PURGE_SUCCESSFUL =
     new Arg0(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_PURGE_SUCCESSFUL",
            -1);

  /**
   * One argument of any type.
   */
  public static final Arg1<Object>
  DSBACKUP_RESTORE_AMBIGUOUS_BACKUP_ID =
     new Arg1<Object>(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_RESTORE_AMBIGUOUS_BACKUP_ID",
            -1);

  /**
   * No arguments.
   */
  public static final Arg0
  DSBACKUP_RESTORE_BACKEND_NAME_DESC =
     new Arg0(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_RESTORE_BACKEND_NAME_DESC",
            -1);

  /**
   * No arguments.
   */
  public static final Arg0
  DSBACKUP_RESTORE_BACKUP_ID_DESC =
     new Arg0(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_RESTORE_BACKUP_ID_DESC",
            -1);

  /**
   * Two arguments, the same shape as CANNOT_UNLOCK_BACKEND below.
   */
  public static final Arg2<Object, Object>
  DSBACKUP_RESTORE_CANNOT_LOCK_BACKEND =
     new Arg2<Object, Object>(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_RESTORE_CANNOT_LOCK_BACKEND",
            -1);

  /**
   * Two arguments of any type.
   */
  public static final Arg2<Object, Object>
  DSBACKUP_RESTORE_CANNOT_UNLOCK_BACKEND =
     new Arg2<Object, Object>(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_RESTORE_CANNOT_UNLOCK_BACKEND",
            -1);

  /**
   * No arguments.
   */
  public static final Arg0
  DSBACKUP_RESTORE_COMPLETED_WITH_ERROR =
     new Arg0(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_RESTORE_COMPLETED_WITH_ERROR",
            -1);

  /**
   * No arguments.
   */
  public static final Arg0
  DSBACKUP_RESTORE_DESCRIPTION =
     new Arg0(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_RESTORE_DESCRIPTION",
            -1);

  /**
   * One argument, like BACKUP_NO_BACKENDS_WITH_NAME.
   */
  public static final Arg1<Object>
  DSBACKUP_RESTORE_NO_BACKENDS_WITH_NAME =
     new Arg1<Object>(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_RESTORE_NO_BACKENDS_WITH_NAME",
            -1);

  /**
   * Two Number arguments then one Object.
   */
  public static final Arg3<Number, Number, Object>
  DSBACKUP_RESTORE_PROGRESS_STATUS =
     new Arg3<Number, Number, Object>(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_RESTORE_PROGRESS_STATUS",
            -1);

  /**
   * Two arguments of any type.
   */
  public static final Arg2<Object, Object>
  DSBACKUP_RESTORE_STARTS =
     new Arg2<Object, Object>(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_RESTORE_STARTS",
            -1);

  /**
   * Two arguments of any type.
   */
  public static final Arg2<Object, Object>
  DSBACKUP_RESTORE_SUCCESSFUL =
     new Arg2<Object, Object>(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_RESTORE_SUCCESSFUL",
            -1);

  /**
   * Two arguments of any type.
   */
  public static final Arg2<Object, Object>
  DSBACKUP_RESTORE_WARN_CANNOT_ACTIVATE_BACKEND =
     new Arg2<Object, Object>(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_RESTORE_WARN_CANNOT_ACTIVATE_BACKEND",
            -1);

  /**
   * No arguments.
   */
  public static final Arg0
  DSBACKUP_STORAGE_PROPERTY_DESCRIPTION =
     new Arg0(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_STORAGE_PROPERTY_DESCRIPTION",
            -1);

  /**
   * No arguments.
   */
  public static final Arg0
  DSBACKUP_STORAGE_PROPERTY_PLACEHOLDER =
     new Arg0(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_STORAGE_PROPERTY_PLACEHOLDER",
            -1);

  /**
   * Two arguments of any type.
   */
  public static final Arg2<Object, Object>
  DSBACKUP_TASK_ARGS_NOT_ALLOWED =
     new Arg2<Object, Object>(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_TASK_ARGS_NOT_ALLOWED",
            -1);

  /**
   * One argument of any type.
   */
  public static final Arg1<Object>
  DSBACKUP_TASK_CANNOT_RUN =
     new Arg1<Object>(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_TASK_CANNOT_RUN",
            -1);

  /**
   * Two arguments of any type.
   */
  public static final Arg2<Object, Object>
  DSBACKUP_TASK_ENDED =
     new Arg2<Object, Object>(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_TASK_ENDED",
            -1);

  /**
   * One argument of any type.
   */
  public static final Arg1<Object>
  DSBACKUP_TASK_SUBMITTED =
     new Arg1<Object>(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_TASK_SUBMITTED",
            -1);

  /**
   * One argument of any type.
   */
  public static final Arg1<Object>
  DSBACKUP_UNABLE_TO_ACCESS_BACKUP_STORAGE =
     new Arg1<Object>(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_UNABLE_TO_ACCESS_BACKUP_STORAGE",
            -1);

  /**
   * No arguments.
   */
  public static final Arg0
  DSBACKUP_UNEXPECTED_CONTENT =
     new Arg0(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_UNEXPECTED_CONTENT",
            -1);

  /**
   * Two Number arguments then one Object, the last of the four PROGRESS_STATUS descriptors.
   */
  public static final Arg3<Number, Number, Object>
  DSBACKUP_VERIFY_PROGRESS_STATUS =
     new Arg3<Number, Number, Object>(
            BackupMessages.class,
            RESOURCE,"DSBACKUP_VERIFY_PROGRESS_STATUS",
            -1);

  /**
   * Sorts after every DSBACKUP_ name because C follows A in ASCII; takes no arguments.
   */
  public static final Arg0
  DSBCAKUP_LIST_VERIFY_DESCRIPTION =
     new Arg0(
            BackupMessages.class,
            RESOURCE,"DSBCAKUP_LIST_VERIFY_DESCRIPTION",
            -1);

  /**
   * Last, since the underscore after DS sorts after every letter; takes one argument.
   */
  public static final Arg1<Object>
  DS_BACKUP_PLUGIN_NOT_FOUND =
     new Arg1<Object>(
            BackupMessages.class,
            RESOURCE,"DS_BACKUP_PLUGIN_NOT_FOUND",
            -1);
}
