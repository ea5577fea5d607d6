/*
 * Builds the command-line front end of the replication admin tool: it registers global arguments
 * and nine subcommands on a single SubCommandArgumentParser, parses the command line and hands
 * control to the selected subcommand. Each subcommand is a DsReplSubCommandCli subclass that works
 * in three steps. It declares its arguments before parsing, reads and checks the parsed values in
 * validateArguments, and then builds the runnable subcommand object that does the work. The inner
 * classes share the outer parser and pass the tool itself to each runnable, and run turns every
 * exception into a ReturnCode. Arguments must be declared before parsing, and validateArguments
 * must run before createRunnableSubCommand, which reads the fields it sets.
 */
package org.braledex.opendj.tools.dsrepl;

import static com.braledex.opendj.util.StaticUtils.getExceptionMessage;
import static org.evdevex.messages.AdminToolMessages.*;
import static org.evdevex.messages.ToolMessages.ERR_MISSING_SUBCOMMAND;
import static org.evdevex.messages.ToolMessages.INFO_BASEDN_PLACEHOLDER;

import com.braledex.opendj.cli.Argument;
import com.braledex.opendj.cli.ArgumentException;
import com.braledex.opendj.cli.BooleanArgument;
import com.braledex.opendj.cli.ClientException;
import com.braledex.opendj.cli.CommonArguments;
import com.braledex.opendj.cli.DnArgument;
import com.braledex.opendj.cli.IntegerArgument;
import com.braledex.opendj.cli.LdapClientProvider;
import com.braledex.opendj.cli.LdapClientProvider.PrefixedArgumentFactory;
import com.braledex.opendj.cli.ReturnCode;
import com.braledex.opendj.cli.StringArgument;
import com.braledex.opendj.cli.SubCommand;
import com.braledex.opendj.cli.SubCommandArgumentParser;
import com.braledex.opendj.cli.Tool;
import com.braledex.opendj.cli.Utils;
import com.braledex.opendj.cli.WrongUsageException;
import com.braledex.opendj.util.HostPort;

import java.io.PrintStream;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.braledex.i18n.LocalizableMessage;
import org.braledex.i18n.LocalizableMessageDescriptor.Arg0;
import org.braledex.opendj.config.ConfigurationFramework;
import org.braledex.opendj.tools.dsrepl.StatusSubCommand.DataModelColumn;
import org.braledex.util.annotations.VisibleForTesting;
import org.evdevex.server.core.DirectoryServer;
import org.evdevex.server.replication.common.ReplicaId;
import org.evdevex.server.tools.tasks.TaskScheduleArgs;
import org.evdevex.server.tools.tasks.TaskScheduleUserData;
import org.evdevex.server.util.StaticUtils;

/**
 * Entry point of the tool; main runs it through Utils.runToolAndExit with the standard output and
 * error streams.
 */
public final class DsReplCli extends Tool {

    /**
     * Each constant is both the name the user types and the key of its handler in the operations
     * map, so the two always match.
     */
    private static final String SUB_COMMAND_INITIALIZE = "initialize";
    private static final String SUB_COMMAND_STATUS = "status";
    private static final String SUB_COMMAND_ADD_LOCAL_SERVER_TO_PRE_70_TOPOLOGY =
        "add-local-server-to-pre-7-0-topology";
    private static final String SUB_COMMAND_CLEANUP_MIGRATED_PRE_70_TOPOLOGY =
        "cleanup-migrated-pre-7-0-topology";
    private static final String SUB_COMMAND_START_DISASTER_RECOVERY = "start-disaster-recovery";
    private static final String SUB_COMMAND_END_DISASTER_RECOVERY = "end-disaster-recovery";
    private static final String SUB_COMMAND_PURGE_METADATA = "purge-meta-data";
    private static final String SUB_COMMAND_RESET_CHANGE_NUMBER = "reset-change-number";
    private static final String SUB_COMMAND_CLEAR_CHANGELOG = "clear-changelog";

    /** Utility class responsible to parse and verify arguments for a subcommand. */
    private abstract static class DsReplSubCommandCli<S extends DsReplSubCommand> {

        /**
         * The parser-owned subcommand that this handler declares its arguments on; it is created
         * in the subclass constructor from the outer parser.
         */
        final SubCommand subCommand;

        DsReplSubCommandCli(final SubCommand subCommand) {
            this.subCommand = subCommand;
        }

