/*
 * Gathers the instance's configuration material into the support archive. run drives a fixed
 * sequence of steps. It copies the main configuration file, the backing files of selected
 * backends, the version and property files, and the schema and archived-config directories. It
 * then copies the REST endpoint directories and, unless disabled, writes a text listing of each
 * file-based key and trust store. Each step writes into the ZipDirectory it is given, or into a
 * sub-directory pushed with try-with-resources so it is closed before the next step starts.
 * Locations come from the root configuration, and ConfigException is rethrown as ClientException
 * with ERROR_UNEXPECTED.
 */
package org.evdevex.server.tools.supportextract;

import static com.braledex.opendj.cli.ReturnCode.ERROR_UNEXPECTED;
import static org.braledex.i18n.LocalizableMessage.raw;
import static org.braledex.i18n.LocalizableMessage.valueOf;
import static org.evdevex.messages.AdminToolMessages.ERR_FILE_COLLECTOR;
import static org.evdevex.messages.AdminToolMessages.INFO_ADDING_FILE;
import static org.evdevex.messages.AdminToolMessages.INFO_COLLECTING_THE_CONFIGURATION_FILES;
import static org.evdevex.messages.AdminToolMessages.INFO_LISTING_KEYSTORE_CONTENT;
import static org.evdevex.messages.AdminToolMessages.INFO_SKIPPING_KEYSTORES;

import com.braledex.opendj.cli.ClientException;
import com.braledex.opendj.cli.Tool;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Objects;
import java.util.Scanner;
import java.util.Set;

import org.braledex.opendj.config.server.ConfigException;
import org.braledex.opendj.server.config.server.BackendCfg;
import org.braledex.opendj.server.config.server.FileBasedKeyManagerProviderCfg;
import org.braledex.opendj.server.config.server.FileBasedTrustManagerProviderCfg;
import org.braledex.opendj.server.config.server.HttpEndpointCfg;
import org.braledex.opendj.server.config.server.KeyManagerProviderCfg;
import org.braledex.opendj.server.config.server.LdifBackendCfg;
import org.braledex.opendj.server.config.server.Rest2ldapEndpointCfg;
import org.braledex.opendj.server.config.server.RootCfg;
import org.braledex.opendj.server.config.server.TaskBackendCfg;
import org.braledex.opendj.server.config.server.TrustManagerProviderCfg;
import org.evdevex.server.tools.supportextract.PackageManager.ZipDirectory;

/**
 * Dedicated task for the configuration data collections.  This task
 * collects the main server configuration file, the files of the
 * administration, root user, monitor user and tasks backends, the schema
 * files, the archived configurations and the HTTP endpoint configurations.
 * <p>
 * Unless disabled, it also lists the content of the file based key and
 * trust stores.
 */
final class ConfigCollectorTask extends SupportToolsBaseTask
{
  /** Creates the task for the given tool. */
  ConfigCollectorTask(Tool tool)
  {
    super(tool, "config");
  }

  @Override
  void run(ZipDirectory dir) throws ClientException
  {
    tool.println(INFO_COLLECTING_THE_CONFIGURATION_FILES.get());
    final Path configFile = getContext().getConfigFile();
    final Path configDirPath = configFile.getParent();
    final Path instanceDirectory = getContext().getInstanceDirectory();
    // The schema directory next to the configuration file is preferred; only when it is absent is
    // db/schema under the instance used, and if neither exists addDirectoryContent skips schema
    // files without any message.
    Path schemaDirPath = configDirPath.resolve("schema");
    if (!Files.exists(schemaDirPath))
    {
      schemaDirPath = instanceDirectory.resolve("db").resolve("schema");
    }

    try
    {
      // Report these files to be added:
      // * config.ldif
      copyFile(dir, configFile);

      // * backend configuration file
      final Set<String> existingBackends =
        Set.of(getContext().getRootConfig().listBackends());
      copyFileIfBackendExists(existingBackends, "adminRoot", dir);
      copyFileIfBackendExists(existingBackends, "rootUser", dir);
      // The empty-bodied loop copies rootUser0, rootUser1 and so on until the first missing index;
      // with backends rootUser0, rootUser1 and rootUser3, the loop stops at rootUser2 and
      // rootUser3 is never copied.
      for (int i = 0; copyFileIfBackendExists(existingBackends, "rootUser" + i, dir); i++);
      copyFileIfBackendExists(existingBackends, "monitorUser", dir);
      copyFileIfBackendExists(existingBackends, "tasks", dir);

      // * java properties
      copyFile(dir, configDirPath.resolve("java.properties"));

      // * profiles.version
      copyFile(dir, configDirPath.resolve("profiles.version"));

      // * data.version
      copyFile(dir, instanceDirectory.resolve("var").resolve("data.version"));

      // All schema files
      addDirectoryContent(schemaDirPath, "schema", "schema files", dir);

      // Add the archived configs
      addDirectoryContent(
          instanceDirectory.resolve("var").resolve("archived-configs"),
          "archived-configs", "archived configs", dir);

      // The header line and the http-endpoints sub-directory are produced even when no REST to
      // LDAP endpoint is configured.
      tool.println(listItem(0, INFO_ADDING_FILE.get("HTTP configuration file(s)")));
      try (final ZipDirectory subDir = dir.pushDirectory("http-endpoints"))
      {
        collectRestEndpointsConfig(subDir);
      }

      if (!getContext().isNoKeystoreFiles())
      {
        tool.println(listItem(0, INFO_LISTING_KEYSTORE_CONTENT.get()));
        try (final ZipDirectory subDir = dir.pushDirectory("security"))
        {
          listKeyStoresContent(subDir);
        }
      }
      else
      {
        tool.println(INFO_SKIPPING_KEYSTORES.get());
      }
    }
    catch (ClientException | IOException ex)
    {
      // The message is printed before wrapping, so the user sees the cause; the rethrow skips
      // every step after the one that failed.
      tool.errPrintln(valueOf(ex.getMessage()));
      throw new ClientException(ERROR_UNEXPECTED, ERR_FILE_COLLECTOR.get(), ex);
    }
  }

