/*
 * Declares the localizable message descriptors for the administration tools. Each is a static
 * final constant built when the class loads. Each pairs this class and the RESOURCE bundle name
 * with a text key, and its ArgN type fixes how many arguments the message takes. The private
 * constructor leaves the class as a holder of constants only.
 */
package org.evdevex.messages;

import org.braledex.i18n.LocalizableMessageDescriptor.Arg0;
import org.braledex.i18n.LocalizableMessageDescriptor.Arg1;
import org.braledex.i18n.LocalizableMessageDescriptor.Arg2;
import org.braledex.i18n.LocalizableMessageDescriptor.Arg3;
import org.braledex.i18n.LocalizableMessageDescriptor.Arg4;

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
    // Every descriptor below looks up its text in this bundle, so the bundle must hold each key
    // used here.
    return RESOURCE;
  }


  /**
   * The key string is spelled exactly like the field name; renaming one without the other makes
   * the descriptor look up a different key.
   */
  public static final Arg1<Object>
  ERR_CANNOT_INITIALIZE_SERVER_COMPONENTS =
     new Arg1<Object>(
            ToolMessages.class,
            RESOURCE,"ERR_CANNOT_INITIALIZE_SERVER_COMPONENTS",
            -1);

  /**
   * Arg2 with two Object type parameters, so this message takes two arguments of any type.
   */
  public static final Arg2<Object, Object>
  ERR_CANNOT_READ_FILE =
     new Arg2<Object, Object>(
            ToolMessages.class,
            RESOURCE,"ERR_CANNOT_READ_FILE",
            -1);

  public static final Arg2<Object, Object>
  ERR_CONFIG_NO_VERSION =
     new Arg2<Object, Object>(
            ToolMessages.class,
            RESOURCE,"ERR_CONFIG_NO_VERSION",
            -1);

  /**
   * The ERR_IMPORT_ messages form one group, each taking two arguments.
   */
  public static final Arg2<Object, Object>
  ERR_IMPORT_FAILED =
     new Arg2<Object, Object>(
            ToolMessages.class,
            RESOURCE,"ERR_IMPORT_FAILED",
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

  public static final Arg2<Object, Object>
  ERR_IMPORT_NO_SUCH_BACKEND =
     new Arg2<Object, Object>(
            ToolMessages.class,
            RESOURCE,"ERR_IMPORT_NO_SUCH_BACKEND",
            -1);

  /**
   * Three arguments, one per type parameter of Arg3.
   */
  public static final Arg3<Object, Object, Object>
  ERR_INVALID_ARGUMENT_VALUE =
     new Arg3<Object, Object, Object>(
            ToolMessages.class,
            RESOURCE,"ERR_INVALID_ARGUMENT_VALUE",
            -1);

  /**
   * Arg0 takes no arguments, so the bundle text for this key is used as it stands.
   */
  public static final Arg0
  ERR_MISSING_SUBCOMMAND =
     new Arg0(
            ToolMessages.class,
            RESOURCE,"ERR_MISSING_SUBCOMMAND",
            -1);

  public static final Arg2<Object, Object>
  ERR_PWSCHEME_CANNOT_COMPUTE_HASH =
     new Arg2<Object, Object>(
            ToolMessages.class,
            RESOURCE,"ERR_PWSCHEME_CANNOT_COMPUTE_HASH",
            -1);

  public static final Arg0
  ERR_SERVER_MUST_NOT_BE_ONLINE =
     new Arg0(
            ToolMessages.class,
            RESOURCE,"ERR_SERVER_MUST_NOT_BE_ONLINE",
            -1);

  /**
   * Three arguments, unlike ERR_CONFIG_NO_VERSION above, which takes two.
   */
  public static final Arg3<Object, Object, Object>
  ERR_VERSION_MISMATCH =
     new Arg3<Object, Object, Object>(
            ToolMessages.class,
            RESOURCE,"ERR_VERSION_MISMATCH",
            -1);

  /**
   * The INFO_*_PLACEHOLDER keys all use Arg0 and take no arguments.
   */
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

  /**
   * Four arguments, the most of any descriptor in this class, as its Arg4 type shows.
   */
  public static final Arg4<Object, Object, Object, Object>
  INFO_IMPORT_SUMMARY =
     new Arg4<Object, Object, Object, Object>(
            ToolMessages.class,
            RESOURCE,"INFO_IMPORT_SUMMARY",
            -1);

  /**
   * The last of the Arg0 placeholders; like every descriptor here, it passes -1 as its final
   * constructor argument.
   */
  public static final Arg0
  INFO_PATH_PLACEHOLDER =
     new Arg0(
            ToolMessages.class,
            RESOURCE,"INFO_PATH_PLACEHOLDER",
            -1);
}