        /**
         * Called once for every handler before parsing, so that the parser knows all arguments of
         * all subcommands.
         */
        abstract void initializeSubCommandArguments();

        /**
         * Validation runs first because createRunnableSubCommand reads the fields it fills; an
         * ArgumentException or ClientException from either step propagates to DsReplCli.run, which
         * maps it to a return code.
         */
        final void run() throws ArgumentException, ClientException {
            validateArguments();
            createRunnableSubCommand().run();
        }

        /** Validate arguments and store results in fields accessible for other methods. */
        abstract void validateArguments() throws ArgumentException, ClientException;

        /**
         * Builds the object that does the work from the values checked in validateArguments; it
         * runs only after validateArguments succeeds.
         */
        abstract S createRunnableSubCommand() throws ArgumentException, ClientException;
    }

    /**
     * Handles the initialize subcommand, where exactly one of --fromServer, --toServer or
     * --toAllServers must be given together with one or more base DNs.
     */
    private final class InitializeSubCommandCli extends DsReplSubCommandCli<InitializeSubCommand> {

        private LdapClientProvider ldapClientProvider;
        private DnArgument baseDnsArgument;
        private StringArgument fromServerArgument;
        private StringArgument toServerArgument;
        private BooleanArgument toAllServersArgument;

        /**
         * After validation exactly one of these holds a value and the other stays null;
         * --toAllServers stores ReplicaId.allReplicas() in toServer.
         */
        private ReplicaId fromServer;
        private ReplicaId toServer;

        private InitializeSubCommandCli() {
            super(new SubCommand(parser, SUB_COMMAND_INITIALIZE,
                    INFO_DESCRIPTION_DS_REPL_SUBCMD_INITIALIZE.get()));
        }

        @Override
        void initializeSubCommandArguments() {
            // The provider is built here, while arguments are being declared, but it is only
            // initialized in validateArguments once the command line has been parsed.
            ldapClientProvider =
                    LdapClientProvider.adminToolBuilder(DsReplCli.this)
                            .preAuthenticateIfArgumentsProvided().build(subCommand);
            baseDnsArgument = multiValuedDnArgument(subCommand, INFO_DSREPL_BASE_DN_DESCRIPTION);
            fromServerArgument =
                    StringArgument.builder("fromServer")
                            .description(INFO_DSREPL_FROM_SERVER_DESCRIPTION.get())
                            .valuePlaceholder(INFO_FROM_SERVER_PLACEHOLDER.get())
                            .buildAndAddToSubCommand(subCommand);
            toServerArgument =
                    StringArgument.builder("toServer")
                            .description(INFO_DSREPL_TO_SERVER_DESCRIPTION.get())
                            .valuePlaceholder(INFO_TO_SERVER_PLACEHOLDER.get())
                            .buildAndAddToSubCommand(subCommand);
            toAllServersArgument =
                    BooleanArgument.builder("toAllServers")
                            .description(INFO_DSREPL_TO_ALL_SERVERS_DESCRIPTION.get())
                            .buildAndAddToSubCommand(subCommand);
        }

        @Override
        void validateArguments() throws ArgumentException {
            // Initialized before the server checks, so a failure here is reported ahead of any
            // server-selection error.
            ldapClientProvider.initialize();
            // Counts how many server options were given. For example, --fromServer ds1
            // --toAllServers gives 1 + 0 + 1 = 2, which is rejected as too many; giving none gives
            // 0, which is rejected as missing.
            final int values = (fromServerArgument.hasValue() ? 1 : 0)
                + (toServerArgument.hasValue() ? 1 : 0)
                + (toAllServersArgument.isPresent() ? 1 : 0);
            if (values == 0) {
                throw new ArgumentException(ERROR_DSREPL_MISSING_SERVER_VALUE.get());
            } else if (values > 1) {
                throw new ArgumentException(ERROR_DSREPL_TOO_MANY_SERVER_VALUES.get());
            } else if (fromServerArgument.hasValue()) {

                // The value is parsed with ReplicaId.fromReplicaName; whatever that call throws on
                // a bad name is not caught here.
                fromServer = ReplicaId.fromReplicaName(fromServerArgument.getValue());
            } else if (toServerArgument.hasValue()) {
                toServer = ReplicaId.fromReplicaName(toServerArgument.getValue());
            } else {
                // Reached only when --toAllServers was the single option given, so fromServer
                // stays null.
                toServer = ReplicaId.allReplicas();
            }
        }

