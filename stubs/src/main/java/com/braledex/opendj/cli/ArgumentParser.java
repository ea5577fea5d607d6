/*
 * Stand-in for the maker's command-line library: the parser of a tool's command line.
 */
package com.braledex.opendj.cli;

import static com.braledex.opendj.cli.CliMessages.*;

import com.braledex.opendj.util.StaticUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.braledex.i18n.LocalizableMessage;

/**
 * Parses a command line made of options ({@code --name value}, {@code --name=value}, {@code -x value},
 * {@code -xvalue}, flags {@code --name} and {@code -x}); long names match case-insensitively.
 */
public class ArgumentParser {
  static final int MAX_LINE_WIDTH = 80;
  static final String EOL = System.lineSeparator();

  private final String mainClassName;
  private final LocalizableMessage toolDescription;
  private final VersionHandler versionHandler;
  private final List<Argument> globalArguments = new ArrayList<>();
  private final BooleanArgument versionArgument;
  private BooleanArgument usageArgument;
  private PrintStream usageStream = System.out;
  private boolean usageOrVersionDisplayed;

  ArgumentParser(Builder builder) {
    this.mainClassName = builder.mainClassName;
    this.toolDescription = builder.toolDescription;
    this.versionHandler = builder.versionHandler;
    this.versionArgument = versionHandler == null ? null : addArgument(BooleanArgument.builder("version")
        .shortIdentifier('V').description(INFO_DESCRIPTION_VERSION.get()).buildArgument());
  }

  /**
   * Returns a builder of a parser without subcommands.
   *
   * @param mainClassName the name of the tool's main class
   * @return the builder
   */
  public static Builder builder(String mainClassName) {
    return new Builder(mainClassName);
  }

  /**
   * Adds a global argument.
   *
   * @param <A> the type of the argument
   * @param argument the argument
   * @return the argument
   * @throws IllegalArgumentException if a global argument has the same identifier
   */
  public <A extends Argument> A addArgument(A argument) {
    checkUnique(globalArguments, argument);
    globalArguments.add(argument);
    return argument;
  }

  /**
   * Adds {@code -H/--help}, which prints the usage to the given stream (so does {@code --version}).
   *
   * @param out the stream
   */
  public void addUsageArgument(PrintStream out) {
    usageArgument = addArgument(BooleanArgument.builder("help").shortIdentifier('H')
        .description(INFO_DESCRIPTION_USAGE.get()).buildArgument());
    usageStream = out;
  }

  /**
   * Parses the command line. With {@code --help} or {@code --version} it prints the usage or the
   * version and checks nothing more. Otherwise it then reads the properties file, if one is named,
   * and last checks the required arguments (the values given stay set if that check fails).
   *
   * @param args the command line
   * @throws ArgumentException if an argument is unknown, wrong or missing
   */
  public void parseArguments(String[] args) throws ArgumentException {
    for (int i = 0; i < args.length; i++) {
      String token = args[i];
      if (token.startsWith("--") && token.length() > 2) {
        String name = token.substring(2);
        String value = null;
        int eq = name.indexOf('=');
        if (eq > 0) {
          value = name.substring(eq + 1);
          name = name.substring(0, eq);
        }
        Argument argument = findArgument(name);
        if (argument == null) {
          throw new ArgumentException(ERR_ARGPARSER_NO_ARGUMENT_WITH_LONG_ID.get(name));
        }
        i = setValue(argument, value, args, i);
      } else if (token.startsWith("-") && token.length() > 1) {
        char shortId = token.charAt(1);
        Argument argument = null;
        for (Argument a : getArgumentsInScope()) {
          if (argument == null && a.getShortIdentifier() != null && a.getShortIdentifier() == shortId) {
            argument = a;
          }
        }
        if (argument == null) {
          throw new ArgumentException(ERR_ARGPARSER_NO_ARGUMENT_WITH_SHORT_ID.get(shortId));
        }
        i = setValue(argument, token.length() > 2 ? token.substring(2) : null, args, i);
      } else {
        handleOperand(token);
      }
    }
    if (usageArgument != null && usageArgument.isPresent()) {
      usageStream.print(getUsage());
      usageOrVersionDisplayed = true;
    } else if (versionArgument != null && versionArgument.isPresent()) {
      versionHandler.printVersion(usageStream);
      usageOrVersionDisplayed = true;
    } else {
      readPropertiesFile();
      for (Argument a : getArgumentsInScope()) {
        if (a.isRequired() && !a.isPresent() && a.getDefaultValue() == null) {
          throw new ArgumentException(ERR_ARGPARSER_NO_VALUE_FOR_REQUIRED_ARG.get(a.getLongIdentifier()));
        }
      }
    }
  }

