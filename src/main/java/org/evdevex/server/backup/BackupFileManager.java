package org.evdevex.server.backup;

import static java.security.MessageDigest.isEqual;
import static org.evdevex.messages.BackupMessages.*;
import static org.evdevex.server.backup.BackupException.*;

import com.braledex.opendj.cli.NullOutputStream;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Random;
import java.util.Set;
import java.util.function.Function;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Mac;

import org.braledex.i18n.slf4j.LocalizedLogger;
import org.braledex.opendj.ldap.Attribute;
import org.braledex.opendj.ldap.ByteString;
import org.braledex.opendj.ldap.ByteStringBuilder;
import org.braledex.opendj.ldap.DecodeException;
import org.braledex.opendj.ldap.Entry;
import org.braledex.opendj.ldap.LinkedHashMapEntry;
import org.braledex.opendj.ldif.LdifEntryReader;
import org.braledex.opendj.ldif.LdifEntryWriter;
import org.braledex.util.Reject;
import org.evdevex.server.crypto.CorruptedEntryException;
import org.evdevex.server.crypto.CryptoManager;
import org.evdevex.server.types.Cancellable;
import org.evdevex.server.types.CryptoManagerException;

/**
 * Manages the interaction with {@link BackendFile}s and {@link Backup}s.
 * Files are encrypted and decrypted using the crypto manager.
 */
class BackupFileManager
{
  private final LocalizedLogger logger = LocalizedLogger.getLoggerForThisClass();

  /** Name of the hmac attribute in the info and metadata backup files. */
  private static final String HMAC_ATTRIBUTE_DESC = "hmac";
  /** Name of the file name attribute in the info backup file. */
  private static final String FILE_NAME_ATTRIBUTE_DESC = "fileName";

  private static final String METADATA_EXTENSION = ".idx";
  private static final String LOCK_EXTENSION = ".lock";

  /** Random generator used to compute the suffix of {@link #LOCK_EXTENSION} files. */
  private static final Random RANDOM_GENERATOR = new Random();

  private final BackupStorage backupStorage;
  private final CryptoManager.CipherService cipherService;
  private final CryptoManager cryptoManager;

  /** Create a file manager, which can be shared between backends. */
  BackupFileManager(final BackupStorage backupStorage, final CryptoManager cryptoManager)
  {
    this.backupStorage = backupStorage;
    this.cryptoManager = cryptoManager;
    this.cipherService = cryptoManager.newCipherService();
  }

  /**
   * Save a backend file to the storage.
   * The backend file is encrypted and gzipped before writing.
   * It is possible to verify that files were not modified, by checking their HMAC.
   * <p>
   * This backend file is not saved if the backup file with
   * the same path already exists in the backup storage.
   * <p>
   * If any error occurs, then the backup file is not saved and any previous version is preserved.
   *
   * @param backendFile
   *          file to save
   * @param cancellable
   *          used to prematurely stop the method execution
   * @throws BackupException
   *           if any error occur, like:
   *           <ul>
   *           <li>cryptographic errors</li>
   *           <li>I/O errors (writing to storage or reading the backend file)</li>
   *           </ul>
   * @throws NoSuchFileException
   *           if the backend file does not exist
   */
  void storeBackendFile(final BackendFile backendFile, final Cancellable cancellable)
      throws BackupException, NoSuchFileException
  {
    final BackendFileId backendFileId = backendFile.getId();
    final String backupFileName = backendFileId.getBackupFileName();
    // Only the data file is checked. If it exists, nothing is rewritten, including the info file.
    if (backupStorage.exists(backupFileName))
    {
      // already backed up
      return;
    }
    final InfoFileBuilder infoFileBuilder = new InfoFileBuilder();
    // The MAC stream sits beneath the cipher and gzip streams, so the HMAC covers the encrypted
    // bytes exactly as written to storage, not the plain backend data.
    final MacOutputStream backupStream = getMacOutputStream(backupFileName, infoFileBuilder);
    copyBackendFileToStorage(backendFile, backupStream, backupFileName, infoFileBuilder, cancellable);
    // The info file is written only after the data file is complete and its HMAC is known, so a
    // data file with no info file means the store did not finish.
    infoFileBuilder
      .hmac(backupStream.doFinal())
      .backendFileName(backendFile.getFileName())
      .write(backendFileId.getInfoFileName(), backupStorage);
  }