        @Override
        InitializeSubCommand createRunnableSubCommand() throws IllegalArgumentException {
            // One of fromServer or toServer is null here, as set by validateArguments.
            return new InitializeSubCommand(ldapClientProvider, baseDnsArgument.getValuesAsSetOfDns(),
                fromServer, toServer, DsReplCli.this);
        }
    }

    /**
     * Handles start-disaster-recovery: one or more required base DNs plus the connection options
     * of the provider.
     */
    private final class StartDisasterRecoverySubCommandCli extends
            DsReplSubCommandCli<StartDisasterRecoverySubCommand> {

        private LdapClientProvider ldapClientProvider;
        private DnArgument baseDnsArgument;

        private StartDisasterRecoverySubCommandCli() {
            super(new SubCommand(parser, SUB_COMMAND_START_DISASTER_RECOVERY,
                    INFO_DESCRIPTION_DSREPL_START_DISASTER_RECOVERY_SUBCMD.get()));
        }

        @Override
        void initializeSubCommandArguments() {
            ldapClientProvider =
                    LdapClientProvider.adminToolBuilder(DsReplCli.this)
                            .preAuthenticateIfArgumentsProvided().build(subCommand);
            baseDnsArgument = multiValuedDnArgument(subCommand, INFO_DSREPL_BASE_DN_DESCRIPTION);
        }

        /**
         * Only the provider needs initializing; the base DNs are already enforced as required by
         * the parser.
         */
        @Override
        void validateArguments() throws ArgumentException {
            ldapClientProvider.initialize();
        }

        @Override
        StartDisasterRecoverySubCommand createRunnableSubCommand() throws IllegalArgumentException {
            return new StartDisasterRecoverySubCommand(ldapClientProvider,
                baseDnsArgument.getValuesAsSetOfDns(), DsReplCli.this);
        }
    }

    /**
     * Handles end-disaster-recovery, with the same arguments and steps as start-disaster-recovery.
     */
    private final class EndDisasterRecoverySubCommandCli extends
            DsReplSubCommandCli<EndDisasterRecoverySubCommand> {

        private LdapClientProvider ldapClientProvider;
        private DnArgument baseDnsArgument;

        private EndDisasterRecoverySubCommandCli() {
            super(new SubCommand(parser, SUB_COMMAND_END_DISASTER_RECOVERY,
                    INFO_DESCRIPTION_DSREPL_END_DISASTER_RECOVERY_SUBCMD.get()));
        }

        @Override
        void initializeSubCommandArguments() {
            ldapClientProvider =
                    LdapClientProvider.adminToolBuilder(DsReplCli.this)
                            .preAuthenticateIfArgumentsProvided().build(subCommand);
            baseDnsArgument = multiValuedDnArgument(subCommand, INFO_DSREPL_BASE_DN_DESCRIPTION);
        }

        @Override
        void validateArguments() throws ArgumentException {
            ldapClientProvider.initialize();
        }

        @Override
        EndDisasterRecoverySubCommand createRunnableSubCommand() throws IllegalArgumentException {
            return new EndDisasterRecoverySubCommand(ldapClientProvider,
                baseDnsArgument.getValuesAsSetOfDns(), DsReplCli.this);
        }
    }

    /**
     * Handles purge-meta-data for a single base DN, with a maximum duration and optional task
     * scheduling options.
     */
    private final class PurgeMetaDataSubCommandCli extends DsReplSubCommandCli<PurgeMetaDataSubCommand> {

        private LdapClientProvider ldapClientProvider;
        private DnArgument baseDnArgument;
        private IntegerArgument maximumDurationArgument;
        /**
         * Copy of the maximum duration, stored as a long and read when the runnable subcommand is
         * created.
         */
        private long maxDuration;
        private TaskScheduleArgs taskArgs;

        private PurgeMetaDataSubCommandCli() {
            super(new SubCommand(parser, SUB_COMMAND_PURGE_METADATA,
                    INFO_DESCRIPTION_DSREPL_PURGE_METADATA_SUBCMD.get()));
        }

