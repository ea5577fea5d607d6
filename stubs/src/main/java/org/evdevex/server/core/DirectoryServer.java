/*
 * Stand-in for the directory server: the server singleton, initialized offline from an instance's
 * config/config.ldif (tools), or by LdapServer when it serves the instance.
 */
package org.evdevex.server.core;

import com.braledex.opendj.cli.VersionHandler;
import com.braledex.opendj.util.Version;

import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.logging.ConsoleHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.braledex.opendj.ldap.schema.Schema;
import org.braledex.opendj.setup.model.Installation;
import org.evdevex.server.api.plugin.PluginType;
import org.evdevex.server.types.InitializationException;

/** The directory server: {@link #getInstance()} is the last server initialized in this process. */
public final class DirectoryServer extends ServerContext {
  private static volatile DirectoryServer instance;
  private static Handler logPublisher;

  private DirectoryServer(Path configFile, boolean crypto) throws InitializationException {
    super(configFile, crypto);
  }

  /** Returns the initialized server, or null. */
  public static DirectoryServer getInstance() {
    return instance;
  }

  /** Returns this server's context. */
  public ServerContext getServerContext() {
    return this;
  }

  /** Returns the locations of the server, those of the instance of this install; usable before initialization. */
  public static EnvironmentConfig getEnvironmentConfig() {
    return new EnvironmentConfig(Installation.getInstance().getInstancePath());
  }

  /** The locations of the server. */
  public static final class EnvironmentConfig {
    private final Path instanceRoot;

    private EnvironmentConfig(Path instanceRoot) {
      this.instanceRoot = instanceRoot;
    }

    /** Returns {@code <instance>/config/config.ldif}. */
    public Path getConfigFile() {
      return instanceRoot.resolve(Installation.CONFIG_FILE_RELATIVE_PATH);
    }

    /** Returns the instance root. */
    public String getInstanceRootAsString() {
      return instanceRoot.toString();
    }
  }

  /** Prints the server version. */
  public static class DirectoryServerVersionHandler implements VersionHandler {
    @Override
    public void printVersion(PrintStream out) {
      out.println(Version.binaryVersion());
    }
  }

  /** Initializes the server offline: configuration, schema, backends, backup storage and, if asked, crypto. */
  public static class InitializationBuilder {
    private final Path configFile;
    private boolean crypto;
    private OutputStream out;
    private OutputStream err;

    /** Uses a config.ldif file; null means the instance's {@code config/config.ldif}. */
    public InitializationBuilder(String configFile) {
      this(configFile != null ? Paths.get(configFile) : null);
    }

    /** Uses a config.ldif file; null means the instance's {@code config/config.ldif}. */
    public InitializationBuilder(Path configFile) {
      this.configFile = configFile != null ? configFile
          : Installation.getInstance().getInstancePath().resolve(Installation.CONFIG_FILE_RELATIVE_PATH);
    }

    /** Asks for what tools need only (the default here). */
    public InitializationBuilder requireStubsForTools() {
      return this;
    }

    /** Asks for the crypto manager, over the master key of the instance keystore. */
    public InitializationBuilder requireStatelessCryptoServices() {
      crypto = true;
      return this;
    }

    /** Asks for plug-ins of these kinds (none are loaded here). */
    public InitializationBuilder requireUserPlugins(PluginType... types) {
      return this;
    }

    /** Sends the text of logged errors and warnings to {@code err}, other messages to {@code out}. */
    public InitializationBuilder requireErrorAndDebugLogPublisher(OutputStream out, OutputStream err) {
      this.out = out;
      this.err = err;
      return this;
    }

    /**
     * Initializes the server, which becomes {@link DirectoryServer#getInstance()}, and makes its schema the
     * default schema.
     *
     * @return the server
     * @throws InitializationException if the configuration, schema or keystore cannot be read
     */
    public ServerContext initialize() throws InitializationException {
      if (out != null) {
        publishLogs(new PrintStream(out, true), new PrintStream(err, true));
      }
      final DirectoryServer server = new DirectoryServer(configFile, crypto);
      Schema.setDefaultSchema(server.getSchema());
      instance = server;
      return server;
    }
  }

  private static synchronized void publishLogs(PrintStream out, PrintStream err) {
    final Logger root = Logger.getLogger("");
    for (Handler handler : root.getHandlers()) {
      if (handler instanceof ConsoleHandler || handler == logPublisher) {
        root.removeHandler(handler);
      }
    }
    logPublisher = new Handler() {
      @Override
      public void publish(LogRecord r) {
        if (r.getLevel().intValue() >= Level.INFO.intValue()) {
          (r.getLevel().intValue() >= Level.WARNING.intValue() ? err : out).println(r.getMessage());
        }
      }

      @Override
      public void flush() {
      }

      @Override
      public void close() {
      }
    };
    root.addHandler(logPublisher);
    root.setLevel(Level.INFO);
  }
}
