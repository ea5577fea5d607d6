/*
 * Stand-in for the maker's command-line library: the arguments that several tools share.
 */
package com.braledex.opendj.cli;

import static com.braledex.opendj.cli.CliMessages.*;

import org.braledex.i18n.LocalizableMessage;

/** Builds the arguments that several tools share, with fixed names. */
public final class CommonArguments {
  /** The long name of the properties file argument. */
  static final String PROPERTIES_FILE_PATH = "propertiesFilePath";
  /** The long name of the argument that turns the properties file off. */
  static final String NO_PROPERTIES_FILE = "noPropertiesFile";

  private CommonArguments() {
  }

  /**
   * Returns {@code -f/--configFile}; without it the server uses the instance's config/config.ldif.
   *
   * @return the argument
   */
  public static StringArgument configFileArgument() {
    return StringArgument.builder("configFile").shortIdentifier('f')
        .description(INFO_DESCRIPTION_CONFIG_FILE.get()).valuePlaceholder(INFO_FILE_PLACEHOLDER.get())
        .buildArgument();
  }

  /**
   * Returns {@code --propertiesFilePath}: a Java properties file whose keys are long argument names
   * and whose values are used for the arguments not given on the command line.
   *
   * @return the argument
   */
  public static StringArgument propertiesFileArgument() {
    return StringArgument.builder(PROPERTIES_FILE_PATH)
        .description(INFO_DESCRIPTION_PROP_FILE_PATH.get()).valuePlaceholder(INFO_FILE_PLACEHOLDER.get())
        .buildArgument();
  }

  /**
   * Returns {@code --noPropertiesFile}.
   *
   * @return the argument
   */
  public static BooleanArgument noPropertiesFileArgument() {
    return BooleanArgument.builder(NO_PROPERTIES_FILE).description(INFO_DESCRIPTION_NO_PROP_FILE.get())
        .buildArgument();
  }

  /**
   * Returns {@code -s/--script-friendly}.
   *
   * @return the argument
   */
  public static BooleanArgument scriptFriendlyArgument() {
    return BooleanArgument.builder("script-friendly").shortIdentifier('s')
        .description(INFO_DESCRIPTION_SCRIPT_FRIENDLY.get()).buildArgument();
  }

  /**
   * Returns {@code --useJavaKeyStore {path}}.
   *
   * @param description the description
   * @return the argument
   */
  public static StringArgument useJavaKeyStoreArgument(LocalizableMessage description) {
    return pathArgument("useJavaKeyStore", description, INFO_KEYSTORE_PATH_PLACEHOLDER.get());
  }

  /**
   * Returns {@code --useJceKeyStore {path}}.
   *
   * @param description the description
   * @return the argument
   */
  public static StringArgument useJceKeyStoreArgument(LocalizableMessage description) {
    return pathArgument("useJceKeyStore", description, INFO_KEYSTORE_PATH_PLACEHOLDER.get());
  }

  /**
   * Returns {@code --usePkcs12KeyStore {path}}.
   *
   * @param description the description
   * @return the argument
   */
  public static StringArgument usePkcs12KeyStoreArgument(LocalizableMessage description) {
    return pathArgument("usePkcs12KeyStore", description, INFO_KEYSTORE_PATH_PLACEHOLDER.get());
  }

  /**
   * Returns the flag {@code --usePkcs11KeyStore}.
   *
   * @param description the description
   * @return the argument
   */
  public static BooleanArgument usePkcs11KeyStoreArgument(LocalizableMessage description) {
    return BooleanArgument.builder("usePkcs11KeyStore").description(description).buildArgument();
  }

  /**
   * Returns {@code --useJavaTrustStore {path}}.
   *
   * @param description the description
   * @return the argument
   */
  public static StringArgument useJavaTrustStoreArgument(LocalizableMessage description) {
    return pathArgument("useJavaTrustStore", description, INFO_TRUSTSTORE_PATH_PLACEHOLDER.get());
  }

  /**
   * Returns {@code --useJceTrustStore {path}}.
   *
   * @param description the description
   * @return the argument
   */
  public static StringArgument useJceTrustStoreArgument(LocalizableMessage description) {
    return pathArgument("useJceTrustStore", description, INFO_TRUSTSTORE_PATH_PLACEHOLDER.get());
  }

  /**
   * Returns {@code --usePkcs12TrustStore {path}}.
   *
   * @param description the description
   * @return the argument
   */
  public static StringArgument usePkcs12TrustStoreArgument(LocalizableMessage description) {
    return pathArgument("usePkcs12TrustStore", description, INFO_TRUSTSTORE_PATH_PLACEHOLDER.get());
  }

  /**
   * Returns {@code -D/--bindDn}.
   *
   * @param defaultBindDn the default value
   * @return the argument
   */
  public static StringArgument bindDnArgument(String defaultBindDn) {
    return StringArgument.builder("bindDn").shortIdentifier('D').defaultValue(defaultBindDn)
        .description(INFO_DESCRIPTION_BINDDN.get()).valuePlaceholder(INFO_BINDDN_PLACEHOLDER.get())
        .buildArgument();
  }

  /**
   * Returns {@code -j/--bindPasswordFile}, whose value is the first line of the file.
   *
   * @return the argument
   */
  public static FileBasedArgument bindPasswordFileArgument() {
    return FileBasedArgument.builder("bindPasswordFile").shortIdentifier('j')
        .description(INFO_DESCRIPTION_BINDPASSWORDFILE.get()).valuePlaceholder(INFO_FILE_PLACEHOLDER.get())
        .buildArgument();
  }

  /**
   * Returns a builder of a port argument (1 to 65535).
   *
   * @param longIdentifier the long identifier
   * @return the builder
   */
  public static IntegerArgument.Builder portArgumentBuilder(String longIdentifier) {
    return IntegerArgument.builder(longIdentifier).range(1, 65535).valuePlaceholder(INFO_PORT_PLACEHOLDER.get());
  }

  private static StringArgument pathArgument(String longId, LocalizableMessage description,
      LocalizableMessage placeholder) {
    return StringArgument.builder(longId).description(description).valuePlaceholder(placeholder).buildArgument();
  }
}