        @Override
        void initializeSubCommandArguments() {
            ldapClientProvider =
                    LdapClientProvider.adminToolBuilder(DsReplCli.this)
                            .preAuthenticateIfArgumentsProvided().build(subCommand);
            baseDnArgument = singleValuedDnArgument(subCommand, INFO_DSREPL_BASE_DN_DESCRIPTION);
            // Defaults to 3600 when the option is not given.
            maximumDurationArgument =
                    IntegerArgument
                            .builder("maximumDuration")
                            .description(
                                    INFO_DSREPL_PURGE_METADATA_MAX_DURATION_DESCRIPTION.get())
                            .defaultValue(3600)
                            .valuePlaceholder(
                                    INFO_DSREPL_PURGE_METADATA_MAX_DURATION_DESCRIPTION_PLACEHOLDER
                                            .get()).buildAndAddToSubCommand(subCommand);

            // The scheduling options come from TaskScheduleArgs and are added one by one to this
            // subcommand so the parser accepts them on purge-meta-data.
            taskArgs = new TaskScheduleArgs();
            for (final Argument arg : taskArgs.getArguments()) {
                subCommand.addArgument(arg);
            }
        }

        @Override
        void validateArguments() throws ArgumentException, ClientException {
            // getIntValue rejects a non-integer duration with an ArgumentException, which run
            // reports as ERROR_USER_DATA.
            ldapClientProvider.initialize();
            maxDuration = maximumDurationArgument.getIntValue();
            // The scheduling options are checked here so that getTaskSchedule can later read them
            // without further checks.
            taskArgs.validateArgs();
        }

        @Override
        PurgeMetaDataSubCommand createRunnableSubCommand() throws IllegalArgumentException {
            return new PurgeMetaDataSubCommand(ldapClientProvider, this.baseDnArgument.getValueAsDn(),
                this.maxDuration, getTaskSchedule(), DsReplCli.this);
        }

        /**
         * Copies the parsed scheduling options into a TaskScheduleUserData for the runnable
         * subcommand.
         */
        private TaskScheduleUserData getTaskSchedule() {
            TaskScheduleUserData taskSchedule = new TaskScheduleUserData();

            taskSchedule.setStartNow(taskArgs.isStartNow());
            // When the task starts now, only the start-now flag is set and every other scheduling
            // field keeps the default of TaskScheduleUserData.
            if (!taskSchedule.isStartNow()) {
                taskSchedule.setStartDate(taskArgs.getStartDateTime());
                taskSchedule.setDependencyIds(taskArgs.getDependencyIds());
                taskSchedule.setFailedDependencyAction(taskArgs.getFailedDependencyAction());
                taskSchedule.setNotifyUponErrorEmailAddresses(taskArgs
                        .getNotifyUponErrorEmailAddresses());
                taskSchedule.setNotifyUponCompletionEmailAddresses(taskArgs
                        .getNotifyUponCompletionEmailAddresses());
                taskSchedule.setRecurringDateTime(taskArgs.getRecurringDateTime());
            }

            return taskSchedule;
        }
    }

    /**
     * Handles reset-change-number, which connects to a source and a target server and takes an
     * optional change number.
     */
    private final class ResetChangeNumberSubCommandCli extends
            DsReplSubCommandCli<ResetChangeNumberSubCommand> {

        /**
         * Both providers are built on the same subcommand; the "source" and "target" prefixes keep
         * their connection options apart on the command line.
         */
        private LdapClientProvider sourceLdapClientProvider;
        private LdapClientProvider targetLdapClientProvider;
        private StringArgument changeNumberArg;
        /**
         * Stays null when --change-number is not given, and is passed on as null in that case.
         */
        private Long changeNumber;

        private ResetChangeNumberSubCommandCli() {
            super(new SubCommand(parser, SUB_COMMAND_RESET_CHANGE_NUMBER,
                    INFO_DESCRIPTION_DSREPL_RESET_CHANGE_NUMBER_SUBCMD.get()));
        }

        @Override
        void initializeSubCommandArguments() {
            sourceLdapClientProvider = LdapClientProvider
                    .adminToolBuilder(DsReplCli.this)
                    .argumentFactory(
                            new PrefixedArgumentFactory("source", true))
                    .preAuthenticateIfArgumentsProvided()
                    .build(subCommand);
            // The source provider is passed as a second argument when the target provider is
            // built, which makes the source the first of the two to be built.
            targetLdapClientProvider = LdapClientProvider
                    .adminToolBuilder(DsReplCli.this)
                    .argumentFactory(
                            new PrefixedArgumentFactory("target", true))
                    .preAuthenticateIfArgumentsProvided()
                    .build(subCommand,
                            sourceLdapClientProvider);
            changeNumberArg =
                StringArgument.builder("change-number")
                    .description(
                        INFO_DSREPL_RESET_CHANGE_NUMBER_CN_DESCRIPTION.get())
                    .valuePlaceholder(
                        INFO_DSREPL_RESET_CHANGE_NUMBER_CN_DESCRIPTION_PLACEHOLDER.get())
                    .buildAndAddToSubCommand(subCommand);
        }

        @Override
        void validateArguments() throws ArgumentException {
            sourceLdapClientProvider.initialize();
            targetLdapClientProvider.initialize();
            if (changeNumberArg.hasValue()) {
                // Long.valueOf throws NumberFormatException on a non-numeric value; that is not an
                // ArgumentException, so run's generic handler reports it and returns
                // ERROR_UNEXPECTED.
                changeNumber = Long.valueOf(changeNumberArg.getValue());
            }
        }

        @Override
        ResetChangeNumberSubCommand createRunnableSubCommand() throws IllegalArgumentException {
            return new ResetChangeNumberSubCommand(sourceLdapClientProvider,
                targetLdapClientProvider, changeNumber, DsReplCli.this);
        }
    }

