/*
 * Declares a fixed catalogue of localizable setup messages, one public static final descriptor per
 * message, and the resource name all of them share. Each descriptor is built from this class, the
 * shared resource name, a string key and an integer, and it is typed by the ArgN class that holds
 * it. For example, Arg0 takes no arguments, Arg3<Number, Number, Number> takes three numeric ones,
 * and Arg6 takes six. All but the last three descriptors pass -1 as the integer. The last three
 * pass 344, 345 and 346, and their keys carry the same number as a suffix that their field names
 * lack. There is no mutable state and no call order to follow: callers read a field and hand it
 * the arguments its type parameters require.
 */
package org.evdevex.messages;

import org.braledex.i18n.LocalizableMessageDescriptor;

/**
 * Final with only a private constructor, so it can be neither subclassed nor instantiated. Code
 * uses it only through static access, as in SetupMessages.ERR_SETUP_BLANK_HOST_NAME. Every field
 * below passes SetupMessages.class as its owner. Moving a descriptor to another class would
 * therefore change the class it reports, not just where it is declared. Keys and Java field names
 * match for every descriptor except the last three. When adding a message, keep the key string and
 * the ArgN arity consistent with the text stored under that key in the resource.
 */
public final class SetupMessages
{

  /**
   * Private, so the only place an instance could be created is inside this class, and no code here
   * does so. Together with the final modifier, this keeps the class a static holder for constants.
   */
  private SetupMessages() {
    // Do nothing
  }

  /**
   * A static final String initialised with a literal is a constant variable in Java, so its value
   * is fixed at compile time. It is also declared before every descriptor field, so each
   * descriptor constructor receives this exact string and never null. Renaming the resource here
   * renames it for every descriptor and for resourceName() at once. The resource content must then
   * be found under the new name.
   */
  private static final String RESOURCE = "org.evdevex.messages.setup";