  /**
   * Returns a new {@linkplain MacOutputStream} that will write to a new backup
   * file in backup storage.
   * @throws BackupException If a {@link CryptoManagerException} or an {@link IOException} happens, to
   * wrap it
   */
  private MacOutputStream getMacOutputStream(final String backupFileName, final InfoFileBuilder infoFileBuilder)
      throws BackupException
  {
    try
    {
      final CryptoManager.MacService macService = cryptoManager.newMacService();
      // The MAC parameters go into the info file before any data is written, so restore can
      // rebuild the same Mac from that entry.
      infoFileBuilder.macEntry(macService.wrapMacAsLdapEntry());
      return new MacOutputStream(backupStorage.newOutputStream(backupFileName), macService.getMac());
    }
    catch (CryptoManagerException | IOException e)
    {
      throw newBackupException(e);
    }
  }

  private void copyBackendFileToStorage(final BackendFile backendFile, final MacOutputStream backupStream,
      final String backupFileName, final InfoFileBuilder infoFileBuilder, final Cancellable cancellable)
      throws BackupException, NoSuchFileException
  {
    // Starts as true, so any failure before the copy finishes, including cancellation, removes the
    // partly written storage file in the finally block.
    boolean storageFileIsCorrupted = true;
    try (
        backupStream;
        final OutputStream cipherStream = getCipherOutputStream(backupStream, infoFileBuilder);
        final OutputStream gzipOutputStream = new GZIPOutputStream(cipherStream))
    {
      try (final InputStream in = Files.newInputStream(backendFile.getPath()))
      {
        // The HMAC covers the backup file name and the backend file name as well as the stored
        // bytes, so a data file renamed or swapped under another name fails verification. Restore
        // feeds the same two names in the same order, so these two calls and their order must stay
        // in step with copyStorageFileToDirectory.
        backupStream.update(backupFileName.getBytes());
        backupStream.update(backendFile.getFileName().getBytes());
        copy(in, gzipOutputStream, cancellable);
      }
      storageFileIsCorrupted = false;
    }
    catch (final NoSuchFileException e)
    {
      // Always rethrow a NoSuchFileException; the partly written storage file is removed below.
      throw e;
    }
    catch (final IOException e)
    {
      throw newBackupException(e);
    }
    finally
    {
      // Cleanup failures are only logged, so the original exception still reaches the caller.
      if (storageFileIsCorrupted && backupStorage.exists(backupFileName))
      {
        deleteCorruptedFileInBackupStorage(backupFileName);
      }
    }
  }

  private OutputStream getCipherOutputStream(final OutputStream macOutputStream, final InfoFileBuilder infoFileBuilder)
      throws BackupException
  {
    try
    {
      // Records the current default cipher key so restore can decrypt with the same key later,
      // even after the default key changes.
      infoFileBuilder.cipherEntry(cipherService
          .useKeyForDefaultCipher().currentKeyAsLdapEntry());
      return cipherService.encryptWithoutKeyId(macOutputStream);
    }
    catch (final CryptoManagerException e)
    {
      throw newBackupException(e);
    }
  }

  /**
   * Indicates whether the backup storage has already a backup for the provided backend file.
   * Checks both the info file and the backup data file exist.
   *
   * @param backendFileId
   *          id of the backend file to look for
   * @return whether the files exist in backup storage
   */
  boolean hasBackendFile(final BackendFileId backendFileId)
  {
    final String infoFileName = backendFileId.getInfoFileName();
    final String dataFileName = backendFileId.getBackupFileName();
    // Both files must exist. The data file is written first and the info file last.
    return backupStorage.exists(infoFileName) && backupStorage.exists(dataFileName);
  }

