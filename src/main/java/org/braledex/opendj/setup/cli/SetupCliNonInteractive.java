/*
 * Builds the setup model from a command line of options and hands it to the setup tool through
 * setModel, without asking any questions. Help and documentation flags are checked twice: first by
 * a parser that knows only those flags, so they work without the required options, then by the
 * full parser, so they also work alongside other options. Both end the run before anything is set
 * up. After parsing, the licence, passwords, keystore and truststore are checked in turn, and
 * conflicting or incomplete combinations are refused with a usage error. Only then is the instance
 * directory checked and each option copied into a Setup.
 */
package org.braledex.opendj.setup.cli;

import static com.braledex.opendj.cli.CliMessages.ERR_TOOL_CONFLICTING_ARGS;
import static org.braledex.opendj.setup.cli.SetupCliArguments.*;
import static org.evdevex.messages.SetupMessages.*;

import com.braledex.opendj.cli.Argument;
import com.braledex.opendj.cli.ArgumentException;
import com.braledex.opendj.cli.ArgumentParser;
import com.braledex.opendj.cli.BooleanArgument;
import com.braledex.opendj.cli.ClientException;
import com.braledex.opendj.cli.FileBasedArgument;
import com.braledex.opendj.cli.IntegerArgument;
import com.braledex.opendj.cli.ReturnCode;
import com.braledex.opendj.cli.StringArgument;
import com.braledex.opendj.cli.Tool;
import com.braledex.opendj.cli.ToolVersionHandler;
import com.braledex.opendj.cli.WrongUsageException;

import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.braledex.i18n.LocalizableMessage;
import org.braledex.opendj.setup.model.Installation;
import org.braledex.opendj.setup.model.LicenseFile;
import org.braledex.opendj.setup.model.Profile;
import org.braledex.opendj.setup.model.Security.KeyStoreModel;
import org.braledex.opendj.setup.model.Security.TrustStoreModel;
import org.braledex.opendj.setup.model.Setup;

/** The setup tool run with arguments: builds the setup model from the command line. */
final class SetupCliNonInteractive extends Tool {

    /**
     * Long option names reused in error messages, each prefixed with "--", so the messages name
     * the option exactly as typed.
     */
    private static final String OPTION_LONG_ACCEPT_LICENSE = "acceptLicense";
    private static final String OPTION_LONG_KEYSTORE_PASSWORD_FILE = "keyStorePasswordFile";
    private static final String OPTION_LONG_TRUSTSTORE_PASSWORD_FILE = "trustStorePasswordFile";

    /** The flags that print help or documentation instead of setting up. */
    private static final class HelpArguments {
        /**
         * Each HelpArguments instance holds its own argument objects, so two instances can be
         * registered on two different parsers without sharing presence state.
         */
        private final BooleanArgument helpProfiles = helpProfilesArgument();
        private final StringArgument helpProfile = helpProfileParametersArgument();
        private final BooleanArgument docbook = helpProfilesXmlDocArgument();
        private final BooleanArgument antora = helpProfilesAntoraAsciidocArgument();
        private final BooleanArgument jekyll = helpProfilesJekyllMarkdownArgument();

        /**
         * Registers all five flags on the given parser.
         */
        private void addTo(final ArgumentParser parser) {
            for (final Argument argument : List.of(helpProfiles, helpProfile, docbook, antora, jekyll)) {
                parser.addArgument(argument);
            }
        }

        /** Serves the flag given, if any, then ends the run with {@link ReturnCode#SUCCESS}. */
        private void serve(final Tool tool) throws ClientException {
            // Only one flag is served per run, taken in this order. If profile help and a
            // documentation flag are both given, only the profile help is printed.
            if (helpProfiles.isPresent()) {
                tool.print(ProfileCliUtils.availableProfilesDetailedMsg());
            } else if (helpProfile.isPresent()) {
                ProfileCliUtils.printProfileParametersHelp(helpProfile, tool, Profile.ExecutionContext.DURING_SETUP);
            } else if (docbook.isPresent()) {
                printDocumentation(tool, ProfileCliUtils.printXmlDocForAvailableProfiles());
            } else if (antora.isPresent()) {
                printDocumentation(tool, ProfileCliUtils.printAntoraAsciidocForAvailableProfiles());
            } else if (jekyll.isPresent()) {
                printDocumentation(tool, ProfileCliUtils.printJekyllMarkdownForAvailableProfiles());
            } else {
                return;
            }
            // SUCCESS is thrown, not returned, so that run stops here and no setup model is ever
            // handed over.
            throw new ClientException(ReturnCode.SUCCESS);
        }

