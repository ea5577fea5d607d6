/*
 * Collects diagnostics from a directory server instance into an archive. `main` hands a new
 * instance to `Utils.runToolAndExit`. `run` first reads the server pid from the instance logs
 * directory, then parses the command line into the shared `SupportToolsContext`, opens the archive
 * through the `PackageManager`, loads the root configuration and runs the task group with that
 * context. Every print override copies console output into an in-memory buffer, prefixed with a
 * timestamp and an INFO or ERROR tag. The buffer is written into the archive as
 * `supportextract.log` in a `finally` block, so the log is kept even when a task fails.
 */
package org.evdevex.server.tools.supportextract;

import static com.braledex.opendj.cli.ClientException.newClientException;
import static com.braledex.opendj.cli.CommonArguments.bindDnArgument;
import static com.braledex.opendj.cli.CommonArguments.bindPasswordFileArgument;
import static com.braledex.opendj.cli.ReturnCode.CONFLICTING_ARGS;
import static com.braledex.opendj.cli.ReturnCode.ERROR_USER_DATA;
import static java.time.format.DateTimeFormatter.ISO_LOCAL_DATE;
import static java.time.temporal.ChronoField.HOUR_OF_DAY;
import static java.time.temporal.ChronoField.MINUTE_OF_HOUR;
import static java.time.temporal.ChronoField.SECOND_OF_MINUTE;
import static org.evdevex.messages.AdminToolMessages.*;

import com.braledex.opendj.cli.ArgumentException;
import com.braledex.opendj.cli.ArgumentParser;
import com.braledex.opendj.cli.BooleanArgument;
import com.braledex.opendj.cli.ClientException;
import com.braledex.opendj.cli.FileBasedArgument;
import com.braledex.opendj.cli.IntegerArgument;
import com.braledex.opendj.cli.ReturnCode;
import com.braledex.opendj.cli.StringArgument;
import com.braledex.opendj.cli.Tool;
import com.braledex.opendj.cli.Utils;
import com.braledex.opendj.util.OperatingSystem;
import com.braledex.opendj.util.Version;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.util.Locale;
import java.util.Objects;
import java.util.Scanner;

import org.braledex.i18n.LocalizableMessage;
import org.braledex.opendj.server.config.server.RootCfg;
import org.evdevex.server.core.DirectoryServer;
import org.evdevex.server.core.DirectoryServer.DirectoryServerVersionHandler;
import org.evdevex.server.tools.supportextract.PackageManager.ZipDirectory;
import org.evdevex.server.types.InitializationException;

/**
 * Extract/collect configuration, logs and some system information of the
 * application to help in case of investigation.
 */
public final class SupportExtract extends Tool {
  /**
   * Tag written into the archive log for lines that go to standard output.
   */
  private static final String INFO = "INFO";
  /**
   * Tag written into the archive log for lines printed through the `errPrint*` overrides.
   */
  private static final String ERROR = "ERROR";
  /**
   * Timestamp prefix for archive log lines: ISO date, a space, then two-digit hour and minute. The
   * seconds section is optional for parsing, but it still prints when formatting a
   * `ZonedDateTime`, because that type supplies seconds.
   */
  private static final DateTimeFormatter DATE_TIME_FORMATTER =
      new DateTimeFormatterBuilder().parseCaseInsensitive()
          .append(ISO_LOCAL_DATE)
          .appendLiteral(" ")
          .appendValue(HOUR_OF_DAY, 2)
          .appendLiteral(':')
          .appendValue(MINUTE_OF_HOUR, 2)
          .optionalStart()
          .appendLiteral(':')
          .appendValue(SECOND_OF_MINUTE, 2)
          .toFormatter(Locale.ROOT);

  /**
   * Main entry point, methods should do error handling and clean exit ONLY.
   *
   * @param args the command line arguments.
   */
  public static void main(String[] args) {
    Utils.runToolAndExit(new SupportExtract(System.out, System.err), args);
  }

  private final SupportToolsContext context;
  /**
   * Holds everything this tool prints, mirrored by the overrides below, until
   * `addSupportExtractLogsToArchive` copies it into the archive.
   */
  private final ByteArrayOutputStream archiveLogs = new ByteArrayOutputStream();
  private final PrintStream archivePrintStream = new PrintStream(archiveLogs);
  /**
   * Field initializers run before the constructor body, so `context` is still null here. The
   * context only reaches the tasks later, as the argument to `taskGroup.run` inside `run`.
   */
  private final TaskGroup taskGroup = createTaskGroup();

