/*
 * Builds the setup model by asking questions on the terminal, one setting at a time. Each answer
 * goes through a Step that applies it to the Setup at once, so a value the model refuses makes ask
 * repeat the question, up to MAX_TRIES times. While asking, askSetup records a summary row in one
 * of three tables and, where an option exists, appends that option to the equivalent command line.
 * printSummary later prints both. The command list, the tables and profileName are shared fields,
 * reset at the start of each round, and askParameter depends on profileName having been set by
 * askProfiles. run loops until the user runs the setup or quits. An instance directory created by
 * the answers is removed on every path except running the setup.
 */
package org.braledex.opendj.setup.cli;

import static com.braledex.opendj.cli.CliMessages.ERR_ARGPARSER_NO_VALUE_FOR_ARGUMENT_WITH_LONG_ID;
import static org.braledex.i18n.LocalizableMessage.raw;
import static org.braledex.opendj.setup.cli.SetupCliArguments.*;
import static org.evdevex.messages.SetupMessages.*;

import com.braledex.opendj.cli.ArgumentException;
import com.braledex.opendj.cli.ClientException;
import com.braledex.opendj.cli.ReturnCode;
import com.braledex.opendj.cli.StringArgument;
import com.braledex.opendj.cli.TableBuilder;
import com.braledex.opendj.cli.TextTablePrinter;
import com.braledex.opendj.cli.Tool;
import com.braledex.opendj.util.HostPort;
import com.braledex.opendj.util.OperatingSystem;
import com.braledex.opendj.util.Version;

import java.io.BufferedReader;
import java.io.Console;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.stream.Collectors;

import org.braledex.i18n.LocalizableMessage;
import org.braledex.opendj.setup.model.Installation;
import org.braledex.opendj.setup.model.LicenseFile;
import org.braledex.opendj.setup.model.Profile;
import org.braledex.opendj.setup.model.Profile.DnParameter;
import org.braledex.opendj.setup.model.Profile.DomainParameter;
import org.braledex.opendj.setup.model.Profile.EnumParameter;
import org.braledex.opendj.setup.model.Profile.HostPortParameter;
import org.braledex.opendj.setup.model.Profile.NumberParameter;
import org.braledex.opendj.setup.model.Profile.Parameter;
import org.braledex.opendj.setup.model.Profile.ParameterValues;
import org.braledex.opendj.setup.model.Profile.PasswordParameter;
import org.braledex.opendj.setup.model.Profile.PathParameter;
import org.braledex.opendj.setup.model.Profile.StringParameter;
import org.braledex.opendj.setup.model.Security.KeyStoreModel;
import org.braledex.opendj.setup.model.Security.TrustStoreModel;
import org.braledex.opendj.setup.model.Setup;
import org.braledex.opendj.setup.model.SetupException;
import org.braledex.opendj.setup.model.SetupUtils;

/**
 * The setup tool run without arguments: builds the setup model from answers to prompts, prints a summary
 * and the equivalent non-interactive command line, then runs the setup, starts over or quits.
 */
final class SetupInteractive extends Tool {

    /** Number of invalid answers to one question after which setup stops. */
    private static final int MAX_TRIES = 5;
    /**
     * Shown instead of any secret default or secret value in prompts and in the summary.
     */
    private static final String HIDDEN = "******";
    /**
     * Ordered to match the keystore choices in askCertificates, so an index picks the type. The
     * first three entries also serve the truststore choices at t - 1.
     */
    private static final String[] STORE_TYPES = { "JKS", "JCEKS", "PKCS12", "PKCS11" };

    /** Turns an answer into a value; an ArgumentException asks the question again. */
    private interface Step<A, R> {
        /**
         * May return null, which ask passes back to the caller as the answer's value.
         */
        R apply(A answer) throws ArgumentException, ClientException;
    }

    private final SetupCli setupCli;
    /**
     * Each entry is one option already formatted as a continuation line, and String.join("")
     * builds the command from them.
     */
    private final List<String> command = new ArrayList<>();
    /**
     * Used only when no console is available, which is when System.console() returns null.
     */
    private BufferedReader in;
    private Console console;
    /**
     * Set once by acceptLicense and kept across rounds, so every equivalent command includes the
     * acceptLicense flag.
     */
    private boolean licenseAccepted;
    /** The instance directory the answers created, removed unless the setup runs. */
    private Path createdInstance;
    private TableBuilder global;
    private TableBuilder network;
    private TableBuilder profiles;
    /**
     * The name of the profile being configured. askParameter uses it to build the profile
     * parameter option.
     */
    private String profileName;

    SetupInteractive(final SetupCli setupCli, final PrintStream out) {
        super(out, out);
        this.setupCli = setupCli;
    }

    @Override
    public ReturnCode run(final String... args) throws ClientException, ArgumentException {
        // The console and the reader are both set up before any question is asked. read picks
        // between them.
        console = System.console();
        in = new BufferedReader(new InputStreamReader(System.in));
        println(INFO_SETUP_INTERACTIVE_HOME_SCREEN.get(Version.binaryVersion()));
        acceptLicense();
        try {
            while (true) {
                final Setup setup = askSetup();
                printSummary();
                // The default is 1, so an empty answer runs the setup. Indexes are 0-based: 0
                // runs, 1 starts over, 2 quits.
                final int choice = choose(INFO_SETUP_INTERACTIVE_CONFIRM_INSTALL_PROMPT.get(), 1,
                        INFO_SETUP_INTERACTIVE_RUN_SETUP_OPTION.get(), INFO_SETUP_INTERACTIVE_START_OVER_OPTION.get(),
                        INFO_SETUP_INTERACTIVE_QUIT_OPTION.get());
                if (choice == 0) {
                    setupCli.setModel(setup);
                    // Cleared before returning so that the finally block keeps the directory the
                    // setup is about to use.
                    createdInstance = null;
                    return ReturnCode.SUCCESS;
                } else if (choice == 2) {
                    // Quitting ends the tool with SUCCESS but without any model. The finally block
                    // still removes the directory.
                    throw new ClientException(ReturnCode.SUCCESS);
                }
                // Starting over removes this round's directory before the next round asks for a
                // path again.
                removeCreatedInstance();
            }
        } finally {
            removeCreatedInstance();
        }
    }