        /** Prints a generated document as is (it is empty when no profile is available). */
        private static void printDocumentation(final Tool tool, final LocalizableMessage document) {
            // A zero-length document prints nothing at all, not even an empty line.
            if (document.length() > 0) {
                tool.printlnNoWrap(document);
            }
        }
    }

    /**
     * Receives the finished model from run. Until that happens it gets nothing.
     */
    private final SetupCli setupCli;

    private final IntegerArgument adminConnectorPortArg = adminConnectorPortArgument();
    private final StringArgument hostNameArg = hostNameArgument();
    private final StringArgument instancePathArg = instancePathArgument(Installation.installPath());
    private final StringArgument rootUserDnArg = rootUserDnArgument();
    private final StringArgument rootUserPasswordArg = rootUserPasswordArgument();
    private final FileBasedArgument rootUserPasswordFileArg = rootUserPasswordFileArgument();
    private final StringArgument monitorUserDnArg = monitorUserDnArgument();
    private final StringArgument monitorUserPasswordArg = monitorUserPasswordArgument();
    private final FileBasedArgument monitorUserPasswordFileArg = monitorUserPasswordFileArgument();
    private final IntegerArgument ldapPortArg = ldapPortArgument();
    private final BooleanArgument enableStartTlsArg = enableStartTlsArgument();
    private final IntegerArgument ldapsPortArg = ldapSecurePortArgument();
    private final IntegerArgument httpPortArg = httpPortArgument();
    private final IntegerArgument httpsPortArg = httpSecurePortArgument();
    private final IntegerArgument replicationPortArg = replicationPortArg();
    private final StringArgument bootstrapReplicationServerArg = bootstrapReplicationServerArg();
    private final StringArgument serverIdArg = serverIdArgument();
    private final StringArgument deploymentKeyArg = useDeploymentKeyArgument();
    private final StringArgument deploymentKeyPasswordArg = deploymentKeyPasswordArgument();
    private final FileBasedArgument deploymentKeyPasswordFileArg = deploymentKeyPasswordFileArgument();
    private final StringArgument useJksKeyStoreArg = useJavaKeyStoreArgument();
    private final StringArgument useJceksKeyStoreArg = useJceKeyStoreArgument();
    private final StringArgument usePkcs12KeyStoreArg = usePkcs12KeyStoreArgument();
    private final BooleanArgument usePkcs11KeyStoreArg = usePkcs11KeyStoreArgument();
    private final StringArgument keyStorePasswordFileArg = keyStorePasswordPathArgument();
    private final StringArgument certNicknameArg = certNickNameArgument();
    private final StringArgument useJksTrustStoreArg = useJavaTrustStoreArgument();
    private final StringArgument useJceksTrustStoreArg = useJceTrustStoreArgument();
    private final StringArgument usePkcs12TrustStoreArg = usePkcs12TrustStoreArgument();
    private final StringArgument trustStorePasswordFileArg = trustStorePasswordPathArgument();
    private final BooleanArgument startArg = startServerArgument();
    private final BooleanArgument skipPortCheckArg = skipPortCheckArgument();
    private final BooleanArgument enableWindowsServiceArg = enableWindowsServiceArgument();
    private final StringArgument profileArg = profileArgument(
            INFO_SETUP_DESCRIPTION_PROFILE.get(ProfileCliUtils.availableProfilesMsg()));
    private final StringArgument profileParameterArg = profileParameterArgument();
    private final BooleanArgument acceptLicenseArg = BooleanArgument.builder(OPTION_LONG_ACCEPT_LICENSE)
            .description(INFO_SETUP_DESCRIPTION_ACCEPT_LICENSE.get())
            .buildArgument();
    /**
     * Registered on the full parser by newParser. serveStandaloneHelpArguments builds its own
     * separate instance.
     */
    private final HelpArguments helpArguments = new HelpArguments();

