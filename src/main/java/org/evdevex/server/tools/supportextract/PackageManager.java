package org.evdevex.server.tools.supportextract;

import com.braledex.opendj.cli.ClientException;
import com.braledex.opendj.cli.ReturnCode;
import com.braledex.opendj.cli.Tool;
import com.braledex.opendj.util.StaticUtils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.stream.Collectors;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.braledex.i18n.LocalizableMessage;
import org.evdevex.messages.AdminToolMessages;

/** Business logic for creating an archive ZIP file. */
final class PackageManager {
  /**
   * Five attempts with a one-second wait each bounds the search for a free archive name to about
   * five seconds.
   */
  private static final int MAX_UNIQUE_ARCHIVE_ATTEMPTS = 5;
  private final Tool tool;

  /**
   * Each element is one directory level inside the ZIP. The first element is the base directory
   * set by open() and is never popped.
   */
  private final Deque<String> scopesStack = new ArrayDeque<>();

  private Path destinationDirectory;

  private ZipOutputStream zout;

  /** Path of the archive created by open(). */
  private Path archivePath;

  PackageManager(final Tool tool) {
    this.tool = tool;
  }

  Path getArchivePath() {
    return archivePath;
  }

  void setDestinationDirectory(final Path destinationDirectory) {
    this.destinationDirectory = destinationDirectory;
  }

  /**
   * Entry names join every scope with "/". With scopes "support-data" and "processStats" and file
   * "top-1.txt", the entry is "support-data/processStats/top-1.txt".
   */
  private void addZipEntry(final String fileName) throws ClientException {
    try {
      zout.putNextEntry(new ZipEntry(getCurrentDir() + "/" + fileName));
    } catch (IOException e) {
      throw ClientException.newClientException(e);
    }
  }

  /**
   * Wraps the shared ZIP stream so that closing it ends only the current entry, not the archive.
   * After close, any further write fails instead of landing in a later entry.
   */
  private static final class EntryOutputStream extends OutputStream {
    private final ZipOutputStream out;

    private boolean isValid = true;

    private EntryOutputStream(ZipOutputStream zout) {
      this.out = zout;
    }

    @Override
    public void write(int b) throws IOException {
      if (!isValid) {
        throw new IOException(AdminToolMessages.ERR_INTERNAL_PACKAGING_ERROR.toString());
      }
      out.write(b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
      if (!isValid) {
        throw new IOException(AdminToolMessages.ERR_INTERNAL_PACKAGING_ERROR.toString());
      }
      out.write(b, off, len);
    }

    @Override
    public void close() throws IOException {
      isValid = false;
      out.closeEntry();
    }
  }

  /** Allow creating new entries in the current directory of the ZipOutputStream. */
  interface ZipDirectory extends Closeable {
    /**
     * Copy the content of a file to a new zip entry.
     *
     * @param fileToCopy
     *          the {@code Path} of the file to be copied
     *
     * @throws ClientException
     *           issue with the ZIP file for the associated scope
     */
    void copyFile(final Path fileToCopy) throws ClientException;

    /**
     * Create a new entry and returns a writer. Any write operation between the creation of the entry and its closing is added to the entry.
     *
     * @param name
     *          the name of the entry to create
     * @return the writer to add data to a new entry
     *
     * @throws ClientException
     *           issue with the ZIP file for the associated scope
     */
    PrintWriter createEntry(final String name) throws ClientException;

    /**
     * Stream the content of {@code in} to the new entry named {@code name}.
     *
     * @param name
     *          the name of the entry to create
     * @param in
     *          the input stream to stream data from
     */
    void createEntry(final String name, final InputStream in) throws ClientException, IOException;

    /**
     * Move into a new scope directory inside the ZIP file.
     * <p>
     * Any files or entries now created are created from within this new directory.
     *
     * @param scope
     *          the name of the scope to push into an internal stack of scopes
     * @return the current zip directory, which will manage the hierarchical relationship between the current directory and the previous one
     *
     * @throws ClientException
     *           issue with the ZIP file for the associated scope
     */
    ZipDirectory pushDirectory(final String scope) throws ClientException;
  }

  /**
   * The entry starts now. Anything written to the returned stream, up to its close, belongs to
   * this entry.
   */
  private OutputStream createEntry(final String fileName) throws ClientException {
    addZipEntry(fileName);
    return new EntryOutputStream(zout);
  }

  /** Generate a new archive path in {@code directory} with a unique name based on the current timestamp. */
  private Path generateArchivePath(Path directory) {
    // The name has one-second resolution, so two calls within the same second give the same path.
    String now = DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss").withZone(ZoneId.systemDefault()).format(Instant.now());
    return directory.resolve(Constants.SUPPORT_PACKAGE_PREFIX + "-" + now + ".zip");
  }

  private ZipDirectory pushDirectory(final String scope) throws ClientException {
    scopesStack.addLast(scope);
    return new ZipDirectoryImpl();
  }

  /**
   * Return the current directory. Includes all hierarchical scopes, in order.
   *
   * @return the current directory
   */
  private String getCurrentDir() {
    return scopesStack.stream().collect(Collectors.joining("/"));
  }

  /**
   * Closing the root closes the whole archive, so it must be closed last, after every pushed
   * directory.
   */
  final class RootZipDirectory implements ZipDirectory {

    @Override
    public void close() throws IOException {
      zout.close();
    }

    /**
     * Files can only be copied inside a pushed directory.
     */
    @Override
    public void copyFile(final Path fileToCopy) {
      throw new UnsupportedOperationException();
    }