    /**
     * Handles status, which shows replication state and takes display flags plus optional base
     * DNs.
     */
    private final class StatusSubCommandCli extends DsReplSubCommandCli<StatusSubCommand> {

        private LdapClientProvider ldapClientProvider;
        private BooleanArgument showReplicasArgument;
        private BooleanArgument showChangelogsArgument;
        private BooleanArgument showGroupsArgument;
        private DnArgument baseDnsArgument;

        private StatusSubCommandCli() {
            super(new SubCommand(parser, SUB_COMMAND_STATUS,
                    INFO_DESCRIPTION_DSREPL_STATUS_SUBCMD.get()));
        }

        @Override
        void initializeSubCommandArguments() {
            // The bind name defaults to uid=monitor instead of the provider's own default.
            ldapClientProvider =
                    LdapClientProvider.adminToolBuilder(DsReplCli.this)
                            .preAuthenticateIfArgumentsProvided()
                            .defaultBindName("uid=monitor").build(subCommand);
            showReplicasArgument =
                    BooleanArgument.builder("showReplicas")
                            .description(INFO_DSREPL_STATUS_SHOW_REPLICAS_DESCRIPTION.get())
                            .buildAndAddToSubCommand(subCommand);
            showChangelogsArgument =
                    BooleanArgument.builder("showChangelogs")
                            .description(INFO_DSREPL_STATUS_SHOW_CHANGELOGS_DESCRIPTION.get())
                            .buildAndAddToSubCommand(subCommand);
            showGroupsArgument =
                    BooleanArgument.builder("showGroups")
                            .description(INFO_DSREPL_STATUS_SHOW_GROUPS_DESCRIPTION.get())
                            .buildAndAddToSubCommand(subCommand);
            // Unlike the other subcommands, the base DNs here are built without required(), so
            // status runs with no base DN given.
            baseDnsArgument =
                    dnArgumentBuilder(INFO_DSREPL_STATUS_BASE_DN_DESCRIPTION)
                            .multiValued()
                            .buildAndAddToSubCommand(subCommand);

        }

        @Override
        void validateArguments() throws ArgumentException, ClientException {
            ldapClientProvider.initialize();
        }

        @Override
        StatusSubCommand createRunnableSubCommand() {
            // STATUS, RECEIVE_DELAY and REPLAY_DELAY always appear; GROUP is added only when
            // --showGroups is present, giving four columns in that case.
            final EnumSet<DataModelColumn> columns =
                    EnumSet.of(DataModelColumn.STATUS, DataModelColumn.RECEIVE_DELAY,
                            DataModelColumn.REPLAY_DELAY);
            if (showGroupsArgument.isPresent()) {
                columns.add(DataModelColumn.GROUP);
            }
            return new StatusSubCommand(ldapClientProvider, showReplicasArgument.isPresent(),
                    showChangelogsArgument.isPresent(), columns, baseDnsArgument.getValuesAsSetOfDns(),
                    DsReplCli.this);
        }
    }