  private SupportExtract(final PrintStream out, final PrintStream err) {
    super(out, err);
    this.context = new SupportToolsContext();
    context.setPackageManager(new PackageManager(this));
  }

  private TaskGroup createTaskGroup() {
    return new TaskGroup(this,
        new JavaHeapDumpTask(this),
        new MonitoringDataCollectorTask(this),
        new ProcessStatisticsTask(this),
        new ConfigCollectorTask(this),
        new SystemNodeInfoTask(this),
        new ChangelogDbDataCollectorTask(this),
        new LogFilesCollectorTask(this));
  }

  @Override
  public ReturnCode run(final String... args) throws ClientException {
    final PackageManager packageManager = context.getPackageManager();
    // This must come before argument parsing, because `parseCliArgumentsAndSetContext` calls
    // `isServerRunning()`, which is true only when a pid was read here.
    context.setServerPid(getServerPid());
    parseCliArgumentsAndSetContext(args);
    this.println(LocalizableMessage.raw("VERSION: " + Version.binaryVersion()));
    // Try-with-resources closes the archive only after the inner `finally` has added the tool's
    // own log entry.
    try (final ZipDirectory dir = packageManager.open()) {
      try {
        context.setRootConfig(retrieveRootConfig());
        taskGroup.run(context, dir);
        return ReturnCode.SUCCESS;
      } finally {
        // This runs on success and on any exception from configuration loading or a task, so the
        // captured output always lands in the archive.
        addSupportExtractLogsToArchive(dir);
      }
    } catch (IOException e) {
      // `IOException`s from opening or closing the archive surface as a packaging
      // `ClientException`.
      throw PackageManager.internalPackagingError(e);
    } finally {
      // The outer `finally` announces the archive location even after a failure, provided the
      // package manager reports a path.
      printFinalMessage();
    }
  }

  private RootCfg retrieveRootConfig() throws ClientException {
    try {
      // Initializes the server from the environment's configuration file to obtain `RootCfg`. Any
      // `InitializationException` is rethrown as a `ClientException`.
      return new DirectoryServer.InitializationBuilder(context.getConfigFile()).initialize().getRootConfig();
    } catch (InitializationException e) {
      throw newClientException(e);
    }
  }

  private void addSupportExtractLogsToArchive(ZipDirectory dir) throws ClientException {
    // Copies the buffer as it stands at this moment. Anything printed afterwards, such as the
    // final message, is not in the archive.
    try (final PrintWriter writer = dir.createEntry("supportextract.log")) {
      writer.write(archiveLogs.toString());
    }
  }

  private void printFinalMessage() {
    if (context.getPackageManager().getArchivePath() != null) {
      this.println();
      this.println(INFO_ARCHIVE_HAS_BEEN_WRITTEN.get(context.getPackageManager().getArchivePath()));
    }
  }