    @Override
    public PrintWriter createEntry(final String name) throws ClientException {
      return new PrintWriter(PackageManager.this.createEntry(name));
    }

    @Override
    public void createEntry(final String name, final InputStream in) {
      throw new UnsupportedOperationException();
    }

    @Override
    public ZipDirectory pushDirectory(final String scope) throws ClientException {
      return PackageManager.this.pushDirectory(scope);
    }
  }

  /**
   * Closing pops exactly one scope, so each pushDirectory needs its own close, for example in
   * try-with-resources.
   */
  final class ZipDirectoryImpl implements ZipDirectory {
    @Override
    public void close() {
      PackageManager.this.popDirectory();
    }

    @Override
    public void copyFile(final Path fileToCopy) throws ClientException {
      // Only the file name is kept, so two files with the same name in one scope would produce
      // duplicate entries.
      PackageManager.this.addZipEntry(fileToCopy.getFileName().toString());
      try (InputStream in = Files.newInputStream(fileToCopy)) {
        in.transferTo(zout);
      } catch (IOException e) {
        throw internalPackagingError(e);
      } finally {
        // The entry is closed even when the copy fails, so the next entry can be started. An
        // exception here replaces one thrown by the copy.
        try {
          PackageManager.this.zout.closeEntry();
        } catch (IOException e) {
          throw internalPackagingError(e);
        }
      }
    }

    @Override
    public PrintWriter createEntry(final String name) throws ClientException {
      return new PrintWriter(PackageManager.this.createEntry(name));
    }

    @Override
    public void createEntry(final String name, final InputStream in) throws ClientException, IOException {
      try (OutputStream out = PackageManager.this.createEntry(name)) {
        in.transferTo(out);
      }
    }

    @Override
    public ZipDirectory pushDirectory(final String scope) throws ClientException {
      return PackageManager.this.pushDirectory(scope);
    }
  }

  private void popDirectory() {
    // Keeps the base directory, so extra closes never move entries out of it.
    if (scopesStack.size() > 1) {
      scopesStack.removeLast();
    }
  }

  /**
   * Open the single ZIP archive used to contain all gathered files.
   * <p>
   * Tries to avoid name clashes with another process that would attempt to create an archive.
   *
   * @return the top level ZIP directory (ie. the root of the ZIP file).
   *
   * @throws ClientException
   *           critical error encountered while trying to open the ZIP archive file
   */
  ZipDirectory open() throws ClientException {
    if (destinationDirectory == null) {
      throw new IllegalStateException("The destinationDirectory is not set");
    }

    // Initializing the base directory.
    scopesStack.clear();
    scopesStack.add(Constants.ARCHIVE_TOP_DIRECTORY_NAME);

    // First try to find a unique filename as first archive path.
    archivePath = generateArchivePath(destinationDirectory);

    FileLock fileLock = null;
    int numAttempts = 0;

    try {
      while (fileLock == null && numAttempts < MAX_UNIQUE_ARCHIVE_ATTEMPTS) {
        numAttempts++;

        // Look for a lock file with the same base name as the Zip file.
        // Note: use the archive path as base so that the lock path follows the archive path when it changes.
        Path archiveLockPath = StaticUtils.appendToFileName(archivePath, ".lock");
        try (final FileChannel fc = FileChannel.open(archiveLockPath, StandardOpenOption.CREATE,
            StandardOpenOption.READ, StandardOpenOption.WRITE)) {
          // Another process holding this lock is using the same name. After a one-second wait, the
          // regenerated timestamp gives a different name.
          fileLock = fc.tryLock();
          if (fileLock == null) {
            final int timeToSleepMs = 1000;
            Thread.sleep(timeToSleepMs);

            // Changing archive path name based on current time, will try again.
            archivePath = generateArchivePath(destinationDirectory);
          } else {
            // The lock is held for a full second, so a process that picked the same name in that
            // second sees it locked and moves on to a later name.
            final int timeToSleepMs = 1000;
            Thread.sleep(timeToSleepMs);

            // Release the lock on the naming file.
            fileLock.close();
            Files.delete(archiveLockPath);
          }
        } catch (InterruptedException | IOException e) {
          // Errors are reported only on the last attempt. Earlier failures just retry with the
          // same path.
          if (numAttempts == MAX_UNIQUE_ARCHIVE_ATTEMPTS) {
            tool.errPrintln(LocalizableMessage.valueOf(e.getMessage()));
          }

          // Try to cleanup the lock file.
          try {
            Files.deleteIfExists(archiveLockPath);
          } catch (IOException ignored) {
            // Failing to cleanup a lock file should/must have no functional consequence.
          }
        }
      }
    } catch (SecurityException e) {
      tool.errPrintln(LocalizableMessage.valueOf(e.getMessage()));
    }

    // The archive is opened at the last generated path whether or not a lock was obtained. An
    // existing file at that path is an error, never appended to.
    try {
      this.zout = new ZipOutputStream(Files.newOutputStream(archivePath, StandardOpenOption.CREATE_NEW));
      zout.setLevel(Deflater.DEFAULT_COMPRESSION);
      return new RootZipDirectory();
    } catch (IOException e) {
      throw internalPackagingError(e);
    }

  }

  static ClientException internalPackagingError(final IOException e) {
    return new ClientException(ReturnCode.ERROR_UNEXPECTED,
        AdminToolMessages.ERR_INTERNAL_PACKAGING_ERROR.get(e.getLocalizedMessage()));
  }

}
