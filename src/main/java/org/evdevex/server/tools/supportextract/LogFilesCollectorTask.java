/*
 * Gathers diagnostic files for a support archive in order: the files of each enabled JE backend,
 * the files of each file-based log publisher, the server output files, then the GC logs named in
 * java.properties. Each step writes into the given ZipDirectory and prints its errors, so one bad
 * backend, publisher or file does not stop the rest. Rotated publisher logs are found by a
 * filename regex, dated from the timestamp in their names, sorted newest first and filtered by the
 * context's date and count limits.
 */
package org.evdevex.server.tools.supportextract;

import static org.braledex.i18n.LocalizableMessage.raw;
import static org.braledex.i18n.LocalizableMessage.valueOf;

import com.braledex.opendj.cli.ClientException;
import com.braledex.opendj.cli.Tool;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.braledex.opendj.config.server.ConfigException;
import org.braledex.opendj.server.config.server.BackendCfg;
import org.braledex.opendj.server.config.server.FileBasedAccessLogPublisherCfg;
import org.braledex.opendj.server.config.server.FileBasedAuditLogPublisherCfg;
import org.braledex.opendj.server.config.server.FileBasedDebugLogPublisherCfg;
import org.braledex.opendj.server.config.server.FileBasedErrorLogPublisherCfg;
import org.braledex.opendj.server.config.server.FileBasedHttpAccessLogPublisherCfg;
import org.braledex.opendj.server.config.server.JeBackendCfg;
import org.braledex.opendj.server.config.server.JsonFileAccessLogPublisherCfg;
import org.braledex.opendj.server.config.server.JsonFileHttpAccessLogPublisherCfg;
import org.braledex.opendj.server.config.server.LogPublisherCfg;
import org.braledex.opendj.server.config.server.RootCfg;
import org.braledex.util.annotations.VisibleForTesting;
import org.evdevex.messages.AdminToolMessages;
import org.evdevex.server.tools.supportextract.PackageManager.ZipDirectory;

/**
 * Collect logs files for log publishers and backend info, except the files on /dev like stderr and stdout.
 */
final class LogFilesCollectorTask extends SupportToolsBaseTask
{
  // Timestamp suffix of rotated log files, e.g. 20201202100000Z
  private final DateTimeFormatter dateFormat;

  /**
   * Option prefixes that turn on GC logging; containsGcLogsArgs looks for them anywhere in the
   * arguments, while getGcLogParam needs a space-separated token that starts with one.
   */
  private static final List<String> JVM_GC_LOG_ARGS = Arrays.asList(new String[]{"-Xloggc:", "-Xverbosegclog:", "-Xlog:"});
  /**
   * Substrings that signal rotated GC logs; any of them makes packageGCLogFiles append a wildcard
   * to the glob.
   */
  private static final List<String> JVM_GC_ROTATION_ARGS = Arrays.asList(new String[]{ "UseGCLogFileRotation", "filecount", "filesize"});

  LogFilesCollectorTask(final Tool tool)
  {
    super(tool, "logs");
    // The literal Z is optional so names with or without it parse; the UTC zone is required
    // because the pattern carries no offset, and Instant::from would otherwise fail.
    dateFormat = DateTimeFormatter.ofPattern("yyyyMMddHHmmss['Z']").withZone(ZoneOffset.UTC);
  }

  @Override
  void run(final ZipDirectory dir) throws ClientException
  {
    tool.println(AdminToolMessages.INFO_COLLECTING_BACKEND_INFO.get());
    packageJeLogFiles(dir);

    tool.println(AdminToolMessages.INFO_COLLECTING_LOG_FILES.get());
    // Only reports the skip; getLogPath is what leaves audit publishers out, returning null for
    // them while this flag is set.
    if (getContext().isNoAuditFiles())
    {
      // skip audit logs
      tool.println(AdminToolMessages.INFO_SKIPPING_AUDIT.get());
    }
    packageLogPublisherFiles(dir);

    // Both output files share one try, so a failure copying the first also skips the second;
    // copyFile itself passes over files that do not exist.
    try
    {
      // Add the server output files
      copyFile(dir, getContext().getServerOutPath());
      copyFile(dir, getContext().getServerOutStacksPath());
    }
    catch (final ClientException e)
    {
      tool.errPrintln(valueOf(e.getMessage()));
    }
    packageGCLogFiles(dir);
  }