    SetupCliNonInteractive(final SetupCli setupCli, final PrintStream out, final PrintStream err) {
        super(out, err);
        this.setupCli = setupCli;
    }

    @Override
    public ReturnCode run(final String... args) throws ClientException, ArgumentException {
        // Runs before the full parse, which would otherwise fail on missing required options when
        // only a help flag is given.
        serveStandaloneHelpArguments(args);
        parseArguments(newParser(), args);
        // Serves help flags that came with other options. When none is present it returns, and the
        // run goes on.
        helpArguments.serve(this);

        // The flag is required only when the install ships a licence file. Without such a file it
        // is never checked.
        if (new LicenseFile().exists() && !acceptLicenseArg.isPresent()) {
            throw new ClientException(ReturnCode.ERROR_USER_DATA,
                    ERR_SETUP_LICENSE_NOT_ACCEPTED_NON_INTERACTIVE.get("--" + OPTION_LONG_ACCEPT_LICENSE));
        }
        // The root password and the deployment key password are both required. Each comes from
        // either its inline option or its file option, never both.
        final String rootUserPassword = passwordFrom(rootUserPasswordArg, rootUserPasswordFileArg,
                ERR_SETUP_NO_ROOT_PASSWORD.get(
                        "--" + OPTION_LONG_ROOT_USER_PASSWORD, "--" + OPTION_LONG_ROOT_USER_PASSWORD_FILE));
        final String deploymentKeyPassword = passwordFrom(deploymentKeyPasswordArg, deploymentKeyPasswordFileArg,
                ERR_SETUP_NO_DEPLOYMENT_KEY_PASSWORD.get(
                        "--" + OPTION_LONG_DEPLOYMENT_KEY_PASSWORD, "--" + OPTION_LONG_DEPLOYMENT_KEY_PASSWORD_FILE));
        // The monitor password is optional. The null message is never used, because this branch
        // runs only when one of its two options is present.
        final String monitorUserPassword = monitorUserPasswordArg.isPresent() || monitorUserPasswordFileArg.isPresent()
                ? passwordFrom(monitorUserPasswordArg, monitorUserPasswordFileArg, null) : null;
        // A monitor DN with no password is refused. A password with no DN still sets a monitor
        // user, using whatever value monitorUserDnArg returns.
        if (monitorUserPassword == null && monitorUserDnArg.isPresent()) {
            throw new WrongUsageException(ERR_SPECIFIED_A_MONITOR_USER_WITHOUT_PASSWORD.get());
        }
        final KeyStoreModel keyStore = keyStoreModel();
        // Keystore checks run first, because a truststore is accepted only when a keystore was
        // given.
        final TrustStoreModel trustStore = trustStoreModel(keyStore != null);

        // All option checks above have passed before the instance directory is examined.
        SetupCli.ensureServerNotSetup(Paths.get(instancePathArg.getValue()));
        final Setup setup = Setup.newSetup()
                .checkPortAvailability(!skipPortCheckArg.isPresent())
                .installDirectory(Installation.installPath())
                .instanceDirectory(instancePathArg.getValue());
        // A null keystore means no keystore option was given, so TLS falls back to the deployment
        // key.
        if (keyStore != null) {
            setup.useExistingCertificatesForTls(keyStore, trustStore);
        } else {
            setup.useDeploymentKeyForTls();
        }
        setup.adminPort(adminConnectorPortArg.getIntValue())
             .fullyQualifiedHostName(hostNameArg.getValue())
             .rootUserDn(rootUserDnArg.getValue())
             .rootUserPassword(rootUserPassword);
        // Optional listeners are set only when their port option is present. The StartTLS flag is
        // passed only with the LDAP port, so on its own it has no effect.
        if (ldapPortArg.isPresent()) {
            setup.ldapPort(ldapPortArg.getIntValue(), enableStartTlsArg.isPresent());
        }
        if (ldapsPortArg.isPresent()) {
            setup.ldapSecurePort(ldapsPortArg.getIntValue());
        }
        if (httpPortArg.isPresent()) {
            setup.httpPort(httpPortArg.getIntValue());
        }
        if (httpsPortArg.isPresent()) {
            setup.httpSecurePort(httpsPortArg.getIntValue());
        }
        if (replicationPortArg.isPresent()) {
            setup.replicationPort(replicationPortArg.getIntValue());
        }
        if (bootstrapReplicationServerArg.isPresent()) {
            // bootstrapReplicationServerArg can hold several values, and all of them are passed
            // on.
            setup.bootstrapReplicationServers(bootstrapReplicationServerArg.getValues().toArray(new String[0]));
        }
        if (monitorUserPassword != null) {
            setup.monitorUserDn(monitorUserDnArg.getValue()).monitorUserPassword(monitorUserPassword);
        }
        // With an existing key, the password unlocks that key. Without one, the password is used
        // for a new deployment key.
        if (deploymentKeyArg.isPresent()) {
            setup.deploymentKey(deploymentKeyArg.getValue(), deploymentKeyPassword);
        } else {
            setup.deploymentKey(deploymentKeyPassword);
        }
        setup.serverId(serverIdArg.getValue())
             .startServer(startArg.isPresent())
             .enableWindowsService(enableWindowsServiceArg.isPresent());

        // Validation comes before parsing so that malformed profile options are reported before
        // any profile is loaded. Profile parsing receives the setup being built.
        ProfileCliUtils.validateProfileArguments(profileArg, profileParameterArg);
        if (profileArg.isPresent()) {
            setup.withProfiles(ProfileCliUtils.parseProfileFromArguments(
                    profileArg, profileParameterArg, Profile.ExecutionContext.DURING_SETUP, setup));
        }
        // The model is handed over only when every check has passed.
        setupCli.setModel(setup);
        return ReturnCode.SUCCESS;
    }

