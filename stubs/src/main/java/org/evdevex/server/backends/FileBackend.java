/*
 * Stand-in for the directory server runtime: a backend whose data is one LDIF file in its own directory.
 */
package org.evdevex.server.backends;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.SearchResultEntry;
import com.unboundid.ldap.sdk.SearchScope;
import com.unboundid.ldif.LDIFException;
import com.unboundid.ldif.LDIFReader;
import com.unboundid.ldif.LDIFWriter;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.braledex.i18n.LocalizableMessage;
import org.braledex.i18n.slf4j.LocalizedLogger;
import org.braledex.opendj.ldap.Dn;
import org.braledex.opendj.ldap.LdapException;
import org.braledex.opendj.server.config.server.BackendCfg;
import org.braledex.opendj.server.config.server.JeBackendCfg;
import org.braledex.opendj.server.config.server.LdifBackendCfg;
import org.braledex.opendj.server.config.server.TaskBackendCfg;
import org.evdevex.server.api.LocalBackend;
import org.evdevex.server.backup.BackendFile;
import org.evdevex.server.backup.Backupable;

/**
 * A backend whose data is an LDIF file: {@code ds-cfg-ldif-file} (LDIF backends),
 * {@code ds-cfg-task-backing-file} (task backend), else {@code <db-directory>/<id>/<id>.ldif}. Its files are
 * the regular files of that file's directory. While the server runs, its entries live in the server.
 */
public final class FileBackend implements LocalBackend<BackendCfg>, Backupable {
  private static final LocalizedLogger logger = LocalizedLogger.getLoggerForThisClass();
  private final BackendCfg cfg;
  private final Path dataFile;
  private final Set<Dn> baseDns = new LinkedHashSet<>();
  private volatile InMemoryDirectoryServer server;

  /**
   * Creates the backend of a configuration entry.
   *
   * @param cfg the backend configuration
   * @param instanceRoot the instance, against which relative paths resolve
   */
  public FileBackend(BackendCfg cfg, Path instanceRoot) {
    this.cfg = cfg;
    final String id = cfg.getBackendId();
    this.dataFile = instanceRoot.resolve(cfg instanceof LdifBackendCfg ? ((LdifBackendCfg) cfg).getLdifFile()
        : cfg instanceof TaskBackendCfg ? ((TaskBackendCfg) cfg).getTaskBackingFile()
        : (cfg instanceof JeBackendCfg ? ((JeBackendCfg) cfg).getDbDirectory() : "db") + "/" + id + "/" + id + ".ldif");
    cfg.getBaseDn().forEach(dn -> baseDns.add(Dn.valueOf(dn)));
  }

  /**
   * Creates a backend that has no configuration entry of its own (the server's configuration, config.ldif):
   * only {@link #setServer} and {@link #save} serve it.
   *
   * @param dataFile its LDIF file
   * @param baseDn its base DN
   */
  public FileBackend(Path dataFile, Dn baseDn) {
    this.cfg = null;
    this.dataFile = dataFile;
    baseDns.add(baseDn);
  }

  @Override
  public String getBackendID() {
    return cfg.getBackendId();
  }

  @Override
  public boolean supports(BackendOperation operation) {
    // restoring the task backend online would remove the entry of the running restore task
    return operation != BackendOperation.ONLINE_RESTORE || !(cfg instanceof TaskBackendCfg);
  }

  @Override
  public String getWritabilityMode() {
    return cfg.getWritabilityMode() != null ? cfg.getWritabilityMode() : "enabled";
  }

  @Override
  public boolean isPublicBackend() {
    return !(cfg instanceof LdifBackendCfg || cfg instanceof TaskBackendCfg);
  }

  @Override
  public Set<Dn> getBaseDNs() {
    return baseDns;
  }

  @Override
  public long getEntryCount() {
    long count = 0;
    for (Dn baseDn : baseDns) {
      try {
        count += getNumberOfEntriesInBaseDN(baseDn);
      } catch (LdapException e) {
        return -1;
      }
    }
    return count;
  }

  @Override
  public long getNumberOfEntriesInBaseDN(Dn baseDn) throws LdapException {
    try {
      final InMemoryDirectoryServer s = server;
      if (s != null) {
        return s.countEntriesBelow(baseDn.toString());
      }
      return readEntries().stream().filter(e -> Dn.valueOf(e.getDN()).isSubordinateOrEqualTo(baseDn)).count();
    } catch (LDAPException e) {
      throw LdapException.valueOf(e);
    } catch (IOException | LDIFException e) {
      throw LdapException.newLdapException(org.braledex.opendj.ldap.ResultCode.OTHER, String.valueOf(e), e);
    }
  }

  private List<com.unboundid.ldap.sdk.Entry> readEntries() throws IOException, LDIFException {
    final List<com.unboundid.ldap.sdk.Entry> entries = new ArrayList<>();
    if (Files.exists(dataFile)) {
      try (LDIFReader reader = new LDIFReader(dataFile.toFile())) {
        for (com.unboundid.ldap.sdk.Entry e = reader.readEntry(); e != null; e = reader.readEntry()) {
          entries.add(e);
        }
      }
    }
    return entries;
  }

  @Override
  public Path getDirectory() {
    return dataFile.getParent();
  }

  @Override
  public Iterator<BackendFile> getBackendFiles() throws IOException {
    return files().map(BackendFile::newBackendFile).iterator();
  }

  @Override
  public int getBackendFilesCount() throws IOException {
    return (int) files().count();
  }

  private Stream<Path> files() throws IOException {
    if (!Files.isDirectory(getDirectory())) {
      return Stream.empty();
    }
    try (Stream<Path> files = Files.list(getDirectory())) {
      return files.filter(Files::isRegularFile).sorted().collect(Collectors.toList()).stream();
    }
  }

  @Override
  public void beforeBackup() {
    try {
      save();
    } catch (IOException | LDAPException e) {
      logger.warn(LocalizableMessage.raw("Cannot write the data of backend %s to %s: %s", getBackendID(), dataFile, e));
    }
  }

  /**
   * Serves the backend's entries from a running server (its data file is loaded into it), or stops
   * serving them (they are removed from the previous server).
   *
   * @param server the server, or null
   * @throws LDAPException if the data cannot be loaded or removed
   * @throws IOException if the data file cannot be read
   */
  public void setServer(InMemoryDirectoryServer server) throws LDAPException, IOException {
    if (server != null) {
      if (Files.exists(dataFile)) {
        try (LDIFReader reader = new LDIFReader(dataFile.toFile())) {
          server.importFromLDIF(false, reader);
        }
      }
    } else if (this.server != null) {
      for (Dn baseDn : baseDns) {
        if (this.server.getEntry(baseDn.toString()) != null) {
          this.server.deleteSubtree(baseDn.toString());
        }
      }
    }
    this.server = server;
  }

  /**
   * Writes the entries the running server holds for this backend to its data file.
   *
   * @throws IOException if the file cannot be written
   * @throws LDAPException if the entries cannot be read
   */
  public void save() throws IOException, LDAPException {
    final InMemoryDirectoryServer s = server;
    if (s == null) {
      return;
    }
    Files.createDirectories(getDirectory());
    try (LDIFWriter writer = new LDIFWriter(dataFile.toFile())) {
      for (Dn baseDn : baseDns) {
        if (s.getEntry(baseDn.toString()) != null) {
          for (SearchResultEntry e : s.search(baseDn.toString(), SearchScope.SUB, "(objectClass=*)")
              .getSearchEntries()) {
            writer.writeEntry(e);
          }
        }
      }
    }
  }
}
