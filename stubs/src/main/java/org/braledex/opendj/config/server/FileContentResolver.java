/*
 * Stand-in for the maker's configuration library: resolves a placeholder key to the content of the
 * file of that name in a folder.
 */
package org.braledex.opendj.config.server;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.util.Optional;

import org.braledex.config.resolvers.PropertyResolver;

/** Resolves a key as a file path relative to a base folder; the value is the file's content. */
public final class FileContentResolver implements PropertyResolver {
  private final Path baseDir;

  /**
   * Creates the resolver.
   *
   * @param baseDir the folder the keys are relative to
   */
  public FileContentResolver(Path baseDir) {
    this.baseDir = baseDir.toAbsolutePath().normalize();
  }

  @Override
  public Optional<String> resolve(String key, boolean sensitive) {
    try {
      Path file = baseDir.resolve(key).normalize();
      if (!file.startsWith(baseDir) || !Files.isRegularFile(file)) {
        return Optional.empty();
      }
      String content = Files.readString(file);
      if (content.endsWith("\n")) {
        content = content.substring(0, content.length() - (content.endsWith("\r\n") ? 2 : 1));
      }
      return Optional.of(content);
    } catch (IOException | InvalidPathException e) {
      return Optional.empty();
    }
  }
}
