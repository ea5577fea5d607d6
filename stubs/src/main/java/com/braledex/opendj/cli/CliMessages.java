/*
 * Stand-in for the command-line framework's message catalogue: only the descriptors that the
 * project's files call.
 */
package com.braledex.opendj.cli;

import org.braledex.i18n.LocalizableMessageDescriptor.Arg1;
import org.braledex.i18n.LocalizableMessageDescriptor.Arg2;

/**
 * Defines the set of messages for the command-line framework.
 */
public final class CliMessages
{
  /**
   * The name of the resource bundle that holds the useful message text.
   */
  private final static String RESOURCE =
       "com.braledex.opendj.cli.cli";


  /**
   * Prevent this class from being instantiated.
   */
  private CliMessages()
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
  ERR_ARGPARSER_NO_VALUE_FOR_ARGUMENT_WITH_LONG_ID =
     new Arg1<Object>(
            CliMessages.class,
            RESOURCE,"ERR_ARGPARSER_NO_VALUE_FOR_ARGUMENT_WITH_LONG_ID",
            -1);

  public static final Arg2<Object, Object>
  ERR_TOOL_CONFLICTING_ARGS =
     new Arg2<Object, Object>(
            CliMessages.class,
            RESOURCE,"ERR_TOOL_CONFLICTING_ARGS",
            -1);
}