    /**
     * Serves a help or documentation flag given alone (with nothing else on the command line), before the
     * required setup options are checked.
     */
    private void serveStandaloneHelpArguments(final String... args) throws ClientException {
        // A fresh set of help flags is used, so presence recorded here does not leak into the main
        // parser's arguments.
        final HelpArguments standalone = new HelpArguments();
        final ArgumentParser parser = ArgumentParser.builder(SetupCli.class.getName()).build();
        standalone.addTo(parser);
        try {
            // This parser knows only the help flags, so any other option makes parsing fail, and
            // the full parse then handles the command line. An empty command line parses without
            // error, and serve then finds no flag and returns.
            parser.parseArguments(args);
        } catch (ArgumentException notOnlyHelpArguments) {
            return;
        }
        standalone.serve(this);
    }

    /**
     * Builds the parser for the full command line and registers each option field on it. Each run
     * uses a new parser.
     */
    private ArgumentParser newParser() {
        final ArgumentParser parser = ArgumentParser.builder(SetupCli.class.getName())
                .toolDescription(SETUP_MAIN_COMMAND_DESCRIPTION.get(INFO_SETUP_DESCRIPTION_INTERACTIVE_MODE.get()))
                .shortToolDescription(INFO_SETUP_REF_SHORT_DESC.get())
                .versionHandler(ToolVersionHandler.newToolVersionHandler())
                .build();
        for (final Argument argument : List.of(adminConnectorPortArg, hostNameArg, instancePathArg, rootUserDnArg,
                rootUserPasswordArg, rootUserPasswordFileArg, monitorUserDnArg, monitorUserPasswordArg,
                monitorUserPasswordFileArg, ldapPortArg, enableStartTlsArg, ldapsPortArg, httpPortArg, httpsPortArg,
                replicationPortArg, bootstrapReplicationServerArg, serverIdArg, deploymentKeyArg,
                deploymentKeyPasswordArg, deploymentKeyPasswordFileArg, useJksKeyStoreArg, useJceksKeyStoreArg,
                usePkcs12KeyStoreArg, usePkcs11KeyStoreArg, keyStorePasswordFileArg, certNicknameArg,
                useJksTrustStoreArg, useJceksTrustStoreArg, usePkcs12TrustStoreArg, trustStorePasswordFileArg, startArg,
                skipPortCheckArg, enableWindowsServiceArg, profileArg, profileParameterArg, acceptLicenseArg)) {
            parser.addArgument(argument);
        }
        // The help flags are accepted here too, so they can be combined with other options.
        helpArguments.addTo(parser);
        parser.addUsageArgument(getOutputStream());
        return parser;
    }