    /** Shows the licence, if the install has one, and stops unless it is accepted. */
    private void acceptLicense() throws ClientException {
        final LicenseFile license = new LicenseFile();
        if (!license.exists()) {
            return;
        }
        println(INFO_LICENSE_DETAILS_CLI_LABEL.get());
        try {
            getOutputStream().println(license.getText());
        } catch (IOException e) {
            throw new ClientException(ReturnCode.ERROR_UNEXPECTED,
                    ERR_SETUP_DISPLAY_LICENSE_FILE.get(e.getLocalizedMessage()), e);
        }
        // The default is no, so an empty answer refuses the licence and stops the tool.
        if (!confirm(INFO_SETUP_INTERACTIVE_ACCEPT_LICENSE.get(), false)) {
            throw new ClientException(ReturnCode.ERROR_USER_DATA,
                    ERR_SETUP_INTERACTIVE_LICENSE_NOT_ACCEPTED.get(Installation.installPath()));
        }
        licenseAccepted = true;
    }

    /** Asks every setting, each applied at once to a new setup model, which checks it. */
    private Setup askSetup() throws ClientException, ArgumentException {
        // Each round starts from an empty command line and empty summary tables, so answers from a
        // round that was started over do not carry into this one.
        command.clear();
        global = new TableBuilder();
        network = new TableBuilder();
        profiles = new TableBuilder();
        if (licenseAccepted) {
            option("acceptLicense", null);
        }
        final Path installPath = Installation.installPath();
        final Setup setup = Setup.newSetup().installDirectory(installPath);
        // The default instance path is the install path. The step refuses a directory that already
        // holds a set-up server. It records the path for removal only when the path did not exist
        // before this answer.
        final Path instancePath = ask(INFO_SETUP_INTERACTIVE_PROMPT_INSTANCE_PATH.get(), installPath, a -> {
            final Path path = Paths.get(a).toAbsolutePath();
            SetupCli.ensureServerNotSetup(path);
            final boolean exists = Files.exists(path);
            setup.instanceDirectory(path);
            createdInstance = exists ? null : path;
            return path;
        });
        record(global, INFO_SETUP_INTERACTIVE_SUMMARY_INSTANCE_PATH.get(), instancePath, OPTION_LONG_INSTANCE_PATH,
                instancePath);

        final StringArgument rootUserDnArg = rootUserDnArgument();
        // Applying the DN inside the step means any ArgumentException from the setter asks the
        // question again. The non-null check turns the setter's result into the answer.
        final String rootUserDn = ask(INFO_SETUP_INTERACTIVE_PROMPT_ROOT_USER_DN.get(), rootUserDnArg.getDefaultValue(),
                a -> setup.rootUserDn(a) != null ? a : null);
        record(global, INFO_SERVER_DIRECTORY_MANAGER_DN_LABEL.get(), rootUserDn, rootUserDnArg.getLongIdentifier(),
                rootUserDn);
        askPassword(INFO_SETUP_INTERACTIVE_PROMPT_ROOT_USER_PASSWORD.get(),
                INFO_SETUP_INTERACTIVE_CONFIRM_PROMPT_ROOT_USER_PASSWORD.get(), setup::rootUserPassword);
        // The real password never goes on the command line; a placeholder takes its place.
        option(OPTION_LONG_ROOT_USER_PASSWORD, INFO_SETUP_ROOT_USER_PASSWORD_PLACEHOLDER.get());
        if (confirm(INFO_ASK_TO_ENABLE_MONITOR_USER.get(), false)) {
            final StringArgument monitorUserDnArg = monitorUserDnArgument();
            final String monitorUserDn = ask(INFO_SETUP_INTERACTIVE_PROMPT_MONITOR_USER_DN.get(),
                    monitorUserDnArg.getDefaultValue(), a -> setup.monitorUserDn(a) != null ? a : null);
            askPassword(INFO_SETUP_INTERACTIVE_PROMPT_MONITOR_USER_PASSWORD.get(),
                    INFO_SETUP_INTERACTIVE_CONFIRM_PROMPT_MONITOR_USER_PASSWORD.get(), setup::monitorUserPassword);
            record(global, INFO_SERVER_MONITOR_USER_DN_LABEL.get(), monitorUserDn,
                    monitorUserDnArg.getLongIdentifier(), monitorUserDn);
            option(monitorUserPasswordArgument().getLongIdentifier(), INFO_MONITOR_USER_PWD_PLACEHOLDER.get());
        } else {
            record(global, INFO_SERVER_MONITOR_USER_DN_LABEL.get(), INFO_SETUP_INTERACTIVE_DISABLED_LABEL.get(), null,
                    null);
        }

        // The default is this machine's canonical host name. The answer must first pass the host
        // character check.
        final String hostName = ask(INFO_SETUP_INTERACTIVE_HOST_NAME.get(), localHostName(),
                a -> setup.fullyQualifiedHostName(host(a)) != null ? a : null);
        record(network, INFO_SETUP_INTERACTIVE_SUMMARY_HOSTNAME.get(), hostName, hostNameArgument().getLongIdentifier(),
                hostName);
        askPort(null, false, INFO_SETUP_INTERACTIVE_ADMIN_CONNECTOR_PORT.get(), 4444, setup::adminPort,
                INFO_ADMIN_CONNECTOR_PORT_LABEL.get(), OPTION_LONG_ADMIN_CONNECTOR_PORT);
        // StartTLS is offered only when an LDAP port was chosen, because askPort returns null when
        // the port is left out.
        if (askPort(INFO_SETUP_INTERACTIVE_ENABLE_LDAP.get(), true, INFO_SETUP_INTERACTIVE_LDAP_PORT.get(), 1389,
                setup::ldapPort, INFO_SETUP_INTERACTIVE_SUMMARY_LDAP.get(), OPTION_LONG_LDAP_PORT) != null
                && confirm(INFO_SETUP_INTERACTIVE_ENABLE_START_TLS.get(), true)) {
            setup.enableStartTls(true);
            option(enableStartTlsArgument().getLongIdentifier(), null);
        }
        askPort(INFO_SETUP_INTERACTIVE_ENABLE_LDAPS.get(), false, INFO_SETUP_INTERACTIVE_LDAPS_PORT.get(), 1636,
                setup::ldapSecurePort, INFO_SETUP_INTERACTIVE_SUMMARY_LDAPS.get(), OPTION_LONG_LDAPS_PORT);
        askPort(INFO_SETUP_INTERACTIVE_ENABLE_HTTP.get(), false, INFO_SETUP_INTERACTIVE_HTTP_PORT.get(), 8080,
                setup::httpPort, INFO_SETUP_INTERACTIVE_SUMMARY_HTTP.get(), OPTION_LONG_HTTP_PORT);
        askPort(INFO_SETUP_INTERACTIVE_ENABLE_HTTPS.get(), false, INFO_SETUP_INTERACTIVE_HTTPS_PORT.get(), 8443,
                setup::httpSecurePort, INFO_SETUP_INTERACTIVE_SUMMARY_HTTPS.get(), OPTION_LONG_HTTPS_PORT);
        // The replication port has no default and no enabling question, so an empty answer leaves
        // replication out.
        askPort(null, false, INFO_SETUP_INTERACTIVE_REPLICATION_PORT.get(), null, setup::replicationPort,
                INFO_SETUP_INTERACTIVE_SUMMARY_REPLICATION.get(), OPTION_LONG_REPLICATION_PORT);
        askBootstrapReplicationServers(setup);
        final String serverId = ask(INFO_SETUP_INTERACTIVE_PROMPT_SERVER_ID.get(), SetupUtils.getNewServerId(),
                a -> setup.serverId(a) != null ? a : null);
        record(global, INFO_SERVER_ID_LABEL.get(), serverId, OPTION_LONG_SERVER_ID, serverId);

        // An existing key needs a non-empty key and its password, with no confirmation. A new key
        // asks for the password twice.
        if (confirm(INFO_SETUP_INTERACTIVE_EXISTING_DEPLOYMENT_KEY.get(), false)) {
            final String key = ask(INFO_SETUP_INTERACTIVE_PROMPT_DEPLOYMENT_KEY.get(), null, a -> {
                if (a.isEmpty()) {
                    throw new ArgumentException(
                            ERR_ARGPARSER_NO_VALUE_FOR_ARGUMENT_WITH_LONG_ID.get(OPTION_LONG_USE_DEPLOYMENT_KEY));
                }
                return a;
            });
            askPassword(INFO_SETUP_INTERACTIVE_PROMPT_DEPLOYMENT_KEY_PASSWORD.get(), null,
                    password -> setup.deploymentKey(key, password));
            record(global, INFO_SETUP_INTERACTIVE_SUMMARY_DEPLOYMENT_KEY.get(),
                    INFO_SETUP_INTERACTIVE_SUMMARY_DEPLOYMENT_KEY_EXISTING.get(), OPTION_LONG_USE_DEPLOYMENT_KEY, key);
        } else {
            println(INFO_SETUP_INTERACTIVE_NEW_DEPLOYMENT_KEY_HELP.get());
            askPassword(INFO_SETUP_INTERACTIVE_PROMPT_DEPLOYMENT_KEY_PASSWORD.get(),
                    INFO_SETUP_INTERACTIVE_CONFIRM_PROMPT_NEW_DEPLOYMENT_KEY_PASSWORD.get(), setup::deploymentKey);
            record(global, INFO_SETUP_INTERACTIVE_SUMMARY_DEPLOYMENT_KEY.get(),
                    INFO_SETUP_INTERACTIVE_SUMMARY_DEPLOYMENT_KEY_NEW.get(), null, null);
        }
        // Both branches need a deployment key password, so its placeholder option is always added.
        option(OPTION_LONG_DEPLOYMENT_KEY_PASSWORD, INFO_DEPLOYMENT_KEY_PASSWORD_PLACEHOLDER.get());
        askCertificates(setup);
        askProfiles(setup);

        final boolean start = confirm(INFO_SETUP_INTERACTIVE_PROMPT_START_SERVER.get(), true);
        setup.startServer(start);
        record(global, INFO_SETUP_INTERACTIVE_SUMMARY_START_SERVER.get(), start ? "yes" : "no",
                start ? OPTION_LONG_START : null, null);
        // The Windows service question is asked only on Windows. Elsewhere the setting is never
        // changed.
        if (OperatingSystem.isWindows() && confirm(INFO_SETUP_INTERACTIVE_PROMPT_ENABLE_SERVICE.get(), false)) {
            setup.enableWindowsService(true);
            record(global, INFO_SETUP_INTERACTIVE_SUMMARY_WINDOWS_SERVICE.get(), "yes",
                    enableWindowsServiceArgument().getLongIdentifier(), null);
        }
        return setup;
    }

