package org.evdevex.server.tools.supportextract;

import com.braledex.opendj.cli.ClientException;
import com.braledex.opendj.cli.ReturnCode;
import com.braledex.opendj.cli.Tool;
import com.braledex.opendj.util.OperatingSystem;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.braledex.i18n.LocalizableMessage;
import org.evdevex.messages.AdminToolMessages;

/**
 * Base support tools task having a default packager scope and giving methods to
 * topics tasks in order to do their common actions like build a list item,
 * get the full path of the installation file, etc...
 */
abstract class SupportToolsBaseTask implements SupportToolsTask {
  /**
   * Bullet chosen by the parity of the indentation level.
   */
  private static final String[] LIST_STYLE_TYPE = { "-", "*"};
  /**
   * Null until run(context, dir) is called. getContext must not be used before then.
   */
  private SupportToolsContext context;

  final Tool tool;
  private final String packageScope;

  SupportToolsBaseTask(final Tool tool, final String packageScope) {
    this.tool = tool;
    this.packageScope = packageScope;
  }

  @Override
  public String getPackageScope() {
    return packageScope;
  }

  protected SupportToolsContext getContext() {
    return context;
  }

  @Override
  public void run(final SupportToolsContext context, final PackageManager.ZipDirectory dir) throws ClientException {
    // Stored before delegating so that subclasses' run(dir) and helpers such as instancePath can
    // reach the context.
    this.context = context;
    run(dir);
  }

  /**
   * Start doing the job on a specific task.
   *
   * @param dir the current {@link PackageManager.ZipDirectory} of the type {@link PackageManager.ZipDirectory}
   */
  abstract void run(final PackageManager.ZipDirectory dir) throws ClientException;

  /**
   * Build a {@link LocalizableMessage} of type {@link LocalizableMessage} of a single
   * item of a list with a specific indentation level containing '-' for even levels and '*'
   * for odd levels.
   *
   * @param indentationLevel the indentation level of the item.
   * @param msg the message to add in the list item of type {@link LocalizableMessage}
   *
   * @return a {@link LocalizableMessage} of type {@link LocalizableMessage} of the built list item
   */
  LocalizableMessage listItem(final int indentationLevel, final LocalizableMessage msg) {
    // Two spaces per level. For example, level 3 gives six spaces and "*", and level 0 gives "-
    // msg". The level must be at least 0, because a negative level yields a negative array index.
    final String indentation = IntStream.range(0, indentationLevel * 2)
                              .mapToObj(i -> " ")
                              .collect(Collectors.joining());
    return LocalizableMessage.raw(indentation + LIST_STYLE_TYPE[indentationLevel % 2] + " " + msg);
  }

  /**
   * Build the absolute {@link Path} of type {@link Path} from a relative path of type {link String}.
   *
   * @param absoluteOrRelativePath the absolute or relative path {@link String} of
   *                               the file to find.
   *
   * @return the built {@link Path} of type {@link Path}
   */
  Path instancePath(final String absoluteOrRelativePath) {
    return instancePath(Paths.get(absoluteOrRelativePath));
  }

  /**
   * Build the absolute {@link Path} of a relative {@link Path} instance.
   *
   * @param file The {@link Path} file to be converted
   * @return the built {@link Path} of type {@link Path}
   */
  Path instancePath(final Path file) {
    // Absolute paths are kept as they are. Relative ones are resolved against the instance root.
    return file.isAbsolute() ? file : getContext().getInstanceDirectory().resolve(file);
  }

  /**
   * Add the current OS dependent command of the java tool given param and add it
   * to the command arguments of type {@code String[]}.
   *
   * @param toolName the tool name {@link String} to run
   * @param args {@code String[]} the arguments to run with the tool
   *
   * @return {@code String[]} the command arguments with the current OS ready to run.
   *
   * @throws ClientException if the tool cannot be found in the JDK tools directory
   */
  protected String[] javaCmdFor(final String toolName, final String... args) throws ClientException {
    String toolNameFile = toolName;
    if (OperatingSystem.isWindows()) {
      toolNameFile += ".exe";
    }
    final File binFile = getContext().getJdkToolsDir().resolve(toolNameFile).toFile();
    if (!binFile.exists()) {
      throw new ClientException(ReturnCode.ERROR_UNEXPECTED,
          AdminToolMessages.ERR_CANT_LOCATE_JAVA_CMD.get(toolNameFile, getContext().getJdkToolsDir()));
    }

    // Result is the tool binary followed by args. For example, javaCmdFor("jstack", "-l", "42")
    // gives [<jdkToolsDir>/jstack, -l, 42].
    final String[] cmd = new String[args.length + 1];
    cmd[0] = binFile.toString();
    System.arraycopy(args, 0, cmd, 1, args.length);
    return cmd;
  }

  /**
   * Build a file complete name including the name and the current date added
   * to the name as 'name[yyyyMMdd-HHmmss]'.
   *
   * @param name the name of type {@link String} to that with the current date
   *
   * @return a {@link String} with the currently built name.
   */
  protected String getDatedNameFor(String name) {
    // The timestamp is appended directly, with no separator. For example, "dump" becomes "dump"
    // followed by 15 characters such as 8 date digits, "-" and 6 time digits, in the system time
    // zone.
    return name + DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss")
                                   .withZone(ZoneId.systemDefault())
                                   .format(Instant.now());
  }
}