  /**
   * Returns true whenever the backend is configured, even if its file was absent and copyFile
   * skipped it, so the numbered rootUser loop advances on configuration alone.
   */
  private boolean copyFileIfBackendExists(final Set<String> existingBackends,
                                        final String backendName,
                                        final ZipDirectory dir)
                                        throws ClientException
  {
    if (existingBackends.contains(backendName))
    {
      copyFile(dir, toAbsolutePath(getBackendPath(backendName)));
      return true;
    }
    return false;
  }

  /**
   * A relative backend file such as db/tasks/tasks.ldif becomes instanceDir/db/tasks/tasks.ldif;
   * null and absolute paths are returned unchanged.
   */
  private Path toAbsolutePath(Path path)
  {
    return path != null && !path.isAbsolute()
        ? getContext().getInstanceDirectory().resolve(path) : path;
  }

  /**
   * Verify that the file exists before reporting it.
   *
   * @param dir
   *            Output directory
   * @param file
   *            File to output
   * @throws ClientException
   *             If the file cannot be copied
   */
  private void copyFile(ZipDirectory dir, Path file) throws ClientException
  {
    // Missing files are skipped silently, which lets optional files such as profiles.version or
    // data.version be requested unconditionally.
    if (Files.exists(file))
    {
      tool.println(listItem(0, INFO_ADDING_FILE.get(file.getFileName())));
      dir.copyFile(file);
    }
  }

  /**
   * Only LDIF and task backends are handled; any other backend type raises an unchecked
   * RuntimeException, which run's catch of ClientException and IOException does not intercept.
   */
  private Path getBackendPath(String backendId) throws ClientException
  {
    try
    {
      final BackendCfg backendCfg = getContext().getRootConfig().getBackend(backendId);
      if (backendCfg instanceof LdifBackendCfg)
      {
        return Paths.get(((LdifBackendCfg) backendCfg).getLdifFile());
      }
      else if (backendCfg instanceof TaskBackendCfg)
      {
        return Paths.get(((TaskBackendCfg) backendCfg).getTaskBackingFile());
      }
      throw new RuntimeException("Not implemented for a backend of " + backendCfg.getClass());
    }
    catch (ConfigException ce)
    {
      throw new ClientException(ERROR_UNEXPECTED, ce.getMessageObject(), ce);
    }
  }

  private void addDirectoryContent(final Path directory, final String directoryName,
                                   final String infoMessage, final ZipDirectory dir)
                                   throws ClientException, IOException
  {
    // An absent directory produces neither the info line nor a sub-directory entry.
    if (Files.exists(directory))
    {
      tool.println(listItem(0, INFO_ADDING_FILE.get(infoMessage)));
      try (final ZipDirectory subDir = dir.pushDirectory(directoryName))
      {
        packageDir(directory, subDir);
      }
    }
  }