    /**
     * Asks for a port, after asking whether to use it when an enabling question is given; without a
     * default port, an empty answer leaves it out. Returns the port, or null when left out.
     */
    private Integer askPort(final LocalizableMessage enable, final boolean enabled, final LocalizableMessage prompt,
            final Integer defaultPort, final Step<Integer, ?> use, final LocalizableMessage label, final String option)
            throws ClientException {
        // When the enabling question is answered no, the port question is skipped. An empty answer
        // yields null only when there is no default, since ask otherwise substitutes the default.
        // For example, the replication port with an empty answer gives null.
        final Integer port = enable != null && !confirm(enable, enabled) ? null
                : ask(prompt, defaultPort, a -> a.isEmpty() ? null : port(a, use));
        // The summary shows the disabled label, or the port worded as enabled when there was an
        // enabling question, or the bare port. The option is added only for a chosen port.
        record(network, label, port == null ? INFO_SETUP_INTERACTIVE_DISABLED_LABEL.get()
                : enable != null ? INFO_SETUP_INTERACTIVE_ENABLE_PORT.get(port) : port,
                port != null ? option : null, port);
        return port;
    }

    private void askBootstrapReplicationServers(final Setup setup) throws ClientException {
        println(INFO_SETUP_INTERACTIVE_BOOTSTRAP_RS_INTRO.get());
        final List<HostPort> servers = new ArrayList<>();
        // Servers are added one at a time until the user answers no. The default answer is no, so
        // an empty answer adds nothing.
        while (confirm(INFO_SETUP_INTERACTIVE_ADD_ONE_BOOTSTRAP_RS.get(), false)) {
            final String host = ask(INFO_SETUP_INTERACTIVE_BOOTSTRAP_RS_HOST.get(), null, SetupInteractive::host);
            // The port question defaults to 8989. port(a, p -> p) only parses the number, and the
            // host and port are combined by SetupUtils.hostPort.
            final HostPort server = ask(INFO_SETUP_INTERACTIVE_BOOTSTRAP_RS_PORT.get(host), 8989,
                    a -> SetupUtils.hostPort(host, port(a, p -> p)));
            servers.add(server);
            option(OPTION_LONG_BOOTSTRAP_REPLICATION_SERVER, server);
        }
        // Called even with an empty list. The summary row appears only when at least one server
        // was added.
        setup.bootstrapReplicationServers(servers);
        if (!servers.isEmpty()) {
            record(network, INFO_SETUP_INTERACTIVE_BOOTSTRAP_RS_SUMMARY.get(),
                    servers.stream().map(HostPort::toString).collect(Collectors.joining(", ")), null, null);
        }
    }

