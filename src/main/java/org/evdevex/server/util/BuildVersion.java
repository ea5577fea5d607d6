package org.evdevex.server.util;

import static org.evdevex.messages.AdminToolMessages.ERR_CONFIG_READ;
import static org.evdevex.messages.ToolMessages.ERR_CONFIG_NO_VERSION;
import static org.evdevex.server.util.StaticUtils.getExceptionMessage;

import com.braledex.opendj.util.Version;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.braledex.opendj.ldap.Dn;
import org.braledex.opendj.ldap.Entry;
import org.braledex.opendj.ldif.EntryReader;
import org.braledex.opendj.ldif.LdifEntryReader;
import org.braledex.opendj.setup.model.Installation;
import org.evdevex.server.config.ConfigConstants;
import org.evdevex.server.types.InitializationException;

/** Versions of the server's binaries and of its instance. */
public final class BuildVersion {

  /**
   * Returns the version recorded in the instance's configuration ({@code ds-cfg-version} of
   * {@code cn=config}).
   *
   * @return the configuration version
   * @throws InitializationException if the configuration cannot be read or holds no version
   */
  public static Version configVersion() throws InitializationException {
    final Path configFile = Paths.get(Installation.instanceConfigFilePath());
    final Dn configRoot = Dn.valueOf(ConfigConstants.DN_CONFIG_ROOT);
    try (EntryReader reader = new LdifEntryReader(Files.newInputStream(configFile))) {
      while (reader.hasNext()) {
        final Entry entry = reader.readEntry();
        if (entry.getName().equals(configRoot)) {
          final String version = entry.parseAttribute("ds-cfg-version").asString();
          if (version != null) {
            return Version.version(version);
          }
          break;
        }
      }
    } catch (IOException | IllegalArgumentException e) {
      throw new InitializationException(ERR_CONFIG_READ.get(configFile, getExceptionMessage(e)), e);
    }
    throw new InitializationException(ERR_CONFIG_NO_VERSION.get(ConfigConstants.DN_CONFIG_ROOT, configFile));
  }

  private BuildVersion() {
  }
}
