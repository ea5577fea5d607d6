/*
 * Stand-in for the maker's command-line library: the options of an admin tool's LDAP connection
 * and the LdapClient made from them.
 */
package com.braledex.opendj.cli;

import static com.braledex.opendj.cli.CliMessages.*;

import com.braledex.opendj.util.StaticUtils;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.braledex.opendj.ldap.LdapClient;
import org.braledex.opendj.ldap.LdapClients;
import org.braledex.opendj.ldap.LdapConnectionFactory;
import org.braledex.opendj.ldap.messages.Requests;
import org.braledex.opendj.security.SslOptions;
import org.braledex.opendj.security.TrustManagers;
import org.braledex.util.Options;

/**
 * Registers the options of a connection to a server's administration port (always LDAPS) on a
 * subcommand: {@code -h/--hostname}, {@code -p/--port}, {@code -D/--bindDn}, {@code -w/--bindPassword},
 * {@code -j/--bindPasswordFile}, {@code -X/--trustAll}, {@code -P/--trustStorePath},
 * {@code -T/--trustStorePassword} and {@code -U/--trustStorePasswordFile}; after parsing,
 * {@link #initialize()} checks them and {@link #getLdapClient()} returns the client to connect with.
 */
public final class LdapClientProvider {
  private final boolean preAuthenticate;
  private final LdapClientProvider defaults;
  private final StringArgument hostNameArg;
  private final IntegerArgument portArg;
  private final StringArgument bindDnArg;
  private final StringArgument bindPasswordArg;
  private final FileBasedArgument bindPasswordFileArg;
  private final BooleanArgument trustAllArg;
  private final StringArgument trustStorePathArg;
  private final StringArgument trustStorePasswordArg;
  private final FileBasedArgument trustStorePasswordFileArg;

  private boolean initialized;
  private String hostName;
  private int port;
  private String bindDn;
  private String bindPassword;
  private TrustManager trustManager;
  private SslOptions sslOptions;

  private LdapClientProvider(Builder builder, SubCommand subCommand, LdapClientProvider defaults) {
    this.preAuthenticate = builder.preAuthenticate;
    this.defaults = defaults;
    PrefixedArgumentFactory f = builder.factory;
    hostNameArg = f.ids(StringArgument.builder(f.name("hostname")), 'h').defaultValue("localhost")
        .description(INFO_DESCRIPTION_HOST.get()).valuePlaceholder(INFO_HOST_PLACEHOLDER.get())
        .buildAndAddToSubCommand(subCommand);
    portArg = f.ids(CommonArguments.portArgumentBuilder(f.name("port")), 'p').defaultValue(4444)
        .description(INFO_DESCRIPTION_ADMIN_PORT.get()).buildAndAddToSubCommand(subCommand);
    bindDnArg = f.ids(StringArgument.builder(f.name("bindDn")), 'D').defaultValue(builder.defaultBindName)
        .description(INFO_DESCRIPTION_BINDDN.get()).valuePlaceholder(INFO_BINDDN_PLACEHOLDER.get())
        .buildAndAddToSubCommand(subCommand);
    bindPasswordArg = f.ids(StringArgument.builder(f.name("bindPassword")), 'w').obfuscated()
        .description(INFO_DESCRIPTION_BINDPASSWORD.get()).valuePlaceholder(INFO_PASSWORD_PLACEHOLDER.get())
        .buildAndAddToSubCommand(subCommand);
    bindPasswordFileArg = f.ids(FileBasedArgument.builder(f.name("bindPasswordFile")), 'j')
        .description(INFO_DESCRIPTION_BINDPASSWORDFILE.get()).valuePlaceholder(INFO_FILE_PLACEHOLDER.get())
        .buildAndAddToSubCommand(subCommand);
    trustAllArg = f.ids(BooleanArgument.builder(f.name("trustAll")), 'X')
        .description(INFO_DESCRIPTION_TRUSTALL.get()).buildAndAddToSubCommand(subCommand);
    trustStorePathArg = f.ids(StringArgument.builder(f.name("trustStorePath")), 'P')
        .description(INFO_DESCRIPTION_TRUSTSTOREPATH.get()).valuePlaceholder(INFO_TRUSTSTORE_PATH_PLACEHOLDER.get())
        .buildAndAddToSubCommand(subCommand);
    trustStorePasswordArg = f.ids(StringArgument.builder(f.name("trustStorePassword")), 'T').obfuscated()
        .description(INFO_DESCRIPTION_TRUSTSTOREPASSWORD.get()).valuePlaceholder(INFO_PASSWORD_PLACEHOLDER.get())
        .buildAndAddToSubCommand(subCommand);
    trustStorePasswordFileArg = f.ids(FileBasedArgument.builder(f.name("trustStorePasswordFile")), 'U')
        .description(INFO_DESCRIPTION_TRUSTSTOREPASSWORD_FILE.get()).valuePlaceholder(INFO_FILE_PLACEHOLDER.get())
        .buildAndAddToSubCommand(subCommand);
  }

