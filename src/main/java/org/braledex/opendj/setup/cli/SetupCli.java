/*
 * Runs server setup from the command line. main picks an interactive or non-interactive Tool
 * depending on whether any arguments were given. run then checks the Java version, initializes the
 * configuration framework, lets the tool handle the arguments, and drives the Setup model with the
 * install directory and a console. The nested console prints each task with dots from a background
 * thread, and closes the line on success or error. Each failure becomes a ReturnCode through
 * exitToolWithError, and unexpected or initialization failures also point the user to the
 * temporary log.
 */
package org.braledex.opendj.setup.cli;

import static com.braledex.opendj.cli.ReturnCode.ERROR_INITIALIZING_SERVER;
import static com.braledex.opendj.cli.ReturnCode.ERROR_SERVER_ALREADY_INSTALLED;
import static com.braledex.opendj.cli.ReturnCode.ERROR_UNEXPECTED;
import static com.braledex.opendj.cli.ReturnCode.ERROR_USER_DATA;
import static com.braledex.opendj.cli.ReturnCode.JAVA_VERSION_INCOMPATIBLE;
import static com.braledex.opendj.cli.ReturnCode.SUCCESS;
import static org.braledex.i18n.LocalizableMessage.raw;
import static org.braledex.opendj.setup.model.Installation.installPath;
import static org.braledex.opendj.setup.model.SetupUtils.serverAlreadyInstalled;
import static org.braledex.opendj.setup.model.TempLogFile.newTempLogFile;
import static org.braledex.util.Reject.checkNotNull;
import static org.evdevex.messages.SetupMessages.ERR_SETUP_INSTANCE_ALREADY_CONFIGURED;
import static org.evdevex.messages.SetupMessages.ERR_SETUP_UNEXPECTED;
import static org.evdevex.messages.SetupMessages.INFO_GENERAL_PROVIDE_LOG_IN_ERROR;
import static org.evdevex.messages.SetupMessages.INFO_PROGRESS_DONE;
import static org.evdevex.messages.SetupMessages.INFO_PROGRESS_ERROR;
import static org.evdevex.messages.SetupMessages.INFO_PROGRESS_POINTS;
import static org.evdevex.messages.SetupMessages.INFO_SETUP_STATUS_COMMAND_LINE;

import com.braledex.opendj.cli.ArgumentException;
import com.braledex.opendj.cli.ClientException;
import com.braledex.opendj.cli.ReturnCode;
import com.braledex.opendj.cli.Tool;
import com.braledex.opendj.cli.Utils;
import com.braledex.opendj.cli.WrongUsageException;

import java.io.PrintStream;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.braledex.i18n.LocalizableMessage;
import org.braledex.opendj.config.ConfigurationFramework;
import org.braledex.opendj.setup.model.Installation;
import org.braledex.opendj.setup.model.Setup;
import org.braledex.opendj.setup.model.SetupConsole;
import org.braledex.opendj.setup.model.SetupException;
import org.braledex.opendj.setup.model.SetupUtils;
import org.braledex.opendj.setup.model.TempLogFile;
import org.braledex.util.annotations.VisibleForTesting;

/**
 * A binary to do interactive or non-interactive setups.
 */
public final class SetupCli {

    private static final String LOG_FILE_PREFIX = "opendj-setup-";

    /**
     * Counts dots, not seconds: at most 30 dots are printed, 3 seconds apart, so a task running
     * longer than about 90 seconds shows no further dots.
     */
    private static final int NB_SEC_TASK_MAX = 30;

    private static final long NB_SEC_TO_WAIT_BETWEEN_PROGRESS_UPDATE = 3;

    private final Tool tool;

    private final SetupConsole setupConsole;

    private Setup setupModel;

    /**
     * Strips the first three characters and turns each ",dc=" into a dot, so "dc=example,dc=com"
     * becomes "example,dc=com" and then "example.com". The input must be at least three characters
     * long, or substring throws.
     */
    static String dnToDomainString(final Object dn) {
        return dn.toString().substring(3).replaceAll(",dc=", "\\.");
    }

    /** Implementation of {@link SetupConsole} for CLI usage. */
    final static class SetupCliConsole implements SetupConsole {
        private final Tool tool;

        // Prints progress dots while a task is running.
        private final class DotsPrinter {