    /** Returns the password given inline or in a file, or fails with the message when neither is given. */
    private static String passwordFrom(final StringArgument inline, final FileBasedArgument file,
            final LocalizableMessage missingMessage) throws ClientException {
        // Giving both forms is a usage error naming both long options, for example
        // --rootUserPassword together with --rootUserPasswordFile.
        if (inline.isPresent() && file.isPresent()) {
            throw new WrongUsageException(
                    ERR_TOOL_CONFLICTING_ARGS.get(inline.getLongIdentifier(), file.getLongIdentifier()));
        } else if (inline.isPresent()) {
            return inline.getValue();
        } else if (file.isPresent()) {
            return file.getValue();
        }
        // Reached only when neither form is present. The caller's message names the two options to
        // choose from.
        throw new WrongUsageException(missingMessage);
    }

    /** Returns the keystore given on the command line, or null to secure connections with the deployment key. */
    private KeyStoreModel keyStoreModel() throws ClientException, ArgumentException {
        // At most one file-based store type may be given. Two of them fail inside onlyOnePresent.
        final StringArgument fileKeyStoreArg = onlyOnePresent(useJksKeyStoreArg, useJceksKeyStoreArg, usePkcs12KeyStoreArg);
        // A file-based keystore and the PKCS11 flag exclude each other.
        if (fileKeyStoreArg != null && usePkcs11KeyStoreArg.isPresent()) {
            throw new WrongUsageException(ERR_TOOL_CONFLICTING_ARGS.get(
                    fileKeyStoreArg.getLongIdentifier(), usePkcs11KeyStoreArg.getLongIdentifier()));
        }
        // With no keystore at all, the keystore password file and the certificate nickname have
        // nothing to apply to, so they are refused. The null return selects the deployment key for
        // TLS.
        if (fileKeyStoreArg == null && !usePkcs11KeyStoreArg.isPresent()) {
            if (keyStorePasswordFileArg.isPresent()) {
                throw new WrongUsageException(ERR_SETUP_KEYSTORE_PASSWORD_WITHOUT_KEYSTORE.get());
            } else if (certNicknameArg.isPresent()) {
                throw new WrongUsageException(ERR_SETUP_CERT_NICK_NAMES_WITHOUT_KEYSTORE.get());
            }
            return null;
        }
        // The password is null when no password file is named. The PKCS11 branch accepts that
        // null, while a file-based keystore requires a password.
        final String password = readPasswordFile(keyStorePasswordFileArg.getValue());
        if (fileKeyStoreArg == null) {
            return KeyStoreModel.pkcs11KeyStore(password, certNicknameArg.getValues());
        } else if (password == null) {
            throw new WrongUsageException(ERR_SETUP_FILE_BASED_KEYSTORE_PASSWORD_IS_MISSING.get(
                    "--" + fileKeyStoreArg.getLongIdentifier(), "--" + OPTION_LONG_KEYSTORE_PASSWORD_FILE));
        }
        // The store type follows from which option was given. The option's value is the keystore
        // path, and every nickname given is passed on.
        return KeyStoreModel.fileKeyStore(storeType(fileKeyStoreArg, usePkcs12KeyStoreArg, useJceksKeyStoreArg),
                Paths.get(fileKeyStoreArg.getValue()), password, certNicknameArg.getValues());
    }

