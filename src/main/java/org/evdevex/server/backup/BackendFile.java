package org.evdevex.server.backup;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.braledex.opendj.ldap.ByteString;
import org.braledex.util.Function;
import org.evdevex.messages.BackupMessages;

/** Path containing a {@link BackendFileId}. */
public final class BackendFile {
  /** Creates a backend file whose fingerprint is the first 8 bytes of its SHA-256 digest. */
  public static BackendFile newBackendFile(Path path) {
    // The fingerprint is the first 8 of the 32 SHA-256 bytes, written as 16 hex characters. Files
    // with equal fingerprints are treated as the same content.
    return new BackendFile(
        path,
        p -> {
          try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // The whole file is read into memory before hashing. An empty file still yields a full
            // 32-byte digest, so taking 8 bytes never runs short.
            byte[] bytes = digest.digest(Files.readAllBytes(p));
            return ByteString.valueOfBytes(bytes, 0, 8).toHexString();
          } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256. The function may only throw IOException,
            // so this case is wrapped unchecked.
            throw new RuntimeException(e);
          }
        });
  }

  /** Path to a file. */
  private final Path path;
  /** Function to compute the fingerprint of a backend file. */
  private final Function<Path, String, IOException> fingerprintFunction;
  /** Associated to backend file. */
  private BackendFileId id;

  /**
   * This class contains a backend file path and its fingerprint function.
   *
   * <p>Fingerprint function computes a String (typically things like a checksum) that is then used
   * to compare two files quickly.
   */
  public BackendFile(Path path, Function<Path, String, IOException> fingerprintFunction) {
    this.path = path;
    this.fingerprintFunction = fingerprintFunction;
  }

  /** Path to the file. */
  Path getPath() {
    return path;
  }

  /** File name. */
  String getFileName() {
    return path.getFileName().toString();
  }

  /** Computes backend file id. */
  BackendFileId getId() throws BackupException {
    // The id is computed once and cached, so later changes to the file are not reflected. A failed
    // computation leaves it null, and the next call tries again.
    if (id == null) {
      try {
        id = BackendFileId.newBackendFileId(getFileName(), fingerprintFunction.apply(path));
      } catch (IOException e) {
        throw new BackupException(
            BackupMessages.DSBACKUP_CANNOT_COMPUTE_BACKEND_FILE_FINGERPRINT.get(path, e.getLocalizedMessage()));
      }
    }
    return id;
  }
}