  /**
   * Creates a lock file in backup storage for the given backend file and
   * returns its name. The lock remains until {@link #unlockBackendFile} is
   * invoked on the lock file.
   *
   * @param backendFile
   *          the backend file to lock
   * @return the unique lock file name
   * @throws BackupException
   *           In case of I/O errors
   */
  String lockBackendFile(final BackendFile backendFile) throws BackupException
  {
    final BackendFileId backendFileId = backendFile.getId();
    final String fileName = newLockFileName(backendFileId);
    try (final OutputStream outputStream = backupStorage.newOutputStream(fileName))
    {
      outputStream.write("lock".getBytes());
    }
    catch (final IOException e)
    {
      throw newBackupException(e, fileName);
    }
    return fileName;
  }

  private String newLockFileName(final BackendFileId backendFileId)
  {
    final byte[] bytes = new byte[4];
    RANDOM_GENERATOR.nextBytes(bytes);
    // Four random bytes give an 8 character hex suffix, so several locks on the same id can exist
    // side by side and unlockBackendFile removes only the one named.
    return backendFileId + "." + ByteString.wrap(bytes).toHexString() + LOCK_EXTENSION;
  }

  /**
   * Returns all {@link BackendFileId}s found in the backup storage for which a lock file exists.
   *
   * @return all locked backend file ids
   * @throws BackupException
   *           In case of I/O errors
   */
  Set<BackendFileId> getLockedBackendFileIds() throws BackupException
  {
    // Lock file names are "<id>.<8 hex chars>.lock". getIdsFromFile strips ".lock", then this
    // strips the random suffix, e.g. "abc.0a1b2c3d.lock" becomes "abc.0a1b2c3d" and then "abc".
    final UnaryOperator<String> fileNameWithoutRandomSuffix = BackupFileManager::fileNameWithoutExtension;
    return getIdsFromFile(LOCK_EXTENSION, fileNameWithoutRandomSuffix.andThen(BackendFileId::new));
  }

  /**
   * Unlocks a {@link BackendFileId} by deleting the lock file in backup
   * storage. If the given lock file is unknown or already unlocked, this method
   * has no effect.
   *
   * @param lockFileName
   *          the unique backup storage file name that locked the
   *          {@link BackendFileId}
   * @throws BackupException
   *           In case of I/O errors
   */
  void unlockBackendFile(final String lockFileName) throws BackupException
  {
    try
    {
      backupStorage.deleteIfExists(lockFileName);
    }
    catch (final IOException e)
    {
      throw newBackupException(e, lockFileName);
    }
  }

  /**
   * Verifies that the backend file stored in backup storage can be decrypted by
   * the current keys and that its hmac matches.
   *
   * @param backendFileId
   *          encoded backend file id of the file to verify
   * @param cancellable
   *          used to prematurely stop the method execution
   * @throws BackupException
   *           In case of I/O or cryptographic errors, or if the file is corrupted
   */
  void verifyBackendFile(final BackendFileId backendFileId, final Cancellable cancellable) throws BackupException
  {
    // A null directory sends the decrypted output to a null stream, so only decryption and the
    // HMAC are checked and nothing is written to disk.
    restoreBackendFile(backendFileId, null, cancellable);
  }

  /**
   * Decrypts the data file stored in backup storage to the backend directory.
   *
   * @param backendFileId
   *          encoded backend file id
   * @param backendDirectoryOrNull
   *          directory to put the restore file in
   * @param cancellable
   *          used to prematurely stop the method execution
   * @return the path to the restored file, or <code>null</code> when no
   *         backend directory is specified
   * @throws BackupException
   *           In case of I/O or cryptographic errors, or if the file is corrupted
   */
  Path restoreBackendFile(final BackendFileId backendFileId, final Path backendDirectoryOrNull,
      final Cancellable cancellable) throws BackupException
  {
    final String infoFileName = backendFileId.getInfoFileName();
    // The info file is read first because it supplies the MAC key, the cipher key and the expected
    // HMAC for the data file.
    final InfoFile infoFile = InfoFile.read(infoFileName, backupStorage);

    final String backupFileName = backendFileId.getBackupFileName();
    // A missing data file is reported as missing rather than as an I/O error from opening it.
    if (!backupStorage.exists(backupFileName))
    {
      throw newMissingFileException(backupFileName);
    }

    final Mac mac = getMac(infoFile.getMacEntry(), infoFileName);
    final InputStream storageFile =
        getCipherInputStream(infoFile.getCipherEntry(), getMacInputStream(backupFileName, mac), infoFileName);
    return copyStorageFileToDirectory(storageFile, backendDirectoryOrNull, backupFileName, infoFile, mac, cancellable);
  }