    /** Returns the truststore given on the command line, the JVM's by default. */
    private TrustStoreModel trustStoreModel(final boolean keyStoreGiven) throws ClientException, ArgumentException {
        final StringArgument trustStoreArg =
                onlyOnePresent(useJksTrustStoreArg, useJceksTrustStoreArg, usePkcs12TrustStoreArg);
        // The truststore checks are tried in this order. A truststore needs a keystore, and a
        // truststore password file needs a truststore. Without either of these, the JVM's own
        // truststore is used.
        if (trustStoreArg != null && !keyStoreGiven) {
            throw new WrongUsageException(ERR_SETUP_TRUSTSTORE_WITHOUT_KEYSTORE.get());
        } else if (trustStoreArg == null && trustStorePasswordFileArg.isPresent()) {
            throw new WrongUsageException(
                    ERR_SETUP_CLI_TRUSTSTORE_PASSWORD_WITHOUT_FILE.get("--" + OPTION_LONG_TRUSTSTORE_PASSWORD_FILE));
        } else if (trustStoreArg == null) {
            return TrustStoreModel.jvmTrustStore();
        }
        // The password file is optional here: with none named, readPasswordFile returns null and
        // the truststore gets a null password.
        return TrustStoreModel.fileTrustStore(storeType(trustStoreArg, usePkcs12TrustStoreArg, useJceksTrustStoreArg),
                Paths.get(trustStoreArg.getValue()), readPasswordFile(trustStorePasswordFileArg.getValue()));
    }

    private static String storeType(final StringArgument given, final StringArgument pkcs12, final StringArgument jceks) {
        // Compares object identity against the PKCS12 and JCEKS options, and anything else counts
        // as JKS. For example, passing useJceksTrustStoreArg as given returns "JCEKS".
        return given == pkcs12 ? "PKCS12" : given == jceks ? "JCEKS" : "JKS";
    }

    /**
     * Returns the single present argument, or null when none is present. When two are present, the
     * error names the first present one together with the second, in argument order.
     */
    private static StringArgument onlyOnePresent(final StringArgument... arguments) throws ClientException {
        StringArgument present = null;
        for (final StringArgument argument : arguments) {
            if (argument.isPresent()) {
                if (present != null) {
                    throw new WrongUsageException(
                            ERR_TOOL_CONFLICTING_ARGS.get(present.getLongIdentifier(), argument.getLongIdentifier()));
                }
                present = argument;
            }
        }
        return present;
    }

    /** Reads a one-line password file; null when no file is named. */
    private static String readPasswordFile(final String file) throws ArgumentException {
        // A null name means no password file option was given. It is not an error.
        if (file == null) {
            return null;
        }
        final Path path = Paths.get(file);
        // The file must exist, be a regular file and be readable. Otherwise the error names the
        // path as given.
        if (!Files.isRegularFile(path) || !Files.isReadable(path)) {
            throw new ArgumentException(ERR_SETUP_PASSWORD_FILE_INVALID.get(file));
        }
        final List<String> lines;
        try {
            lines = Files.readAllLines(path);
        } catch (IOException e) {
            throw new ArgumentException(ERR_SETUP_PASSWORD_FILE_NO_PASSWORD.get(file, e.getLocalizedMessage()), e);
        }
        // Only the first line counts. It must be non-empty, and any later lines must be empty. For
        // example, "secret\n\n" is accepted as "secret", while "secret\nmore" fails as multi-line
        // and an empty file fails as empty.
        if (lines.isEmpty() || lines.get(0).isEmpty()) {
            throw new ArgumentException(ERR_SETUP_PASSWORD_FILE_EMPTY_PASSWORD.get());
        } else if (lines.stream().skip(1).anyMatch(line -> !line.isEmpty())) {
            throw new ArgumentException(ERR_SETUP_PASSWORD_FILE_MULTIPLE_LINES.get(file));
        }
        return lines.get(0);
    }
}