            /**
             * Volatile because stop runs on the caller's thread while printDots reads the flag on
             * its own thread.
             */
            private volatile boolean run;

            private void start() {
                run = true;
                new Thread(this::printDots).start();
            }

            /**
             * The flag is checked after each sleep, so no dot appears once stop has been called,
             * but the thread may live up to 3 seconds longer. An interrupt only cuts the current
             * sleep short and the loop continues.
             */
            private void printDots() {
                for (int time = 0; time < NB_SEC_TASK_MAX; time++) {
                    try {
                        Thread.sleep(TimeUnit.SECONDS.toMillis(NB_SEC_TO_WAIT_BETWEEN_PROGRESS_UPDATE));
                    } catch (InterruptedException ignored) {
                    }
                    if (!run) {
                        return;
                    }
                    tool.print(LocalizableMessage.raw("."));
                }
            }

            private void stop() {
                run = false;
            }
        }

        private DotsPrinter dotsPrinter = new DotsPrinter();
        /**
         * Tells handleError whether a task line is still open and must be closed before the error
         * is printed.
         */
        private boolean taskIsRunning;

        SetupCliConsole(final Tool tool) {
            this.tool = checkNotNull(tool);
        }

        @Override
        public void println() {
            tool.println();
        }

        @Override
        public void handleInfo(final LocalizableMessage msg) {
            tool.println(msg);
        }

        @Override
        public void handleStartTask(final LocalizableMessage task) {
            tool.print(task);
            tool.print(INFO_PROGRESS_POINTS.get());
            // A printer of its own per task, so a previous task's thread still sleeping stays stopped.
            dotsPrinter = new DotsPrinter();
            dotsPrinter.start();
            taskIsRunning = true;
        }

        @Override
        public void successEndTask() {
            // Cleared first so that a later handleError does not print the error marker for a task
            // that already finished.
            taskIsRunning = false;
            dotsPrinter.stop();
            tool.print(raw(" " + INFO_PROGRESS_DONE.get()));
            tool.println();
        }

        @Override
        public void handleError(final LocalizableMessage error) {
            // Only with an open task line: stops the dots, prints the error marker with points,
            // and ends the line on the error stream.
            if (taskIsRunning) {
                dotsPrinter.stop();
                tool.print(INFO_PROGRESS_ERROR.get());
                tool.print(INFO_PROGRESS_POINTS.get());
                tool.errPrintln();
                taskIsRunning = false;
            }
            // Compared by identity with EMPTY, which run passes when the message was already
            // printed, so nothing is added then.
            if (error != null && error != LocalizableMessage.EMPTY) {
                tool.errPrintln(error);
            }
        }
    }

    /**
     * Throws ERROR_SERVER_ALREADY_INSTALLED when the given instance is already set up. It also
     * throws when the install directory already carries an instance location file.
     */
    static void ensureServerNotSetup(final Path instancePath) throws ClientException {
        if (SetupUtils.serverAlreadyInstalled(instancePath)) {
            throw new ClientException(ERROR_SERVER_ALREADY_INSTALLED,
                    ERR_SETUP_INSTANCE_ALREADY_CONFIGURED.get(instancePath));
        }

        // The install directory must not already reference an instance location.
        final Path installPath = installPath();
        try {
            SetupUtils.validateInstanceLocFileNotPresent(installPath);
        } catch (final SetupException e) {
            // If the instance that the install path points to is itself installed, the failure is
            // reported as already installed. Otherwise it is treated as a user data error.
            final ReturnCode returnCode =
                    (serverAlreadyInstalled(Installation.getInstancePathFromInstallPath(installPath))
                            ? ERROR_SERVER_ALREADY_INSTALLED : ERROR_USER_DATA);
            throw new ClientException(returnCode, e.getMessageObject(), e);
        }
    }

    /**
     * Launches the CLI setup tool, interactive when no arguments are given.
     *
     * @param args the command-line arguments.
     */
    public static void main(final String[] args) {
        // No arguments at all selects the interactive tool. Any argument selects the
        // non-interactive one, which also gets the error stream.
        final SetupCli setupCli = new SetupCli(args.length == 0, System.out, System.err);
        System.exit(setupCli.run(args).intValue());
    }