  private Path copyStorageFileToDirectory(final InputStream storageFileInputStream, final Path backendDirectoryOrNull,
      final String backupFileName, final InfoFile infoFile, final Mac mac, final Cancellable cancellable)
      throws BackupException
  {
    final String backendFileName = infoFile.getBackendFileName();
    Path backendFile = null;
    if (backendDirectoryOrNull != null)
    {
      backendFile = backendDirectoryOrNull.resolve(backendFileName);
    }
    // These updates must match the name bytes and order used by copyBackendFileToStorage, or every
    // restore reports a MAC mismatch.
    mac.update(backupFileName.getBytes());
    mac.update(backendFileName.getBytes());
    boolean fileIsComplete = false;
    try (storageFileInputStream;
        final OutputStream outputStream =
        backendFile == null ? NullOutputStream.nullOutputStream() : Files.newOutputStream(backendFile))
    {
      try (final InputStream in = new BufferedInputStream(new GZIPInputStream(storageFileInputStream)))
      {
        copy(in, outputStream, cancellable);
      }
      // The file is fully written before the HMAC is checked. On a mismatch fileIsComplete stays
      // false and the finally block deletes the restored file, so a failed check leaves no partial
      // file behind.
      if (!isEqual(infoFile.getHmac(), mac.doFinal()))
      {
        throw newCorruptedBackupFileException(backupFileName,
            DSBACKUP_MAC_DOES_NOT_MATCH.get());
      }

      fileIsComplete = true;
      return backendFile;
    }
    catch (final IOException e)
    {
      throw newBackupException(e);
    }
    finally
    {
      // Only a file that was actually created under the backend directory is removed, and failures
      // to delete are logged, not thrown.
      if (!fileIsComplete && backendFile != null && Files.exists(backendFile))
      {
        deleteCorruptedFileInBackendDirectory(backendFile);
      }
    }
  }

  private MacInputStream getMacInputStream(final String dataFileName, final Mac mac) throws BackupException
  {
    try
    {
      return new MacInputStream(backupStorage.newInputStream(dataFileName), mac);
    }
    catch (final IOException e)
    {
      throw newBackupException(e);
    }
  }

  private Mac getMac(final Entry macEntry, final String fileNameForException) throws BackupException
  {
    try
    {
      return cryptoManager.newMacService(macEntry).getMac();
    }
    catch (final CorruptedEntryException e)
    {
      throw newCorruptedBackupFileException(
          fileNameForException, e.getMessageObject());
    }
    catch (final CryptoManagerException e)
    {
      throw newBackupException(e);
    }
  }

  private InputStream getCipherInputStream(final Entry cipherEntry, final InputStream backupDataStream,
      final String infoFileName) throws BackupException
  {
    try
    {
      return cipherService.useKeyFromEntry(cipherEntry).decrypt(backupDataStream);
    }
    catch (final CorruptedEntryException e)
    {
      throw newCorruptedBackupFileException(infoFileName, e.getMessageObject());
    }
    catch (final CryptoManagerException e)
    {
      throw newBackupException(e);
    }
  }

  private void copy(final InputStream inputStream, final OutputStream out, final Cancellable cancellable)
      throws IOException, BackupException
  {
    final byte[] buffer = new byte[8192];
    int bytesRead = inputStream.read(buffer);
    // Stops at end of stream (-1) and also on a zero count. Cancellation is checked before each
    // write, so no bytes read after cancellation are written.
    while (bytesRead > 0)
    {
      if (cancellable.isCancelled())
      {
        throw newInterruptedOperationException();
      }
      out.write(buffer, 0, bytesRead);
      bytesRead = inputStream.read(buffer);
    }
  }

