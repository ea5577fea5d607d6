/*
 * Stand-in for the maker's command-line library: an argument whose value is read from a file.
 */
package com.braledex.opendj.cli;

import com.braledex.opendj.util.StaticUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** An argument naming a file; its value is the first line of that file (a password, say). */
public final class FileBasedArgument extends Argument {
  private FileBasedArgument(Builder builder) {
    super(builder, true);
  }

  /**
   * Returns a builder.
   *
   * @param longIdentifier the long identifier
   * @return the builder
   */
  public static Builder builder(String longIdentifier) {
    return new Builder(longIdentifier);
  }

  @Override
  String convertValue(String path) throws ArgumentException {
    String line;
    try (BufferedReader reader = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
      line = reader.readLine();
    } catch (IOException | RuntimeException e) {
      throw new ArgumentException(
          CliMessages.ERR_FILEARG_CANNOT_READ.get(path, getLongIdentifier(), StaticUtils.getExceptionMessage(e)), e);
    }
    if (line == null || line.isEmpty()) {
      throw new ArgumentException(CliMessages.ERR_FILEARG_EMPTY.get(path, getLongIdentifier()));
    }
    return line;
  }

  /** Builds a {@link FileBasedArgument}. */
  public static final class Builder extends ArgumentBuilder<Builder, FileBasedArgument, String> {
    private Builder(String longIdentifier) {
      super(longIdentifier);
    }

    @Override
    public FileBasedArgument buildArgument() {
      return new FileBasedArgument(this);
    }
  }
}