  private void packageJeLogFiles(final ZipDirectory dir)
  {
    RootCfg rootCfg = getContext().getRootConfig();
    for(String backendName : rootCfg.listBackends()) {
      BackendCfg backendCfg;
      try {
        backendCfg = rootCfg.getBackend(backendName);
        // Disabled backends and backends that are not JE are skipped silently; a configuration
        // read failure is printed and the loop moves on.
        if (!backendCfg.isEnabled() || !(backendCfg instanceof JeBackendCfg)) {
          continue;
        }
      } catch (ConfigException e) {
        tool.errPrintln(e.getMessageObject());
        continue;
      }

      final String dbDir = ((JeBackendCfg)backendCfg).getDbDirectory();
      final String backendId = backendCfg.getBackendId();
      // Each backend's files go into a zip subdirectory named after its backend ID, closed when
      // the block ends; the files are looked up under dbDir/backendId.
      try (final ZipDirectory subDir = dir.pushDirectory(backendId)) {
        final Path backendPath = instancePath(Paths.get(dbDir, backendId));
        final long jdbCount;
        try (Stream<Path> files = Files.list(backendPath)) {
          // Counts files whose path contains "jdb"; only this count is printed, the files
          // themselves are not copied.
          jdbCount = files.filter(f -> Files.isRegularFile(f) && f.toString().contains("jdb")).count();
        }
        tool.println(listItem(0, raw(backendId + ": total jdb files " + jdbCount)));
        final String[] names = {
            "je.info.0",
            "je.config.csv",
            "je.stat.csv",
        };
        for (final String name : names) {
          tool.println(listItem(0, AdminToolMessages.INFO_ADDING_FILE.get(name)));
          // A missing or unreadable file is reported and the remaining fixed names are still
          // tried.
          try {
            subDir.copyFile(backendPath.resolve(name));
          } catch (final ClientException e) {
            tool.errPrintln(valueOf(e.getMessage()));
          }
        }
      } catch (final ClientException | IOException e) {
        // An error listing the directory or opening the subdirectory abandons this backend only.
        tool.errPrintln(valueOf(e.getMessage()));
      }
    }
  }

	private void packageLogPublisherFiles(final ZipDirectory dir) throws ClientException
	{
    RootCfg rootCfg = getContext().getRootConfig();
    for (String logPublisherName : rootCfg.listLogPublishers()) {
      Path logPath;
      try {
        // getLogPath returns null for publishers with no file to collect, including audit ones
        // when audit files are excluded.
        logPath = getLogPath(rootCfg.getLogPublisher(logPublisherName));
        if (logPath == null) {
          continue;
        }
      } catch (ConfigException e) {
        tool.errPrintln(e.getMessageObject());
        continue;
      }
      logPath = instancePath(logPath);
      // Publishers writing to a device such as /dev/stdout are reported and skipped; the parent
      // directory is compared exactly with "/dev".
      if (logPath.getParent().toString().equals("/dev")) {
        tool.println(listItem(0, AdminToolMessages.ERR_SKIPPING_LOG_FILE.get(logPath)));
      } else {
        // Matches the base name plus an optional dot, 14-digit timestamp, Z, numeric suffix and
        // .gz: for base name access, both access and access.20201202100000Z.1.gz match, while
        // access.old does not.
        Pattern p = Pattern.compile("^\\Q" + logPath.getFileName() + "\\E\\.?(([0-9]){14})?Z?(\\.[0-9]{1,})?(\\.gz)?$");
        List<Path> sortedLogPaths;
        try (Stream<Path> dirStream = Files.list(logPath.getParent())) {
          // Sorted newest first by the timestamp in the name; the active log has none, so it is
          // dated now and comes first.
          sortedLogPaths = dirStream.filter(f -> p.matcher(f.getFileName().toString()).matches())
              .filter(f -> parseDateFromLogFilename(f) != null)
              .sorted(this::sortByDateFromLogFilename)
              .collect(Collectors.toList());
        } catch (IOException e) {
          tool.errPrintln(valueOf(e.getMessage()));
          continue;
        }

        Instant afterDate = getContext().getLogsAfterDate();
        Integer maxLogFiles = getContext().getMaxLogFiles();
        // logNumber is the 1-based position in the newest-first list and advances for every file,
        // even ones not collected or failing, so the count limit applies to positions, not to
        // files copied.
        int logNumber = 1;
        for (Path path : sortedLogPaths) {
          try {
            if (isEligibleForCollection(path, afterDate, maxLogFiles, logNumber)) {
              tool.println(listItem(0, raw(path.toString())));
              dir.copyFile(path);
            }
          } catch (ClientException e) {
            tool.errPrintln(valueOf(e.getMessage()));
          }
          logNumber++;
        }
      }
    }
	}