  /**
   * Returns a builder of the connection options of an admin tool.
   *
   * @param tool the tool
   * @return the builder
   */
  public static Builder adminToolBuilder(Tool tool) {
    return new Builder();
  }

  /**
   * Checks the parsed options and prepares the connection settings: the bind password comes from
   * the password option or the first line of the password file (not both); the certificates are
   * trusted blindly ({@code --trustAll}), checked with the trust store given, or with the JVM's
   * default trust store. Options not given take the values of the defaults provider, if any.
   *
   * @throws ArgumentException if the options conflict, or a password or trust store is missing or unreadable
   */
  public void initialize() throws ArgumentException {
    if (defaults != null && !defaults.initialized) {
      defaults.initialize();
    }
    checkNotBoth(bindPasswordArg, bindPasswordFileArg);
    checkNotBoth(trustAllArg, trustStorePathArg);
    checkNotBoth(trustStorePasswordArg, trustStorePasswordFileArg);
    hostName = useOwn(hostNameArg) ? hostNameArg.getValue() : defaults.hostName;
    port = useOwn(portArg) ? portArg.getIntValue() : defaults.port;
    bindDn = useOwn(bindDnArg) ? bindDnArg.getValue() : defaults.bindDn;
    if (bindPasswordArg.isPresent() || bindPasswordFileArg.isPresent()) {
      bindPassword = bindPasswordArg.isPresent() ? bindPasswordArg.getValue() : bindPasswordFileArg.getValue();
    } else {
      bindPassword = defaults != null ? defaults.bindPassword : null;
    }
    if (bindPassword == null && !preAuthenticate) {
      throw new ArgumentException(ERR_NO_BIND_PASSWORD.get(
          bindPasswordArg.getLongIdentifier(), bindPasswordFileArg.getLongIdentifier()));
    }
    for (Argument a : new Argument[] { trustStorePasswordArg, trustStorePasswordFileArg }) {
      if (a.isPresent() && !trustStorePathArg.isPresent()) {
        throw new ArgumentException(ERR_ARG_REQUIRES.get(a.getLongIdentifier(), trustStorePathArg.getLongIdentifier()));
      }
    }
    if (trustAllArg.isPresent()) {
      trustManager = TrustManagers.trustAll();
    } else if (trustStorePathArg.isPresent()) {
      trustManager = trustStoreTrustManager();
    } else {
      trustManager = defaults != null ? defaults.trustManager : trustManager(null);
    }
    try {
      sslOptions = SslOptions.newSslOptions(null, trustManager);
    } catch (KeyManagementException e) {
      throw new ArgumentException(ERR_CANNOT_INITIALIZE_TLS.get(StaticUtils.getExceptionMessage(e)), e);
    }
    initialized = true;
  }

  /**
   * Returns the host name.
   *
   * @return the host name
   */
  public String getHostName() {
    return hostName;
  }

  /**
   * Returns the port.
   *
   * @return the port
   */
  public int getPort() {
    return port;
  }

  /**
   * Returns the client to connect with: LDAPS, binding with the bind DN when a password was given.
   *
   * @return the client
   * @throws IllegalStateException if {@link #initialize()} did not succeed
   */
  public LdapClient getLdapClient() {
    if (!initialized) {
      throw new IllegalStateException("The connection options are not initialized");
    }
    Options options = Options.defaultOptions()
        .set(LdapClients.SSL_OPTIONS, sslOptions)
        .set(LdapConnectionFactory.SSL_USE_STARTTLS, false);
    if (bindPassword != null) {
      options.set(LdapConnectionFactory.AUTHN_BIND_REQUEST, Requests.newSimpleBindRequest(bindDn, bindPassword));
    }
    return new LdapClient(hostName, port, options);
  }