    /** Asks how the TLS certificate is made: with the deployment key, or from an existing keystore. */
    private void askCertificates(final Setup setup) throws ClientException, ArgumentException {
        // The default, 1, is the deployment key, index 0. Any other choice goes on to an existing
        // keystore.
        if (choose(INFO_SETUP_INTERACTIVE_DEPLOYMENT_SECURITY.get(), 1,
                INFO_SETUP_INTERACTIVE_DEPLOYMENT_SECURITY_KEY.get(),
                INFO_SETUP_INTERACTIVE_DEPLOYMENT_SECURITY_EXISTING_CERTS.get()) == 0) {
            setup.useDeploymentKeyForTls();
            record(network, INFO_SETUP_INTERACTIVE_SUMMARIZE_CERTIFICATE.get(),
                    INFO_SETUP_INTERACTIVE_SUMMARY_USE_DEPLOYMENT_KEY.get(), null, null);
            return;
        }
        // The default is 3, which is index 2 in STORE_TYPES, so an empty answer picks PKCS12.
        // Index 3 is PKCS11, which has no file.
        final int k = choose(INFO_SETUP_INTERACTIVE_KEYPAIR_PROMPT.get(), 3,
                INFO_SETUP_INTERACTIVE_CERT_OPTION_JKS.get(), INFO_SETUP_INTERACTIVE_CERT_OPTION_JCEKS.get(),
                INFO_SETUP_INTERACTIVE_CERT_OPTION_PKCS12.get(), INFO_SETUP_INTERACTIVE_CERT_OPTION_PKCS11.get());
        final String type = STORE_TYPES[k];
        final LocalizableMessage[] keyStoreNames = { INFO_SETUP_INTERACTIVE_SUMMARIZE_JKS_KEYSTORE.get(),
            INFO_SETUP_INTERACTIVE_SUMMARIZE_JCE_KEYSTORE.get(), INFO_SETUP_INTERACTIVE_SUMMARIZE_PKCS12_KEYSTORE.get(),
            INFO_SETUP_INTERACTIVE_SUMMARIZE_PKCS11_KEYSTORE.get() };
        final StringArgument[] keyStoreArgs = { useJavaKeyStoreArgument(), useJceKeyStoreArgument(),
            usePkcs12KeyStoreArgument() };
        final LocalizableMessage[] keyStorePrompts = { INFO_SETUP_INTERACTIVE_PROMPT_JKS_PATH.get(),
            INFO_SETUP_INTERACTIVE_PROMPT_JCEKS_PATH.get(), INFO_SETUP_INTERACTIVE_PROMPT_PKCS12_PATH.get() };
        // PKCS11 asks for no path. Its summary uses the PKCS11 option, which is a flag because
        // keyStore is null.
        final Path keyStore = k == 3 ? null
                : ask(keyStorePrompts[k], null, a -> path(a, ERR_SETUP_INTERACTIVE_KEYSTORE_FILE_EMPTY.get()));
        record(network, INFO_SETUP_INTERACTIVE_SUMMARIZE_CERTIFICATE.get(), keyStoreNames[k],
                (k == 3 ? usePkcs11KeyStoreArgument() : keyStoreArgs[k]).getLongIdentifier(), keyStore);
        if (keyStore != null) {
            record(network, INFO_SETUP_INTERACTIVE_SUMMARIZE_KEYSTORE_FILE.get(), keyStore, null, null);
        }
        final List<String> aliases = new ArrayList<>();
        final String password = ask(INFO_SETUP_INTERACTIVE_PROMPT_KEYSTORE_PASSWORD.get(), null, true, a -> {
            if (a.isEmpty()) {
                throw new ArgumentException(ERR_SETUP_INTERACTIVE_EMPTY_FILE_BASED_KEYSTORE_PWD.get());
            }
            // Cleared on every try, so aliases from a failed try do not remain. keyAliases opens
            // the store with this password, and a wrong password asks again.
            aliases.clear();
            aliases.addAll(keyAliases(type, keyStore, a));
            return a;
        });
        option(keyStorePasswordPathArgument().getLongIdentifier(), INFO_SETUP_KEYSTORE_PWD_FILE_PLACEHOLDER.get());
        // With several private keys, the user picks one, defaulting to the first listed. With zero
        // or one key, the list is passed on unchanged and no nickname option is added.
        if (aliases.size() > 1) {
            println(INFO_SETUP_INTERACTIVE_MULTI_ALIASES_KEYSTORE.get(keyStore != null ? keyStore : type));
            final String alias = ask(INFO_SETUP_INTERACTIVE_PROMPT_CERTNICKNAME.get(String.join(", ", aliases)),
                    aliases.get(0), a -> {
                        if (!aliases.contains(a)) {
                            throw new ArgumentException(ERR_SETUP_INTERACTIVE_NO_ALIAS_SELECTED.get());
                        }
                        return a;
                    });
            // Narrows the list to the one alias chosen.
            aliases.retainAll(List.of(alias));
            record(network, INFO_SETUP_INTERACTIVE_SUMMARIZE_CERT_NICKNAMES.get(), alias,
                    certNickNameArgument().getLongIdentifier(), alias);
        }
        final KeyStoreModel keyStoreModel = k == 3 ? KeyStoreModel.pkcs11KeyStore(password, aliases)
                : KeyStoreModel.fileKeyStore(type, keyStore, password, aliases);

        final LocalizableMessage[] trustMethods = { INFO_SETUP_INTERACTIVE_USE_JVM_TRUSTSTORE.get(),
            INFO_SETUP_INTERACTIVE_USE_JKS_TRUSTSTORE.get(), INFO_SETUP_INTERACTIVE_USE_JCE_TRUSTSTORE.get(),
            INFO_SETUP_INTERACTIVE_USE_PKCS12_TRUSTSTORE.get(), INFO_SETUP_INTERACTIVE_USE_BLIND_TRUST.get() };
        // The default is 1, the JVM truststore. Index 4 is blind trust, and indexes 1 to 3 are
        // file truststores whose type is STORE_TYPES[t - 1].
        final int t = choose(INFO_SETUP_INTERACTIVE_TRUST_METHOD_PROMPT.get(), 1, trustMethods);
        record(network, INFO_SETUP_INTERACTIVE_SUMMARIZE_TRUST_METHOD.get(), trustMethods[t], null, null);
        if (t == 0 || t == 4) {
            setup.useExistingCertificatesForTls(keyStoreModel,
                    t == 0 ? TrustStoreModel.jvmTrustStore() : TrustStoreModel.blindTrust());
            return;
        }
        final StringArgument[] trustStoreArgs = { useJavaTrustStoreArgument(), useJceTrustStoreArgument(),
            usePkcs12TrustStoreArgument() };
        final LocalizableMessage[] trustStorePrompts = { INFO_SETUP_INTERACTIVE_JKS_TRUSTSTORE_PATH.get(),
            INFO_SETUP_INTERACTIVE_JCE_TRUSTSTORE_PATH.get(), INFO_SETUP_INTERACTIVE_PKCS12_TRUSTSTORE_PATH.get() };
        final Path trustStore =
                ask(trustStorePrompts[t - 1], null, a -> path(a, ERR_SETUP_INTERACTIVE_KEYSTORE_FILE_EMPTY.get()));
        record(network, INFO_SETUP_INTERACTIVE_SUMMARIZE_TRUSTSTORE_FILE.get(), trustStore,
                trustStoreArgs[t - 1].getLongIdentifier(), trustStore);
        // An empty password becomes a null truststore password. The TLS setting is applied inside
        // the step, so a store the model refuses asks the password again.
        final String trustStorePassword = ask(INFO_SETUP_INTERACTIVE_TRUSTSTORE_PASSWORD.get(), null, true, a ->
                setup.useExistingCertificatesForTls(keyStoreModel, TrustStoreModel.fileTrustStore(
                        STORE_TYPES[t - 1], trustStore, a.isEmpty() ? null : a)) != null ? a : null);
        // The password file option is added only for a non-empty password.
        if (!trustStorePassword.isEmpty()) {
            option(trustStorePasswordPathArgument().getLongIdentifier(),
                    INFO_SETUP_TRUSTSTORE_PASSWORD_FILE_PLACEHOLDER.get());
        }
    }

