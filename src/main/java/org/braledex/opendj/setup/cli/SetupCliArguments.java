/*
 * Defines the command-line options of the setup tool as a set of static factory methods, each of
 * which configures a builder from the shared CLI library and returns the finished argument. The
 * long option names are kept as constants so that other code in the package can refer to the same
 * names. Port options start from the common port builder; keystore and truststore options delegate
 * to the common argument helpers and pass setup-specific help text. The class holds no state and
 * cannot be instantiated, so each call builds its argument anew.
 */
package org.braledex.opendj.setup.cli;

import static com.braledex.opendj.cli.CommonArguments.portArgumentBuilder;
import static org.evdevex.messages.SetupMessages.*;
import static org.evdevex.messages.ToolMessages.INFO_HOST_PLACEHOLDER;
import static org.evdevex.messages.ToolMessages.INFO_PATH_PLACEHOLDER;

import com.braledex.opendj.cli.BooleanArgument;
import com.braledex.opendj.cli.CommonArguments;
import com.braledex.opendj.cli.FileBasedArgument;
import com.braledex.opendj.cli.IntegerArgument;
import com.braledex.opendj.cli.StringArgument;

import java.nio.file.Path;

import org.braledex.i18n.LocalizableMessage;

/** Definition of all CLI arguments used by the setup tool. */
public final class SetupCliArguments {

    /**
     * The long option names below are the single source of each option's spelling; renaming one
     * changes what users type and what any code looking options up by name must match.
     */
    static final String OPTION_LONG_ADMIN_CONNECTOR_PORT = "adminConnectorPort";
    static final String OPTION_LONG_START = "start";
    static final String OPTION_LONG_LDAP_PORT = "ldapPort";
    static final String OPTION_LONG_LDAPS_PORT = "ldapsPort";
    static final String OPTION_LONG_HELP_PROFILES = "help-profiles";
    static final String OPTION_LONG_HELP_PROFILE_PARAMETERS = "help-profile";
    static final String OPTION_LONG_HTTP_PORT = "httpPort";
    static final String OPTION_LONG_HTTPS_PORT = "httpsPort";
    /**
     * Public, unlike most of its neighbours, so code outside this package can refer to the
     * instance path option by name.
     */
    public static final String OPTION_LONG_INSTANCE_PATH = "instancePath";
    static final String OPTION_LONG_JCEKS_TRUSTSTORE_HIDDEN = "useJceksTrustStore";
    static final String OPTION_LONG_JCEKS_KEYSTORE_HIDDEN = "useJceks";
    static final String OPTION_LONG_PROFILE = "profile";
    static final String OPTION_LONG_PROFILE_PARAMETER = "set";
    static final String OPTION_LONG_ROOT_USER_PASSWORD = "rootUserPassword";
    static final String OPTION_LONG_ROOT_USER_PASSWORD_FILE = "rootUserPasswordFile";
    static final String OPTION_LONG_SERVER_ID = "serverId";
    static final String OPTION_LONG_USE_DEPLOYMENT_KEY = "deploymentKey";
    static final String OPTION_LONG_DEPLOYMENT_KEY_PASSWORD = "deploymentKeyPassword";
    static final String OPTION_LONG_DEPLOYMENT_KEY_PASSWORD_FILE = "deploymentKeyPasswordFile";
    /**
     * Also public, so the bootstrap replication server option name is reachable from outside the
     * package.
     */
    public static final String OPTION_LONG_BOOTSTRAP_REPLICATION_SERVER = "bootstrapReplicationServer";
    static final String OPTION_LONG_REPLICATION_PORT = "replicationPort";

    /**
     * Only this port option and the host name option call required(), so setup cannot proceed
     * without both.
     */
    static IntegerArgument adminConnectorPortArgument() {
        return portArgumentBuilder(OPTION_LONG_ADMIN_CONNECTOR_PORT)
                    .description(INFO_SETUP_DESCRIPTION_ADMIN_CONNECTOR_PORT.get())
                    .required()
                    .buildArgument();
    }

