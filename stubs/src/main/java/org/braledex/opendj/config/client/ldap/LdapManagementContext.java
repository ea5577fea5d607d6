/*
 * Stand-in for the maker's configuration library: configuration contexts; the only one served is the
 * offline one over a config.ldif file.
 */
package org.braledex.opendj.config.client.ldap;

import java.io.IOException;
import java.nio.file.Path;

import org.braledex.opendj.config.ConfigEntries;
import org.braledex.opendj.config.ConfigProxy;
import org.braledex.opendj.config.ConfigurationFramework;
import org.braledex.opendj.config.client.ManagementContext;
import org.braledex.opendj.server.config.client.RootCfgClient;

import com.braledex.opendj.util.Version;
import com.braledex.opendj.util.VersionMismatchException;
import com.unboundid.ldap.sdk.Entry;

/** Creates management contexts. */
public final class LdapManagementContext {
  private LdapManagementContext() {
  }

  /**
   * Opens a configuration LDIF file. Each commit rewrites the file.
   *
   * @param ldif the config.ldif file
   * @return the context
   * @throws IOException if the file cannot be read, is not LDIF or has no {@code cn=config} entry
   * @throws VersionMismatchException if the file's {@code ds-cfg-version} differs from the version the
   *           configuration framework was initialised with
   */
  public static ManagementContext newLdifManagementContext(Path ldif) throws IOException, VersionMismatchException {
    ConfigEntries entries = ConfigEntries.read(ldif);
    Entry root = entries.get(ConfigEntries.ROOT);
    if (root == null) {
      throw new IOException("The file " + ldif + " has no entry " + ConfigEntries.ROOT);
    }
    Version binaryVersion = ConfigurationFramework.getInstance().getVersion();
    String configVersion = root.getAttributeValue("ds-cfg-version");
    if (binaryVersion != null && configVersion != null && !sameVersion(binaryVersion, configVersion)) {
      throw new VersionMismatchException("The configuration version " + configVersion
          + " differs from the version of the binaries " + binaryVersion);
    }
    RootCfgClient rootCfg = ConfigProxy.clientRoot(entries, RootCfgClient.class);
    return new ManagementContext() {
      @Override
      public RootCfgClient getRootConfiguration() {
        return rootCfg;
      }
    };
  }

  private static boolean sameVersion(Version binaryVersion, String configVersion) {
    try {
      return binaryVersion.equals(Version.version(configVersion));
    } catch (IllegalArgumentException e) {
      return false;
    }
  }
}
