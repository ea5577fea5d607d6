/*
 * Stand-in for the maker's configuration library: holds the version of the binaries that
 * config.ldif must match.
 */
package org.braledex.opendj.config;

import java.nio.file.Path;

import org.braledex.i18n.LocalizableMessage;
import org.braledex.opendj.config.server.ConfigException;

import com.braledex.opendj.util.Version;

/** The configuration framework of this JVM. */
public final class ConfigurationFramework {
  private static final ConfigurationFramework INSTANCE = new ConfigurationFramework();

  /** What the framework is initialised with. */
  public interface InitParameters {
    /**
     * Returns the install directory.
     *
     * @return the install directory
     */
    Path installPath();

    /**
     * Returns the instance directory.
     *
     * @return the instance directory
     */
    Path instancePath();

    /**
     * Returns the version of the binaries.
     *
     * @return the version
     */
    Version version();
  }

  private Version version;

  private ConfigurationFramework() {
  }

  /**
   * Returns the framework.
   *
   * @return the framework
   */
  public static ConfigurationFramework getInstance() {
    return INSTANCE;
  }

  /**
   * Initialises the framework, even if it already was.
   *
   * @param parameters the install, instance and version
   * @throws ConfigException if a parameter cannot be obtained
   */
  public synchronized void forceInitialize(InitParameters parameters) throws ConfigException {
    try {
      Version binaryVersion = parameters.version();
      if (parameters.installPath() == null || parameters.instancePath() == null || binaryVersion == null) {
        throw new IllegalArgumentException("missing install path, instance path or version");
      }
      version = binaryVersion;
    } catch (RuntimeException e) {
      throw new ConfigException(
          LocalizableMessage.raw("Cannot initialize the configuration framework: %s", e.getMessage()), e);
    }
  }

  /** Initialises the framework from the environment unless it already is; errors are ignored. */
  public synchronized void initializeSilently() {
    if (version != null) {
      return;
    }
    try {
      version = Version.binaryVersion();
    } catch (RuntimeException e) {
      // left uninitialised
    }
  }

  /**
   * Returns the version of the binaries the framework was initialised with.
   *
   * @return the version, or null if the framework is not initialised
   */
  public synchronized Version getVersion() {
    return version;
  }
}