  private void deleteCorruptedFileInBackendDirectory(final Path corruptedFile)
  {
    try
    {
      logger.info(DSBACKUP_CLEANUP_BACKEND_DIRECTORY.get());
      Files.deleteIfExists(corruptedFile);
    }
    catch (final IOException e)
    {
      logger.warn(DSBACKUP_CANNOT_DELETE_CORRUPTED_FILE.get(corruptedFile.getFileName()));
    }
  }

  private void deleteCorruptedFileInBackupStorage(final String corruptedFileName)
  {
    try
    {
      logger.info(DSBACKUP_CLEANUP_BACKUP_STORAGE.get());
      backupStorage.deleteIfExists(corruptedFileName);
    }
    catch (final IOException e)
    {
      logger.warn(DSBACKUP_CANNOT_DELETE_CORRUPTED_FILE.get(corruptedFileName));
    }
  }

  /**
   * Returns all {@link BackendFileId} found in the backup storage.
   *
   * @return all backend file ids
   * @throws BackupException
   *           In case of I/O errors
   */
  Set<BackendFileId> getBackendFileIds() throws BackupException
  {
    return getIdsFromFile(".dsbk", BackendFileId::new);
  }

  /**
   * Returns all {@link BackupId}s found in the backup storage.
   *
   * @return all backup ids
   * @throws BackupException
   *           In case of I/O errors
   */
  Set<BackupId> getBackupIds() throws BackupException
  {
    return getIdsFromFile(METADATA_EXTENSION, BackupId::new);
  }

  private <T> Set<T> getIdsFromFile(final String fileExtension, final Function<String, T> stringToIdFunction)
      throws BackupException
  {
    try (Stream<String> fileNames = backupStorage.list())
    {
      return fileNames.filter(fileName -> fileName.endsWith(fileExtension))
                      .map(BackupFileManager::fileNameWithoutExtension)
                      .map(stringToIdFunction)
                      .collect(Collectors.toSet());
    }
    catch (final IOException e)
    {
      throw newBackupException(e);
    }
  }

  /**
   * Returns the file name without its extension.
   * @param fileName The full file name
   * @return The file name without its extension, e.g. fileName.ldif ->
   *         fileName
   */
  private static String fileNameWithoutExtension(final String fileName)
  {
    // Callers here only pass names selected by their extension, so a dot is always present. A name
    // with no dot would make substring throw.
    final int index = fileName.lastIndexOf('.');
    return fileName.substring(0, index);
  }

  /**
   * Writes the backup to backup storage.
   * <p>
   * Ensures that the {@code .idx} file name is not already taken before
   * saving the backup.
   *
   * @param backup the created backup
   * @throws BackupException If the backup id already exists, or in case of
   * {@link CryptoManagerException} or {@link IOException}
   */
  void writeBackup(final Backup backup) throws BackupException
  {
    final BackupId backupId = backup.getId();
    final String metadataFileName = getMetadataFileName(backupId);
    // An existing metadata file is never overwritten. The same backup id is rejected instead.
    if (backupStorage.exists(metadataFileName))
    {
      throw new BackupException(DSBACKUP_BACKUP_ID_ALREADY_EXISTS.get(backupId));
    }
    final Entry backupEntry = backup.toEntry();
    try (LdifEntryWriter writer =
          new LdifEntryWriter(backupStorage.newOutputStream(metadataFileName)))
    {
      // The MAC parameters are written first so readBackup can rebuild the same Mac before it
      // checks the trailing HMAC entry.
      final CryptoManager.MacService macService = cryptoManager.newMacService();
      final Entry macEntry = macService.wrapMacAsLdapEntry();
      writer.writeEntry(macEntry);
      writer.writeEntry(backupEntry);
      writer.writeEntry(toEntry(HMAC_ATTRIBUTE_DESC,
          computeMetadataFileHmac(backupEntry, metadataFileName, macService.getMac())));
    }
    catch (final CryptoManagerException | IOException e)
    {
      throw newBackupException(e, metadataFileName);
    }
  }

  /**
   * Mixes in the metadata file name before the entry, so a metadata file copied under another
   * backup id fails verification. Calling doFinal resets the Mac for reuse.
   */
  private byte[] computeMetadataFileHmac(final Entry metadata, final String metadataFileName, final Mac mac)
  {
    mac.update(metadataFileName.getBytes());
    computeHmacForEntry(metadata, mac);
    return mac.doFinal();
  }

