package org.evdevex.server.types;

import java.nio.file.Path;

/** Locations of the server's environment. */
public final class DirectoryEnvironmentConfig {

  /**
   * Returns the schema folder of an instance.
   *
   * @param instancePath the instance
   * @return {@code <instance>/db/schema}
   */
  public static Path getSchemaDirectory(Path instancePath) {
    return instancePath.resolve("db").resolve("schema");
  }

  private DirectoryEnvironmentConfig() {
  }
}
