/*
 * Stand-in for the command-line framework's message catalogue: the descriptors that the
 * project's files call and those the framework stand-in itself uses.
 */
package com.braledex.opendj.cli;

import org.braledex.i18n.LocalizableMessageDescriptor.Arg0;
import org.braledex.i18n.LocalizableMessageDescriptor.Arg1;
import org.braledex.i18n.LocalizableMessageDescriptor.Arg2;
import org.braledex.i18n.LocalizableMessageDescriptor.Arg3;
import org.braledex.i18n.LocalizableMessageDescriptor.Arg4;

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

  public static final Arg1<Object> ERR_ARGPARSER_NO_ARGUMENT_WITH_LONG_ID =
      new Arg1<Object>(CliMessages.class, RESOURCE, "ERR_ARGPARSER_NO_ARGUMENT_WITH_LONG_ID", -1);

  public static final Arg1<Object> ERR_ARGPARSER_NO_ARGUMENT_WITH_SHORT_ID =
      new Arg1<Object>(CliMessages.class, RESOURCE, "ERR_ARGPARSER_NO_ARGUMENT_WITH_SHORT_ID", -1);

  public static final Arg1<Object> ERR_ARGPARSER_NO_VALUE_FOR_REQUIRED_ARG =
      new Arg1<Object>(CliMessages.class, RESOURCE, "ERR_ARGPARSER_NO_VALUE_FOR_REQUIRED_ARG", -1);

  public static final Arg1<Object> ERR_ARGPARSER_NOT_MULTIVALUED =
      new Arg1<Object>(CliMessages.class, RESOURCE, "ERR_ARGPARSER_NOT_MULTIVALUED", -1);

  public static final Arg1<Object> ERR_ARGPARSER_ARG_TAKES_NO_VALUE =
      new Arg1<Object>(CliMessages.class, RESOURCE, "ERR_ARGPARSER_ARG_TAKES_NO_VALUE", -1);

  public static final Arg1<Object> ERR_ARGPARSER_INVALID_SUBCOMMAND =
      new Arg1<Object>(CliMessages.class, RESOURCE, "ERR_ARGPARSER_INVALID_SUBCOMMAND", -1);

  public static final Arg1<Object> ERR_ARGPARSER_UNEXPECTED_TRAILING_ARGUMENT =
      new Arg1<Object>(CliMessages.class, RESOURCE, "ERR_ARGPARSER_UNEXPECTED_TRAILING_ARGUMENT", -1);

  public static final Arg2<Object, Object> ERR_ARG_CANNOT_DECODE_AS_INT =
      new Arg2<Object, Object>(CliMessages.class, RESOURCE, "ERR_ARG_CANNOT_DECODE_AS_INT", -1);

  public static final Arg4<Object, Object, Object, Object> ERR_INTARG_VALUE_OUT_OF_RANGE =
      new Arg4<Object, Object, Object, Object>(CliMessages.class, RESOURCE, "ERR_INTARG_VALUE_OUT_OF_RANGE", -1);

  public static final Arg3<Object, Object, Object> ERR_FILEARG_CANNOT_READ =
      new Arg3<Object, Object, Object>(CliMessages.class, RESOURCE, "ERR_FILEARG_CANNOT_READ", -1);

  public static final Arg2<Object, Object> ERR_FILEARG_EMPTY =
      new Arg2<Object, Object>(CliMessages.class, RESOURCE, "ERR_FILEARG_EMPTY", -1);

  public static final Arg3<Object, Object, Object> ERR_ARG_INVALID_DN =
      new Arg3<Object, Object, Object>(CliMessages.class, RESOURCE, "ERR_ARG_INVALID_DN", -1);

  public static final Arg2<Object, Object> ERR_MAPARG_INVALID_VALUE =
      new Arg2<Object, Object>(CliMessages.class, RESOURCE, "ERR_MAPARG_INVALID_VALUE", -1);

  public static final Arg2<Object, Object> ERR_CANNOT_READ_PROPERTIES_FILE =
      new Arg2<Object, Object>(CliMessages.class, RESOURCE, "ERR_CANNOT_READ_PROPERTIES_FILE", -1);

  public static final Arg2<Object, Object> ERR_ARG_REQUIRES =
      new Arg2<Object, Object>(CliMessages.class, RESOURCE, "ERR_ARG_REQUIRES", -1);

  public static final Arg2<Object, Object> ERR_NO_BIND_PASSWORD =
      new Arg2<Object, Object>(CliMessages.class, RESOURCE, "ERR_NO_BIND_PASSWORD", -1);

  public static final Arg2<Object, Object> ERR_CANNOT_READ_TRUSTSTORE =
      new Arg2<Object, Object>(CliMessages.class, RESOURCE, "ERR_CANNOT_READ_TRUSTSTORE", -1);

  public static final Arg1<Object> ERR_CANNOT_INITIALIZE_TLS =
      new Arg1<Object>(CliMessages.class, RESOURCE, "ERR_CANNOT_INITIALIZE_TLS", -1);

  public static final Arg2<Object, Object> ERR_INCOMPATIBLE_JAVA_VERSION =
      new Arg2<Object, Object>(CliMessages.class, RESOURCE, "ERR_INCOMPATIBLE_JAVA_VERSION", -1);

  public static final Arg0 ERR_PASSWORD_EMPTY =
      new Arg0(CliMessages.class, RESOURCE, "ERR_PASSWORD_EMPTY", -1);

  public static final Arg0 INFO_GLOBAL_HELP_REFERENCE =
      new Arg0(CliMessages.class, RESOURCE, "INFO_GLOBAL_HELP_REFERENCE", -1);

  public static final Arg1<Object> INFO_ARGPARSER_USAGE =
      new Arg1<Object>(CliMessages.class, RESOURCE, "INFO_ARGPARSER_USAGE", -1);

  public static final Arg1<Object> INFO_SUBCMDPARSER_USAGE =
      new Arg1<Object>(CliMessages.class, RESOURCE, "INFO_SUBCMDPARSER_USAGE", -1);

  public static final Arg2<Object, Object> INFO_SUBCMDPARSER_SUBCMD_USAGE =
      new Arg2<Object, Object>(CliMessages.class, RESOURCE, "INFO_SUBCMDPARSER_SUBCMD_USAGE", -1);

  public static final Arg0 INFO_ARGPARSER_OPTIONS_HEADING =
      new Arg0(CliMessages.class, RESOURCE, "INFO_ARGPARSER_OPTIONS_HEADING", -1);

  public static final Arg0 INFO_SUBCMDPARSER_SUBCMD_HEADING =
      new Arg0(CliMessages.class, RESOURCE, "INFO_SUBCMDPARSER_SUBCMD_HEADING", -1);

  public static final Arg0 INFO_SUBCMDPARSER_SUBCMD_OPTIONS_HEADING =
      new Arg0(CliMessages.class, RESOURCE, "INFO_SUBCMDPARSER_SUBCMD_OPTIONS_HEADING", -1);

  public static final Arg0 INFO_SUBCMDPARSER_GLOBAL_HEADING =
      new Arg0(CliMessages.class, RESOURCE, "INFO_SUBCMDPARSER_GLOBAL_HEADING", -1);

  public static final Arg1<Object> INFO_ARGPARSER_DEFAULT_VALUE =
      new Arg1<Object>(CliMessages.class, RESOURCE, "INFO_ARGPARSER_DEFAULT_VALUE", -1);

  public static final Arg0 INFO_DESCRIPTION_USAGE =
      new Arg0(CliMessages.class, RESOURCE, "INFO_DESCRIPTION_USAGE", -1);

  public static final Arg0 INFO_DESCRIPTION_VERSION =
      new Arg0(CliMessages.class, RESOURCE, "INFO_DESCRIPTION_VERSION", -1);

  public static final Arg0 INFO_DESCRIPTION_CONFIG_FILE =
      new Arg0(CliMessages.class, RESOURCE, "INFO_DESCRIPTION_CONFIG_FILE", -1);

  public static final Arg0 INFO_DESCRIPTION_PROP_FILE_PATH =
      new Arg0(CliMessages.class, RESOURCE, "INFO_DESCRIPTION_PROP_FILE_PATH", -1);

  public static final Arg0 INFO_DESCRIPTION_NO_PROP_FILE =
      new Arg0(CliMessages.class, RESOURCE, "INFO_DESCRIPTION_NO_PROP_FILE", -1);

  public static final Arg0 INFO_DESCRIPTION_SCRIPT_FRIENDLY =
      new Arg0(CliMessages.class, RESOURCE, "INFO_DESCRIPTION_SCRIPT_FRIENDLY", -1);

  public static final Arg0 INFO_DESCRIPTION_HOST =
      new Arg0(CliMessages.class, RESOURCE, "INFO_DESCRIPTION_HOST", -1);

  public static final Arg0 INFO_DESCRIPTION_ADMIN_PORT =
      new Arg0(CliMessages.class, RESOURCE, "INFO_DESCRIPTION_ADMIN_PORT", -1);

  public static final Arg0 INFO_DESCRIPTION_BINDDN =
      new Arg0(CliMessages.class, RESOURCE, "INFO_DESCRIPTION_BINDDN", -1);

  public static final Arg0 INFO_DESCRIPTION_BINDPASSWORD =
      new Arg0(CliMessages.class, RESOURCE, "INFO_DESCRIPTION_BINDPASSWORD", -1);

  public static final Arg0 INFO_DESCRIPTION_BINDPASSWORDFILE =
      new Arg0(CliMessages.class, RESOURCE, "INFO_DESCRIPTION_BINDPASSWORDFILE", -1);

  public static final Arg0 INFO_DESCRIPTION_TRUSTALL =
      new Arg0(CliMessages.class, RESOURCE, "INFO_DESCRIPTION_TRUSTALL", -1);

  public static final Arg0 INFO_DESCRIPTION_TRUSTSTOREPATH =
      new Arg0(CliMessages.class, RESOURCE, "INFO_DESCRIPTION_TRUSTSTOREPATH", -1);

  public static final Arg0 INFO_DESCRIPTION_TRUSTSTOREPASSWORD =
      new Arg0(CliMessages.class, RESOURCE, "INFO_DESCRIPTION_TRUSTSTOREPASSWORD", -1);

  public static final Arg0 INFO_DESCRIPTION_TRUSTSTOREPASSWORD_FILE =
      new Arg0(CliMessages.class, RESOURCE, "INFO_DESCRIPTION_TRUSTSTOREPASSWORD_FILE", -1);

  public static final Arg0 INFO_FILE_PLACEHOLDER =
      new Arg0(CliMessages.class, RESOURCE, "INFO_FILE_PLACEHOLDER", -1);

  public static final Arg0 INFO_HOST_PLACEHOLDER =
      new Arg0(CliMessages.class, RESOURCE, "INFO_HOST_PLACEHOLDER", -1);

  public static final Arg0 INFO_PORT_PLACEHOLDER =
      new Arg0(CliMessages.class, RESOURCE, "INFO_PORT_PLACEHOLDER", -1);

  public static final Arg0 INFO_BINDDN_PLACEHOLDER =
      new Arg0(CliMessages.class, RESOURCE, "INFO_BINDDN_PLACEHOLDER", -1);

  public static final Arg0 INFO_PASSWORD_PLACEHOLDER =
      new Arg0(CliMessages.class, RESOURCE, "INFO_PASSWORD_PLACEHOLDER", -1);

  public static final Arg0 INFO_KEYSTORE_PATH_PLACEHOLDER =
      new Arg0(CliMessages.class, RESOURCE, "INFO_KEYSTORE_PATH_PLACEHOLDER", -1);

  public static final Arg0 INFO_TRUSTSTORE_PATH_PLACEHOLDER =
      new Arg0(CliMessages.class, RESOURCE, "INFO_TRUSTSTORE_PATH_PLACEHOLDER", -1);
}
