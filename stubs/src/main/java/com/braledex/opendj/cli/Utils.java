/*
 * Stand-in for the maker's command-line library: helpers shared by the tools.
 */
package com.braledex.opendj.cli;

import static com.braledex.opendj.cli.CliMessages.*;

import java.io.IOException;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.braledex.i18n.LocalizableMessage;

/** Helpers shared by the command-line tools. */
public final class Utils {
  /** The oldest Java feature release the tools run on. */
  private static final int MIN_JAVA_VERSION = 17;

  private Utils() {
  }

  /**
   * Runs a tool and exits the JVM with its return code; the message of a {@link ClientException}
   * (if any) is printed first, with a pointer to the usage for a {@link WrongUsageException}.
   *
   * @param tool the tool
   * @param args the command line
   */
  public static void runToolAndExit(Tool tool, String[] args) {
    ReturnCode returnCode;
    try {
      returnCode = tool.run(args);
    } catch (WrongUsageException e) {
      displayMessageAndUsageReference(tool.getErrorStream(), e.getMessageObject());
      returnCode = e.getReturnCode();
    } catch (ClientException e) {
      LocalizableMessage message = e.getMessageObject();
      if (message != null && message.length() > 0) {
        tool.errPrintln(message);
      }
      returnCode = e.getReturnCode();
    } catch (ArgumentException e) {
      tool.errPrintln(e.getMessageObject());
      returnCode = ReturnCode.ERROR_USER_DATA;
    }
    tool.getOutputStream().flush();
    tool.getErrorStream().flush();
    System.exit(returnCode.intValue());
  }

  /**
   * Checks that the Java runtime is recent enough.
   *
   * @throws ClientException with {@link ReturnCode#JAVA_VERSION_INCOMPATIBLE} if it is not
   */
  public static void checkJavaVersion() throws ClientException {
    int feature = Runtime.version().feature();
    if (feature < MIN_JAVA_VERSION) {
      throw new ClientException(ReturnCode.JAVA_VERSION_INCOMPATIBLE,
          ERR_INCOMPATIBLE_JAVA_VERSION.get(MIN_JAVA_VERSION, System.getProperty("java.version")));
    }
  }

  /**
   * Prints a message followed by a pointer to the {@code --help} usage.
   *
   * @param err the stream
   * @param message the message, not printed if null or empty
   */
  public static void displayMessageAndUsageReference(PrintStream err, LocalizableMessage message) {
    if (message != null && message.length() > 0) {
      err.println(wrapText(message, ArgumentParser.MAX_LINE_WIDTH, 0));
      err.println();
    }
    err.println(wrapText(INFO_GLOBAL_HELP_REFERENCE.get(), ArgumentParser.MAX_LINE_WIDTH, 0));
  }

  /**
   * Tells whether a server socket can be bound to the port on all addresses.
   *
   * @param port the port
   * @return true if the port is free
   */
  public static boolean canUseAsPort(int port) {
    if (port < 1 || port > 65535) {
      return false;
    }
    try (ServerSocket socket = new ServerSocket()) {
      socket.setReuseAddress(true);
      socket.bind(new InetSocketAddress(port));
      return true;
    } catch (IOException e) {
      return false;
    }
  }

  /**
   * Checks that a password is not too short (it must not be empty).
   *
   * @param password the password
   * @return the password
   * @throws ArgumentException if it is null or empty
   */
  public static String validatePasswordLength(String password) throws ArgumentException {
    if (password == null || password.isEmpty()) {
      throw new ArgumentException(ERR_PASSWORD_EMPTY.get());
    }
    return password;
  }

  /**
   * Wraps each line of a text to a width, indenting every line; a line that fits stays as it is.
   *
   * @param text the text
   * @param width the width, indentation included
   * @param indent the number of spaces in front of each line
   * @return the wrapped text, without a final line separator
   */
  static String wrapText(CharSequence text, int width, int indent) {
    String pad = " ".repeat(Math.max(indent, 0));
    StringBuilder out = new StringBuilder();
    String[] lines = String.valueOf(text).split("\r?\n", -1);
    for (int l = 0; l < lines.length; l++) {
      if (l > 0) {
        out.append(ArgumentParser.EOL);
      }
      String rest = lines[l];
      while (pad.length() + rest.length() > width) {
        int cut = rest.lastIndexOf(' ', width - pad.length());
        if (cut <= 0) {
          cut = rest.indexOf(' ', Math.max(width - pad.length(), 1));
          if (cut < 0) {
            break;
          }
        }
        out.append(pad).append(rest, 0, cut).append(ArgumentParser.EOL);
        rest = rest.substring(cut).stripLeading();
      }
      if (!rest.isEmpty()) {
        out.append(pad).append(rest);
      }
    }
    return out.toString();
  }
}