    /**
     * Multi-valued, so the option may be repeated to list several bootstrap replication servers.
     */
    static StringArgument bootstrapReplicationServerArg() {
        return StringArgument.builder(OPTION_LONG_BOOTSTRAP_REPLICATION_SERVER)
                .description(INFO_SETUP_DESCRIPTION_BOOTSTRAP_RS.get())
                .multiValued()
                .valuePlaceholder(INFO_SETUP_BOOTSTRAP_RS_PLACEHOLDER.get())
                .buildArgument();
    }

    /**
     * Built from the shared port builder like the other ports, but not required; the short letter
     * is 'r'.
     */
    static IntegerArgument replicationPortArg() {
        return portArgumentBuilder(OPTION_LONG_REPLICATION_PORT)
            .shortIdentifier('r')
            .description(INFO_SETUP_DESCRIPTION_REPLICATION_PORT.get())
            .buildArgument();
    }

    /**
     * The long name is a literal rather than a constant, and the option is multi-valued so several
     * nicknames can be given.
     */
    static StringArgument certNickNameArgument() {
        return StringArgument.builder("certNickname")
                .shortIdentifier('N')
                .description(INFO_SETUP_DESCRIPTION_CERT_NICKNAME.get())
                .multiValued()
                .valuePlaceholder(INFO_SETUP_CERT_NICKNAME_PLACEHOLDER.get())
                .buildArgument();
    }

    /**
     * Boolean flag with no value; its short letter 's' differs only by case from 'S' used for
     * skipPortCheck.
     */
    static BooleanArgument startServerArgument() {
        return BooleanArgument.builder(OPTION_LONG_START)
                .shortIdentifier('s')
                .description(INFO_SETUP_DESCRIPTION_START.get())
                .buildArgument();
    }

    static BooleanArgument enableStartTlsArgument() {
        return BooleanArgument.builder("enableStartTls")
                .shortIdentifier('q')
                .description(INFO_SETUP_DESCRIPTION_ENABLE_START_TLS.get())
                .buildArgument();
    }

    static BooleanArgument enableWindowsServiceArgument() {
        return BooleanArgument.builder("enableWindowsService")
                .shortIdentifier('e')
                .description(INFO_SETUP_DESCRIPTION_ENABLE_WINDOWS_SERVICE.get())
                .buildArgument();
    }

    /**
     * Required, like the admin connector port; the placeholder comes from the general tool
     * messages rather than the setup messages.
     */
    static StringArgument hostNameArgument() {
        return StringArgument.builder("hostname")
                .shortIdentifier('h')
                .description(INFO_SETUP_DESCRIPTION_HOST_NAME.get())
                .valuePlaceholder(INFO_HOST_PLACEHOLDER.get())
                .required()
                .buildArgument();
    }

    /**
     * Neither HTTP port option sets a short letter, so each is reachable only by its long name.
     */
    static IntegerArgument httpPortArgument() {
        return portArgumentBuilder(OPTION_LONG_HTTP_PORT)
                .description(INFO_SETUP_HTTP_PORT_DESCRIPTION.get())
                .buildArgument();
    }

    static IntegerArgument httpSecurePortArgument() {
        return portArgumentBuilder(OPTION_LONG_HTTPS_PORT)
                .description(INFO_SETUP_HTTPS_PORT_DESCRIPTION.get())
                .buildArgument();
    }

    /**
     * Convenience overload that supplies the standard instance path description and delegates to
     * the two-argument form.
     */
    static StringArgument instancePathArgument(Path defaultValue) {
        return instancePathArgument(defaultValue, INFO_DESCRIPTION_INSTANCE_PATH.get());
    }

    /**
     * The default is stored as the Path's string form, so defaultValue must be non-null or
     * toString() throws a NullPointerException before the argument is built.
     */
    static StringArgument instancePathArgument(Path defaultValue, LocalizableMessage description) {
        return StringArgument.builder(OPTION_LONG_INSTANCE_PATH)
                .description(description)
                .defaultValue(defaultValue.toString())
                .valuePlaceholder(INFO_PATH_PLACEHOLDER.get())
                .buildArgument();
    }

