/*
 * Stand-in for the directory server runtime: file locks on backends, under <instance>/locks.
 */
package org.evdevex.server.core;

import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;

import org.braledex.i18n.LocalizableMessage;
import org.braledex.i18n.LocalizableMessageDescriptor.Arg2;
import org.braledex.opendj.ldap.LdapException;
import org.braledex.opendj.ldap.ResultCode;

/**
 * Locks {@code <instance>/locks/backend-<id>.lock}: the running server holds a shared lock on each active
 * backend, an offline restore an exclusive one.
 */
public final class LockFileManager {
  private static final Map<String, FileLock> LOCKS = new HashMap<>();

  private LockFileManager() {
  }

  /**
   * Locks a backend exclusively.
   *
   * @param backendId the backend
   * @param failure the message (backend id, reason) of the exception if the lock is held elsewhere
   * @throws LdapException if the lock cannot be taken
   */
  public static void acquireExclusiveLockForBackend(String backendId, Arg2<Object, Object> failure)
      throws LdapException {
    lock(backendId, false, failure);
  }

  static void acquireSharedLockForBackend(String backendId) throws LdapException {
    lock(backendId, true, null);
  }

  /**
   * Releases the lock this process holds on a backend, if any.
   *
   * @param backendId the backend
   * @param failure the message (backend id, reason) of the exception if the release fails
   * @throws LdapException if the release fails
   */
  public static synchronized void releaseBackendLock(String backendId, Arg2<Object, Object> failure)
      throws LdapException {
    final FileLock lock = LOCKS.remove(backendId);
    try {
      if (lock != null) {
        lock.channel().close();
      }
    } catch (IOException e) {
      throw error(backendId, failure, e);
    }
  }

  private static synchronized void lock(String backendId, boolean shared, Arg2<Object, Object> failure)
      throws LdapException {
    if (LOCKS.containsKey(backendId)) {
      throw error(backendId, failure, "the lock is already held");
    }
    FileChannel channel = null;
    try {
      final Path dir = DirectoryServer.getInstance().getInstanceRoot().resolve("locks");
      Files.createDirectories(dir);
      channel = FileChannel.open(dir.resolve("backend-" + backendId + ".lock"),
          StandardOpenOption.CREATE, StandardOpenOption.READ, StandardOpenOption.WRITE);
      final FileLock lock = channel.tryLock(0, Long.MAX_VALUE, shared);
      if (lock == null) {
        channel.close();
        throw error(backendId, failure, "another process holds the lock");
      }
      LOCKS.put(backendId, lock);
    } catch (IOException | OverlappingFileLockException e) {
      try {
        if (channel != null) {
          channel.close();
        }
      } catch (IOException ignored) {
        // the lock error is reported
      }
      throw e instanceof LdapException ? (LdapException) e : error(backendId, failure, e);
    }
  }

  private static LdapException error(String backendId, Arg2<Object, Object> failure, Object reason) {
    return LdapException.newLdapException(ResultCode.OTHER, failure != null ? failure.get(backendId, reason)
        : LocalizableMessage.raw("Cannot lock backend %s: %s", backendId, reason));
  }
}