    /** Asks which profiles to apply, their versions when several exist, and their parameters. */
    private void askProfiles(final Setup setup) throws ClientException, ArgumentException {
        // One entry per group of profile versions. If there are no groups, the profile question is
        // never asked.
        final List<SortedSet<Profile>> available =
                new ArrayList<>(Profile.availableProfilesGroupedByFriendlyName().values());
        if (available.isEmpty() || !confirm(INFO_SETUP_INTERACTIVE_USE_PROFILES.get(), false)) {
            profiles.appendRow("  " + INFO_SETUP_INTERACTIVE_SUMMARIZE_DO_NOT_CONFIGURE_DS.get());
            return;
        }
        println(INFO_SETUP_INTERACTIVE_PROFILES_PROMPT_HEADER.get());
        for (int i = 0; i < available.size(); i++) {
            // The first element of each sorted group is the one listed and the one used by
            // default.
            final Profile newest = available.get(i).first();
            println(raw("  %s) %s (%s)", i + 1, newest.getUserFriendlyName(), newest.getName()));
        }
        // Answers are 1-based numbers separated by commas, with optional spaces. LinkedHashSet
        // keeps the answer order and drops repeats, so "2, 1, 2" picks group 2 and then group 1.
        // One bad number re-asks the whole question.
        final Set<SortedSet<Profile>> chosen = ask(INFO_SETUP_INTERACTIVE_PROFILES_PROMPT.get(), null, a -> {
            final Set<SortedSet<Profile>> groups = new LinkedHashSet<>();
            for (final String number : a.split("\\s*,\\s*")) {
                groups.add(available.get(choice(number, available.size())));
            }
            return groups;
        });
        final ParameterPrompts parameterPrompts = new ParameterPrompts();
        for (final SortedSet<Profile> versions : chosen) {
            final Profile newest = versions.first();
            // Stored in a field because the nested askParameter calls need it to name the
            // parameter options.
            profileName = newest.getName();
            // The version question is asked only when the group holds more than one version, and
            // it defaults to the first version's. An answer that matches the pattern but finds no
            // profile is reported as too old.
            final Profile profile = versions.size() == 1 ? newest : ask(INFO_SETUP_INTERACTIVE_PROFILE_VERSION_PROMPT
                    .get(newest.getUserFriendlyName(), newest.getVersion()),
                    newest.getVersion(), a -> {
                        if (!ProfileCliUtils.PROFILE_VERSION_PATTERN.matcher(a).matches()) {
                            throw new ArgumentException(ERR_INTERACTIVE_INVALID_VERSION.get(a));
                        }
                        try {
                            return ProfileCliUtils.valueOfProfiles(List.of(profileName + ":" + a)).get(0);
                        } catch (ArgumentException e) {
                            throw new ArgumentException(ERR_INTERACTIVE_VERSION_TOO_OLD.get(a), e);
                        }
                    });
            println();
            println(INFO_SETUP_INTERACTIVE_CONFIGURE_PROFILE.get(profile.getUserFriendlyName()));
            record(profiles, INFO_SETUP_INTERACTIVE_SUMMARIZE_PROFILE_VERSION.get(profile.getUserFriendlyName(),
                    profile.getVersion()), "", OPTION_LONG_PROFILE, profileName + ":" + profile.getVersion());
            final ParameterValues values = Profile.parameters();
            try {
                for (final Parameter<?, ?> parameter : profile.loadParameterDefinitions()) {
                    // Each parameter asks its own question through the visitor, which adds the
                    // answer to values.
                    parameter.accept(parameterPrompts, values);
                }
                // Unlike per-question errors, a failure here ends the setup. A SetupException
                // becomes an unexpected error, and an ArgumentException becomes a user data error.
                profile.resolveParameterValues(Profile.ExecutionContext.DURING_SETUP, setup, values);
            } catch (SetupException e) {
                throw new ClientException(ReturnCode.ERROR_UNEXPECTED, e.getMessageObject(), e);
            } catch (ArgumentException e) {
                throw new ClientException(ReturnCode.ERROR_USER_DATA,
                        ERR_SETUP_INTERACTIVE_PROFILE_PARAMETER_INVALID.get(e.getMessageObject()), e);
            }
            setup.withProfiles(profile);
        }
    }

