package org.evdevex.messages;

import org.braledex.i18n.LocalizableMessageDescriptor.Arg0;
import org.braledex.i18n.LocalizableMessageDescriptor.Arg1;
import org.braledex.i18n.LocalizableMessageDescriptor.Arg2;

/**
 * Defines the set of messages for the tools shared by the administration programs.
 */
public final class ToolMessages
{
  /**
   * The name of the resource bundle that holds the useful message text.
   */
  private final static String RESOURCE =
       "org.evdevex.messages.tool";


  /**
   * Prevent this class from being instantiated.
   */
  private ToolMessages()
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
    return RESOURCE;
  }


  public static final Arg1<Object>
  ERR_CANNOT_INITIALIZE_SERVER_COMPONENTS =
     new Arg1<Object>(
            ToolMessages.class,
            RESOURCE,"ERR_CANNOT_INITIALIZE_SERVER_COMPONENTS",
            -1);

  public static final Arg2<Object, Object>
  ERR_IMPORT_INVALID_BRANCH =
     new Arg2<Object, Object>(
            ToolMessages.class,
            RESOURCE,"ERR_IMPORT_INVALID_BRANCH",
            -1);

  public static final Arg2<Object, Object>
  ERR_IMPORT_INVALID_FILTER =
     new Arg2<Object, Object>(
            ToolMessages.class,
            RESOURCE,"ERR_IMPORT_INVALID_FILTER",
            -1);

  public static final Arg0
  ERR_MISSING_SUBCOMMAND =
     new Arg0(
            ToolMessages.class,
            RESOURCE,"ERR_MISSING_SUBCOMMAND",
            -1);

  public static final Arg0
  ERR_SERVER_MUST_NOT_BE_ONLINE =
     new Arg0(
            ToolMessages.class,
            RESOURCE,"ERR_SERVER_MUST_NOT_BE_ONLINE",
            -1);

  public static final Arg0
  INFO_BACKENDNAME_PLACEHOLDER =
     new Arg0(
            ToolMessages.class,
            RESOURCE,"INFO_BACKENDNAME_PLACEHOLDER",
            -1);

  public static final Arg0
  INFO_BASEDN_PLACEHOLDER =
     new Arg0(
            ToolMessages.class,
            RESOURCE,"INFO_BASEDN_PLACEHOLDER",
            -1);

  public static final Arg0
  INFO_HOST_PLACEHOLDER =
     new Arg0(
            ToolMessages.class,
            RESOURCE,"INFO_HOST_PLACEHOLDER",
            -1);

  public static final Arg0
  INFO_PATH_PLACEHOLDER =
     new Arg0(
            ToolMessages.class,
            RESOURCE,"INFO_PATH_PLACEHOLDER",
            -1);
}