  /**
   * Indicates whether the backup storage has already a backup for the provided
   * backup id
   *
   * @param backupId
   *          id of the backup to look for
   *
   * @return whether metadata file exists in backup storage
   */
  boolean hasBackup(final BackupId backupId)
  {
    return backupStorage.exists(getMetadataFileName(backupId));
  }

  /**
   * Reads and verifies a backup metadata file located in backup storage.
   *
   * @param backupId
   *          id of the backup to read
   * @return the read backup
   * @throws BackupException
   *           In case of I/O or cryptographic errors, or if the file is corrupted
   */
  Backup readBackup(final BackupId backupId) throws BackupException
  {
    final String metadataFileName = getMetadataFileName(backupId);
    // A metadata file holds exactly three entries: the MAC parameters, the backup entry, and the
    // HMAC over the backup entry.
    final ArrayList<Entry> entries = readEntries(metadataFileName, backupStorage, 3);
    final Mac mac = getMac(entries.get(0), metadataFileName);
    final Entry backupEntry = entries.get(1);
    final byte[] expectedHmac = readHmacEntry(entries.get(2), metadataFileName);
    final byte[] actualHmac = computeMetadataFileHmac(backupEntry, metadataFileName, mac);
    if (isEqual(expectedHmac, actualHmac))
    {
      return Backup.fromEntry(backupEntry);
    }
    throw newCorruptedBackupFileException(
        metadataFileName, DSBACKUP_MAC_DOES_NOT_MATCH.get());
  }

  /**
   * Updates the mac with a byte representation of each attribute of the
   * provided LDAP entry, sorted by attribute description.
   *
   * @param entry
   *          The entry whose attributes are added to the mac
   * @param mac
   *          The mac command used to compute the hmac
   */
  private void computeHmacForEntry(final Entry entry, final Mac mac)
  {
    // Attributes are sorted by description and their values are sorted too, so the HMAC does not
    // depend on the order in which an LDIF reader returns them. Changing the order or the byte
    // layout breaks verification of every existing metadata file.
    StreamSupport.stream(entry.getAllAttributes().spliterator(), false)
        .sorted(BackupFileManager::compareAttributes)
        .map(BackupFileManager::attributeToByteArray)
        .forEach(mac::update);
  }

  /**
   * Compare two attributes by their attribute description. This is used to
   * order the attributes prior to computing the metadata file's MAC. This means
   * that any updates to this method much be done with extreme care.
   *
   * @param a
   *          First attribute to compare
   * @param b
   *          Second attribute to compare
   * @return a negative value, zero or a positive value if the
   *         AttributeDescription of <em>a</em> is smaller than, equal to or
   *         greater than the one of <em>b</em>.
   */
  private static int compareAttributes(final Attribute a, final Attribute b)
  {
    return a.getAttributeDescription().compareTo(b.getAttributeDescription());
  }

  /**
   * Transforms an attribute into the binary representation associated to its
   * AttributeDescription string representation and the binary values of all its
   * sorted ByteStrings.
   * <p>
   * Do not update this method without <b>extreme care</b>.
   *
   * @param attribute
   *          Attribute to transform.
   * @return the array of bytes used to represent the string representation of
   *         the desciption concatenated with the binary representation of the
   *         sorted ByteStrings values.
   */
  private static byte[] attributeToByteArray(final Attribute attribute)
  {
    final ByteStringBuilder byteStringBuilder = new ByteStringBuilder();
    byteStringBuilder.appendBytes(attribute.getAttributeDescriptionAsString().getBytes());
    attribute.stream()
             .sorted()
             .map(ByteString::toByteArray)
             .forEach(byteStringBuilder::appendBytes);
    return byteStringBuilder.toByteArray();
  }

  private static Entry toEntry(final String description, final Object value)
  {
    // Wraps a single value in an entry named "cn=<description>" under an attribute of the same
    // name. readHmacEntry and readFileNameEntry look the value up by that name.
    return new LinkedHashMapEntry("cn=" + description).addAttribute(description, value);
  }