    /**
     * Creates the setup CLI tool.
     *
     * @param interactive
     *            whether the setup runs interactively.
     * @param out
     *            the output stream for printing normal output.
     * @param err
     *            the output stream for error output.
     */
    @VisibleForTesting
    SetupCli(boolean interactive, final PrintStream out, final PrintStream err) {
        this.tool = interactive
                ? new SetupInteractive(this, out)
                : new SetupCliNonInteractive(this, out, err);
        this.setupConsole = new SetupCliConsole(tool);
    }

    /**
     * Runs the CLI tool to do the setup.
     *
     * @param args the command-line arguments
     * @return the Returncode of the setup process.
     */
    @VisibleForTesting
    ReturnCode run(final String[] args) {
        // Created before any check so every error path can name its path. It is deleted only on
        // the success path.
        final TempLogFile tempLogFile = newTempLogFile(LOG_FILE_PREFIX);

        try {
            // Checked before the configuration framework is touched. Failure returns
            // JAVA_VERSION_INCOMPATIBLE without a log hint, since that code is not one
            // printTempLogMessageIfNeeded reacts to.
            Utils.checkJavaVersion();
        } catch (ClientException e) {
            setupConsole.handleError(e.getMessageObject());
            return JAVA_VERSION_INCOMPATIBLE;
        }

        try {
            ConfigurationFramework.getInstance().initializeSilently();

            // The setup model used next must have been given through setModel by then, otherwise
            // getSetupModel fails.
            tool.run(args);
            setupConsole.println();
            getSetupModel()
                .installDirectory(installPath())
                .console(setupConsole)
                .setup();
            setupConsole.println();
            setupConsole.handleInfo(INFO_SETUP_STATUS_COMMAND_LINE.get(Installation.getToolPath("status")));
            setupConsole.println();
            tempLogFile.deleteLogFileAfterSuccess();
            return SUCCESS;
        } catch (final WrongUsageException e) {
            // The message and usage reference are printed here, so EMPTY is passed on to avoid
            // printing the message a second time.
            Utils.displayMessageAndUsageReference(tool.getErrorStream(), e.getMessageObject());
            return exitToolWithError(LocalizableMessage.EMPTY, tempLogFile, ERROR_USER_DATA);
        } catch (final ArgumentException e) {
            return exitToolWithError(e.getMessageObject(), tempLogFile, ERROR_USER_DATA);
        } catch (final ClientException e) {
            return exitToolWithError(e.getMessageObject(), tempLogFile, e.getReturnCode());
        } catch (final SetupException e) {
            // Mapped to ERROR_UNEXPECTED so that the user is also told where the log is.
            return exitToolWithError(e.getMessageObject(), tempLogFile, ReturnCode.ERROR_UNEXPECTED);
        } catch (final RuntimeException e) {
            // Any other runtime failure is wrapped into a message holding its localized text,
            // instead of escaping main with a stack trace.
            return exitToolWithError(ERR_SETUP_UNEXPECTED.get(e.getLocalizedMessage()), tempLogFile, ERROR_UNEXPECTED);
        }
    }

    private ReturnCode exitToolWithError(
            final LocalizableMessage errorMsg, final TempLogFile tempLogFile, final ReturnCode returnCode) {
        setupConsole.handleError(errorMsg);
        printTempLogMessageIfNeeded(setupConsole, tempLogFile, returnCode);
        return returnCode;
    }

    private void printTempLogMessageIfNeeded(
            final SetupConsole console, final TempLogFile tempLogFile, final ReturnCode returnCode) {
        // Only these two codes add the log hint. User data errors, for example, stop at the error
        // message.
        if (ERROR_UNEXPECTED == returnCode || ERROR_INITIALIZING_SERVER == returnCode) {
            console.handleError(INFO_GENERAL_PROVIDE_LOG_IN_ERROR.get(tempLogFile.getPath()));
        }
    }

    SetupConsole getConsole() {
        return setupConsole;
    }

    void setModel(final Setup model) {
        // Rejects null, so a model once set stays non-null.
        setupModel = checkNotNull(model, "setup model cannot be null");
    }

    /**
     * A missing model ends as a ClientException with ERROR_UNEXPECTED. run's ClientException
     * handler catches it and, because of that code, also prints the log hint.
     */
    private Setup getSetupModel() throws ClientException {
        if (setupModel == null) {
            throw new ClientException(ERROR_UNEXPECTED);
        }
        return setupModel;
    }
}
