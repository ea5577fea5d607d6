/*
 * Stand-in for the directory server runtime: what server components reach through the server context.
 */
package org.evdevex.server.core;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

import org.braledex.i18n.LocalizableMessage;
import org.braledex.monitoring.api.instrument.MeterRegistry;
import org.braledex.monitoring.api.instrument.SimpleMeterRegistry;
import org.braledex.opendj.config.server.ConfigException;
import org.braledex.opendj.ldap.schema.Schema;
import org.braledex.opendj.server.config.server.CryptoManagerCfg;
import org.braledex.opendj.server.config.server.RootCfg;
import org.evdevex.server.api.MonitorProvider;
import org.evdevex.server.backup.BackupStorageProvider;
import org.evdevex.server.backup.FileSystemBackupStorageProvider;
import org.evdevex.server.crypto.CryptoManager;
import org.evdevex.server.types.DirectoryEnvironmentConfig;
import org.evdevex.server.types.InitializationException;

/** The server's configuration, schema, backends, crypto manager, backup storage and monitor providers. */
public class ServerContext {
  private final Path instanceRoot;
  private final RootCfg rootConfig;
  private final Schema schema;
  private final BackendConfigManager backendConfigManager;
  private final CryptoManager cryptoManager;
  private final Map<String, BackupStorageProvider> storageProviders;
  private final MeterRegistry meterRegistry = new SimpleMeterRegistry();
  private final List<MonitorProvider> monitorProviders = new CopyOnWriteArrayList<>();

  ServerContext(Path configFile, boolean crypto) throws InitializationException {
    instanceRoot = configFile.toAbsolutePath().getParent().getParent();
    try {
      rootConfig = org.braledex.opendj.config.server.ServerManagementContext.readRootCfg(configFile);
      schema = readSchema();
      backendConfigManager = new BackendConfigManager(rootConfig, instanceRoot);
      cryptoManager = crypto ? newCryptoManager() : null;
    } catch (ConfigException | IOException | GeneralSecurityException | com.unboundid.ldif.LDIFException e) {
      throw new InitializationException(LocalizableMessage.raw("Cannot initialize the server from %s: %s",
          configFile, org.evdevex.server.util.StaticUtils.getExceptionMessage(e)), e);
    }
    final BackupStorageProvider file = new FileSystemBackupStorageProvider();
    storageProviders = Map.of(file.getStorageScheme(), file);
  }

  /** The core schema merged with the files of db/schema and config/schema. */
  private Schema readSchema() throws IOException, com.unboundid.ldif.LDIFException {
    final List<File> files = new ArrayList<>();
    for (Path dir : List.of(DirectoryEnvironmentConfig.getSchemaDirectory(instanceRoot),
        instanceRoot.resolve("config").resolve("schema"))) {
      if (Files.isDirectory(dir)) {
        try (Stream<Path> list = Files.list(dir)) {
          list.filter(p -> p.toString().endsWith(".ldif")).sorted().forEach(p -> files.add(p.toFile()));
        }
      }
    }
    final com.unboundid.ldap.sdk.schema.Schema core = Schema.getCoreSchema().toUnboundId();
    return new Schema(files.isEmpty() ? core
        : com.unboundid.ldap.sdk.schema.Schema.mergeSchemas(core,
            com.unboundid.ldap.sdk.schema.Schema.getSchema(files)));
  }

  private CryptoManager newCryptoManager() throws ConfigException, IOException, GeneralSecurityException {
    final CryptoManagerCfg cfg = rootConfig.getCryptoManager();
    final char[] pin = keyStorePin();
    final KeyStore.Entry masterKey = keyStore().getEntry(
        cfg.getMasterKeyAlias() != null ? cfg.getMasterKeyAlias() : "master-key", new KeyStore.PasswordProtection(pin));
    if (!(masterKey instanceof KeyStore.PrivateKeyEntry)) {
      throw new GeneralSecurityException("No master key pair in " + keyStoreFile());
    }
    return new CryptoManager((KeyStore.PrivateKeyEntry) masterKey, cfg.getKeyWrappingTransformation() != null
        ? cfg.getKeyWrappingTransformation() : "RSA/ECB/OAEPWITHSHA-256ANDMGF1PADDING");
  }

  Path keyStoreFile() {
    return instanceRoot.resolve("config").resolve("keystore");
  }

  char[] keyStorePin() throws IOException {
    return Files.readString(instanceRoot.resolve("config").resolve("keystore.pin")).trim().toCharArray();
  }

  private KeyStore keyStore() throws IOException, GeneralSecurityException {
    final KeyStore keyStore = KeyStore.getInstance("PKCS12");
    try (InputStream in = Files.newInputStream(keyStoreFile())) {
      keyStore.load(in, keyStorePin());
    }
    return keyStore;
  }

  /** Returns the server's configuration (config/config.ldif). */
  public RootCfg getRootConfig() {
    return rootConfig;
  }

  /** Returns the instance root. */
  public Path getInstanceRoot() {
    return instanceRoot;
  }

  /** Returns the schema (also the default schema). */
  public Schema getSchema() {
    return schema;
  }

  /** Returns the backends. */
  public BackendConfigManager getBackendConfigManager() {
    return backendConfigManager;
  }

  /** Returns the crypto manager; null unless crypto services were required. */
  public CryptoManager getCryptoManager() {
    return cryptoManager;
  }

  /** Returns the backup storage provider of a URI scheme ({@code file}), or null. */
  public BackupStorageProvider getBackupStorageProvider(String scheme) {
    return storageProviders.get(scheme);
  }

  /** Binds a monitor provider to the server's registry; its entry appears below cn=monitor. */
  public void registerMonitorProvider(MonitorProvider provider) {
    provider.bindTo(meterRegistry);
    monitorProviders.add(provider);
  }

  /** Removes a monitor provider and its meters. */
  public void deregisterMonitorProvider(MonitorProvider provider) {
    monitorProviders.remove(provider);
    provider.unbind();
  }

  List<MonitorProvider> getMonitorProviders() {
    return monitorProviders;
  }
}