	/**
	 * JSON publishers get a name derived from their directory and prefix; any unlisted type, or an
	 * audit publisher while audit files are excluded, yields null.
	 */
	private Path getLogPath(LogPublisherCfg logPublisherCfg) {
    if (logPublisherCfg instanceof FileBasedAccessLogPublisherCfg)
    {
      return Paths.get(((FileBasedAccessLogPublisherCfg) logPublisherCfg).getLogFile());
    }
    if (logPublisherCfg instanceof FileBasedHttpAccessLogPublisherCfg)
    {
      return Paths.get(((FileBasedHttpAccessLogPublisherCfg) logPublisherCfg).getLogFile());
    }
    // is this an audit logger
    if (logPublisherCfg instanceof FileBasedAuditLogPublisherCfg && !getContext().isNoAuditFiles())
    {
      return Paths.get(((FileBasedAuditLogPublisherCfg) logPublisherCfg).getLogFile());
    }
    if (logPublisherCfg instanceof FileBasedErrorLogPublisherCfg)
    {
      return Paths.get(((FileBasedErrorLogPublisherCfg) logPublisherCfg).getLogFile());
    }
    if (logPublisherCfg instanceof FileBasedDebugLogPublisherCfg)
    {
      return Paths.get(((FileBasedDebugLogPublisherCfg) logPublisherCfg).getLogFile());
    }
    // this is a json file based logger
    if (logPublisherCfg instanceof JsonFileAccessLogPublisherCfg)
    {
      JsonFileAccessLogPublisherCfg logCfg = (JsonFileAccessLogPublisherCfg)logPublisherCfg;
      return logFile(logCfg.getLogDirectory(), logCfg.getLogFileNamePrefix());
    }
    if (logPublisherCfg instanceof JsonFileHttpAccessLogPublisherCfg)
    {
      JsonFileHttpAccessLogPublisherCfg logCfg = (JsonFileHttpAccessLogPublisherCfg)logPublisherCfg;
      return logFile(logCfg.getLogDirectory(), logCfg.getLogFileNamePrefix());
    }
    return null;
  }

  private Path logFile(String logDirectory, String logFileNamePrefix)
  {
    // For directory logs and prefix access this gives logs/access.audit.json.
    return Paths.get(logDirectory, logFileNamePrefix + ".audit.json");
  }

	private int sortByDateFromLogFilename(Path p1, Path p2)
  {
    Instant date1 = parseDateFromLogFilename(p1);
    Instant date2 = parseDateFromLogFilename(p2);
    // Arguments are swapped so the later instant sorts first.
    return date2.compareTo(date1);
  }

  /**
   * With neither limit set every file qualifies; otherwise passing either limit is enough.
   * Example: maxLogFiles 2 alone collects positions 1 and 2; with both set, an old file at
   * position 1 is still collected because the count test passes.
   */
  private boolean isEligibleForCollection(Path path, Instant afterDate, Integer maxLogFiles, int logNumber)
  {
    // filter log by date or limit number of logs
    return (afterDate == null && maxLogFiles == null)
        || (afterDate != null && afterDate.compareTo(parseDateFromLogFilename(path)) < 0)
        || (maxLogFiles != null && maxLogFiles >= logNumber);
  }