    /**
     * Short letters 'p' and 'Z' distinguish the plain and secure LDAP ports.
     */
    static IntegerArgument ldapPortArgument() {
        return portArgumentBuilder(OPTION_LONG_LDAP_PORT)
                .shortIdentifier('p')
                .description(INFO_SETUP_DESCRIPTION_LDAP_PORT.get())
                .buildArgument();
    }

    static IntegerArgument ldapSecurePortArgument() {
        return portArgumentBuilder(OPTION_LONG_LDAPS_PORT)
                .shortIdentifier('Z')
                .description(INFO_SETUP_DESCRIPTION_LDAPS_PORT.get())
                .buildArgument();
    }

    /**
     * Uppercase 'S', distinct from lowercase 's' used by the start flag.
     */
    static BooleanArgument skipPortCheckArgument() {
        return BooleanArgument.builder("skipPortCheck")
                .shortIdentifier('S')
                .description(INFO_SETUP_DESCRIPTION_SKIP_PORT_CHECK.get())
                .buildArgument();
    }

    /**
     * The value is the deployment key itself; its password comes from one of the two options that
     * follow.
     */
    static StringArgument useDeploymentKeyArgument() {
        return StringArgument.builder(OPTION_LONG_USE_DEPLOYMENT_KEY)
                .description(INFO_SETUP_DESCRIPTION_USE_DEPLOYMENT_KEY.get())
                .valuePlaceholder(INFO_DEPLOYMENT_KEY_PLACEHOLDER.get())
                .buildArgument();
    }

    /**
     * The help text is formatted with the deployment key option's long name, so renaming that
     * constant also changes this description.
     */
    static StringArgument deploymentKeyPasswordArgument() {
        return StringArgument.builder(OPTION_LONG_DEPLOYMENT_KEY_PASSWORD)
                .description(INFO_SETUP_DESCRIPTION_DEPLOYMENT_KEY_PASSWORD_ARG.get(
                    OPTION_LONG_USE_DEPLOYMENT_KEY))
                .valuePlaceholder(INFO_DEPLOYMENT_KEY_PASSWORD_PLACEHOLDER.get())
                .obfuscated()
                .buildArgument();
    }

    /**
     * File-based counterpart of the deployment key password, with the same option name embedded in
     * its help text.
     */
    static FileBasedArgument deploymentKeyPasswordFileArgument() {
        return FileBasedArgument.builder(OPTION_LONG_DEPLOYMENT_KEY_PASSWORD_FILE)
                .description(INFO_SETUP_DESCRIPTION_DEPLOYMENT_KEY_PASSWORD_FILE_ARG.get(
                    OPTION_LONG_USE_DEPLOYMENT_KEY))
                .valuePlaceholder(INFO_DEPLOYMENT_KEY_PASSWORD_FILE_PLACEHOLDER.get())
                .buildArgument();
    }

    /**
     * The four keystore factories differ only in the helper called and the message passed; the
     * option names and short letters are set by the common helpers.
     */
    static StringArgument useJavaKeyStoreArgument() {
        return CommonArguments.useJavaKeyStoreArgument(INFO_SETUP_DESCRIPTION_USE_JKS_KEYSTORE.get());
    }

    static StringArgument useJceKeyStoreArgument() {
        return CommonArguments.useJceKeyStoreArgument(INFO_SETUP_DESCRIPTION_USE_JCE_KEYSTORE.get());
    }

    /**
     * Unlike the other keystore helpers, the PKCS#11 variant is a boolean flag with no value.
     */
    static BooleanArgument usePkcs11KeyStoreArgument() {
        return CommonArguments.usePkcs11KeyStoreArgument(INFO_SETUP_DESCRIPTION_USE_PKCS11.get());
    }

    static StringArgument usePkcs12KeyStoreArgument() {
        return CommonArguments.usePkcs12KeyStoreArgument(INFO_SETUP_DESCRIPTION_USE_PKCS12.get());
    }