  /** Tells whether the last parse printed the usage or the version. */
  boolean usageOrVersionDisplayed() {
    return usageOrVersionDisplayed;
  }

  private static int setValue(Argument argument, String value, String[] args, int i) throws ArgumentException {
    if (!argument.takesValue()) {
      if (value != null) {
        throw new ArgumentException(ERR_ARGPARSER_ARG_TAKES_NO_VALUE.get(argument.getLongIdentifier()));
      }
      argument.setPresent();
      return i;
    }
    int next = i;
    if (value == null) {
      if (++next >= args.length) {
        throw new ArgumentException(
            ERR_ARGPARSER_NO_VALUE_FOR_ARGUMENT_WITH_LONG_ID.get(argument.getLongIdentifier()));
      }
      value = args[next];
    }
    argument.addValue(value);
    return next;
  }

  /** Reads the file named by {@code --propertiesFilePath}: its keys are long names, its values defaults. */
  private void readPropertiesFile() throws ArgumentException {
    Argument pathArgument = findArgument(CommonArguments.PROPERTIES_FILE_PATH);
    Argument noFileArgument = findArgument(CommonArguments.NO_PROPERTIES_FILE);
    if (pathArgument == null || !pathArgument.isPresent()) {
      return;
    }
    if (noFileArgument != null && noFileArgument.isPresent()) {
      throw new ArgumentException(ERR_TOOL_CONFLICTING_ARGS.get(
          CommonArguments.PROPERTIES_FILE_PATH, CommonArguments.NO_PROPERTIES_FILE));
    }
    Properties properties = new Properties();
    try (InputStream in = Files.newInputStream(Paths.get(pathArgument.getValue()))) {
      properties.load(in);
    } catch (IOException | RuntimeException e) {
      throw new ArgumentException(ERR_CANNOT_READ_PROPERTIES_FILE.get(
          pathArgument.getValue(), StaticUtils.getExceptionMessage(e)), e);
    }
    for (Argument a : getArgumentsInScope()) {
      if (a.isPresent() || a == noFileArgument) {
        continue;
      }
      for (String key : properties.stringPropertyNames()) {
        if (key.equalsIgnoreCase(a.getLongIdentifier())) {
          String value = properties.getProperty(key).trim();
          if (a.takesValue()) {
            a.addValue(value);
          } else if (Boolean.parseBoolean(value)) {
            a.setPresent();
          }
        }
      }
    }
  }

  /**
   * Handles a command-line word that is not an option; plain tools take none.
   *
   * @param token the word
   * @throws ArgumentException always, here
   */
  void handleOperand(String token) throws ArgumentException {
    throw new ArgumentException(ERR_ARGPARSER_UNEXPECTED_TRAILING_ARGUMENT.get(token));
  }

  /** Returns the arguments that the command line may use now, the most specific first. */
  List<Argument> getArgumentsInScope() {
    return globalArguments;
  }

  List<Argument> getGlobalArguments() {
    return globalArguments;
  }

  private Argument findArgument(String longIdentifier) {
    for (Argument a : getArgumentsInScope()) {
      if (a.getLongIdentifier().equalsIgnoreCase(longIdentifier)) {
        return a;
      }
    }
    return null;
  }