  private static byte[] readHmacEntry(final Entry entry, final String fileNameForError) throws BackupException
  {
    // An entry with no hmac attribute is reported as corrupted content.
    final ByteString hmac = entry.parseAttribute(HMAC_ATTRIBUTE_DESC).asByteString();
    if (hmac == null)
    {
      throw newCorruptedBackupFileException(
          fileNameForError, DSBACKUP_UNEXPECTED_CONTENT.get());
    }
    return hmac.toByteArray();
  }

  private static ArrayList<Entry> readEntries(final String fileName,
      final BackupStorage backupStorage, final int expectedNumberOfEntries) throws BackupException
  {
    if (!backupStorage.exists(fileName))
    {
      throw newMissingFileException(fileName);
    }
    final ArrayList<Entry> result = new ArrayList<>();
    try (final LdifEntryReader reader = new LdifEntryReader(backupStorage.newInputStream(fileName)))
    {
      // Reads at most the expected count. Fewer entries, or any entry left over afterwards, marks
      // the file as corrupted. Undecodable LDIF is reported the same way.
      while (result.size() < expectedNumberOfEntries && reader.hasNext())
      {
        result.add(reader.readEntry());
      }
      if (result.size() < expectedNumberOfEntries || reader.hasNext())
      {
        throw newCorruptedBackupFileException(
            fileName, DSBACKUP_UNEXPECTED_CONTENT.get());
      }
      return result;
    }
    catch (DecodeException e) {
      throw newCorruptedBackupFileException(
          fileName, DSBACKUP_UNEXPECTED_CONTENT.get());
    }
    catch (IOException e)
    {
      throw newBackupException(e, fileName);
    }
  }

  private static String getMetadataFileName(final BackupId backupId)
  {
    return backupId + METADATA_EXTENSION;
  }

  /**
   * Deletes the metadata file associated with the provided backup.
   *
   * @param backupId
   *          id of the backup to delete
   * @throws IOException
   *           if an I/O error occurs
   */
  void deleteBackup(final BackupId backupId) throws IOException
  {
    backupStorage.deleteIfExists(getMetadataFileName(backupId));
  }

  /**
   * Deletes the backend file and info file associated with the provided backend
   * file.
   *
   * @param backendFileId
   *          backend file to delete
   * @throws IOException
   *           if an I/O error occurs
   */
  void deleteBackendFiles(final BackendFileId backendFileId) throws IOException
  {
    // The data file is deleted before the info file, the reverse of the order they are written in.
    backupStorage.deleteIfExists(backendFileId.getBackupFileName());
    backupStorage.deleteIfExists(backendFileId.getInfoFileName());
  }

  /** Object which is populated by the sequential calls to the builder. */
  private static final class InfoFileBuilder
  {
    String backendFileName;
    Entry macEntry;
    byte[] hmac;
    Entry cipherEntry;

    InfoFileBuilder backendFileName(final String backendFileName)
    {
      this.backendFileName = backendFileName;
      return this;
    }

    InfoFileBuilder macEntry(final Entry macEntry)
    {
      this.macEntry = macEntry;
      return this;
    }

    InfoFileBuilder hmac(final byte[] hmac)
    {
      this.hmac = hmac;
      return this;
    }

    InfoFileBuilder cipherEntry(final Entry cipherEntry)
    {
      this.cipherEntry = cipherEntry;
      return this;
    }

    void write(final String infoFileName, final BackupStorage backupStorage) throws BackupException
    {
      // The backend file name, MAC entry and HMAC are required, while the cipher entry is written
      // only when set.
      Reject.ifNull(backendFileName, macEntry, hmac);
      try (
          final LdifEntryWriter writer =
              new LdifEntryWriter(backupStorage.newOutputStream(infoFileName)))
      {
        writer.writeEntry(toEntry(FILE_NAME_ATTRIBUTE_DESC, backendFileName));
        writer.writeEntry(macEntry);
        writer.writeEntry(toEntry(HMAC_ATTRIBUTE_DESC, hmac));
        if (cipherEntry != null)
        {
          writer.writeEntry(cipherEntry);
        }
      }
      catch (final IOException e)
      {
        throw newBackupException(e, infoFileName);
      }
    }
  }