  /**
   * Lists the aliases, certificate validity dates and entries of each
   * enabled file based key store and trust store.
   *
   * @param dir Output directory
   * @throws ClientException If the configuration cannot be read
   */
  private void listKeyStoresContent(ZipDirectory dir) throws ClientException
  {
    // Every failure inside the loop body is caught per store, so one unreadable store does not
    // stop the listing of the others.
    for(KeystoreInfo info : getKeystoreInfo())
    {
      tool.println(listItem(1, raw(info.storePath)));
      final Path storePath = instancePath(info.storePath);
      // The listing entry is created before the store is loaded, so a store that turns out to be
      // missing still leaves an empty "-list" entry in the archive.
      try (final PrintWriter writer = dir.createEntry(storePath.getFileName() + "-list"))
      {
        String pin = info.pin;
        final KeyStore keystore = KeyStore.getInstance(info.keyStoreType);
        try (final InputStream is = Files.newInputStream(storePath))
        {
          // A null PIN loads the store without a password, which for common store types skips the
          // integrity check rather than failing.
          keystore.load(is, pin != null ? pin.toCharArray() : null);
        }
        catch (NoSuchFileException ex)
        {
          // Leaving the iteration here still closes the writer through try-with-resources before
          // moving to the next store.
          continue; // nothing to do
        }
        catch (IOException ex)
        {
          // Only a load failure caused by UnrecoverableKeyException, meaning a wrong or missing
          // password, triggers the retry; any other IOException is rethrown to the per-store catch
          // and printed.
          if (!(ex.getCause() instanceof UnrecoverableKeyException))
          {
            throw ex;
          }
          // retry with the PIN stored in the sibling .pin file
          pin = readPin(storePath.resolveSibling(storePath.getFileName() + ".pin"));
          try (final InputStream is = Files.newInputStream(storePath))
          {
            keystore.load(is, pin != null ? pin.toCharArray() : null);
          }
        }

        final Enumeration<String> aliases = keystore.aliases();
        while (aliases.hasMoreElements())
        {
          final String alias = aliases.nextElement();
          writer.print(alias);

          KeyStore.Entry entry;
          if (keystore.entryInstanceOf(alias, KeyStore.TrustedCertificateEntry.class))
          {
            // Trusted certificate entries are not password protected, so they are read with a null
            // protection parameter.
            entry = keystore.getEntry(alias, null);
            printCertDates(writer, ((KeyStore.TrustedCertificateEntry) entry).getTrustedCertificate());
          }
          else
          {
            // The same PIN that opened the store, possibly the one read from the .pin file, is
            // used as the password of each private key entry.
            final KeyStore.ProtectionParameter protection = pin != null
                ? new KeyStore.PasswordProtection(pin.toCharArray()) : null;
            entry = keystore.getEntry(alias, protection);
            final Certificate[] chain = keystore.getCertificateChain(alias);
            if (chain != null)
            {
              for (Certificate cert : chain)
              {
                printCertDates(writer, cert);
              }
            }
          }
          // Each line ends with the entry's own string form after the alias and any validity
          // dates.
          writer.println(", " + entry);
          writer.flush();
        }
      }
      catch (ClientException | IOException | GeneralSecurityException ex)
      {
        // Some exceptions carry a null message, so the exception object itself is printed instead.
        tool.errPrintln(valueOf(ex.getMessage() != null ? ex.getMessage() : ex));
      }
    }
  }

  /**
   * Key managers are gathered before trust managers, and because the set compares entries by store
   * path only, a file used by both keeps the key manager's type and PIN; HashSet.add does not
   * replace an existing element.
   */
  private Set<KeystoreInfo> getKeystoreInfo() throws ClientException
  {
    try
    {
      final Set<KeystoreInfo> results = new HashSet<>();
      final RootCfg rootCfg = getContext().getRootConfig();
      for (String keyManagerName : rootCfg.listKeyManagerProviders())
      {
        KeyManagerProviderCfg keyManagerCfg =
          rootCfg.getKeyManagerProvider(keyManagerName);
        if (keyManagerCfg instanceof FileBasedKeyManagerProviderCfg)
        {
          FileBasedKeyManagerProviderCfg cfg =
            (FileBasedKeyManagerProviderCfg) keyManagerCfg;
          if (cfg.isEnabled())
          {
            results.add(new KeystoreInfo(
                cfg.getKeyStoreType(),
                cfg.getKeyStoreFile(),
                cfg.getKeyStorePin()));
          }
        }
      }

      for (String trustManagerName : rootCfg.listTrustManagerProviders())
      {
        TrustManagerProviderCfg trustManagerCfg =
          rootCfg.getTrustManagerProvider(trustManagerName);
        if (trustManagerCfg instanceof FileBasedTrustManagerProviderCfg)
        {
          FileBasedTrustManagerProviderCfg cfg =
            (FileBasedTrustManagerProviderCfg) trustManagerCfg;
          if (cfg.isEnabled())
          {
            results.add(new KeystoreInfo(
                 cfg.getTrustStoreType(),
                 cfg.getTrustStoreFile(),
                 cfg.getTrustStorePin()));
          }
        }
      }
      return results;
    }
    catch (ConfigException ce)
    {
      throw new ClientException(ERROR_UNEXPECTED, ce.getMessageObject(), ce);
    }
  }