  /**
   * Defines the options, parses them, and then fills the context. The credential rules depend on
   * the pid already stored in the context. When the server is running and interaction is allowed,
   * a bind DN plus exactly one of password or password file is required. Otherwise both bind
   * values are set to empty strings.
   */
  private void parseCliArgumentsAndSetContext(final String[] args) throws ClientException {
    final ArgumentParser argParser = ArgumentParser.builder(SupportExtract.class.getName())
        .toolDescription(INFO_EXTRACT_TOOL_DESCRIPTION.get())
        .shortToolDescription(REF_SHORT_DESC_EXTRACT_TOOL.get())
        .versionHandler(new DirectoryServerVersionHandler())
        .build();

    argParser.addUsageArgument(getOutputStream());
    final StringArgument outputDirectoryArg = StringArgument.builder("outputDirectory")
        .shortIdentifier('d')
        .required()
        .valuePlaceholder(INFO_EXTRACT_OUTPUT_DIRECTORY_PLACEHOLDER.get())
        .description(INFO_EXTRACT_OUTPUT_DIRECTORY.get())
        .buildAndAddToParser(argParser);
    final StringArgument bindDnArg = argParser.addArgument(bindDnArgument(""));
    final StringArgument bindPasswordArg = StringArgument.builder("bindPassword")
        .shortIdentifier('w')
        .valuePlaceholder(INFO_EXTRACT_BINDPASSWORD_PLACEHOLDER.get())
        .description(INFO_EXTRACT_BINDPASSWORD.get())
        .obfuscated()
        .buildAndAddToParser(argParser);
    final FileBasedArgument bindPasswordFileArg = argParser.addArgument(bindPasswordFileArgument());

    final StringArgument jdkToolsDirArg = StringArgument.builder("jdkToolsDirectory")
        .shortIdentifier('t')
        .defaultValue(jrePathToJdkToolPath(System.getProperty("java.home")).toString())
        .required()
        .valuePlaceholder(INFO_EXTRACT_TOOLSDIR_PLACEHOLDER.get())
        .description(INFO_EXTRACT_TOOLSDIR.get())
        .buildAndAddToParser(argParser);

    final BooleanArgument noAuditCollectingArg = BooleanArgument.builder("noAuditFiles")
        .description(INFO_EXTRACT_NOAUDIT.get())
        .buildAndAddToParser(argParser);

    final BooleanArgument noKeystoreCollectingArg = BooleanArgument.builder("noKeystoreFiles")
        .description(INFO_EXTRACT_NOKEYSTORE.get())
        .buildAndAddToParser(argParser);

    final BooleanArgument noServerInteractionArg = BooleanArgument.builder("noServerInteraction")
        .description(INFO_EXTRACT_NOSERVERINTERACTION.get())
        .buildAndAddToParser(argParser);

    final BooleanArgument needJavaHeapDumpArg = BooleanArgument.builder("needJavaHeapDump")
        .description(INFO_EXTRACT_NEEDJAVAHEAPDUMP.get())
        .buildAndAddToParser(argParser);

    final IntegerArgument maxLogFilesArg = IntegerArgument.builder("maxLogFiles")
        .valuePlaceholder(INFO_EXTRACT_MAX_LOG_FILES_PLACEHOLDER.get())
        .defaultValue(100)
        .description(INFO_EXTRACT_MAX_LOG_FILES.get())
        .buildAndAddToParser(argParser);

    final StringArgument logsAfterDateArg = StringArgument.builder("logsAfterDate")
        .valuePlaceholder(INFO_EXTRACT_LOGS_AFTER_DATE_PLACEHOLDER.get())
        .description(INFO_EXTRACT_LOGS_AFTER_DATE.get())
        .buildAndAddToParser(argParser);

    final IntegerArgument serverPidArg = IntegerArgument.builder("serverPID")
        .valuePlaceholder(INFO_EXTRACT_SERVERPID_PLACEHOLDER.get())
        .description(INFO_EXTRACT_SERVERPID.get())
        .buildAndAddToParser(argParser);

    parseArguments(argParser, args);

    context.setNoServerInteraction(noServerInteractionArg.isPresent());
    context.setNeedJavaHeapDump(needJavaHeapDumpArg.isPresent());
    // `--noServerInteraction` bypasses the credential checks even when a pid file shows the server
    // running.
    if (!context.isNoServerInteraction() && context.isServerRunning()) {
      this.println(INFO_INSTANCE_RUNNING.get());
      // Example: a bind DN with neither password option fails here with `ERROR_USER_DATA`.
      // Supplying both password options fails below with `CONFLICTING_ARGS`.
      if (!bindDnArg.isPresent() || (!bindPasswordArg.isPresent() && !bindPasswordFileArg.isPresent())) {
        throw new ClientException(ERROR_USER_DATA, ERR_MISSING_CREDENTIAL_ARGS.get());
      }
      if (bindPasswordArg.isPresent() && bindPasswordFileArg.isPresent()) {
        throw new ClientException(CONFLICTING_ARGS, ERR_CONFLICTING_PASSWORD_ARGS.get());
      }
      context.setBindDN(bindDnArg.getValue());
      context.setBindPassword(bindPasswordArg.isPresent() ? bindPasswordArg.getValue() : bindPasswordFileArg.getValue());
    } else {
      this.println(INFO_INSTANCE_NOT_RUNNING.get());
      context.setBindDN("");
      context.setBindPassword("");
    }

    if (!outputDirectoryArg.isPresent()) {
      throw new ClientException(ERROR_USER_DATA, ERR_MISSING_OUTPUTDIR_ARG.get());
    }
    final String outputDirectoryPath = outputDirectoryArg.getValue();
    // The output directory is created if missing and validated. The same path is used both as the
    // temporary directory and as the archive destination.
    context.setTmpDir(getTmpDir(outputDirectoryPath));
    context.getPackageManager().setDestinationDirectory(Paths.get(outputDirectoryPath));
    // The informational message appears whenever the value equals the computed default, including
    // when the user typed that same value explicitly.
    if (Objects.equals(jdkToolsDirArg.getDefaultValue(), jdkToolsDirArg.getValue())) {
      this.println(INFO_JDKTOOLS_DIRECTORY_DEFAULT_VALUE.get(
          "--" + jdkToolsDirArg.getLongIdentifier(), jdkToolsDirArg.getDefaultValue()));
    }
    context.setJdkToolsDir(Paths.get(jdkToolsDirArg.getValue()));
    context.setNoAuditFiles(noAuditCollectingArg.isPresent());
    context.setNoKeystoreFiles(noKeystoreCollectingArg.isPresent());
    context.setMaxLogFiles(getMaxLogFiles(maxLogFilesArg));
    context.setLogsAfterDate(getLogsAfterDate(logsAfterDateArg));
    // A pid read from the pid file takes precedence. `--serverPID` is consulted only when no
    // usable pid was found there.
    if (!context.isServerRunning()) {
      context.setServerPid(getServerPid(serverPidArg));
    }
  }