    /**
     * Handles add-local-server-to-pre-7-0-topology: a connection to the older server, base DNs and
     * two certificate aliases.
     */
    private final class AddLocalServerToPre70Topology extends
            DsReplSubCommandCli<AddLocalServerToPre70TopologySubCommand> {

        private LdapClientProvider oldServerLdapClientProvider;
        private DnArgument baseDnsArgument;
        private StringArgument rootCaCertAliasArgument;
        private StringArgument masterKeyPairCertAliasArgument;

        private AddLocalServerToPre70Topology() {
            super(new SubCommand(parser, SUB_COMMAND_ADD_LOCAL_SERVER_TO_PRE_70_TOPOLOGY,
                    INFO_DESCRIPTION_SUBCMD_ADD_SERVER_TO_PRE_7_0_TOPOLOGY.get()));
        }

        @Override
        void initializeSubCommandArguments() {
            // The bind name defaults to cn=admin,cn=Administrators,cn=admin data for this
            // connection.
            oldServerLdapClientProvider =
                    LdapClientProvider.adminToolBuilder(DsReplCli.this).defaultBindName(
                            "cn=admin,cn=Administrators,cn=admin data").preAuthenticateIfArgumentsProvided()
                            .build(subCommand);
            baseDnsArgument =
                    multiValuedDnArgument(subCommand, INFO_DSREPL_MIGRATION_BASE_DN_DESCRIPTION);
            // Defaults to ca-cert when no alias is given on the command line.
            rootCaCertAliasArgument =
                    StringArgument
                            .builder("rootCaCertAlias")
                            .description(
                                INFO_DSREPL_MIGRATION_ROOT_CA_CERT_ALIAS_DESCRIPTION.get())
                            .defaultValue("ca-cert")
                            .valuePlaceholder(
                                    INFO_DSREPL_MIGRATION_ROOT_CA_CERT_ALIAS_PLACEHOLDER.get())
                            .required().buildAndAddToSubCommand(subCommand);

            // Defaults to master-key when no alias is given on the command line.
            masterKeyPairCertAliasArgument =
                    StringArgument
                            .builder("masterKeyPairCertAlias")
                            .description(
                                INFO_DSREPL_MIGRATION_MASTER_KEY_PAIR_CERT_ALIAS_DESCRIPTION
                                        .get())
                            .valuePlaceholder(
                                INFO_DSREPL_MIGRATION_MASTER_KEY_PAIR_CERT_ALIAS_PLACEHOLDER
                                        .get())
                            .defaultValue("master-key").required()
                            .buildAndAddToSubCommand(subCommand);
        }

        @Override
        void validateArguments() throws ArgumentException {
            oldServerLdapClientProvider.initialize();
        }

        @Override
        AddLocalServerToPre70TopologySubCommand createRunnableSubCommand() {
            return new AddLocalServerToPre70TopologySubCommand(
                    oldServerLdapClientProvider, baseDnsArgument.getValuesAsSetOfDns(),
                    rootCaCertAliasArgument.getValue(),
                    masterKeyPairCertAliasArgument.getValue(), DsReplCli.this);
        }
    }

    /**
     * Handles clear-changelog, which takes no arguments of its own and needs no checks.
     */
    private final class ClearChangelogDomainSubCommandCli
            extends DsReplSubCommandCli<ClearChangelogSubCommand> {

        ClearChangelogDomainSubCommandCli() {
            super(new SubCommand(parser, SUB_COMMAND_CLEAR_CHANGELOG,
                INFO_DESCRIPTION_SUBCMD_CLEAR_CHANGELOG.get()));
        }

        @Override
        void initializeSubCommandArguments() {
            // Nothing to do
        }

        @Override
        void validateArguments() throws ArgumentException, ClientException {
            // Nothing to do
        }

        @Override
        ClearChangelogSubCommand createRunnableSubCommand() throws ArgumentException, ClientException {
            // The runnable needs only the tool itself.
            return new ClearChangelogSubCommand(DsReplCli.this);
        }
    }