    /** Asks the values of each type of profile parameter. */
    private final class ParameterPrompts implements Profile.ParameterVisitor<Void, ParameterValues, ClientException> {
        @Override
        public Void visitParameter(final ParameterValues v, final DnParameter p) throws ClientException {
            return askParameter(v, p, false);
        }

        @Override
        public Void visitParameter(final ParameterValues v, final DomainParameter p) throws ClientException {
            // The default DN is shown converted to a domain string, and the answer is taken as
            // typed.
            return askParameter(v, p, p.getPromptForValueMsg(), false,
                    p.getDefaultValue() != null ? SetupCli.dnToDomainString(p.getDefaultValue()) : null, a -> a);
        }

        @Override
        public Void visitParameter(final ParameterValues v, final EnumParameter<?> p) throws ClientException {
            // Adds the allowed values to the prompt, for example "(a / b)".
            return askParameter(v, p, text(p.getPromptForValueMsg()) + p.getEnumConstants().stream()
                    .map(c -> c.getValue().toString()).collect(Collectors.joining(" / ", " (", ")")),
                    false, p.getDefaultValue(), a -> a);
        }

        @Override
        public Void visitParameter(final ParameterValues v, final HostPortParameter p) throws ClientException {
            // The host is asked first. The port is asked inside the host step, so both join into
            // one value. A port that fails MAX_TRIES times ends the setup rather than re-asking
            // the host.
            final HostPort dflt = p.getDefaultValue() != null ? HostPort.valueOf(p.getDefaultValue().toString()) : null;
            return askParameter(v, p, p.getHostPromptMsg(), false, dflt != null ? dflt.getHost() : null,
                    host -> SetupUtils.hostPort(host(host),
                            ask(p.getPortPromptMsg(), dflt != null ? dflt.getPort() : null, a -> port(a, n -> n)))
                            .toString());
        }

        @Override
        public Void visitParameter(final ParameterValues v, final NumberParameter<?> p) throws ClientException {
            return askParameter(v, p, false);
        }

        @Override
        public Void visitParameter(final ParameterValues v, final PathParameter p) throws ClientException {
            return askParameter(v, p, false);
        }

        @Override
        public Void visitParameter(final ParameterValues v, final PasswordParameter p) throws ClientException {
            return askParameter(v, p, true);
        }

        @Override
        public Void visitParameter(final ParameterValues v, final StringParameter p) throws ClientException {
            return askParameter(v, p, false);
        }
    }

    private Void askParameter(final ParameterValues values, final Parameter<?, ?> parameter, final boolean secret)
            throws ClientException {
        return askParameter(values, parameter, parameter.getPromptForValueMsg(), secret, parameter.getDefaultValue(),
                a -> a);
    }