  private boolean useOwn(Argument argument) {
    return argument.isPresent() || defaults == null;
  }

  private static void checkNotBoth(Argument a1, Argument a2) throws ArgumentException {
    if (a1.isPresent() && a2.isPresent()) {
      throw new ArgumentException(ERR_TOOL_CONFLICTING_ARGS.get(a1.getLongIdentifier(), a2.getLongIdentifier()));
    }
  }

  private TrustManager trustStoreTrustManager() throws ArgumentException {
    String path = trustStorePathArg.getValue();
    String password = trustStorePasswordArg.isPresent()
        ? trustStorePasswordArg.getValue() : trustStorePasswordFileArg.getValue();
    try {
      return trustManager(KeyStore.getInstance(new File(path), password != null ? password.toCharArray() : null));
    } catch (IOException | GeneralSecurityException | RuntimeException e) {
      throw new ArgumentException(ERR_CANNOT_READ_TRUSTSTORE.get(path, StaticUtils.getExceptionMessage(e)), e);
    }
  }

  /** Returns the trust manager checking certificates with the key store (null: the JVM's default). */
  private static TrustManager trustManager(KeyStore keyStore) throws ArgumentException {
    try {
      TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      factory.init(keyStore);
      return factory.getTrustManagers()[0];
    } catch (GeneralSecurityException e) {
      throw new ArgumentException(ERR_CANNOT_INITIALIZE_TLS.get(StaticUtils.getExceptionMessage(e)), e);
    }
  }

  /** Builds an {@link LdapClientProvider} and registers its options. */
  public static final class Builder {
    private boolean preAuthenticate;
    private String defaultBindName = "uid=admin";
    private PrefixedArgumentFactory factory = new PrefixedArgumentFactory("", false);

    private Builder() {
    }

    /**
     * Binds only if a password is given (otherwise a password is required).
     *
     * @return this builder
     */
    public Builder preAuthenticateIfArgumentsProvided() {
      this.preAuthenticate = true;
      return this;
    }

    /**
     * Sets the default of the bind DN option (uid=admin otherwise).
     *
     * @param bindDn the default bind DN
     * @return this builder
     */
    public Builder defaultBindName(String bindDn) {
      this.defaultBindName = bindDn;
      return this;
    }

    /**
     * Sets how the option names are made.
     *
     * @param factory the factory
     * @return this builder
     */
    public Builder argumentFactory(PrefixedArgumentFactory factory) {
      this.factory = factory;
      return this;
    }

    /**
     * Registers the options on the subcommand and returns the provider.
     *
     * @param subCommand the subcommand
     * @return the provider
     */
    public LdapClientProvider build(SubCommand subCommand) {
      return new LdapClientProvider(this, subCommand, null);
    }

    /**
     * Registers the options on the subcommand and returns a provider whose options, when not
     * given, take the values of another provider.
     *
     * @param subCommand the subcommand
     * @param defaults the provider giving the values of the options not given
     * @return the provider
     */
    public LdapClientProvider build(SubCommand subCommand, LdapClientProvider defaults) {
      return new LdapClientProvider(this, subCommand, defaults);
    }
  }

  /** Names the options with a prefix, as in {@code --sourceHostname}. */
  public static class PrefixedArgumentFactory {
    private final String prefix;
    private final boolean noShortIdentifiers;

    /**
     * Creates the factory.
     *
     * @param prefix the prefix of the long names (the name's first letter is then capitalized)
     * @param noShortIdentifiers true to give the options no short identifiers
     */
    public PrefixedArgumentFactory(String prefix, boolean noShortIdentifiers) {
      this.prefix = prefix;
      this.noShortIdentifiers = noShortIdentifiers;
    }

    String name(String longIdentifier) {
      return prefix.isEmpty()
          ? longIdentifier : prefix + Character.toUpperCase(longIdentifier.charAt(0)) + longIdentifier.substring(1);
    }

    <B extends Argument.ArgumentBuilder<B, ?, ?>> B ids(B builder, char shortIdentifier) {
      return noShortIdentifiers ? builder : builder.shortIdentifier(shortIdentifier);
    }
  }
}