  /**
   * Read a file containing a PIN number and return it.
   *
   * @param pinPath The Path for the file containing the PIN.
   * @return The content of the file, which will be the PIN number.  If
   *         the file does not exist, return null.
   */
  private String readPin(Path pinPath)
          throws FileNotFoundException
  {
    // The \Z delimiter makes next return everything up to the end of input, excluding one final
    // line terminator, so a PIN file ending in a newline yields the PIN alone.
    try (Scanner scanner = new Scanner(pinPath.toFile()))
    {
      scanner.useDelimiter("\\Z");
      return scanner.next();
    } catch (FileNotFoundException ex) {
      return null;
    }
  }

  /**
   * Immutable description of one store to list: its KeyStore type, its configured path, which may
   * be relative to the instance, and its PIN, which may be null.
   */
  private static final class KeystoreInfo
  {
    private final String keyStoreType;
    private final String storePath;
    private final String pin;

    KeystoreInfo(String keyStoreType, String storePath, String pin)
    {
      this.keyStoreType = keyStoreType;
      this.storePath = storePath;
      this.pin = pin;
    }

    @Override
    public boolean equals(Object o)
    {
      if (this == o)
      {
          return true;
      }
      if (o == null || getClass() != o.getClass())
      {
          return false;
      }
      KeystoreInfo that = (KeystoreInfo) o;
      // Type and PIN are ignored on purpose so that the same file referenced by several providers
      // is listed only once.
      return storePath.equals(that.storePath);
    }

    @Override
    public int hashCode()
    {

      return Objects.hash(storePath);
    }
  }

  private void printCertDates(PrintWriter writer, Certificate cert)
  {
    // Non-X.509 certificates add nothing; for X.509 the text " ,<notBefore> to <notAfter>" is
    // appended after the alias.
    if (cert instanceof X509Certificate) {
      X509Certificate x509cert = (X509Certificate) cert;
      writer.print(" ," + x509cert.getNotBefore() + " to " + x509cert.getNotAfter());
    }
  }

  /**
   * Copies the configuration directory of each REST to LDAP endpoint into
   * a sub-directory named after the endpoint base path.
   *
   * @param dir
   *          Output directory
   * @throws ClientException
   *          If the configuration cannot be read or a file cannot be copied
   */
  private void collectRestEndpointsConfig(ZipDirectory dir) throws ClientException, IOException
  {
    try
    {
      final RootCfg rootCfg = getContext().getRootConfig();
      for (String endpointName : rootCfg.listHttpEndpoints())
      {
        final HttpEndpointCfg httpEndpoint = rootCfg.getHttpEndpoint(endpointName);
        if (httpEndpoint instanceof Rest2ldapEndpointCfg)
        {
          final Rest2ldapEndpointCfg endpoint = (Rest2ldapEndpointCfg) httpEndpoint;
          String basePath = endpoint.getBasePath();
          // A single leading slash is stripped, so base path /api becomes sub-directory root-api.
          basePath = basePath.charAt(0) == '/' ? basePath.substring(1) : basePath;
          try(final ZipDirectory subDir = dir.pushDirectory("root-" + basePath))
          {
            // The endpoint's configured directory is resolved through instancePath before its
            // whole tree is copied.
            packageDir(instancePath(endpoint.getConfigDirectory()), subDir);
          }
        }
      }
    }
    catch (ConfigException ce)
    {
      throw new ClientException(ERROR_UNEXPECTED, ce.getMessageObject(), ce);
    }
  }

  /**
   * This method when given a directory collects all items contained in
   * it.
   *
   * @param visitDir
   *            Directory to process
   * @param dir
   *            Zip directory to add the files to
   * @throws IOException
   *            If the directory cannot be walked
   */
  private void packageDir(final Path visitDir, final ZipDirectory dir) throws IOException
  {
    // Only regular-file visits are overridden; directories are traversed with the default
    // behaviour. The first ClientException ends the walk, skipping the remaining files, and is
    // reported on the error stream instead of being thrown.
    Files.walkFileTree(visitDir, new SimpleFileVisitor<Path>()
    {
      @Override
      public FileVisitResult visitFile(Path file, BasicFileAttributes attrs)
      {
        try
        {
          dir.copyFile(file);
          return FileVisitResult.CONTINUE;
        }
        catch (ClientException ex)
        {
          tool.errPrintln(valueOf(ex.getMessage()));
          return FileVisitResult.TERMINATE;
        }
      }
    });
  }
}