    /**
     * Lowercase 'u' for the keystore password file; the truststore password file uses uppercase
     * 'U'.
     */
    static StringArgument keyStorePasswordPathArgument() {
        return StringArgument.builder("keyStorePasswordFile")
                .shortIdentifier('u')
                .description(INFO_SETUP_DESCRIPTION_KEYSTORE_PASSWORD_FILE.get())
                .valuePlaceholder(INFO_SETUP_KEYSTORE_PWD_FILE_PLACEHOLDER.get())
                .buildArgument();
    }

    /** The truststore variants, like the keystore variants above, pass setup-specific text. */
    static StringArgument useJavaTrustStoreArgument() {
        // There is no PKCS#11 truststore option among these factories, only JKS, JCEKS and
        // PKCS#12.
        return CommonArguments.useJavaTrustStoreArgument(INFO_SETUP_DESCRIPTION_USE_JKS_TRUSTSTORE.get());
    }

    static StringArgument useJceTrustStoreArgument() {
        return CommonArguments.useJceTrustStoreArgument(INFO_SETUP_DESCRIPTION_USE_JCE_TRUSTSTORE.get());
    }

    static StringArgument usePkcs12TrustStoreArgument() {
        return CommonArguments.usePkcs12TrustStoreArgument(INFO_SETUP_DESCRIPTION_USE_PKCS12_TRUSTSTORE.get());
    }

    /**
     * Case-sensitive counterpart of the keystore password file option.
     */
    static StringArgument trustStorePasswordPathArgument() {
        return StringArgument.builder("trustStorePasswordFile")
                .shortIdentifier('U')
                .description(INFO_SETUP_DESCRIPTION_TRUSTSTORE_PWD_PATH.get())
                .valuePlaceholder(INFO_SETUP_TRUSTSTORE_PASSWORD_FILE_PLACEHOLDER.get())
                .buildArgument();
    }

    /**
     * Defaults to "uid=admin" when the option is omitted, with short letter 'D'.
     */
    static StringArgument rootUserDnArgument() {
        return StringArgument.builder("rootUserDn")
                .shortIdentifier('D')
                .description(INFO_SETUP_DESCRIPTION_ROOT_USER_DN.get())
                .defaultValue("uid=admin")
                .valuePlaceholder(INFO_SETUP_ROOT_USER_DN_PLACEHOLDER.get())
                .buildArgument();
    }

    /**
     * Defaults to "uid=Monitor"; unlike the root user options it has no short letter.
     */
    static StringArgument monitorUserDnArgument() {
        return StringArgument.builder("monitorUserDn")
                .description(INFO_SETUP_DESCRIPTION_MONITOR_USER_DN.get())
                .defaultValue("uid=Monitor")
                .valuePlaceholder(INFO_MONITOR_USER_DN_PLACEHOLDER.get())
                .buildArgument();
    }

    /**
     * Value and file variants of the monitor password are separate options.
     */
    static StringArgument monitorUserPasswordArgument() {
        return StringArgument.builder("monitorUserPassword")
                .description(INFO_SETUP_DESCRIPTION_MONITOR_USER_PASSWORD.get())
                .valuePlaceholder(INFO_MONITOR_USER_PWD_PLACEHOLDER.get())
                .obfuscated()
                .buildArgument();
    }

    static FileBasedArgument monitorUserPasswordFileArgument() {
        return FileBasedArgument.builder("monitorUserPasswordFile")
                .description(INFO_SETUP_DESCRIPTION_MONITOR_USER_PASSWORD_FILE.get())
                .valuePlaceholder(INFO_MONITOR_USER_PWD_FILE_PLACEHOLDER.get())
                .buildArgument();
    }

    /**
     * Root password given inline with 'w', or read from a file with 'j' below.
     */
    static StringArgument rootUserPasswordArgument() {
        return StringArgument.builder(OPTION_LONG_ROOT_USER_PASSWORD)
                .shortIdentifier('w')
                .description(INFO_SETUP_DESCRIPTION_ROOT_USER_PASSWORD.get())
                .valuePlaceholder(INFO_SETUP_ROOT_USER_PASSWORD_PLACEHOLDER.get())
                .obfuscated()
                .buildArgument();
    }