  /** Represents an info {@link BackendFileId}. */
  private static final class InfoFile
  {
    /**
     * There are four entries.
     *
     * @see #read
     */
    private static final int NUMBER_OF_ENTRIES = 4;

    final String backendFileName;
    final Entry macEntry;
    final byte[] hmac;
    final Entry cipherEntry;

    /**
     * There are four entries.
     * <ol>
     * <li>the backend file name,</li>
     * <li>the MAC algorithm parameters,</li>
     * <li>the hmac of the stored backup file,</li>
     * <li>the cipher algorithm parameters.</li>
     * </ol>
     */
    static InfoFile read(final String infoFileName, final BackupStorage backupStorage) throws BackupException
    {
      // An info file must hold exactly four entries, in the order listed above; any other count is
      // treated as corrupted.
      final ArrayList<Entry> entries = readEntries(infoFileName, backupStorage, NUMBER_OF_ENTRIES);
      final String fileName = readFileNameEntry(entries.get(0), infoFileName);
      final Entry macEntry = entries.get(1);
      final byte[] hmac = readHmacEntry(entries.get(2), infoFileName);
      final Entry cipherEntry = entries.get(3);
      return new InfoFile(fileName, macEntry, hmac, cipherEntry);
    }

    private static String readFileNameEntry(final Entry entry, final String fileNameForError) throws BackupException
    {
      final String fileName = entry.parseAttribute(FILE_NAME_ATTRIBUTE_DESC).asString();
      if (fileName == null)
      {
        throw newCorruptedBackupFileException(
            fileNameForError, DSBACKUP_UNEXPECTED_CONTENT.get());
      }
      return fileName;
    }

    private InfoFile(final String backendFileName, final Entry macEntry, final byte[] hmac, final Entry cipherEntry)
    {
      this.backendFileName = backendFileName;
      this.macEntry = Reject.checkNotNull(macEntry);
      this.hmac = Reject.checkNotNull(hmac);
      this.cipherEntry = cipherEntry;
    }

    String getBackendFileName()
    {
      return backendFileName;
    }

    Entry getMacEntry()
    {
      return macEntry;
    }

    byte[] getHmac()
    {
      return hmac;
    }

    Entry getCipherEntry()
    {
      return cipherEntry;
    }
  }

  /** FilterOutputStream writing to the MAC command. */
  private static final class MacOutputStream extends FilterOutputStream
  {
    final Mac mac;

    MacOutputStream(final OutputStream out, final Mac mac)
    {
      super(out);
      this.mac = mac;
    }

    void update(final byte[] data)
    {
      mac.update(data);
    }

    /**
     * FilterOutputStream routes write(byte[], int, int) through this method one byte at a time, so
     * every write path updates the MAC exactly once per byte.
     */
    @Override
    public void write(final int val) throws IOException
    {
      mac.update((byte) (val & 0xFF));
      out.write(val);
    }

    /**
     * Writes the whole array in one call to the wrapped stream instead of one byte at a time, and
     * keeps the MAC in step with the bytes written.
     */
    @Override
    public void write(final byte[] bytes) throws IOException
    {
      mac.update(bytes);
      out.write(bytes);
    }

    byte[] doFinal()
    {
      return mac.doFinal();
    }
  }

  /** FilterInputStream updating reading bytes using the MAC command. */
  private static final class MacInputStream extends FilterInputStream
  {
    final Mac mac;

    MacInputStream(final InputStream in, final Mac mac)
    {
      super(in);
      this.mac = mac;
    }

    @Override
    public int read() throws IOException
    {
      final int val = in.read();
      mac.update((byte) (val & 0xFF));
      return val;
    }

    @Override
    public int read(final byte[] b) throws IOException
    {
      final int read = in.read(b);
      // Only a positive count is added to the MAC, so end of stream (-1) and empty reads leave it
      // unchanged.
      if (read > 0)
      {
        mac.update(b, 0, read);
      }
      return read;
    }
  }
}
