package org.evdevex.server.backup;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.stream.Stream;

/**
 * The {@code BackupStorage} interface represents any kind of storage able to retain backups, for example:
 * file system or network shared folder.
 * <p>
 * Implementations of this interface <em>MUST NOT</em> assume:
 * <ol>
 * <li>Any kind of file hierarchy and/or format</li>
 * <li>The writes on a backup storage are done atomically</li>
 * </ol>
 * This interface defines few basic operations to ease the writing of generic and reliable algorithms.
 */
public interface BackupStorage extends Closeable
{

  /**
   * Tests whether a file with the specified name exists in this storage.
   *
   * @param fileName The file name.
   * @return <b>true</b> if the file exists, <b>false</b> otherwise.
   */
  boolean exists(String fileName);

  /**
   * Delete a file with the specified name in this backup storage if it exists.
   *
   * @param fileName The name of the file to delete.
   * @throws IOException If an error occurs while deleting the file.
   */
  void deleteIfExists(String fileName) throws IOException;

  /**
   * Lists all names of all files in this storage.
   *
   * @return A "stream" of all file names in this storage.
   * @throws IOException If an I/O error occurs.
   */
  Stream<String> list() throws IOException;

  /**
   * Opens a file with the specified name in this storage, returning an input stream to read from the file.
   *
   * @param fileName The name of the file to open.
   * @return An input stream.
   * @throws IOException If an I/O error occurs.
   */
  InputStream newInputStream(String fileName) throws IOException;

  /**
   * Opens a file in write mode in this storage with the specified name, and returns an output stream.
   *
   * @param fileName The name of the file to open in write mode.
   * @return An output stream.
   * @throws IOException If an I/O error occurs.
   */
  OutputStream newOutputStream(String fileName) throws IOException;

  /**
   * Closes backup storage if necessary.
   */
  @Override
  default void close() throws IOException
  {
    // do nothing by default
  }
}