    /**
     * Asks the values of a profile parameter: advanced ones that need no answer are skipped, an optional
     * one without default is asked for only if wanted, and an empty answer keeps the default.
     */
    private Void askParameter(final ParameterValues values, final Parameter<?, ?> parameter, final Object prompt,
            final boolean secret, final Object dflt, final Step<String, String> toValue) throws ClientException {
        final String name = parameter.getVariableName();
        final boolean derived = parameter.defaultValueCanBeDerivedAtSetup();
        final boolean hasDefault = dflt != null || derived;
        // An advanced parameter is never asked when it can do without an answer, meaning it has a
        // default or is optional.
        if (parameter.isAdvanced() && (hasDefault || parameter.isOptional())) {
            return null;
        }
        println();
        println(parameter.getDescriptionMsg());
        // An optional parameter without a default is asked only if the user wants to set it. The
        // default answer is no.
        if (parameter.isOptional() && !hasDefault && !confirm(parameter.getOptionalPromptMsg(), false)) {
            return null;
        }
        // A default derived at setup is shown as a note rather than a value, and a secret default
        // is masked.
        final String shown = derived ? INFO_PROFILE_PARAMETER_HELP_DEFAULT_DERIVED_FROM_SETUP.get().toString()
                : dflt == null ? null : secret ? HIDDEN : dflt.toString();
        boolean first = true;
        do {
            // Only the first value of a multivalued parameter may be left at its default. Later
            // empty answers go through toValue and parseStringValue like any other answer.
            final boolean keepDefault = first && hasDefault;
            first = false;
            // ask gets a null default so it never substitutes one. The shown default is only part
            // of the prompt text, and an empty answer is handled by keepDefault instead.
            final String value = ask(prompt(prompt, shown), null, secret, a -> {
                if (a.isEmpty() && keepDefault) {
                    return null;
                }
                final String v = toValue.apply(a);
                parameter.parseStringValue(v);
                // A secret is confirmed only after it parses, and a mismatch asks the value again.
                if (secret
                        && !v.equals(read(prompt(INFO_SETUP_INTERACTIVE_PROFILE_CONFIRM_THE.get(name), null), true))) {
                    throw new ArgumentException(ERR_SETUP_INTERACTIVE_PASSWORDS_DONT_MATCH.get());
                }
                return v;
            });
            if (value == null) {
                // No value is stored, so the parameter keeps its default. The summary shows that
                // default, or nothing when the answer was empty without one.
                record(profiles, "  " + name, keepDefault ? shown : "", null, null);
                return null;
            }
            values.parameter(name, value);
            // A secret goes on the command line as a {name} placeholder, never as the value.
            record(profiles, "  " + name, secret ? HIDDEN : value, OPTION_LONG_PROFILE_PARAMETER,
                    profileName + "/" + name + ":" + (secret ? "{" + name + "}" : value));
        } while (parameter.isMultivalued() && confirm(parameter.getAddAnotherValueMsg(), false));
        return null;
    }

    private void printSummary() {
        final LocalizableMessage[] headings = { INFO_SETUP_INTERACTIVE_GLOBAL_PARAMETERS_GROUP.get(),
            INFO_SETUP_INTERACTIVE_NETWORK_PARAMETERS_GROUP.get(), INFO_SETUP_INTERACTIVE_PROFILES_GROUP.get() };
        // The headings and tables pair up by index: global, network, then profiles.
        final TableBuilder[] tables = { global, network, profiles };
        for (int i = 0; i < tables.length; i++) {
            println();
            println(headings[i]);
            tables[i].print(new TextTablePrinter(getOutputStream()).displayHeadings(false));
        }
        println();
        println(INFO_SETUP_INTERACTIVE_EQUIVALENT_COMMAND_LINE.get());
        // Each recorded option is already a continuation line, so the command prints as the tool
        // path followed by one option per line.
        getOutputStream().println(Installation.getToolPath("setup") + String.join("", command));
    }

    /** Adds a summary line and, with an option name, the option to the equivalent command line. */
    private void record(final TableBuilder table, final Object label, final Object shown, final String option,
            final Object value) {
        // The label is indented by two spaces to match the rows that askProfiles appends directly.
        table.appendRow("  " + label, shown);
        if (option != null) {
            option(option, value);
        }
    }

    /** Adds an option (a flag when the value is null) to the equivalent command line. */
    private void option(final String name, final Object value) {
        final String v = String.valueOf(value);
        // Values made only of safe characters stay bare. Others are wrapped in single quotes, with
        // each quote written as '\'' so a shell reads it back. For example, it's becomes
        // 'it'\''s'.
        command.add(" \\" + System.lineSeparator() + "    --" + name + (value == null ? ""
                : " " + (v.matches("[\\w@%+=:,./{}-]+") ? v : "'" + v.replace("'", "'\\''") + "'")));
    }

    /** Asks a password (with a confirmation when a confirmation prompt is given) and applies it. */
    private void askPassword(final LocalizableMessage prompt, final LocalizableMessage confirmation,
            final Step<String, ?> use) throws ClientException {
        // The password is read without echo and must not be empty. With a confirmation prompt, it
        // must be typed twice the same way. The use step then applies it, and a refused password
        // asks again.
        ask(prompt, null, true, a -> {
            if (a.isEmpty()) {
                throw new ArgumentException(INFO_SETUP_INTERACTIVE_NO_PASSWORD_PROVIDED.get());
            } else if (confirmation != null && !a.equals(read(prompt(confirmation, null), true))) {
                throw new ArgumentException(ERR_SETUP_INTERACTIVE_PASSWORDS_DONT_MATCH.get());
            }
            return use.apply(a);
        });
    }

    private boolean confirm(final Object question, final boolean dflt) throws ClientException {
        // Accepts y, yes, n or no in any case. Any other answer asks again, and an empty answer
        // takes the default.
        return ask(text(question) + " (yes / no)", dflt ? "yes" : "no", a -> {
            if (a.matches("(?i)y(es)?")) {
                return true;
            } else if (a.matches("(?i)no?")) {
                return false;
            }
            throw new ArgumentException(ERR_SETUP_INTERACTIVE_ANSWER_YES_OR_NO.get());
        });
    }

    /** Prints the numbered options, asks the question and returns the index of the option chosen. */
    private int choose(final LocalizableMessage question, final int dflt, final LocalizableMessage... options)
            throws ClientException {
        println();
        for (int i = 0; i < options.length; i++) {
            println(raw("  %s) %s", i + 1, options[i]));
        }
        // The default is given 1-based as displayed, and choice turns the answer into an index.
        // For example, an empty answer with default 1 gives 0.
        return ask(question, dflt, a -> choice(a, options.length));
    }

