package org.evdevex.server.backup;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.FileSystemException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.util.Locale;
import java.util.stream.Stream;

import org.evdevex.messages.BackupMessages;

/** Local file system backup storage. */
public final class FileSystemBackupStorage implements BackupStorage
{
  private final Path directory;

  /**
   * Creates a new "file system" BackupStorage, using the provided path as the root of storage.
   *
   * @param backupDirectory The root of backup storage.
   * @throws IOException if the provided directory doesn't exist or is not a directory.
   */
  public FileSystemBackupStorage(Path backupDirectory) throws IOException
  {
    // Existence is checked before type, so a missing directory raises NoSuchFileException and an
    // existing non-directory raises FileSystemException. Messages use the default locale.
    if (!Files.exists(backupDirectory))
    {
      throw new NoSuchFileException(backupDirectory.toString(),
          null, BackupMessages.DSBACKUP_DIRECTORY_DOES_NOT_EXIST.get().toString(Locale.getDefault()));
    }
    if (!Files.isDirectory(backupDirectory))
    {
      throw new FileSystemException(backupDirectory.toString(),
          null, BackupMessages.DSBACKUP_DIRECTORY_IS_NOT_A_DIRECTORY.get().toString(Locale.getDefault()));
    }
    this.directory = backupDirectory;
  }

  @Override
  public boolean exists(final String fileName)
  {
    return Files.exists(directory.resolve(fileName));
  }

  @Override
  public void deleteIfExists(String fileName) throws IOException
  {
    Files.deleteIfExists(directory.resolve(fileName));
  }

  @Override
  public Stream<String> list() throws IOException
  {
    // Returns bare file names, matching the names the other methods accept. The stream keeps the
    // directory open, so the caller must close it.
    return Files.list(directory).map(Path::getFileName).map(Path::toString);
  }

  @Override
  public InputStream newInputStream(String fileName) throws IOException
  {
    return Files.newInputStream(directory.resolve(fileName));
  }

  @Override
  public OutputStream newOutputStream(String fileName) throws IOException
  {
    return Files.newOutputStream(directory.resolve(fileName));
  }
}
