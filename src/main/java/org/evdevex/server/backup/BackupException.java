package org.evdevex.server.backup;

import java.io.IOException;
import java.nio.file.NoSuchFileException;

import org.braledex.i18n.LocalizableException;
import org.braledex.i18n.LocalizableMessage;
import org.evdevex.messages.BackupMessages;

/**
 * BackupException is thrown by backup operations. To help determine details of the exception
 * occurred, a {@link LocalizableMessage} is attached to this class.
 */
@SuppressWarnings("serial")
public final class BackupException extends Exception implements LocalizableException {
  /** Returns a localized error for an exception raised while handling the given file. */
  static BackupException newBackupException(Exception e, String fileName) {
    // NoSuchFileException is a subclass of IOException, so it must be tested first. Otherwise the
    // missing-file message would never be produced.
    if (e instanceof NoSuchFileException) {
      return new BackupException(BackupMessages.DSBACKUP_FILE_IS_MISSING.get(fileName));
    } else if (e instanceof IOException) {
      return new BackupException(
          BackupMessages.DSBACKUP_IO_EXCEPTION_WITH_FILE.get(fileName, getIOExceptionMessage((IOException) e)));
    }
    // Exceptions other than IOException lose the file name and use the generic mapping.
    return newBackupException(e);
  }

  /** Returns a meaningful localized error message that corresponds to the exception passed in. */
  static BackupException newBackupException(Exception e) {
    // An exception that is both an IOException and a LocalizableException gets the I/O message,
    // because this test comes first.
    if (e instanceof IOException) {
      return new BackupException(BackupMessages.DSBACKUP_IO_EXCEPTION.get(getIOExceptionMessage((IOException) e)));
    } else if (e instanceof LocalizableException) {
      // The existing localized message is reused, and the original exception is not attached as
      // cause.
      return new BackupException(((LocalizableException) e).getMessageObject());
    } else {
      return new BackupException(LocalizableMessage.raw(e.getLocalizedMessage()));
    }
  }

  /** An operation could not proceed because a file is missing. */
  static BackupException newMissingFileException(String missingFileName) {
    return new BackupException(BackupMessages.DSBACKUP_FILE_IS_MISSING.get(missingFileName));
  }

  /** An existing file is corrupted. */
  static BackupException newCorruptedBackupFileException(
      String fileName, LocalizableMessage details) {
    return new BackupException(BackupMessages.DSBACKUP_FILE_IS_CORRUPTED.get(fileName, details));
  }

  /** A backup/restore operation has been interrupted. */
  static BackupException newInterruptedOperationException() {
    return new BackupException(BackupMessages.DSBACKUP_OPERATION_INTERRUPTED.get());
  }

  /** Returns a meaningful error message for io exception. */
  private static String getIOExceptionMessage(IOException e) {
    // Falls back from the localized message to the plain message and then to an empty string, so
    // the formatted message never receives null.
    return e.getLocalizedMessage() != null
        ? e.getLocalizedMessage()
        : e.getMessage() != null ? e.getMessage() : "";
  }

  /** The error message that is associated to this exception. */
  private final LocalizableMessage errorMessage;

  /**
   * Creates a new BackupException based on a given error message.
   *
   * @param errorMessage A LocalizableMessage containing details about the
   *                     exception that was encountered.
   */
  public BackupException(LocalizableMessage errorMessage) {
    // errorMessage must not be null here, since toString() is called on it. The constructor with a
    // cause accepts null through String.valueOf.
    super(errorMessage.toString());
    this.errorMessage = errorMessage;
  }

  /**
   * Creates a new BackupException based on a given error message and cause.
   *
   * @param errorMessage A LocalizableMessage containing details about the
   *                     exception that was encountered.
   * @param cause The root exception cause.
   */
  public BackupException(LocalizableMessage errorMessage, Throwable cause) {
    super(String.valueOf(errorMessage), cause);
    this.errorMessage = errorMessage;
  }

  @Override
  public LocalizableMessage getMessageObject() {
    return errorMessage;
  }
}