  /**
   * Returns null when the option is not present. A value that cannot be read as an integer becomes
   * an `ERR_INVALID_MAX_LOG_FILES` client error.
   */
  private Integer getMaxLogFiles(IntegerArgument maxLogFilesArg) throws ClientException {
    if (maxLogFilesArg.isPresent()) {
      try {
        return maxLogFilesArg.getIntValue();
      } catch (ArgumentException e) {
        throw new ClientException(ERROR_USER_DATA, ERR_INVALID_MAX_LOG_FILES.get());
      }
    }
    return null;
  }

  private Instant getLogsAfterDate(final StringArgument logsAfterDateArg) throws ClientException {
    if (!logsAfterDateArg.isPresent()) {
      return null;
    } else {
      try {
        // Expects exactly the 14-digit `yyyyMMddHHmmss` form, interpreted in the system default
        // zone and converted to an `Instant`. Any other shape raises `DateTimeParseException`,
        // reported as `ERR_INVALID_LOG_AFTER_DATE`.
        DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyyMMddHHmmss")
                                                    .withZone(ZoneId.systemDefault());
        return format.parse(logsAfterDateArg.getValue(), Instant::from);
      } catch (final DateTimeParseException e) {
        throw new ClientException(ERROR_USER_DATA, ERR_INVALID_LOG_AFTER_DATE.get(), e);
      }
    }
  }

  private Integer getServerPid(final IntegerArgument serverPidArg) throws ClientException {
    try {
      return serverPidArg.isPresent() ? serverPidArg.getIntValue() : null;
    } catch (final ArgumentException ae) {
      throw new ClientException(ERROR_USER_DATA, ERR_INVALID_SERVER_PID.get());
    }
  }

  /**
   * `mkdir` creates only the last path component. If a parent is missing, or the path exists as a
   * regular file, the `isDirectory` check fails and `ERR_OUTPUT_DIRECTORY_NOT_FOUND` is thrown.
   */
  private Path getTmpDir(final String outputDirectoryPath) throws ClientException {
    final Path outputDir = Paths.get(outputDirectoryPath);
    if (!Files.exists(outputDir)) {
      outputDir.toFile().mkdir();
    }
    if (!Files.isDirectory(outputDir)) {
      throw new ClientException(ERROR_USER_DATA, ERR_OUTPUT_DIRECTORY_NOT_FOUND.get(outputDirectoryPath));
    }
    return outputDir;
  }

  /**
   * Yields null, meaning not running, for a missing file, an empty file, or content
   * `Integer.parseInt` rejects, such as a value with surrounding spaces.
   */
  private Integer getServerPid() {
    try {
      final String pidString = readServerPid();
      return pidString != null && !pidString.isEmpty() ? Integer.parseInt(pidString) : null;
    } catch (NumberFormatException e) {
      return null;
    }
  }