  /**
   * Determines the File creation date based on its filename.
   * <p>
   * If the date can not be found, the current date is returned.
   *
   * @param path
   *            The path to analyze
   * @return a instant corresponding to the create date or current date if it can not be determined.
   */
  private Instant parseDateFromLogFilename(Path path)
  {
    final String basename = path.getFileName().toString();
    final String[] components = basename.split("\\.");
    // Components are tried from last to first, so for access.20201202100000Z.1.gz the parts gz and
    // 1 fail before the timestamp part parses.
    for (int i = components.length; i-- > 0; )
    {
    	try
      {
    	  return dateFormat.parse(components[i], Instant::from);
      }
    	catch (DateTimeParseException e)
    	{
    	  // not a date, try the previous component
    	}
    }
    // A name with no timestamp part is dated now, which is what makes the active log sort as
    // newest.
    return Instant.now();
  }

  private void copyFile(final ZipDirectory dir, final Path file) throws ClientException
  {
    if (Files.exists(file))
    {
      tool.println(listItem(0, raw(file.toString())));
      dir.copyFile(file);
    }
  }

  /**
   * Copies the GC log files configured in the start-ds Java arguments of java.properties.
   *
   * @param dir
   *          the zip directory receiving the files
   */
  private void packageGCLogFiles(final ZipDirectory dir)
  {
    // java.properties is expected in the same directory as the server configuration file.
    final Path javaPropertiesPath = getContext().getConfigFile().resolveSibling("java.properties");

    final Properties prop = new Properties();
    try (BufferedReader reader = Files.newBufferedReader(javaPropertiesPath))
    {
      updateProperties(reader, prop);
    }
    catch (NoSuchFileException e)
    {
      // A missing java.properties gets its own message, other read errors are reported with their
      // cause, and either way no GC logs are collected.
      tool.errPrintln(AdminToolMessages.ERROR_NO_JAVA_PROPERTIES.get());
      return;
    }
    catch (IOException e)
    {
      tool.errPrintln(AdminToolMessages.ERROR_LOADING_JAVA_PROPERTIES.get(e.getMessage()));
      return;
    }

    final String startDsArgs = prop.getProperty("start-ds.java-args");
    if (startDsArgs == null || !containsGcLogsArgs(startDsArgs))
    {
      tool.println(AdminToolMessages.INFO_NO_GC_LOGGING.get());
      return;
    }

    tool.println(AdminToolMessages.INFO_COLLECTING_GC_LOG_FILES.get());
    final Path fullGcLogPath = getGcLogParam(startDsArgs);
    final Path gcLogPath = fullGcLogPath.getParent();
    // The %p and %t placeholders become * so the glob matches the expanded values; gc-%p.log
    // becomes gc-*.log.
    String gcLogFile = fullGcLogPath.getFileName().toString().replaceAll("%[pt]", "*");
    if (containsGCLogRotationArg(startDsArgs))
    {
      // Lets rotated files with suffixes, such as gc.log.0, match as well.
      gcLogFile += "*";
    }
    boolean filesCollected = false;
    try (DirectoryStream<Path> dirStream = Files.newDirectoryStream(gcLogPath, gcLogFile))
    {
      for (Path path : dirStream)
      {
        // Matching symbolic links and directories are ignored.
        if (Files.isRegularFile(path, LinkOption.NOFOLLOW_LINKS))
        {
          try
          {
            dir.copyFile(path);
            tool.println(listItem(0, raw(path.toString())));
            filesCollected = true;
          }
          catch (ClientException e)
          {
            tool.errPrintln(valueOf(e.getMessage()));
          }
        }
      }
    }
    catch (IOException e)
    {
      tool.errPrintln(listItem(0, valueOf(e.getMessage() + " file exception")));
    }

    // filesCollected is set only after a successful copy, so this note appears when nothing
    // matched or every copy failed.
    if (!filesCollected)
    {
      tool.println(listItem(0, valueOf(fullGcLogPath + " - GC log files not collected")));
    }
  }

