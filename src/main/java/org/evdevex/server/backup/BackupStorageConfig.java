package org.evdevex.server.backup;

import com.braledex.opendj.util.OperatingSystem;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.braledex.util.annotations.VisibleForTesting;

/**
 * Contains information to create a new {@link BackupStorage} instance.
 * <p>
 * Here is a list of accepted format for the backup location:
 * <ul>
 *   <li>Absolute UNIX path: /path/to/backup</li>
 *   <li>Relative UNIX path: some/relative/path (relative to the DJ's root directory)</li>
 *   <li>Absolute Windows path: C:\path\to\backup</li>
 *   <li>Relative Windows path: some\relative\path</li>
 *   <li>UNC path (for network shared folder Windows style): \\SERVERHOST\some_shared_folder_name\path\to\backup</li>
 *   <li>Absolute POSIX URI or Windows URI (= UNC path but with the role UNIX forward slash style): file:///C:/some/path/to/backup or file://SERVERHOST/somename/path/to/backup</li>
 *   <li>Any other URI scheme that has the correct {@link BackupStorageProvider} will be used</li>
 * </ul>
 * These are typically the absolute paths and formats used by users on each platform when they specify an backup path.
 * The common and less common formats are supported on each platform.
 * </p>
 */
public final class BackupStorageConfig
{

  /** The scheme of a file system {@link URI}. */
  public static final String FILE_SYSTEM_SCHEME = "file";
  /**
   * A location such as "C:/backup" parses as a URI with scheme "C", so on Windows these
   * single-letter schemes are treated as drive paths. "C:\backup" never parses, because a
   * backslash is not allowed in a URI.
   */
  private static final List<String> WINDOWS_DRIVE_LETTERS =
      List.of("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z");

  private final Map<String, String> properties;
  private final URI backupLocation;

  /**
   * Creates a new {@link BackupStorageConfig} from a base directory and a backup location definition.
   *
   * @param baseDirectory The default base directory (where unspecified relative paths are relative to).
   * @param backupLocation The location where backups are stored. This string can be a local file system path or URI. If
   * it is a path (relative or not), it will be transformed into a "local file system URI".
   *                       If it is a URI, it must correspond to an existing "{@link BackupStorage} scheme".
   * @param properties The storage properties to create the {@link BackupStorage}.
   * @return A new backup storage config.
   */
  public static BackupStorageConfig newBackupStorageConfig(Path baseDirectory, String backupLocation,
      Map<String, String> properties)
  {
    return new BackupStorageConfig(toUri(baseDirectory, backupLocation), properties);
  }

  private BackupStorageConfig(URI backupLocation, Map<String, String> properties)
  {
    this.backupLocation = backupLocation;
    this.properties = properties;
  }

  /**
   * Returns the backup configuration as a {@link Path}:
   * <ul>
   *   <li>If the raw string provided to this config is the path of a backup stored in a local file system.</li>
   *   <li>If the {@link URI} of this config uses a scheme other than {@value #FILE_SYSTEM_SCHEME}, it will be
   *   transformed into a {@link Path} by Java itself.</li>
   * </ul>
   * Note that in the case the backup location is on a local file system, the {@link Path} will be the absolute path of
   * the UNIX-Windows equivalent local file form.
   *
   * @return A path built from this object.
   */
  public Path asPath()
  {
    if (isWindowsUriWithFileScheme(backupLocation) || !isLocalFileSystemLocation())
    {
      return Path.of(backupLocation);
    }
    return Path.of(backupLocation.getPath());
  }

  private boolean isWindowsUriWithFileScheme(URI backupLocation)
  {
    return FILE_SYSTEM_SCHEME.equals(backupLocation.getScheme()) && OperatingSystem.isWindows();
  }

