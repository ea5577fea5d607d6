/*
 * Stand-in for the directory server runtime: the backends of the configuration and their activation.
 */
package org.evdevex.server.core;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.sdk.LDAPException;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.braledex.i18n.LocalizableMessage;
import org.braledex.i18n.slf4j.LocalizedLogger;
import org.braledex.opendj.config.server.ConfigException;
import org.braledex.opendj.ldap.LdapException;
import org.braledex.opendj.ldap.ResultCode;
import org.braledex.opendj.server.config.server.BackendCfg;
import org.braledex.opendj.server.config.server.RootCfg;
import org.evdevex.server.api.LocalBackend;
import org.evdevex.server.backends.FileBackend;

/** Holds one {@link FileBackend} per enabled backend of the configuration; online, the active ones serve data. */
public final class BackendConfigManager {
  private static final LocalizedLogger logger = LocalizedLogger.getLoggerForThisClass();
  private final Map<String, FileBackend> backends = new LinkedHashMap<>();
  private final Map<String, FileBackend> active = new LinkedHashMap<>();
  private InMemoryDirectoryServer server;

  BackendConfigManager(RootCfg root, Path instanceRoot) throws ConfigException {
    for (String name : root.listBackends()) {
      final BackendCfg cfg = root.getBackend(name);
      if (cfg.isEnabled()) {
        backends.put(cfg.getBackendId(), new FileBackend(cfg, instanceRoot));
      }
    }
    active.putAll(backends);
  }

  /** Returns the enabled backends. */
  public Collection<LocalBackend<?>> getLocalBackends() {
    return new ArrayList<>(backends.values());
  }

  /** Returns an active backend, or null. */
  public synchronized LocalBackend<?> getLocalBackendById(String backendId) {
    return active.get(backendId);
  }

  /** Stops serving a backend's data and releases the server's lock on its files. */
  public synchronized void deactivateBackend(String backendId) throws LdapException {
    final FileBackend backend = active.remove(backendId);
    if (backend != null && server != null) {
      try {
        backend.setServer(null);
      } catch (LDAPException | IOException e) {
        throw error(backendId, e);
      }
      LockFileManager.releaseBackendLock(backendId, null);
    }
  }

  /** Serves a backend's data again, read from its files, under a shared lock. */
  public synchronized void activateBackend(String backendId) throws LdapException {
    final FileBackend backend = backends.get(backendId);
    if (backend == null) {
      throw LdapException.newLdapException(ResultCode.NO_SUCH_OBJECT, "No enabled backend " + backendId);
    }
    if (server != null) {
      LockFileManager.acquireSharedLockForBackend(backendId);
      try {
        backend.setServer(server);
      } catch (LDAPException | IOException e) {
        LockFileManager.releaseBackendLock(backendId, null);
        throw error(backendId, e);
      }
    }
    active.put(backendId, backend);
  }

  private static LdapException error(String backendId, Exception e) {
    return LdapException.newLdapException(ResultCode.OTHER, "Backend " + backendId + ": " + e, e);
  }

  /** Activates every backend in a running server (null: saves and deactivates them). */
  synchronized void setServer(InMemoryDirectoryServer server) throws LdapException {
    if (server == null) {
      for (FileBackend backend : active.values()) {
        try {
          backend.save();
        } catch (LDAPException | IOException e) {
          logger.error(LocalizableMessage.raw("Cannot save backend %s: %s", backend.getBackendID(), e));
        }
        LockFileManager.releaseBackendLock(backend.getBackendID(), null);
      }
      this.server = null;
      return;
    }
    this.server = server;
    active.clear();
    for (String backendId : backends.keySet()) {
      activateBackend(backendId);
    }
  }
}