  @VisibleForTesting
  static Path getGcLogParam(String args)
  {
    // Matches a drive-letter path such as C:\logs\gc.log, whose colon must not be stripped below.
    final Pattern windowsPathRegex = Pattern.compile("[a-zA-Z]\\:(?:\\\\[\\w-.%]+)+");
    for(final String element : args.split(" ")) {
      for (String name : JVM_GC_LOG_ARGS) {
        if (element.startsWith(name)) {
          // The substring(name.length()) removes the matched JVM_GC_LOG_ARGS prefix. The rest is the parameters of the option, eg "-Xloggc:LOG_PARAMS".
          final String firstPassPath = element.substring(name.length()).replaceAll("gc[:+\\*=](.*)file=", "");
          final Matcher matcher = windowsPathRegex.matcher(firstPassPath);
          // Without a drive-letter path everything from the first colon is dropped, so
          // /tmp/gc.log:time yields /tmp/gc.log and -Xloggc:/var/log/gc.log yields
          // /var/log/gc.log.
          return Paths.get(matcher.find() ? matcher.group() : firstPassPath.replaceAll(":(.*)", ""));
        }
      }
    }
    // containsGcLogsArgs(startDsArgs) returned true?
    throw new IllegalStateException("We should never end up here since containsGcLogsArgs(startDsArgs) has returned true before");
  }

  private static boolean containsGcLogsArgs(String args)
  {
    return JVM_GC_LOG_ARGS.stream().anyMatch(args::contains);
  }

  private static boolean containsGCLogRotationArg(String args)
  {
    return JVM_GC_ROTATION_ARGS.stream().anyMatch(args::contains);
  }

  /**
   * Updates the given Properties Object from the Java properties file.
   *
   * @param reader
   *          the Java properties file content reader
   * @param properties
   *          The properties Object to update
   * @throws IOException
   *           If an I/O exception occurs
   */
  static void updateProperties(BufferedReader reader, Properties properties) throws IOException
  {
    // A line ending in a space and backslash continues onto the next; only the backslash is
    // removed, so the space joins the parts. Example: a=-server \ followed by -Xloggc:gc.log
    // stores a as "-server -Xloggc:gc.log". Comment lines are skipped even inside a continuation,
    // and a key is stored only once its value is complete and non-empty.
    String line = null;
    boolean slashInLastLine = false;
    String key = null;
    StringBuilder value = new StringBuilder();

    while ((line = reader.readLine()) != null)
    {
      line = line.trim();
      if (line.startsWith("#"))
      {
        continue;
      }
      // A key is read only at the start of a logical line; continuation lines add to the current
      // value.
      if (!slashInLastLine)
      {
        value = new StringBuilder();
        key = readKey(line);
      }

      boolean hasSlash = line.endsWith(" \\");
      if (hasSlash)
      {
        line = line.substring(0, line.length() - 1);
      }

      final String lineValue = getValue(line, slashInLastLine, key);
      if (!lineValue.isEmpty())
      {
        value.append(lineValue);
      }

      if (!hasSlash && key != null && value.length() > 0)
      {
        properties.put(key, value.toString());
      }
      slashInLastLine = hasSlash;
    }
  }

  private static String getValue(String line, boolean slashInLastLine, String key)
  {
    // On a continuation line the whole trimmed line is value, even if it contains '='; a line with
    // no key, no '=' or nothing after '=' adds nothing.
    if (slashInLastLine)
    {
      return line;
    }
    else if (key != null)
    {
      int index = line.indexOf('=');
      if (index != -1 && index + 1 < line.length())
      {
        return line.substring(index + 1);
      }
    }
    return "";
  }

  private static String readKey(String line)
  {
    int index = line.indexOf('=');
    // A key must be non-empty and free of spaces; otherwise null is returned and the line's value
    // is dropped.
    if (index > 0)
    {
      String key = line.substring(0, index);
      return key.indexOf(' ') == -1 ? key : null;
    }
    return null;
  }
}