  private String readServerPid() {
    // The pid file sits in the instance `logs` directory under the name held in
    // `Constants.SERVER_PID_FILE`.
    final Path serverPidFile = context.getLogsDirectory().resolve(Constants.SERVER_PID_FILE);
    if (!Files.exists(serverPidFile)) {
      return null;
    }
    try (Scanner scanner = new Scanner(serverPidFile.toFile())) {
      // The delimiter \Z matches at end of input, ignoring a final line terminator, so next()
      // returns the whole file without its trailing newline; an empty file has no token.
      return scanner.useDelimiter("\\Z").hasNext() ? scanner.next() : null;
    } catch (FileNotFoundException e) {
      return null;
    }
  }

  /**
   * Example: with `java.home` `/opt/jdk`, returns `/opt/jdk/bin` if `/opt/jdk/bin/jstack` (or
   * `jstack.exe` on Windows) exists, otherwise `/opt/jdk` itself.
   */
  private Path jrePathToJdkToolPath(String jrePathStr) {
    final Path jrePath = Paths.get(jrePathStr);
    final Path jstackFile = jrePath.resolve("bin").resolve(OperatingSystem.isWindows()
        ? "jstack.exe" : "jstack");
    if (Files.exists(jstackFile)) {
      return jstackFile.getParent();
    }
    return jrePath;
  }

  /**
   * Each override below prints to the console first, then records the same text in the archive
   * buffer: error variants with the ERROR tag, the others with INFO.
   */
  @Override
  public void errPrintln() {
    super.errPrintln();
    printlnArchive(ERROR, LocalizableMessage.EMPTY);
  }

  @Override
  public void errPrintln(LocalizableMessage msg) {
    super.errPrintln(msg);
    printlnArchive(ERROR, msg);
  }

  @Override
  public void errPrintln(LocalizableMessage msg, int indent) {
    super.errPrintln(msg, indent);
    printlnArchive(ERROR, msg, indent);
  }

  @Override
  public void errPrintVerboseMessage(LocalizableMessage msg) {
    super.errPrintVerboseMessage(msg);
    printlnArchive(ERROR, msg);
  }

  @Override
  public void print(LocalizableMessage msg) {
    super.print(msg);
    // No timestamp, tag or newline is added, so the next archived line's prefix continues on this
    // same line.
    archivePrintStream.print(msg.toString(Locale.ENGLISH));
  }

  @Override
  public void println() {
    super.println();
    printlnArchive(INFO, LocalizableMessage.EMPTY);
  }

  @Override
  public void println(LocalizableMessage msg) {
    super.println(msg);
    printlnArchive(INFO, msg);
  }

  @Override
  public void println(LocalizableMessage msg, int indent) {
    super.println(msg, indent);
    printlnArchive(INFO, msg, indent);
  }

  @Override
  public void printlnSurroundedByBlankLines(LocalizableMessage message) {
    super.printlnSurroundedByBlankLines(message);
    // The archive records the message once, without the surrounding blank lines shown on the
    // console.
    printlnArchive(INFO, message);
  }

  @Override
  public void errPrintlnSurroundedByBlankLines(LocalizableMessage errorMessage) {
    super.errPrintlnSurroundedByBlankLines(errorMessage);
    printlnArchive(ERROR, errorMessage);
  }

  @Override
  protected void logVerboseMessage(String logMessage) {
    super.logVerboseMessage(logMessage);
    printlnArchive(INFO, logMessage, 0);
  }

  private void printlnArchive(String tag, LocalizableMessage message) {
    printlnArchive(tag, message, 0);
  }

  private void printlnArchive(String tag, LocalizableMessage message, int indent) {
    // Archive text is always rendered in English, whatever locale the console output uses.
    printlnArchive(tag, message.toString(Locale.ENGLISH), indent);
  }

  /**
   * Line layout: timestamp, a space, the tag, three spaces, then `indent` spaces before the
   * message. Example: INFO with indent 2 gives the timestamp, " INFO", five spaces, then the
   * message.
   */
  private void printlnArchive(String tag, String message, int indent) {
    archivePrintStream.print(ZonedDateTime.now().format(DATE_TIME_FORMATTER));
    archivePrintStream.print(" " + tag + "   ");
    for (int i = 0; i < indent; i++) {
      archivePrintStream.print(" ");
    }
    archivePrintStream.println(message);
  }
}