    /**
     * Handles cleanup-migrated-pre-7-0-topology with a connection and any number of bootstrap
     * servers.
     */
    private final class CleanupMigratedPre70Topology extends
        DsReplSubCommandCli<CleanupMigratedPre70TopologySubCommand> {

        private LdapClientProvider ldapClientProvider;
        private StringArgument bootstrapServersArgument;

        private CleanupMigratedPre70Topology() {
            super(new SubCommand(parser, SUB_COMMAND_CLEANUP_MIGRATED_PRE_70_TOPOLOGY,
                    INFO_DESCRIPTION_SUBCMD_CLEANUP_MIGRATED_PRE_70_TOPOLOGY.get()));
        }

        @Override
        void initializeSubCommandArguments() {
            // The bind name defaults to uid=admin for this connection.
            ldapClientProvider = LdapClientProvider.adminToolBuilder(DsReplCli.this)
                .defaultBindName("uid=admin")
                .preAuthenticateIfArgumentsProvided()
                .build(subCommand);
            // Multi-valued but not required, so the list handed to the runnable subcommand can be
            // empty.
            bootstrapServersArgument =
                    StringArgument
                        .builder("bootstrapServer")
                        .multiValued()
                        .description(INFO_DSREPL_FROM_SERVER_DESCRIPTION.get())
                        .valuePlaceholder(INFO_FROM_SERVER_PLACEHOLDER.get())
                        .buildAndAddToSubCommand(subCommand);
        }

        @Override
        void validateArguments() throws ArgumentException {
            ldapClientProvider.initialize();
        }

        @Override
        CleanupMigratedPre70TopologySubCommand createRunnableSubCommand() {
            // Each --bootstrapServer value is turned into a HostPort with HostPort.valueOf, in the
            // order the values are returned.
            return new CleanupMigratedPre70TopologySubCommand(ldapClientProvider,
                bootstrapServersArgument.getValues().stream().map(HostPort::valueOf)
                    .collect(Collectors.toList()),
                DsReplCli.this);
        }
    }

    /**
     * Tool description whose message is filled in with the name of the initialize subcommand.
     */
    @VisibleForTesting
    static final LocalizableMessage DSREPL_TOOL_DESCRIPTION =
            INFO_DESCRIPTION_DS_REPL_TOOL.get(SUB_COMMAND_INITIALIZE);

    public static void main(final String[] args) {
        Utils.runToolAndExit(new DsReplCli(System.out, System.err), args);
    }

    /**
     * Created when the instance is built, before any inner handler, since every handler
     * constructor passes this parser to its SubCommand.
     */
    private final SubCommandArgumentParser parser = SubCommandArgumentParser.builder(
            DsReplCli.class.getName()).toolDescription(DSREPL_TOOL_DESCRIPTION).
            shortToolDescription(REF_SHORT_DESC_DS_REPL_TOOL.get()).
            versionHandler(new DirectoryServer.DirectoryServerVersionHandler()).build();

    /**
     * Maps a subcommand name to its handler; it is filled by initializeSubCommandsOperations on
     * each call to run.
     */
    private final Map<String, DsReplSubCommandCli<?>> operations = new HashMap<>();

    @VisibleForTesting
    DsReplCli(final PrintStream out, final PrintStream err) {
        super(out, err);
    }

    /**
     * Checks the Java version, declares all arguments, parses args, runs the selected subcommand
     * and maps each outcome to a ReturnCode; only a normal return from the subcommand yields
     * SUCCESS.
     */
    @Override
    public ReturnCode run(final String... args) {
        // Ensure that the java version is supported.
        try {
            // Checked before anything else, so an unsupported runtime returns
            // JAVA_VERSION_INCOMPATIBLE without parsing any argument.
            Utils.checkJavaVersion();
        } catch (ClientException e) {
            errPrintln(e.getMessageObject());
            return ReturnCode.JAVA_VERSION_INCOMPATIBLE;
        }

        ConfigurationFramework.getInstance().initializeSilently();
        try {
            // Global and per-subcommand arguments must all be registered before parseArguments, or
            // the parser would not accept them.
            initializeGlobalArguments();
            initializeSubCommandsOperations();

            parseArguments(parser, args);
            // Runs after parsing, so a usage or argument error is reported before any version
            // mismatch.
            StaticUtils.checkVersionMismatch();
            SubCommand selectedSubCommand = parser.getSelectedSubCommand();
            if (selectedSubCommand == null) {
                // Although this is built with ERROR_UNEXPECTED, the WrongUsageException handler
                // below returns ERROR_USER_DATA.
                throw new WrongUsageException(ReturnCode.ERROR_UNEXPECTED, ERR_MISSING_SUBCOMMAND
                        .get());
            }
            // Every SubCommand on the parser is created together with its map entry under the same
            // constant, so this lookup finds a handler.
            operations.get(selectedSubCommand.getName()).run();
            return ReturnCode.SUCCESS;
        } catch (WrongUsageException wue) {
            // Usage errors print the message together with a pointer to the usage help.
            Utils.displayMessageAndUsageReference(getErrorStream(), wue.getMessageObject());
            return ReturnCode.ERROR_USER_DATA;
        } catch (ArgumentException ae) {
            errPrintln(ae.getMessageObject());
            return ReturnCode.ERROR_USER_DATA;
        } catch (ClientException ce) {
            LocalizableMessage errorMsg = ce.getMessageObject();
            // A ClientException without a message prints nothing but still returns its own code;
            // the hint to check server logs is left out for CLIENT_SIDE_PARAM_ERROR.
            if (errorMsg != null) {
                errPrintln(errorMsg);
                if (!ce.getReturnCode().equals(ReturnCode.CLIENT_SIDE_PARAM_ERROR)) {
                    errPrintln(INFO_DSREPL_CHECK_SERVER_LOGS.get());
                }
            }
            return ce.getReturnCode();
        } catch (Exception e) {
            // Any other exception, including runtime ones from the subcommands, is printed with
            // its message and returns ERROR_UNEXPECTED.
            errPrintln(ERR_UNKNOWN_EXCEPTION_DURING_TOOL_EXECUTION.get(getExceptionMessage(e)));
            return ReturnCode.ERROR_UNEXPECTED;
        }

    }