    private <T> T ask(final Object prompt, final Object dflt, final Step<String, T> answer) throws ClientException {
        return ask(prompt, dflt, false, answer);
    }

    /**
     * Asks a question until the answer is accepted, at most {@value #MAX_TRIES} times; an empty answer
     * stands for the default, shown in brackets.
     */
    private <T> T ask(final Object prompt, final Object dflt, final boolean secret, final Step<String, T> answer)
            throws ClientException {
        // There is no exit condition: the loop ends by returning an accepted answer or by
        // throwing. The message carries the number of tries used.
        for (int tries = 1;; tries++) {
            final String line = read(prompt(prompt, dflt), secret);
            // End of input ends the setup at once, whatever the tries count. The newline is
            // printed so the error does not follow the prompt on the same line.
            if (line == null) {
                println();
                throw new ClientException(ReturnCode.ERROR_USER_DATA,
                        ERR_SETUP_INTERACTIVE_NB_TRIES_LIMIT_REACHED.get(tries));
            }
            // Secrets are kept as typed, spaces included. Other answers are trimmed first.
            final String a = secret ? line : line.trim();
            try {
                // An empty answer is replaced by the default's text before the step sees it. So
                // with default 4444, an empty answer is read as "4444".
                return answer.apply(a.isEmpty() && dflt != null ? dflt.toString() : a);
            } catch (ArgumentException e) {
                println(e.getMessageObject());
                if (tries == MAX_TRIES) {
                    throw new ClientException(ReturnCode.ERROR_USER_DATA,
                            ERR_SETUP_INTERACTIVE_NB_TRIES_LIMIT_REACHED.get(tries));
                }
            }
        }
    }

    /** Prints the prompt and reads a line, without echo for a secret on a console; null at the end of input. */
    private String read(final String prompt, final boolean secret) {
        getOutputStream().print(prompt);
        getOutputStream().flush();
        try {
            // Without a console, secrets are read through the plain reader, so they echo as typed.
            if (console == null) {
                return in.readLine();
            } else if (!secret) {
                return console.readLine();
            }
            final char[] password = console.readPassword();
            // readPassword returns null at end of input, which is passed on as null for ask to
            // handle.
            return password != null ? new String(password) : null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String prompt(final Object prompt, final Object dflt) {
        // For example, "Port:" with default 4444 becomes "Port [4444]: ".
        return text(prompt) + (dflt != null ? " [" + dflt + "]" : "") + ": ";
    }

    /** Returns the text of a prompt without its final colon. */
    private static String text(final Object prompt) {
        // Only a colon at the very end, followed by optional whitespace, is removed. Colons
        // earlier in the prompt stay.
        return prompt.toString().replaceFirst(":\\s*$", "");
    }

    private static int choice(final String answer, final int count) throws ArgumentException {
        final int choice = integer(answer);
        // Answers are 1-based. With three options, "0" and "4" are refused and "2" returns index
        // 1.
        if (choice < 1 || choice > count) {
            throw new ArgumentException(ERR_INTERACTIVE_INVALID_INT.get(answer));
        }
        return choice - 1;
    }

    private static int integer(final String answer) throws ArgumentException {
        try {
            return Integer.parseInt(answer);
        } catch (NumberFormatException e) {
            throw new ArgumentException(ERR_INTERACTIVE_INVALID_INT.get(answer));
        }
    }

    /**
     * An empty answer is refused here. The number is passed to the use step, which may refuse it,
     * before being returned.
     */
    private static int port(final String answer, final Step<Integer, ?> use) throws ArgumentException, ClientException {
        if (answer.isEmpty()) {
            throw new ArgumentException(ERR_SETUP_INTERACTIVE_EMPTY_SERVER_PORT.get());
        }
        final int port = integer(answer);
        use.apply(port);
        return port;
    }

    private static String host(final String answer) throws ArgumentException {
        // Accepts letters, digits, underscores, dots, colons, hyphens and square brackets, so a
        // bracketed IPv6 address passes.
        if (!answer.matches("[\\w.:\\[\\]-]+")) {
            throw new ArgumentException(ERR_SETUP_INTERACTIVE_INVALID_HOST.get(answer));
        }
        return answer;
    }

    private static Path path(final String answer, final LocalizableMessage ifEmpty) throws ArgumentException {
        if (answer.isEmpty()) {
            throw new ArgumentException(ifEmpty);
        }
        return Paths.get(answer).toAbsolutePath();
    }

    /** Returns the aliases of the private keys of a keystore, which must open with the password. */
    private static List<String> keyAliases(final String type, final Path path, final String password)
            throws ArgumentException {
        // A null path is used for PKCS11, which has no file. Try-with-resources skips closing a
        // null resource, and load then reads from no stream.
        try (InputStream data = path != null ? Files.newInputStream(path) : null) {
            final KeyStore keyStore = KeyStore.getInstance(type);
            keyStore.load(data, password.toCharArray());
            final List<String> aliases = new ArrayList<>();
            for (final String alias : Collections.list(keyStore.aliases())) {
                // Only private key entries count. Trusted certificate entries are skipped.
                if (keyStore.isKeyEntry(alias)) {
                    aliases.add(alias);
                }
            }
            return aliases;
        } catch (Exception e) {
            throw new ArgumentException(ERR_SETUP_ACCESSING_KEYSTORE.get(path, type, e.getLocalizedMessage()), e);
        }
    }

    private static String localHostName() {
        try {
            return InetAddress.getLocalHost().getCanonicalHostName();
        } catch (UnknownHostException e) {
            // Used only as the default shown in the host name prompt.
            return "localhost";
        }
    }

    private void removeCreatedInstance() {
        if (createdInstance != null) {
            try {
                // deleteIfExists removes a directory only when it is empty, so files already in it
                // are never deleted.
                Files.deleteIfExists(createdInstance);
            } catch (IOException ignored) {
                // Not empty: it was not made by these answers alone.
            }
            // Cleared in every case, so later calls do nothing until a new path is recorded.
            createdInstance = null;
        }
    }
}
