/*
 * Stand-in for the maker's command-line library: a subcommand of a tool and its own arguments.
 */
package com.braledex.opendj.cli;

import java.util.ArrayList;
import java.util.List;

import org.braledex.i18n.LocalizableMessage;

/** A subcommand (such as {@code dsrepl status}) with its own arguments. */
public final class SubCommand {
  private final String name;
  private final LocalizableMessage description;
  private final List<Argument> arguments = new ArrayList<>();

  /**
   * Creates a subcommand and registers it on the parser.
   *
   * @param parser the parser
   * @param name the name typed on the command line
   * @param description the description shown in the usage
   * @throws IllegalArgumentException if the parser has a subcommand with this name
   */
  public SubCommand(SubCommandArgumentParser parser, String name, LocalizableMessage description) {
    this.name = name;
    this.description = description;
    parser.register(this);
  }

  /**
   * Returns the name.
   *
   * @return the name
   */
  public String getName() {
    return name;
  }

  LocalizableMessage getDescription() {
    return description;
  }

  List<Argument> getArguments() {
    return arguments;
  }

  /**
   * Adds an argument to this subcommand.
   *
   * @param argument the argument
   * @throws IllegalArgumentException if an argument of the subcommand has the same identifier
   */
  public void addArgument(Argument argument) {
    ArgumentParser.checkUnique(arguments, argument);
    arguments.add(argument);
  }
}