    /**
     * Options accepted with every subcommand: properties file handling, script-friendly output and
     * the usage option, which writes to the tool's output stream.
     */
    private void initializeGlobalArguments() {
        parser.addArgument(CommonArguments.propertiesFileArgument());
        parser.addArgument(CommonArguments.noPropertiesFileArgument());
        parser.addArgument(CommonArguments.scriptFriendlyArgument());
        parser.addUsageArgument(getOutputStream());
    }

    /**
     * Registers one handler per subcommand name and then lets each declare its arguments on its
     * own SubCommand.
     */
    private void initializeSubCommandsOperations() {
        operations.put(SUB_COMMAND_INITIALIZE, new InitializeSubCommandCli());
        operations.put(SUB_COMMAND_STATUS, new StatusSubCommandCli());
        operations.put(SUB_COMMAND_ADD_LOCAL_SERVER_TO_PRE_70_TOPOLOGY,
                new AddLocalServerToPre70Topology());
        operations.put(SUB_COMMAND_CLEANUP_MIGRATED_PRE_70_TOPOLOGY,
            new CleanupMigratedPre70Topology());
        operations.put(SUB_COMMAND_START_DISASTER_RECOVERY, new StartDisasterRecoverySubCommandCli());
        operations.put(SUB_COMMAND_END_DISASTER_RECOVERY, new EndDisasterRecoverySubCommandCli());
        operations.put(SUB_COMMAND_PURGE_METADATA, new PurgeMetaDataSubCommandCli());
        operations.put(SUB_COMMAND_RESET_CHANGE_NUMBER, new ResetChangeNumberSubCommandCli());
        operations.put(SUB_COMMAND_CLEAR_CHANGELOG, new ClearChangelogDomainSubCommandCli());

        // HashMap iteration order is not fixed, but each handler only adds arguments to its own
        // subcommand, so the order does not matter.
        for (final DsReplSubCommandCli<?> operationCli : operations.values()) {
            operationCli.initializeSubCommandArguments();
        }
    }

    /**
     * Required, repeatable --baseDn (-b); a new builder on each call gives every subcommand its
     * own argument instance.
     */
    private static DnArgument multiValuedDnArgument(final SubCommand subCommand,
        final Arg0 description) {
        return dnArgumentBuilder(description).multiValued().required()
            .buildAndAddToSubCommand(subCommand);
    }

    /**
     * Required --baseDn (-b) that takes a single value; it is used by purge-meta-data.
     */
    private static DnArgument singleValuedDnArgument(final SubCommand subCommand,
        final Arg0 description) {
        return
            dnArgumentBuilder(description).required().buildAndAddToSubCommand(subCommand);
    }

    /**
     * Shared builder for the baseDn option with short form -b and the standard placeholder;
     * callers decide whether it is multi-valued or required.
     */
    private static DnArgument.Builder dnArgumentBuilder(final Arg0 description) {
        return DnArgument.builder("baseDn")
                                .shortIdentifier('b')
                                .description(description.get())
                                .valuePlaceholder(INFO_BASEDN_PLACEHOLDER.get());
    }
}