  /** Returns the usage text. */
  String getUsage() {
    StringBuilder sb = new StringBuilder();
    appendLine(sb, INFO_ARGPARSER_USAGE.get(getToolName()), 0);
    appendToolDescription(sb);
    appendLine(sb, INFO_ARGPARSER_OPTIONS_HEADING.get(), 0);
    appendArguments(sb, globalArguments);
    return sb.toString();
  }

  void appendToolDescription(StringBuilder sb) {
    if (toolDescription != null) {
      sb.append(EOL);
      appendLine(sb, toolDescription, 0);
    }
    sb.append(EOL);
  }

  static void appendArguments(StringBuilder sb, List<Argument> arguments) {
    for (Argument a : arguments) {
      if (a.isHidden()) {
        continue;
      }
      sb.append(EOL);
      if (a.getShortIdentifier() != null) {
        sb.append('-').append(a.getShortIdentifier()).append(", ");
      }
      sb.append("--").append(a.getLongIdentifier());
      if (a.takesValue()) {
        sb.append(' ').append(a.getValuePlaceholder());
      }
      sb.append(EOL);
      if (a.getDescription().length() > 0) {
        appendLine(sb, a.getDescription(), 4);
      }
      if (a.takesValue() && a.getDefaultValue() != null && !a.getDefaultValue().isEmpty()) {
        appendLine(sb, INFO_ARGPARSER_DEFAULT_VALUE.get(a.getDefaultValue()), 4);
      }
    }
  }

  static void appendLine(StringBuilder sb, CharSequence text, int indent) {
    sb.append(Utils.wrapText(text, MAX_LINE_WIDTH, indent)).append(EOL);
  }

  /** Returns the name of the tool: the main class's simple name, lower case, without a "Cli" suffix. */
  String getToolName() {
    String name = mainClassName.substring(mainClassName.lastIndexOf('.') + 1);
    return (name.endsWith("Cli") ? name.substring(0, name.length() - 3) : name).toLowerCase();
  }

  /** Throws if an argument of the list has the same long or short identifier as the new one. */
  static void checkUnique(List<Argument> arguments, Argument argument) {
    for (Argument a : arguments) {
      if (a.getLongIdentifier().equalsIgnoreCase(argument.getLongIdentifier())
          || (a.getShortIdentifier() != null && a.getShortIdentifier().equals(argument.getShortIdentifier()))) {
        throw new IllegalArgumentException("Duplicate argument: " + argument.getLongIdentifier());
      }
    }
  }

  /** Builds a parser. */
  public static class Builder {
    final String mainClassName;
    LocalizableMessage toolDescription;
    LocalizableMessage shortToolDescription;
    LocalizableMessage docToolDescriptionSupplement;
    VersionHandler versionHandler;

    Builder(String mainClassName) {
      this.mainClassName = mainClassName;
    }

    /**
     * Sets the description printed in the usage.
     *
     * @param description the description
     * @return this builder
     */
    public Builder toolDescription(LocalizableMessage description) {
      this.toolDescription = description;
      return this;
    }

    /**
     * Sets the one-line description used in reference documentation.
     *
     * @param description the description
     * @return this builder
     */
    public Builder shortToolDescription(LocalizableMessage description) {
      this.shortToolDescription = description;
      return this;
    }

    /**
     * Sets the extra text used in reference documentation.
     *
     * @param supplement the text
     * @return this builder
     */
    public Builder docToolDescriptionSupplement(LocalizableMessage supplement) {
      this.docToolDescriptionSupplement = supplement;
      return this;
    }

    /**
     * Sets what prints the version; the parser then accepts {@code -V/--version}.
     *
     * @param versionHandler the version handler
     * @return this builder
     */
    public Builder versionHandler(VersionHandler versionHandler) {
      this.versionHandler = versionHandler;
      return this;
    }

    /**
     * Returns the parser.
     *
     * @return the parser
     */
    public ArgumentParser build() {
      return new ArgumentParser(this);
    }
  }
}