    /**
     * File-based variant of the root password, with short letter 'j'.
     */
    static FileBasedArgument rootUserPasswordFileArgument() {
        return FileBasedArgument.builder(OPTION_LONG_ROOT_USER_PASSWORD_FILE)
                .shortIdentifier('j')
                .description(INFO_SETUP_DESCRIPTION_ROOT_PASSWORD_FILE.get())
                .valuePlaceholder(INFO_SETUP_ROOT_USER_PASSWORD_FILE_PLACEHOLDER.get())
                .buildArgument();
    }

    /**
     * The caller supplies the description; the option is multi-valued so several profiles can be
     * named at once.
     */
    static StringArgument profileArgument(LocalizableMessage description) {
        return StringArgument.builder(OPTION_LONG_PROFILE)
                .description(description)
                .valuePlaceholder(INFO_SETUP_PROFILE_PLACEHOLDER.get())
                .multiValued()
                .buildArgument();
    }

    /**
     * Multi-valued, so each profile parameter is given by repeating this option.
     */
    static StringArgument profileParameterArgument() {
        return StringArgument.builder(OPTION_LONG_PROFILE_PARAMETER)
                .description(INFO_SETUP_DESCRIPTION_PROFILE_PARAMETER.get())
                .valuePlaceholder(INFO_SETUP_PROFILE_PARAMETER_PLACEHOLDER.get())
                .multiValued()
                .buildArgument();
    }

    /**
     * Boolean flag with no value that asks for help on the available profiles.
     */
    static BooleanArgument helpProfilesArgument() {
        return BooleanArgument.builder(OPTION_LONG_HELP_PROFILES)
                .description(INFO_SETUP_DESCRIPTION_HELP_PROFILES.get())
                .buildArgument();
    }

    /**
     * Hidden and described by a literal English string through valueOf rather than a message from
     * the catalog; the two factories after it follow the same pattern with different option names.
     */
    static BooleanArgument helpProfilesXmlDocArgument() {
        return BooleanArgument.builder("profiles-docbook")
                .description(LocalizableMessage.valueOf("Generate DocBook XML reference doc for setup profiles"))
                .hidden()
                .buildArgument();
    }

    static BooleanArgument helpProfilesAntoraAsciidocArgument() {
        return BooleanArgument.builder("profiles-antora")
                .description(LocalizableMessage.valueOf("Generate Antora Asciidoc reference doc for setup profiles"))
                .hidden()
                .buildArgument();
    }

    static BooleanArgument helpProfilesJekyllMarkdownArgument() {
        return BooleanArgument.builder("profiles-jekyll")
                .description(LocalizableMessage.valueOf("Generate Jekyll Markdown reference doc for setup profiles"))
                .hidden()
                .buildArgument();
    }

    /**
     * Takes a single value and reuses the profile placeholder, since its value names one profile
     * whose parameters are wanted.
     */
    static StringArgument helpProfileParametersArgument() {
        return StringArgument.builder(OPTION_LONG_HELP_PROFILE_PARAMETERS)
                .description(INFO_SETUP_DESCRIPTION_HELP_PROFILE_PARAMETERS.get())
                .valuePlaceholder(INFO_SETUP_PROFILE_PLACEHOLDER.get())
                .buildArgument();
    }

    /**
     * Built as a string argument, so any text is accepted here.
     */
    static StringArgument serverIdArgument() {
        return StringArgument.builder(OPTION_LONG_SERVER_ID)
                .description(INFO_SETUP_DESCRIPTION_SERVER_ID.get())
                .valuePlaceholder(INFO_SETUP_SERVER_ID_PLACEHOLDER.get())
                .buildArgument();
    }

    /**
     * Private so the class is used only through its static factories.
     */
    private SetupCliArguments() {
        // Prevent instantiation.
    }
}