  /**
   * Converts a backup location definition into a safe {@link URI}. The conversion should maximize the "matches" between
   * the given {@link String} (path or {@link URI}) and a server's local file system.
   * <ul>
   *   <li><b>UNC path</b>: Windows UNC path used to show a shared path on a Windows client. These paths start with
   *   double backslash '\\' and contain the name of the host, e.g. "\\SERVERNAME\some_shared_path". They are
   *   converted to a file {@link URI} through {@link File#toURI()}.</li>
   *   <li><b>URI</b>: a Java parsable {@link URI} with a scheme is kept as is, unless the scheme is a Windows drive
   *   letter on a Windows server, in which case the location is handled as a path.</li>
   *   <li><b>Relative</b>: Relative paths after transformation to a {@link URI} will be relative to the directory
   *   provided to this method (as a first parameter).</li>
   * </ul>
   *
   * @param baseDir The base directory, all relative paths will be relative to this directory.
   * @param location location definition, either a local relative path, a file or a non file URI.
   * @return a file URI from a relative or absolute path or a generic URI if the path has a scheme
   */
  private static URI toUri(Path baseDir, String location)
  {
    try
    {
      // Spaces are encoded only for this parse. The path fallbacks get the raw location, so "/my
      // backups" parses, has no scheme and becomes a file path.
      var uri = new URI(encodeSpaces(location));
      var scheme = uri.getScheme();
      // No scheme means a plain path, absolute or relative.
      if (scheme == null || isWindowsDriveUri(scheme))
      {
        return pathToUri(baseDir, location);
      }
      return uri;
    }
    catch (URISyntaxException e)
    {
      // Strings that are not valid URIs, such as Windows paths with backslashes, are treated as
      // paths.
      return pathToUri(baseDir, location);
    }
  }

  /** Returns whether the scheme represents a Windows drive (e.g. 'C', 'F'). */
  private static boolean isWindowsDriveUri(String scheme)
  {
    // Matching ignores case, so "c:/backup" is a drive path too. Off Windows it stays a URI with
    // scheme "c".
    return OperatingSystem.isWindows() && WINDOWS_DRIVE_LETTERS.contains(scheme.toUpperCase());
  }

  /**
   * Transforms the given raw string (a path or URI) into a safe {@link URI}.
   *
   * @param baseDir The base directory to construct the {@link URI} with.
   * @param location The raw path definition.
   * @return The {@link URI}, if the raw definition is a valid path.
   */
  private static URI pathToUri(Path baseDir, String location)
  {
    // UNC paths are checked first so they are never resolved against baseDir.
    if (isUncPath(location))
    {
      return new File(location).toURI();
    }

    var locationPath = Path.of(location);
    // Relative paths resolve against the absolute base directory, e.g. base "/opt/ds" and "bak"
    // give a file URI for "/opt/ds/bak".
    return locationPath.isAbsolute() ? locationPath.toUri() : baseDir.toAbsolutePath().resolve(location).toUri();
  }

  private static boolean isUncPath(String location)
  {
    // The Java literal is two backslashes, the UNC prefix.
    return location.startsWith("\\\\");
  }

  /**
   * Encodes all space characters found in the given location in {@code %20}.
   * <p>
   * These characters will create an "illegal state" in the {@link URI} as by default they are not allowed unless
   * encoded.
   * </p>
   *
   * @param location A raw path definition.
   * @return A "space encoded" version of the raw definition.
   */
  @VisibleForTesting
  static String encodeSpaces(final String location)
  {
    // Only spaces are encoded. Any other illegal character still fails URI parsing and leads to
    // the path fallback.
    return location.replaceAll(" ", "%20");
  }

  /**
   * Returns the {@link URI} that points to the backup location. If the input was a local path, it will be converted to
   * a local file system URI (e.g. file:///C:/some_path/some_backup).
   *
   * @return The {@link URI} version of the input used to create this config.
   * @see #toUri(Path, String) for more information on how the input is transformed.
   */
  public URI getBackupLocation()
  {
    return backupLocation;
  }

  /**
   * Returns the storage scheme (= the scheme of the {@link URI} of {@link #getBackupLocation()}).
   *
   * @return The storage scheme.
   */
  public String getStorageScheme()
  {
    var scheme = backupLocation.getScheme();
    // An absent scheme counts as the local file system.
    return scheme == null ? FILE_SYSTEM_SCHEME : scheme;
  }

  /**
   * Tells whether the storage corresponding to this config, is located on the current server local file system or
   * not.
   *
   * @return true if the storage is on the local file system.
   */
  public boolean isLocalFileSystemLocation()
  {
    return FILE_SYSTEM_SCHEME.equals(getStorageScheme());
  }

  /**
   * Returns the storage property corresponding to the specified key.
   *
   * @param key The key to look for in the properties.
   * @return The corresponding value, or {@code null} if not found.
   */
  public String getProperty(String key)
  {
    return properties.get(key);
  }
}