  /**
   * Returns the resource name of this message file.
   *
   * @return the resource name of this message file
   */
  public static String resourceName() {
    // Hands out the same constant that every descriptor in this class was constructed with. Code
    // that works with the resource directly therefore stays in step with the descriptors, without
    // repeating the string literal.
    return RESOURCE;
  }

  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg2<Object, Object> ERROR_SETUP_PROFILE_PARAMETER_UNUSED = new LocalizableMessageDescriptor.Arg2<Object, Object>(SetupMessages.class, RESOURCE, "ERROR_SETUP_PROFILE_PARAMETER_UNUSED", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERROR_SETUP_PROFILE_PARAMETER_WITHOUT_PROFILE = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERROR_SETUP_PROFILE_PARAMETER_WITHOUT_PROFILE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_CONFIGDS_CANNOT_CREATE_MONITOR_USER = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_CONFIGDS_CANNOT_CREATE_MONITOR_USER", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_CONFIGDS_CANNOT_CREATE_MONITOR_USER_BACKEND = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_CONFIGDS_CANNOT_CREATE_MONITOR_USER_BACKEND", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg2<Object, Object> ERR_CONFIGDS_SET_BACKEND_TYPE = new LocalizableMessageDescriptor.Arg2<Object, Object>(SetupMessages.class, RESOURCE, "ERR_CONFIGDS_SET_BACKEND_TYPE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg2<Object, Object> ERR_CREATE_LOCAL_DATA = new LocalizableMessageDescriptor.Arg2<Object, Object>(SetupMessages.class, RESOURCE, "ERR_CREATE_LOCAL_DATA", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_EXTERNAL_PROCESS_INTERRUPTED = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_EXTERNAL_PROCESS_INTERRUPTED", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_INTERACTIVE_INVALID_INT = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_INTERACTIVE_INVALID_INT", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_INTERACTIVE_INVALID_VERSION = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_INTERACTIVE_INVALID_VERSION", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_INTERACTIVE_VERSION_TOO_OLD = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_INTERACTIVE_VERSION_TOO_OLD", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg2<Object, Object> ERR_READING_PROFILE_VERSION_FILE = new LocalizableMessageDescriptor.Arg2<Object, Object>(SetupMessages.class, RESOURCE, "ERR_READING_PROFILE_VERSION_FILE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 ERR_RESOLVE_INSTALL_PATH = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "ERR_RESOLVE_INSTALL_PATH", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg3<Object, Object, Object> ERR_SETUP_ACCESSING_KEYSTORE = new LocalizableMessageDescriptor.Arg3<Object, Object, Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_ACCESSING_KEYSTORE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg3<Object, Object, Object> ERR_SETUP_ACCESSING_KEYSTORE_ENTRIES = new LocalizableMessageDescriptor.Arg3<Object, Object, Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_ACCESSING_KEYSTORE_ENTRIES", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_SETUP_ACCESSING_PKCS11_KEYSTORE = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_ACCESSING_PKCS11_KEYSTORE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg3<Object, Object, Object> ERR_SETUP_ACCESSING_TRUSTSTORE = new LocalizableMessageDescriptor.Arg3<Object, Object, Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_ACCESSING_TRUSTSTORE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg2<Object, Object> ERR_SETUP_ADD_UPGRADE_VERSION_IN_CONFIG = new LocalizableMessageDescriptor.Arg2<Object, Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_ADD_UPGRADE_VERSION_IN_CONFIG", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 ERR_SETUP_BASE_DN_EMPTY_DN = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "ERR_SETUP_BASE_DN_EMPTY_DN", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg2<Object, Object> ERR_SETUP_BASE_DN_INVALID_DN = new LocalizableMessageDescriptor.Arg2<Object, Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_BASE_DN_INVALID_DN", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 ERR_SETUP_BLANK_HOST_NAME = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "ERR_SETUP_BLANK_HOST_NAME", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Number> ERR_SETUP_CANNOT_BIND_TO_PORT = new LocalizableMessageDescriptor.Arg1<Number>(SetupMessages.class, RESOURCE, "ERR_SETUP_CANNOT_BIND_TO_PORT", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Number> ERR_SETUP_CANNOT_BIND_TO_PRIVILEGED_PORT = new LocalizableMessageDescriptor.Arg1<Number>(SetupMessages.class, RESOURCE, "ERR_SETUP_CANNOT_BIND_TO_PRIVILEGED_PORT", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_SETUP_CANNOT_CONFIGURE_GLOBAL_CONFIG_PROPERTY = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_CANNOT_CONFIGURE_GLOBAL_CONFIG_PROPERTY", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_SETUP_CANNOT_CREATE_PKCS11_KEYMANAGER = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_CANNOT_CREATE_PKCS11_KEYMANAGER", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_SETUP_CANNOT_ENABLE_KEYMANAGER = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_CANNOT_ENABLE_KEYMANAGER", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_SETUP_CANNOT_UPDATE_ADMIN_CONNECTOR_PORT = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_CANNOT_UPDATE_ADMIN_CONNECTOR_PORT", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_SETUP_CANNOT_UPDATE_CRYPTO_MANAGER = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_CANNOT_UPDATE_CRYPTO_MANAGER", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_SETUP_CANNOT_UPDATE_LDAPS_PORT = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_CANNOT_UPDATE_LDAPS_PORT", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_SETUP_CANNOT_UPDATE_LDAP_PORT = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_CANNOT_UPDATE_LDAP_PORT", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_SETUP_CANNOT_UPDATE_ROOT_USER = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_CANNOT_UPDATE_ROOT_USER", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg2<Object, Object> ERR_SETUP_CANNOT_WRITE_FILE = new LocalizableMessageDescriptor.Arg2<Object, Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_CANNOT_WRITE_FILE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_SETUP_CANNOT_WRITE_REJECTED_ENTRIES_FILE = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_CANNOT_WRITE_REJECTED_ENTRIES_FILE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_SETUP_CANNOT_WRITE_SKIPPED_ENTRIES_FILE = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_CANNOT_WRITE_SKIPPED_ENTRIES_FILE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg2<Object, Object> ERR_SETUP_CERTNICKNAME_NOT_FOUND = new LocalizableMessageDescriptor.Arg2<Object, Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_CERTNICKNAME_NOT_FOUND", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 ERR_SETUP_CERT_NICK_NAMES_WITHOUT_KEYSTORE = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "ERR_SETUP_CERT_NICK_NAMES_WITHOUT_KEYSTORE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 ERR_SETUP_CLEARTEXT_PASSWORD_EMPTY = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "ERR_SETUP_CLEARTEXT_PASSWORD_EMPTY", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_SETUP_CLI_TRUSTSTORE_PASSWORD_WITHOUT_FILE = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_CLI_TRUSTSTORE_PASSWORD_WITHOUT_FILE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_SETUP_CONFIGURING_PASSWORD = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_CONFIGURING_PASSWORD", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_SETUP_CONFIG_FRAMEWORK_INIT = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_CONFIG_FRAMEWORK_INIT", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg3<Object, Object, Object> ERR_SETUP_COPY_FILE = new LocalizableMessageDescriptor.Arg3<Object, Object, Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_COPY_FILE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_SETUP_COPY_FILE_CHANGE_RIGHTS = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_COPY_FILE_CHANGE_RIGHTS", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_SETUP_CREATE_DIR = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_CREATE_DIR", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_SETUP_CREATE_INSTANCE_LOC_FILE = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_CREATE_INSTANCE_LOC_FILE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_SETUP_CREATING_FILE_BASED_TRUST_MANAGER_PROVIDER = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_CREATING_FILE_BASED_TRUST_MANAGER_PROVIDER", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_SETUP_CREATING_INSTANCE_DIRECTORY = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_CREATING_INSTANCE_DIRECTORY", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg2<Object, Object> ERR_SETUP_DATA_VERSION_FROM_CONFIG_VERSION = new LocalizableMessageDescriptor.Arg2<Object, Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_DATA_VERSION_FROM_CONFIG_VERSION", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_SETUP_DEPLOYMENT_KEY_ADD_KEYSTORE = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_DEPLOYMENT_KEY_ADD_KEYSTORE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 ERR_SETUP_DEPLOYMENT_KEY_PROVIDER_NOT_FOUND = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "ERR_SETUP_DEPLOYMENT_KEY_PROVIDER_NOT_FOUND", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_SETUP_DISABLE_API_ENDPOINT = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_DISABLE_API_ENDPOINT", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_SETUP_DISPLAY_LICENSE_FILE = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_DISPLAY_LICENSE_FILE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg2<Object, Object> ERR_SETUP_DS_INVALID_PROFILE_PARAMETER_VALUE_FORMAT = new LocalizableMessageDescriptor.Arg2<Object, Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_DS_INVALID_PROFILE_PARAMETER_VALUE_FORMAT", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg4<Object, Object, Object, Object> ERR_SETUP_DS_INVALID_PROFILE_PARAM_VALUE = new LocalizableMessageDescriptor.Arg4<Object, Object, Object, Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_DS_INVALID_PROFILE_PARAM_VALUE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_SETUP_DS_MISSING_PROFILE_NAME = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_DS_MISSING_PROFILE_NAME", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg4<Object, Object, Object, Object> ERR_SETUP_DS_PROFILE_CONF_METHOD_CALLED = new LocalizableMessageDescriptor.Arg4<Object, Object, Object, Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_DS_PROFILE_CONF_METHOD_CALLED", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg3<Object, Object, Object> ERR_SETUP_DS_PROFILE_CONF_METHOD_NOT_FOUND = new LocalizableMessageDescriptor.Arg3<Object, Object, Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_DS_PROFILE_CONF_METHOD_NOT_FOUND", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg2<Object, Object> ERR_SETUP_DS_PROFILE_MISSING_PARAMETER_VALUE = new LocalizableMessageDescriptor.Arg2<Object, Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_DS_PROFILE_MISSING_PARAMETER_VALUE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg2<Object, Object> ERR_SETUP_DS_PROFILE_NOT_FOUND = new LocalizableMessageDescriptor.Arg2<Object, Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_DS_PROFILE_NOT_FOUND", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg3<Object, Object, Object> ERR_SETUP_DS_PROFILE_PARAMETER_WITH_PROFILE_NOT_PROVIDED = new LocalizableMessageDescriptor.Arg3<Object, Object, Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_DS_PROFILE_PARAMETER_WITH_PROFILE_NOT_PROVIDED", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_SETUP_DS_PROFILE_SAME_PARAMETER_MULTIPLE_VALUES = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_DS_PROFILE_SAME_PARAMETER_MULTIPLE_VALUES", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_SETUP_DS_PROFILE_SAME_PROFILE_MULTIPLE_VERSIONS = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_DS_PROFILE_SAME_PROFILE_MULTIPLE_VERSIONS", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 ERR_SETUP_ENABLE_WINDOWS_SERVICE = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "ERR_SETUP_ENABLE_WINDOWS_SERVICE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_SETUP_ENABLING_HTTP_ACCESS_LOGGER = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_ENABLING_HTTP_ACCESS_LOGGER", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg2<Object, Object> ERR_SETUP_ENABLING_TRUST_MANAGER_PROVIDER = new LocalizableMessageDescriptor.Arg2<Object, Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_ENABLING_TRUST_MANAGER_PROVIDER", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg2<Number, Object> ERR_SETUP_ENABLING_WINDOWS_SERVICE = new LocalizableMessageDescriptor.Arg2<Number, Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_ENABLING_WINDOWS_SERVICE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_SETUP_ENCODING_PASSWORD = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_ENCODING_PASSWORD", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg2<Object, Object> ERR_SETUP_FILE_BASED_KEYSTORE_PASSWORD_IS_MISSING = new LocalizableMessageDescriptor.Arg2<Object, Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_FILE_BASED_KEYSTORE_PASSWORD_IS_MISSING", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_SETUP_FILE_TRUSTSTORE = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_FILE_TRUSTSTORE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_SETUP_INSTANCE_ALREADY_CONFIGURED = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_INSTANCE_ALREADY_CONFIGURED", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg2<Object, Object> ERR_SETUP_INSTANCE_INSTALLED_FROM_FILE = new LocalizableMessageDescriptor.Arg2<Object, Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_INSTANCE_INSTALLED_FROM_FILE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg4<Object, Object, Object, Object> ERR_SETUP_INSTANCE_LOC_FILE_FOUND = new LocalizableMessageDescriptor.Arg4<Object, Object, Object, Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_INSTANCE_LOC_FILE_FOUND", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_SETUP_INSTANCE_PARENT_PATH_NOT_VALID_DIRECTORY = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_INSTANCE_PARENT_PATH_NOT_VALID_DIRECTORY", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 ERR_SETUP_INSTANCE_PATH_MUST_BE_A_DIRECTORY = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "ERR_SETUP_INSTANCE_PATH_MUST_BE_A_DIRECTORY", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 ERR_SETUP_INTERACTIVE_ANSWER_YES_OR_NO = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "ERR_SETUP_INTERACTIVE_ANSWER_YES_OR_NO", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 ERR_SETUP_INTERACTIVE_EMPTY_FILE_BASED_KEYSTORE_PWD = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "ERR_SETUP_INTERACTIVE_EMPTY_FILE_BASED_KEYSTORE_PWD", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 ERR_SETUP_INTERACTIVE_EMPTY_SERVER_PORT = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "ERR_SETUP_INTERACTIVE_EMPTY_SERVER_PORT", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_SETUP_INTERACTIVE_INVALID_HOST = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_INTERACTIVE_INVALID_HOST", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 ERR_SETUP_INTERACTIVE_KEYSTORE_FILE_EMPTY = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "ERR_SETUP_INTERACTIVE_KEYSTORE_FILE_EMPTY", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_SETUP_INTERACTIVE_LICENSE_NOT_ACCEPTED = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_INTERACTIVE_LICENSE_NOT_ACCEPTED", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Number> ERR_SETUP_INTERACTIVE_NB_TRIES_LIMIT_REACHED = new LocalizableMessageDescriptor.Arg1<Number>(SetupMessages.class, RESOURCE, "ERR_SETUP_INTERACTIVE_NB_TRIES_LIMIT_REACHED", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 ERR_SETUP_INTERACTIVE_NO_ALIAS_SELECTED = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "ERR_SETUP_INTERACTIVE_NO_ALIAS_SELECTED", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 ERR_SETUP_INTERACTIVE_PASSWORDS_DONT_MATCH = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "ERR_SETUP_INTERACTIVE_PASSWORDS_DONT_MATCH", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_SETUP_INTERACTIVE_PROFILE_PARAMETER_INVALID = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_INTERACTIVE_PROFILE_PARAMETER_INVALID", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg3<Number, Number, Number> ERR_SETUP_INVALID_ADMIN_PORT = new LocalizableMessageDescriptor.Arg3<Number, Number, Number>(SetupMessages.class, RESOURCE, "ERR_SETUP_INVALID_ADMIN_PORT", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg3<Number, Number, Number> ERR_SETUP_INVALID_HTTPS_PORT = new LocalizableMessageDescriptor.Arg3<Number, Number, Number>(SetupMessages.class, RESOURCE, "ERR_SETUP_INVALID_HTTPS_PORT", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg3<Number, Number, Number> ERR_SETUP_INVALID_HTTP_PORT = new LocalizableMessageDescriptor.Arg3<Number, Number, Number>(SetupMessages.class, RESOURCE, "ERR_SETUP_INVALID_HTTP_PORT", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_SETUP_INVALID_INSTALL_PATH = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_INVALID_INSTALL_PATH", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg3<Number, Number, Number> ERR_SETUP_INVALID_LDAPS_PORT = new LocalizableMessageDescriptor.Arg3<Number, Number, Number>(SetupMessages.class, RESOURCE, "ERR_SETUP_INVALID_LDAPS_PORT", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg3<Number, Number, Number> ERR_SETUP_INVALID_LDAP_PORT = new LocalizableMessageDescriptor.Arg3<Number, Number, Number>(SetupMessages.class, RESOURCE, "ERR_SETUP_INVALID_LDAP_PORT", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg3<Number, Number, Number> ERR_SETUP_INVALID_PORT = new LocalizableMessageDescriptor.Arg3<Number, Number, Number>(SetupMessages.class, RESOURCE, "ERR_SETUP_INVALID_PORT", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg3<Number, Number, Number> ERR_SETUP_INVALID_REPLICATION_PORT = new LocalizableMessageDescriptor.Arg3<Number, Number, Number>(SetupMessages.class, RESOURCE, "ERR_SETUP_INVALID_REPLICATION_PORT", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 ERR_SETUP_KEYSTORE_PASSWORD_WITHOUT_KEYSTORE = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "ERR_SETUP_KEYSTORE_PASSWORD_WITHOUT_KEYSTORE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_SETUP_LICENSE_NOT_ACCEPTED_NON_INTERACTIVE = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_LICENSE_NOT_ACCEPTED_NON_INTERACTIVE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_SETUP_LOCAL_BACKEND_NAME_EXISTS = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_LOCAL_BACKEND_NAME_EXISTS", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_SETUP_LOCAL_BASE_DN_EXISTS = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_LOCAL_BASE_DN_EXISTS", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg2<Object, Object> ERR_SETUP_MANAGEMENT_CONTEXT_FROM_CONFIG = new LocalizableMessageDescriptor.Arg2<Object, Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_MANAGEMENT_CONTEXT_FROM_CONFIG", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 ERR_SETUP_MONITOR_USER_EMPTY_DN = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "ERR_SETUP_MONITOR_USER_EMPTY_DN", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg2<Object, Object> ERR_SETUP_MONITOR_USER_INVALID_DN = new LocalizableMessageDescriptor.Arg2<Object, Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_MONITOR_USER_INVALID_DN", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_SETUP_MUST_PROVIDE_CERTNICKNAME = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_MUST_PROVIDE_CERTNICKNAME", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 ERR_SETUP_NB_SAMPLE_DATA_NEGATIVE = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "ERR_SETUP_NB_SAMPLE_DATA_NEGATIVE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg2<Object, Object> ERR_SETUP_NO_DEPLOYMENT_KEY_PASSWORD = new LocalizableMessageDescriptor.Arg2<Object, Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_NO_DEPLOYMENT_KEY_PASSWORD", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_SETUP_NO_PRIVATE_KEY_IN_KEYSTORE = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_NO_PRIVATE_KEY_IN_KEYSTORE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg2<Object, Object> ERR_SETUP_NO_ROOT_PASSWORD = new LocalizableMessageDescriptor.Arg2<Object, Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_NO_ROOT_PASSWORD", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 ERR_SETUP_PASSWORD_FILE_EMPTY_PASSWORD = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "ERR_SETUP_PASSWORD_FILE_EMPTY_PASSWORD", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_SETUP_PASSWORD_FILE_INVALID = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_PASSWORD_FILE_INVALID", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_SETUP_PASSWORD_FILE_MULTIPLE_LINES = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_PASSWORD_FILE_MULTIPLE_LINES", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg2<Object, Object> ERR_SETUP_PASSWORD_FILE_NO_PASSWORD = new LocalizableMessageDescriptor.Arg2<Object, Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_PASSWORD_FILE_NO_PASSWORD", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_SETUP_PATCH_CONFIG_LDIF = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_PATCH_CONFIG_LDIF", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Number> ERR_SETUP_PORT_ALREADY_SPECIFIED = new LocalizableMessageDescriptor.Arg1<Number>(SetupMessages.class, RESOURCE, "ERR_SETUP_PORT_ALREADY_SPECIFIED", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg2<Object, Object> ERR_SETUP_PROFILE_ADD_BACKEND = new LocalizableMessageDescriptor.Arg2<Object, Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_PROFILE_ADD_BACKEND", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg2<Object, Object> ERR_SETUP_PROFILE_ADD_INDEX = new LocalizableMessageDescriptor.Arg2<Object, Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_PROFILE_ADD_INDEX", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_SETUP_PROFILE_CLI_INITIALIZE_CONFIG_FRAMEWORK = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_PROFILE_CLI_INITIALIZE_CONFIG_FRAMEWORK", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_SETUP_PROFILE_CLI_INSTANCE_PATH_NOT_VALID = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_PROFILE_CLI_INSTANCE_PATH_NOT_VALID", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_SETUP_PROFILE_CLI_NO_DJ_IN_INSTANCE_PATH = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_PROFILE_CLI_NO_DJ_IN_INSTANCE_PATH", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg2<Object, Object> ERR_SETUP_PROFILE_CLI_NO_PROFILE_PROVIDED = new LocalizableMessageDescriptor.Arg2<Object, Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_PROFILE_CLI_NO_PROFILE_PROVIDED", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_SETUP_PROFILE_CLI_PROFILES_ALREADY_SETUP = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_PROFILE_CLI_PROFILES_ALREADY_SETUP", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_SETUP_PROFILE_CLI_PROFILE_ALREADY_SETUP = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_PROFILE_CLI_PROFILE_ALREADY_SETUP", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 ERR_SETUP_PROFILE_CLI_SERVER_ONLINE = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "ERR_SETUP_PROFILE_CLI_SERVER_ONLINE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg2<Object, Object> ERR_SETUP_PROFILE_CREATE_REPLICATION_DOMAIN = new LocalizableMessageDescriptor.Arg2<Object, Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_PROFILE_CREATE_REPLICATION_DOMAIN", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 ERR_SETUP_PROFILE_DSCONFIG = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "ERR_SETUP_PROFILE_DSCONFIG", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg2<Object, Object> ERR_SETUP_PROFILE_EMPTY_DN_PARAMETER = new LocalizableMessageDescriptor.Arg2<Object, Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_PROFILE_EMPTY_DN_PARAMETER", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg3<Object, Object, Object> ERR_SETUP_PROFILE_ENCODE_PWD_PARAMETER_VALUE = new LocalizableMessageDescriptor.Arg3<Object, Object, Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_PROFILE_ENCODE_PWD_PARAMETER_VALUE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_SETUP_PROFILE_FILE_NOT_FOUND = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_PROFILE_FILE_NOT_FOUND", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg2<Object, Object> ERR_SETUP_PROFILE_IMPORT_IO = new LocalizableMessageDescriptor.Arg2<Object, Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_PROFILE_IMPORT_IO", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 ERR_SETUP_PROFILE_IMPORT_LDIF = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "ERR_SETUP_PROFILE_IMPORT_LDIF", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 ERR_SETUP_PROFILE_IMPORT_LDIF_REJECTED_ENTRIES = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "ERR_SETUP_PROFILE_IMPORT_LDIF_REJECTED_ENTRIES", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 ERR_SETUP_PROFILE_IMPORT_LDIF_SKIPPED_ENTRIES = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "ERR_SETUP_PROFILE_IMPORT_LDIF_SKIPPED_ENTRIES", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_SETUP_PROFILE_IMPORT_LDIF_WITH_DETAILS = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_PROFILE_IMPORT_LDIF_WITH_DETAILS", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_SETUP_PROFILE_IMPORT_SAMPLE_ENTRIES_WITH_DETAILS = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_PROFILE_IMPORT_SAMPLE_ENTRIES_WITH_DETAILS", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg4<Object, Object, Object, Object> ERR_SETUP_PROFILE_INVALID_DOMAIN_PARAMETER_VALUE = new LocalizableMessageDescriptor.Arg4<Object, Object, Object, Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_PROFILE_INVALID_DOMAIN_PARAMETER_VALUE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg4<Object, Object, Object, Object> ERR_SETUP_PROFILE_INVALID_ENUM_PARAMETER_VALUE = new LocalizableMessageDescriptor.Arg4<Object, Object, Object, Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_PROFILE_INVALID_ENUM_PARAMETER_VALUE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg2<Object, Object> ERR_SETUP_PROFILE_INVALID_FOLDER = new LocalizableMessageDescriptor.Arg2<Object, Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_PROFILE_INVALID_FOLDER", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg2<Object, Object> ERR_SETUP_PROFILE_INVALID_PARAMETERS_SCRIPT_FILE = new LocalizableMessageDescriptor.Arg2<Object, Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_PROFILE_INVALID_PARAMETERS_SCRIPT_FILE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg3<Object, Object, Object> ERR_SETUP_PROFILE_INVALID_PWD_PARAMETER_VALUE = new LocalizableMessageDescriptor.Arg3<Object, Object, Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_PROFILE_INVALID_PWD_PARAMETER_VALUE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg2<Object, Object> ERR_SETUP_PROFILE_INVALID_VERSION_FOLDER = new LocalizableMessageDescriptor.Arg2<Object, Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_PROFILE_INVALID_VERSION_FOLDER", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg4<Object, Object, Object, Object> ERR_SETUP_PROFILE_LOG_DSCONFIG = new LocalizableMessageDescriptor.Arg4<Object, Object, Object, Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_PROFILE_LOG_DSCONFIG", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg6<Object, Object, Object, Object, Object, Object> ERR_SETUP_PROFILE_LOG_IMPORT_LDIF = new LocalizableMessageDescriptor.Arg6<Object, Object, Object, Object, Object, Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_PROFILE_LOG_IMPORT_LDIF", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg6<Object, Object, Object, Object, Object, Object> ERR_SETUP_PROFILE_LOG_IMPORT_REJECTED_ENTRIES = new LocalizableMessageDescriptor.Arg6<Object, Object, Object, Object, Object, Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_PROFILE_LOG_IMPORT_REJECTED_ENTRIES", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg6<Object, Object, Object, Object, Object, Object> ERR_SETUP_PROFILE_LOG_IMPORT_SKIPPED_ENTRIES = new LocalizableMessageDescriptor.Arg6<Object, Object, Object, Object, Object, Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_PROFILE_LOG_IMPORT_SKIPPED_ENTRIES", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg2<Object, Object> ERR_SETUP_PROFILE_MISSING_MANDATORY_SCRIPT_FILE = new LocalizableMessageDescriptor.Arg2<Object, Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_PROFILE_MISSING_MANDATORY_SCRIPT_FILE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 ERR_SETUP_PROFILE_NO_BACKEND = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "ERR_SETUP_PROFILE_NO_BACKEND", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg2<Object, Object> ERR_SETUP_PROFILE_PARAMETER_BLANK_DOMAIN_VALUE = new LocalizableMessageDescriptor.Arg2<Object, Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_PROFILE_PARAMETER_BLANK_DOMAIN_VALUE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_SETUP_PROFILE_RESOURCE_FILE = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_PROFILE_RESOURCE_FILE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg3<Object, Object, Object> ERR_SETUP_PROFILE_RESOURCE_SUBSTITUTION = new LocalizableMessageDescriptor.Arg3<Object, Object, Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_PROFILE_RESOURCE_SUBSTITUTION", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg2<Object, Object> ERR_SETUP_PROFILE_SCRIPT_EXECUTION = new LocalizableMessageDescriptor.Arg2<Object, Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_PROFILE_SCRIPT_EXECUTION", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg2<Object, Object> ERR_SETUP_PROFILE_SEARCH_RESOURCE_IN_OTHER_VERSIONS = new LocalizableMessageDescriptor.Arg2<Object, Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_PROFILE_SEARCH_RESOURCE_IN_OTHER_VERSIONS", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_SETUP_REPLICATION_CONFIGURATION = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_REPLICATION_CONFIGURATION", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 ERR_SETUP_ROOT_USER_EMPTY_DN = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "ERR_SETUP_ROOT_USER_EMPTY_DN", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg2<Object, Object> ERR_SETUP_ROOT_USER_INVALID_DN = new LocalizableMessageDescriptor.Arg2<Object, Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_ROOT_USER_INVALID_DN", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_SETUP_SERVER_ID_SYNTAX = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_SERVER_ID_SYNTAX", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 ERR_SETUP_TRUSTSTORE_WITHOUT_KEYSTORE = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "ERR_SETUP_TRUSTSTORE_WITHOUT_KEYSTORE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_SETUP_UNABLE_TO_EDIT_JAVA_HOME = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_UNABLE_TO_EDIT_JAVA_HOME", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_SETUP_UNABLE_TO_READ_INSTANCE_PATH = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_UNABLE_TO_READ_INSTANCE_PATH", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_SETUP_UNABLE_TO_READ_KEYSTORE_FILE = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_UNABLE_TO_READ_KEYSTORE_FILE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg2<Object, Object> ERR_SETUP_UNABLE_TO_WRITE_FILE = new LocalizableMessageDescriptor.Arg2<Object, Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_UNABLE_TO_WRITE_FILE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_SETUP_UNEXPECTED = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_UNEXPECTED", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_SETUP_UPDATING_HTTPS_PORT = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_UPDATING_HTTPS_PORT", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_SETUP_UPDATING_HTTP_PORT = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_UPDATING_HTTP_PORT", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg2<Object, Object> ERR_SETUP_WRITING_PASSWORD_INTERNAL_FILE = new LocalizableMessageDescriptor.Arg2<Object, Object>(SetupMessages.class, RESOURCE, "ERR_SETUP_WRITING_PASSWORD_INTERNAL_FILE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 ERR_SPECIFIED_A_MONITOR_USER_WITHOUT_PASSWORD = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "ERR_SPECIFIED_A_MONITOR_USER_WITHOUT_PASSWORD", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_ADMIN_CONNECTOR_PORT_LABEL = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_ADMIN_CONNECTOR_PORT_LABEL", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_ASK_TO_ENABLE_MONITOR_USER = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_ASK_TO_ENABLE_MONITOR_USER", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_DEPLOYMENT_KEY_PASSWORD_FILE_PLACEHOLDER = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_DEPLOYMENT_KEY_PASSWORD_FILE_PLACEHOLDER", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_DEPLOYMENT_KEY_PASSWORD_PLACEHOLDER = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_DEPLOYMENT_KEY_PASSWORD_PLACEHOLDER", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_DEPLOYMENT_KEY_PLACEHOLDER = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_DEPLOYMENT_KEY_PLACEHOLDER", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_DESCRIPTION_INSTANCE_PATH = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_DESCRIPTION_INSTANCE_PATH", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> INFO_ERROR_CONFIGURING_CERTIFICATE = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "INFO_ERROR_CONFIGURING_CERTIFICATE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_ERROR_CREATING_TEMP_FILE = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_ERROR_CREATING_TEMP_FILE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_ERROR_ENABLING_WINDOWS_SERVICE = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_ERROR_ENABLING_WINDOWS_SERVICE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> INFO_ERROR_INSTALLING_BACKUP_CLOUD_EXTENSIONS = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "INFO_ERROR_INSTALLING_BACKUP_CLOUD_EXTENSIONS", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_ERROR_STARTING_SERVER = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_ERROR_STARTING_SERVER", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> INFO_ERROR_STARTING_SERVER_CODE = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "INFO_ERROR_STARTING_SERVER_CODE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> INFO_GENERAL_PROVIDE_LOG_IN_ERROR = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "INFO_GENERAL_PROVIDE_LOG_IN_ERROR", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg2<Object, Object> INFO_HELP_SETUP_ALL_PROFILES_FOOTER = new LocalizableMessageDescriptor.Arg2<Object, Object>(SetupMessages.class, RESOURCE, "INFO_HELP_SETUP_ALL_PROFILES_FOOTER", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_HELP_SETUP_ALL_PROFILES_HEADER = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_HELP_SETUP_ALL_PROFILES_HEADER", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_LICENSE_DETAILS_CLI_LABEL = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_LICENSE_DETAILS_CLI_LABEL", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_MONITOR_USER_DN_PLACEHOLDER = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_MONITOR_USER_DN_PLACEHOLDER", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_MONITOR_USER_PWD_FILE_PLACEHOLDER = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_MONITOR_USER_PWD_FILE_PLACEHOLDER", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_MONITOR_USER_PWD_PLACEHOLDER = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_MONITOR_USER_PWD_PLACEHOLDER", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_PROFILE_PARAMETER_HELP_DEFAULT = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_PROFILE_PARAMETER_HELP_DEFAULT", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_PROFILE_PARAMETER_HELP_DEFAULT_DERIVED_FROM_SETUP = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_PROFILE_PARAMETER_HELP_DEFAULT_DERIVED_FROM_SETUP", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_PROFILE_PARAMETER_HELP_DESCRIPTION = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_PROFILE_PARAMETER_HELP_DESCRIPTION", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg2<Object, Object> INFO_PROFILE_PARAMETER_HELP_HEADER = new LocalizableMessageDescriptor.Arg2<Object, Object>(SetupMessages.class, RESOURCE, "INFO_PROFILE_PARAMETER_HELP_HEADER", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_PROFILE_PARAMETER_HELP_PARAMETER_VARIABLE_NAME = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_PROFILE_PARAMETER_HELP_PARAMETER_VARIABLE_NAME", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg2<Object, Object> INFO_PROFILE_PARAMETER_NO_PARAMETERS = new LocalizableMessageDescriptor.Arg2<Object, Object>(SetupMessages.class, RESOURCE, "INFO_PROFILE_PARAMETER_NO_PARAMETERS", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_PROGRESS_DONE = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_PROGRESS_DONE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_PROGRESS_ENABLING_WINDOWS_SERVICE = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_PROGRESS_ENABLING_WINDOWS_SERVICE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_PROGRESS_ERROR = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_PROGRESS_ERROR", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> INFO_PROGRESS_IMPORT_AUTOMATICALLY_GENERATED_NON_VERBOSE = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "INFO_PROGRESS_IMPORT_AUTOMATICALLY_GENERATED_NON_VERBOSE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_PROGRESS_POINTS = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_PROGRESS_POINTS", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_PROGRESS_STARTING_NON_VERBOSE = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_PROGRESS_STARTING_NON_VERBOSE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_PROGRESS_UPDATING_CERTIFICATES = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_PROGRESS_UPDATING_CERTIFICATES", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SERVER_DIRECTORY_MANAGER_DN_LABEL = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SERVER_DIRECTORY_MANAGER_DN_LABEL", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SERVER_ID_LABEL = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SERVER_ID_LABEL", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SERVER_MONITOR_USER_DN_LABEL = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SERVER_MONITOR_USER_DN_LABEL", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SERVER_MONITOR_USER_PASSWORD_LABEL = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SERVER_MONITOR_USER_PASSWORD_LABEL", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_ADMIN_CONNECTOR_PORT = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_ADMIN_CONNECTOR_PORT", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_BOOTSTRAP_RS_PLACEHOLDER = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_BOOTSTRAP_RS_PLACEHOLDER", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_CERT_NICKNAME_PLACEHOLDER = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_CERT_NICKNAME_PLACEHOLDER", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_CONFIGURE_SERVER = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_CONFIGURE_SERVER", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_CONFIRM_GROUP_DATA = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_CONFIRM_GROUP_DATA", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_DESCRIPTION_ACCEPT_LICENSE = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_DESCRIPTION_ACCEPT_LICENSE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_DESCRIPTION_ADMIN_CONNECTOR_PORT = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_DESCRIPTION_ADMIN_CONNECTOR_PORT", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> INFO_SETUP_DESCRIPTION_AVAILABLE_PROFILES = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "INFO_SETUP_DESCRIPTION_AVAILABLE_PROFILES", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_DESCRIPTION_BOOTSTRAP_RS = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_DESCRIPTION_BOOTSTRAP_RS", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_DESCRIPTION_CERT_NICKNAME = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_DESCRIPTION_CERT_NICKNAME", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> INFO_SETUP_DESCRIPTION_DEPLOYMENT_KEY_PASSWORD_ARG = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "INFO_SETUP_DESCRIPTION_DEPLOYMENT_KEY_PASSWORD_ARG", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> INFO_SETUP_DESCRIPTION_DEPLOYMENT_KEY_PASSWORD_FILE_ARG = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "INFO_SETUP_DESCRIPTION_DEPLOYMENT_KEY_PASSWORD_FILE_ARG", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_DESCRIPTION_ENABLE_START_TLS = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_DESCRIPTION_ENABLE_START_TLS", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_DESCRIPTION_ENABLE_WINDOWS_SERVICE = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_DESCRIPTION_ENABLE_WINDOWS_SERVICE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_DESCRIPTION_HELP_PROFILES = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_DESCRIPTION_HELP_PROFILES", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_DESCRIPTION_HELP_PROFILE_PARAMETERS = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_DESCRIPTION_HELP_PROFILE_PARAMETERS", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_DESCRIPTION_HOST_NAME = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_DESCRIPTION_HOST_NAME", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_DESCRIPTION_INTERACTIVE_MODE = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_DESCRIPTION_INTERACTIVE_MODE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_DESCRIPTION_KEYSTORE_PASSWORD_FILE = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_DESCRIPTION_KEYSTORE_PASSWORD_FILE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_DESCRIPTION_LDAPS_PORT = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_DESCRIPTION_LDAPS_PORT", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_DESCRIPTION_LDAP_PORT = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_DESCRIPTION_LDAP_PORT", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_DESCRIPTION_MONITOR_USER_DN = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_DESCRIPTION_MONITOR_USER_DN", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_DESCRIPTION_MONITOR_USER_PASSWORD = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_DESCRIPTION_MONITOR_USER_PASSWORD", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_DESCRIPTION_MONITOR_USER_PASSWORD_FILE = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_DESCRIPTION_MONITOR_USER_PASSWORD_FILE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_DESCRIPTION_NO_PROFILES_AVAILABLE = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_DESCRIPTION_NO_PROFILES_AVAILABLE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> INFO_SETUP_DESCRIPTION_PROFILE = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "INFO_SETUP_DESCRIPTION_PROFILE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_DESCRIPTION_PROFILE_PARAMETER = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_DESCRIPTION_PROFILE_PARAMETER", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_DESCRIPTION_REPLICATION_PORT = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_DESCRIPTION_REPLICATION_PORT", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_DESCRIPTION_ROOT_PASSWORD_FILE = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_DESCRIPTION_ROOT_PASSWORD_FILE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_DESCRIPTION_ROOT_USER_DN = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_DESCRIPTION_ROOT_USER_DN", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_DESCRIPTION_ROOT_USER_PASSWORD = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_DESCRIPTION_ROOT_USER_PASSWORD", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_DESCRIPTION_SERVER_ID = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_DESCRIPTION_SERVER_ID", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_DESCRIPTION_SKIP_PORT_CHECK = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_DESCRIPTION_SKIP_PORT_CHECK", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_DESCRIPTION_START = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_DESCRIPTION_START", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_DESCRIPTION_TRUSTSTORE_PWD_PATH = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_DESCRIPTION_TRUSTSTORE_PWD_PATH", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_DESCRIPTION_TRUST_ALL = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_DESCRIPTION_TRUST_ALL", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_DESCRIPTION_USE_DEPLOYMENT_KEY = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_DESCRIPTION_USE_DEPLOYMENT_KEY", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_DESCRIPTION_USE_JCE_KEYSTORE = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_DESCRIPTION_USE_JCE_KEYSTORE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_DESCRIPTION_USE_JCE_TRUSTSTORE = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_DESCRIPTION_USE_JCE_TRUSTSTORE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_DESCRIPTION_USE_JKS_KEYSTORE = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_DESCRIPTION_USE_JKS_KEYSTORE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_DESCRIPTION_USE_JKS_TRUSTSTORE = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_DESCRIPTION_USE_JKS_TRUSTSTORE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_DESCRIPTION_USE_PKCS11 = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_DESCRIPTION_USE_PKCS11", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_DESCRIPTION_USE_PKCS12 = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_DESCRIPTION_USE_PKCS12", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_DESCRIPTION_USE_PKCS12_TRUSTSTORE = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_DESCRIPTION_USE_PKCS12_TRUSTSTORE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg2<Number, Object> INFO_SETUP_ENABLING_WINDOWS_SERVICE_OUTPUT = new LocalizableMessageDescriptor.Arg2<Number, Object>(SetupMessages.class, RESOURCE, "INFO_SETUP_ENABLING_WINDOWS_SERVICE_OUTPUT", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_EVAL_PROFILE_COMBINED_WITH_NON_EVAL_PROFILE = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_EVAL_PROFILE_COMBINED_WITH_NON_EVAL_PROFILE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_HTTPS_PORT = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_HTTPS_PORT", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_HTTPS_PORT_DESCRIPTION = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_HTTPS_PORT_DESCRIPTION", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_HTTP_PORT = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_HTTP_PORT", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_HTTP_PORT_DESCRIPTION = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_HTTP_PORT_DESCRIPTION", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_ACCEPT_LICENSE = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_ACCEPT_LICENSE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_ADD_ONE_BOOTSTRAP_RS = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_ADD_ONE_BOOTSTRAP_RS", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_ADMIN_CONNECTOR_PORT = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_ADMIN_CONNECTOR_PORT", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_ALL_PARAMETERS = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_ALL_PARAMETERS", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_BOOTSTRAP_RS_HOST = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_BOOTSTRAP_RS_HOST", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_BOOTSTRAP_RS_INTRO = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_BOOTSTRAP_RS_INTRO", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> INFO_SETUP_INTERACTIVE_BOOTSTRAP_RS_PORT = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_BOOTSTRAP_RS_PORT", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_BOOTSTRAP_RS_SUMMARY = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_BOOTSTRAP_RS_SUMMARY", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_CERT_OPTION_JCEKS = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_CERT_OPTION_JCEKS", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_CERT_OPTION_JKS = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_CERT_OPTION_JKS", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_CERT_OPTION_PKCS11 = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_CERT_OPTION_PKCS11", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_CERT_OPTION_PKCS12 = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_CERT_OPTION_PKCS12", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> INFO_SETUP_INTERACTIVE_CONFIGURE_PROFILE = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_CONFIGURE_PROFILE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_CONFIRM_INSTALL_PROMPT = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_CONFIRM_INSTALL_PROMPT", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_CONFIRM_PROMPT_MONITOR_USER_PASSWORD = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_CONFIRM_PROMPT_MONITOR_USER_PASSWORD", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_CONFIRM_PROMPT_NEW_DEPLOYMENT_KEY_PASSWORD = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_CONFIRM_PROMPT_NEW_DEPLOYMENT_KEY_PASSWORD", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_CONFIRM_PROMPT_ROOT_USER_PASSWORD = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_CONFIRM_PROMPT_ROOT_USER_PASSWORD", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_DEPLOYMENT_SECURITY = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_DEPLOYMENT_SECURITY", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_DEPLOYMENT_SECURITY_EXISTING_CERTS = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_DEPLOYMENT_SECURITY_EXISTING_CERTS", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_DEPLOYMENT_SECURITY_KEY = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_DEPLOYMENT_SECURITY_KEY", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_DISABLED_LABEL = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_DISABLED_LABEL", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_ENABLED_LABEL = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_ENABLED_LABEL", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_ENABLE_HTTP = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_ENABLE_HTTP", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_ENABLE_HTTPS = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_ENABLE_HTTPS", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_ENABLE_LDAP = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_ENABLE_LDAP", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_ENABLE_LDAPS = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_ENABLE_LDAPS", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Number> INFO_SETUP_INTERACTIVE_ENABLE_PORT = new LocalizableMessageDescriptor.Arg1<Number>(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_ENABLE_PORT", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_ENABLE_START_TLS = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_ENABLE_START_TLS", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_EQUIVALENT_COMMAND_LINE = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_EQUIVALENT_COMMAND_LINE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_EXISTING_DEPLOYMENT_KEY = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_EXISTING_DEPLOYMENT_KEY", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_GLOBAL_PARAMETERS_GROUP = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_GLOBAL_PARAMETERS_GROUP", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> INFO_SETUP_INTERACTIVE_HOME_SCREEN = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_HOME_SCREEN", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> INFO_SETUP_INTERACTIVE_HOSTPORT_PARAMETER_HOSTNAME_DEFAULT_PROMPT = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_HOSTPORT_PARAMETER_HOSTNAME_DEFAULT_PROMPT", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> INFO_SETUP_INTERACTIVE_HOSTPORT_PARAMETER_PORT_DEFAULT_PROMPT = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_HOSTPORT_PARAMETER_PORT_DEFAULT_PROMPT", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_HOST_NAME = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_HOST_NAME", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_HTTPS_PORT = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_HTTPS_PORT", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_HTTP_PORT = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_HTTP_PORT", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_JCE_TRUSTSTORE_PATH = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_JCE_TRUSTSTORE_PATH", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_JKS_TRUSTSTORE_PATH = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_JKS_TRUSTSTORE_PATH", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_KEYPAIR_PROMPT = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_KEYPAIR_PROMPT", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_LDAPS_PORT = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_LDAPS_PORT", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_LDAP_PORT = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_LDAP_PORT", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> INFO_SETUP_INTERACTIVE_MULTIVALUED_PARAMETER_ADD_VALUE_DEFAULT_PROMPT = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_MULTIVALUED_PARAMETER_ADD_VALUE_DEFAULT_PROMPT", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> INFO_SETUP_INTERACTIVE_MULTI_ALIASES_KEYSTORE = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_MULTI_ALIASES_KEYSTORE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_NETWORK_PARAMETERS_GROUP = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_NETWORK_PARAMETERS_GROUP", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_NEW_DEPLOYMENT_KEY_HELP = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_NEW_DEPLOYMENT_KEY_HELP", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_NO_PASSWORD_PROVIDED = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_NO_PASSWORD_PROVIDED", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> INFO_SETUP_INTERACTIVE_OPTIONAL_PARAMETER_NOT_SET_DEFAULT_DESCRIPTION = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_OPTIONAL_PARAMETER_NOT_SET_DEFAULT_DESCRIPTION", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_PKCS12_TRUSTSTORE_PATH = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_PKCS12_TRUSTSTORE_PATH", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_PROFILES_GROUP = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_PROFILES_GROUP", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_PROFILES_PROMPT = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_PROFILES_PROMPT", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_PROFILES_PROMPT_HEADER = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_PROFILES_PROMPT_HEADER", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> INFO_SETUP_INTERACTIVE_PROFILES_PROMPT_WITH_DEFAULT = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_PROFILES_PROMPT_WITH_DEFAULT", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> INFO_SETUP_INTERACTIVE_PROFILE_CONFIRM_THE = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_PROFILE_CONFIRM_THE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> INFO_SETUP_INTERACTIVE_PROFILE_PARAMETER_GENERIC_DESC = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_PROFILE_PARAMETER_GENERIC_DESC", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> INFO_SETUP_INTERACTIVE_PROFILE_PARAMETER_GENERIC_PROMPT = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_PROFILE_PARAMETER_GENERIC_PROMPT", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg2<Object, Object> INFO_SETUP_INTERACTIVE_PROFILE_VERSION_PROMPT = new LocalizableMessageDescriptor.Arg2<Object, Object>(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_PROFILE_VERSION_PROMPT", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_PROMPT_BASEDN = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_PROMPT_BASEDN", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> INFO_SETUP_INTERACTIVE_PROMPT_CERTNICKNAME = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_PROMPT_CERTNICKNAME", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_PROMPT_DEPLOYMENT_KEY = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_PROMPT_DEPLOYMENT_KEY", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_PROMPT_DEPLOYMENT_KEY_PASSWORD = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_PROMPT_DEPLOYMENT_KEY_PASSWORD", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_PROMPT_ENABLE_SERVICE = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_PROMPT_ENABLE_SERVICE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_PROMPT_IMPORT_FILE = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_PROMPT_IMPORT_FILE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_PROMPT_INSTANCE_PATH = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_PROMPT_INSTANCE_PATH", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_PROMPT_JCEKS_PATH = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_PROMPT_JCEKS_PATH", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_PROMPT_JKS_PATH = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_PROMPT_JKS_PATH", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_PROMPT_KEYSTORE_PASSWORD = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_PROMPT_KEYSTORE_PASSWORD", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_PROMPT_MONITOR_USER_DN = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_PROMPT_MONITOR_USER_DN", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_PROMPT_MONITOR_USER_PASSWORD = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_PROMPT_MONITOR_USER_PASSWORD", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_PROMPT_PKCS12_PATH = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_PROMPT_PKCS12_PATH", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_PROMPT_ROOT_USER_DN = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_PROMPT_ROOT_USER_DN", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_PROMPT_ROOT_USER_PASSWORD = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_PROMPT_ROOT_USER_PASSWORD", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_PROMPT_SERVER_ID = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_PROMPT_SERVER_ID", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_PROMPT_START_SERVER = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_PROMPT_START_SERVER", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_QUIT_OPTION = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_QUIT_OPTION", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_REPLICATION_PORT = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_REPLICATION_PORT", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_RUN_SETUP_OPTION = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_RUN_SETUP_OPTION", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> INFO_SETUP_INTERACTIVE_SET_OPTIONAL_PARAMETER_VALUE_DEFAULT_PROMPT = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_SET_OPTIONAL_PARAMETER_VALUE_DEFAULT_PROMPT", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_START_OVER_OPTION = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_START_OVER_OPTION", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_SUMMARIZE_CERTIFICATE = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_SUMMARIZE_CERTIFICATE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_SUMMARIZE_CERT_NICKNAMES = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_SUMMARIZE_CERT_NICKNAMES", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_SUMMARIZE_DO_NOT_CONFIGURE_DS = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_SUMMARIZE_DO_NOT_CONFIGURE_DS", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_SUMMARIZE_JCE_KEYSTORE = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_SUMMARIZE_JCE_KEYSTORE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_SUMMARIZE_JCE_TRUSTSTORE = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_SUMMARIZE_JCE_TRUSTSTORE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_SUMMARIZE_JKS_KEYSTORE = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_SUMMARIZE_JKS_KEYSTORE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_SUMMARIZE_JKS_TRUSTSTORE = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_SUMMARIZE_JKS_TRUSTSTORE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_SUMMARIZE_KEYSTORE_FILE = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_SUMMARIZE_KEYSTORE_FILE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_SUMMARIZE_KEYSTORE_PWD = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_SUMMARIZE_KEYSTORE_PWD", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_SUMMARIZE_PKCS11_KEYSTORE = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_SUMMARIZE_PKCS11_KEYSTORE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_SUMMARIZE_PKCS12_KEYSTORE = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_SUMMARIZE_PKCS12_KEYSTORE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_SUMMARIZE_PKCS12_TRUSTSTORE = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_SUMMARIZE_PKCS12_TRUSTSTORE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg2<Object, Object> INFO_SETUP_INTERACTIVE_SUMMARIZE_PROFILE_VERSION = new LocalizableMessageDescriptor.Arg2<Object, Object>(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_SUMMARIZE_PROFILE_VERSION", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_SUMMARIZE_TRUSTSTORE_FILE = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_SUMMARIZE_TRUSTSTORE_FILE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_SUMMARIZE_TRUSTSTORE_PWD = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_SUMMARIZE_TRUSTSTORE_PWD", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_SUMMARIZE_TRUST_METHOD = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_SUMMARIZE_TRUST_METHOD", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_SUMMARIZE_USE_DEPLOYMENT_KEY_PASSWORD = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_SUMMARIZE_USE_DEPLOYMENT_KEY_PASSWORD", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_SUMMARY_DEPLOYMENT_KEY = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_SUMMARY_DEPLOYMENT_KEY", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_SUMMARY_DEPLOYMENT_KEY_EXISTING = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_SUMMARY_DEPLOYMENT_KEY_EXISTING", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_SUMMARY_DEPLOYMENT_KEY_NEW = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_SUMMARY_DEPLOYMENT_KEY_NEW", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_SUMMARY_HOSTNAME = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_SUMMARY_HOSTNAME", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_SUMMARY_HTTP = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_SUMMARY_HTTP", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_SUMMARY_HTTPS = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_SUMMARY_HTTPS", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_SUMMARY_INSTANCE_PATH = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_SUMMARY_INSTANCE_PATH", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_SUMMARY_LDAP = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_SUMMARY_LDAP", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_SUMMARY_LDAPS = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_SUMMARY_LDAPS", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_SUMMARY_PWD = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_SUMMARY_PWD", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_SUMMARY_REPLICATION = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_SUMMARY_REPLICATION", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_SUMMARY_START_SERVER = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_SUMMARY_START_SERVER", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_SUMMARY_USE_DEPLOYMENT_KEY = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_SUMMARY_USE_DEPLOYMENT_KEY", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_SUMMARY_WINDOWS_SERVICE = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_SUMMARY_WINDOWS_SERVICE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_TRUSTSTORE_PASSWORD = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_TRUSTSTORE_PASSWORD", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_TRUST_METHOD_PROMPT = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_TRUST_METHOD_PROMPT", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_USE_BLIND_TRUST = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_USE_BLIND_TRUST", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_USE_JCE_TRUSTSTORE = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_USE_JCE_TRUSTSTORE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_USE_JKS_TRUSTSTORE = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_USE_JKS_TRUSTSTORE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_USE_JVM_TRUSTSTORE = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_USE_JVM_TRUSTSTORE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_USE_PKCS12_TRUSTSTORE = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_USE_PKCS12_TRUSTSTORE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_INTERACTIVE_USE_PROFILES = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_INTERACTIVE_USE_PROFILES", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_KEYSTORE_PWD_FILE_PLACEHOLDER = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_KEYSTORE_PWD_FILE_PLACEHOLDER", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_LDAPS_PORT = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_LDAPS_PORT", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_LDAP_PORT = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_LDAP_PORT", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_PORT_PLACEHOLDER = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_PORT_PLACEHOLDER", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_PRINT_DEPLOYMENT_KEY = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_PRINT_DEPLOYMENT_KEY", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_PROFILE_CLI_DESCRIPTION_PROFILE = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_PROFILE_CLI_DESCRIPTION_PROFILE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_PROFILE_CLI_INSTANCE_PATH_DESCRIPTION = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_PROFILE_CLI_INSTANCE_PATH_DESCRIPTION", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_PROFILE_CLI_SHORT_DESCRIPTION = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_PROFILE_CLI_SHORT_DESCRIPTION", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> INFO_SETUP_PROFILE_CLI_USAGE_DESCRIPTION = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "INFO_SETUP_PROFILE_CLI_USAGE_DESCRIPTION", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_PROFILE_DECIMAL_NUMBER_PARAMETER_SYNTAX = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_PROFILE_DECIMAL_NUMBER_PARAMETER_SYNTAX", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_PROFILE_DN_PARAMETER_SYNTAX = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_PROFILE_DN_PARAMETER_SYNTAX", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_PROFILE_DOMAIN_PARAMETER_SYNTAX = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_PROFILE_DOMAIN_PARAMETER_SYNTAX", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_PROFILE_ENUM_PARAMETER_SYNTAX = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_PROFILE_ENUM_PARAMETER_SYNTAX", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_PROFILE_FILE_PARAMETER_SYNTAX = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_PROFILE_FILE_PARAMETER_SYNTAX", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_PROFILE_HOST_PORT_PARAMETER_SYNTAX = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_PROFILE_HOST_PORT_PARAMETER_SYNTAX", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_PROFILE_NUMBER_PARAMETER_SYNTAX = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_PROFILE_NUMBER_PARAMETER_SYNTAX", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_PROFILE_PARAMETER_PLACEHOLDER = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_PROFILE_PARAMETER_PLACEHOLDER", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_PROFILE_PARAMETER_SYNTAX = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_PROFILE_PARAMETER_SYNTAX", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> INFO_SETUP_PROFILE_PARAMETER_SYNTAX_EXPRESSION_ALLOWED = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "INFO_SETUP_PROFILE_PARAMETER_SYNTAX_EXPRESSION_ALLOWED", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_PROFILE_PASSWORD_PARAMETER_SYNTAX = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_PROFILE_PASSWORD_PARAMETER_SYNTAX", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_PROFILE_PLACEHOLDER = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_PROFILE_PLACEHOLDER", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_PROFILE_STRING_PARAMETER_SYNTAX = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_PROFILE_STRING_PARAMETER_SYNTAX", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_REF_SHORT_DESC = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_REF_SHORT_DESC", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg2<Object, Object> INFO_SETUP_REPLICATE_WITH_THIS_SERVER_HINT = new LocalizableMessageDescriptor.Arg2<Object, Object>(SetupMessages.class, RESOURCE, "INFO_SETUP_REPLICATE_WITH_THIS_SERVER_HINT", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_ROOT_USER_DN_PLACEHOLDER = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_ROOT_USER_DN_PLACEHOLDER", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_ROOT_USER_PASSWORD_FILE_PLACEHOLDER = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_ROOT_USER_PASSWORD_FILE_PLACEHOLDER", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_ROOT_USER_PASSWORD_PLACEHOLDER = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_ROOT_USER_PASSWORD_PLACEHOLDER", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> INFO_SETUP_RUN_PROFILE = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "INFO_SETUP_RUN_PROFILE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_SERVER_ID_PLACEHOLDER = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_SERVER_ID_PLACEHOLDER", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> INFO_SETUP_STATUS_COMMAND_LINE = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "INFO_SETUP_STATUS_COMMAND_LINE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_TRUSTSTORE_PASSWORD_FILE_PLACEHOLDER = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_TRUSTSTORE_PASSWORD_FILE_PLACEHOLDER", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 INFO_SETUP_VALIDATE_INPUTS_START = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "INFO_SETUP_VALIDATE_INPUTS_START", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> SETUP_MAIN_COMMAND_DESCRIPTION = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "SETUP_MAIN_COMMAND_DESCRIPTION", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg2<Object, Object> WARN_PROFILE_PARAMETER_HELP_PROFILE_VERSION_NOT_FOUND = new LocalizableMessageDescriptor.Arg2<Object, Object>(SetupMessages.class, RESOURCE, "WARN_PROFILE_PARAMETER_HELP_PROFILE_VERSION_NOT_FOUND", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg2<Object, Object> WARN_SETUP_DELETE_DIRECTORY = new LocalizableMessageDescriptor.Arg2<Object, Object>(SetupMessages.class, RESOURCE, "WARN_SETUP_DELETE_DIRECTORY", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg0 WARN_SETUP_REMOVING_FILES_AFTER_FAILURE = new LocalizableMessageDescriptor.Arg0(SetupMessages.class, RESOURCE, "WARN_SETUP_REMOVING_FILES_AFTER_FAILURE", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> WARN_SETUP_REMOVING_FILES_AFTER_FAILURE_WITH_INSTANCE_LOC = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "WARN_SETUP_REMOVING_FILES_AFTER_FAILURE_WITH_INSTANCE_LOC", -1);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> INFO_EXTERNAL_PROCESS_START = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "INFO_EXTERNAL_PROCESS_START_344", 344);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> ERR_EXTERNAL_PROCESS_STDERR = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "ERR_EXTERNAL_PROCESS_STDERR_345", 345);
  //@Checkstyle:ignore
  public static final LocalizableMessageDescriptor.Arg1<Object> INFO_EXTERNAL_PROCESS_STDOUT = new LocalizableMessageDescriptor.Arg1<Object>(SetupMessages.class, RESOURCE, "INFO_EXTERNAL_PROCESS_STDOUT_346", 346);
}
