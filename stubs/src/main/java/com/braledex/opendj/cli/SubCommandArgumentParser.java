/*
 * Stand-in for the maker's command-line library: the parser of a tool made of subcommands.
 */
package com.braledex.opendj.cli;

import static com.braledex.opendj.cli.CliMessages.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.braledex.i18n.LocalizableMessage;

/**
 * Parses a command line made of global options, a subcommand name, and the subcommand's options;
 * once the name is read, the subcommand's options come first, then the global ones.
 */
public final class SubCommandArgumentParser extends ArgumentParser {
  private final Map<String, SubCommand> subCommands = new TreeMap<>();
  private SubCommand selectedSubCommand;

  private SubCommandArgumentParser(Builder builder) {
    super(builder);
  }

  /**
   * Returns a builder of a parser with subcommands.
   *
   * @param mainClassName the name of the tool's main class
   * @return the builder
   */
  public static Builder builder(String mainClassName) {
    return new Builder(mainClassName);
  }

  /**
   * Returns the subcommand named on the command line.
   *
   * @return the subcommand, or null if none was named
   */
  public SubCommand getSelectedSubCommand() {
    return selectedSubCommand;
  }

  void register(SubCommand subCommand) {
    if (subCommands.putIfAbsent(subCommand.getName(), subCommand) != null) {
      throw new IllegalArgumentException("Duplicate subcommand: " + subCommand.getName());
    }
  }

  @Override
  void handleOperand(String token) throws ArgumentException {
    if (selectedSubCommand != null) {
      super.handleOperand(token);
      return;
    }
    selectedSubCommand = subCommands.get(token);
    if (selectedSubCommand == null) {
      throw new ArgumentException(ERR_ARGPARSER_INVALID_SUBCOMMAND.get(token));
    }
  }

  @Override
  List<Argument> getArgumentsInScope() {
    if (selectedSubCommand == null) {
      return getGlobalArguments();
    }
    List<Argument> arguments = new ArrayList<>(selectedSubCommand.getArguments());
    arguments.addAll(getGlobalArguments());
    return arguments;
  }

  @Override
  String getUsage() {
    StringBuilder sb = new StringBuilder();
    if (selectedSubCommand != null) {
      appendLine(sb, INFO_SUBCMDPARSER_SUBCMD_USAGE.get(getToolName(), selectedSubCommand.getName()), 0);
      sb.append(EOL);
      appendLine(sb, selectedSubCommand.getDescription(), 0);
      sb.append(EOL);
      appendLine(sb, INFO_SUBCMDPARSER_SUBCMD_OPTIONS_HEADING.get(), 0);
      appendArguments(sb, selectedSubCommand.getArguments());
    } else {
      appendLine(sb, INFO_SUBCMDPARSER_USAGE.get(getToolName()), 0);
      appendToolDescription(sb);
      appendLine(sb, INFO_SUBCMDPARSER_SUBCMD_HEADING.get(), 0);
      sb.append(EOL);
      for (SubCommand subCommand : subCommands.values()) {
        appendLine(sb, LocalizableMessage.raw(subCommand.getName()), 0);
        appendLine(sb, subCommand.getDescription(), 4);
      }
    }
    sb.append(EOL);
    appendLine(sb, INFO_SUBCMDPARSER_GLOBAL_HEADING.get(), 0);
    appendArguments(sb, getGlobalArguments());
    return sb.toString();
  }

  /** Builds a {@link SubCommandArgumentParser}. */
  public static final class Builder extends ArgumentParser.Builder {
    private Builder(String mainClassName) {
      super(mainClassName);
    }

    @Override
    public Builder toolDescription(LocalizableMessage description) {
      super.toolDescription(description);
      return this;
    }

    @Override
    public Builder shortToolDescription(LocalizableMessage description) {
      super.shortToolDescription(description);
      return this;
    }

    @Override
    public Builder docToolDescriptionSupplement(LocalizableMessage supplement) {
      super.docToolDescriptionSupplement(supplement);
      return this;
    }

    @Override
    public Builder versionHandler(VersionHandler versionHandler) {
      super.versionHandler(versionHandler);
      return this;
    }

    @Override
    public SubCommandArgumentParser build() {
      return new SubCommandArgumentParser(this);
    }
  }
}
