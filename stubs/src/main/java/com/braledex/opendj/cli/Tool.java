/*
 * Stand-in for the maker's command-line library: the base of the command-line tools.
 */
package com.braledex.opendj.cli;

import java.io.OutputStream;
import java.io.PrintStream;

import org.braledex.i18n.LocalizableMessage;

/**
 * The base of a command-line tool: its output and error streams, the print family (wrapped at
 * {@value ArgumentParser#MAX_LINE_WIDTH} columns) and the parsing of its arguments.
 */
public abstract class Tool {
  private final PrintStream out;
  private final PrintStream err;

  /**
   * Creates a tool writing to the given streams.
   *
   * @param out the output stream
   * @param err the error stream
   */
  protected Tool(OutputStream out, OutputStream err) {
    this.out = out instanceof PrintStream ? (PrintStream) out : new PrintStream(out, true);
    this.err = err instanceof PrintStream ? (PrintStream) err : new PrintStream(err, true);
  }

  /**
   * Runs the tool.
   *
   * @param args the command line
   * @return the return code
   * @throws ClientException if the tool ends with an error (or after printing the usage)
   * @throws ArgumentException if an argument is wrong
   */
  public abstract ReturnCode run(String... args) throws ClientException, ArgumentException;

  /**
   * Parses the command line. After printing the usage or the version it throws a
   * {@link ReturnCode#SUCCESS} exception without a message.
   *
   * @param parser the parser
   * @param args the command line
   * @throws ClientException a {@link WrongUsageException} ({@link ReturnCode#ERROR_USER_DATA})
   *     naming the wrong argument, or the SUCCESS exception
   */
  protected void parseArguments(ArgumentParser parser, String... args) throws ClientException {
    try {
      parser.parseArguments(args);
    } catch (ArgumentException e) {
      throw new WrongUsageException(ReturnCode.ERROR_USER_DATA, e.getMessageObject());
    }
    if (parser.usageOrVersionDisplayed()) {
      throw new ClientException(ReturnCode.SUCCESS, null);
    }
  }

  /**
   * Returns the output stream.
   *
   * @return the output stream
   */
  public PrintStream getOutputStream() {
    return out;
  }

  /**
   * Returns the error stream.
   *
   * @return the error stream
   */
  public PrintStream getErrorStream() {
    return err;
  }

  /**
   * Returns the error stream (same as {@link #getErrorStream()}).
   *
   * @return the error stream
   */
  public PrintStream getErrStream() {
    return err;
  }

  /**
   * Tells whether verbose messages are printed; tools with a verbose mode override this.
   *
   * @return false here
   */
  protected boolean isVerbose() {
    return false;
  }

  /**
   * Prints a message without a line end.
   *
   * @param msg the message
   */
  public void print(LocalizableMessage msg) {
    out.print(msg);
  }

  /** Prints an empty line. */
  public void println() {
    out.println();
  }

  /**
   * Prints a message, wrapped.
   *
   * @param msg the message
   */
  public void println(LocalizableMessage msg) {
    out.println(wrap(msg, 0));
  }

  /**
   * Prints a message, wrapped and indented.
   *
   * @param msg the message
   * @param indent the number of spaces in front of each line
   */
  public void println(LocalizableMessage msg, int indent) {
    out.println(wrap(msg, indent));
  }

  /**
   * Prints a message without wrapping it.
   *
   * @param msg the message
   */
  public void printlnNoWrap(LocalizableMessage msg) {
    out.println(msg);
  }

  /**
   * Prints a message, wrapped, between two empty lines.
   *
   * @param msg the message
   */
  public void printlnSurroundedByBlankLines(LocalizableMessage msg) {
    out.println();
    out.println(wrap(msg, 0));
    out.println();
  }

  /** Prints an empty line to the error stream. */
  public void errPrintln() {
    err.println();
  }

  /**
   * Prints a message, wrapped, to the error stream.
   *
   * @param msg the message
   */
  public void errPrintln(LocalizableMessage msg) {
    err.println(wrap(msg, 0));
  }

  /**
   * Prints a message, wrapped and indented, to the error stream.
   *
   * @param msg the message
   * @param indent the number of spaces in front of each line
   */
  public void errPrintln(LocalizableMessage msg, int indent) {
    err.println(wrap(msg, indent));
  }

  /**
   * Prints a message to the error stream in verbose mode only.
   *
   * @param msg the message
   */
  public void errPrintVerboseMessage(LocalizableMessage msg) {
    if (isVerbose()) {
      err.println(wrap(msg, 0));
    }
  }

  /**
   * Prints a message, wrapped, between two empty lines, to the error stream.
   *
   * @param msg the message
   */
  public void errPrintlnSurroundedByBlankLines(LocalizableMessage msg) {
    err.println();
    err.println(wrap(msg, 0));
    err.println();
  }

  /**
   * Prints a plain text to the error stream in verbose mode only.
   *
   * @param logMessage the text
   */
  protected void logVerboseMessage(String logMessage) {
    if (isVerbose()) {
      err.println(logMessage);
    }
  }

  private static String wrap(LocalizableMessage msg, int indent) {
    return Utils.wrapText(msg, ArgumentParser.MAX_LINE_WIDTH, indent);
  }
}
