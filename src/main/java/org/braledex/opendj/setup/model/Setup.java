package org.braledex.opendj.setup.model;

import static com.braledex.opendj.cli.Utils.canUseAsPort;
import static com.braledex.opendj.cli.Utils.validatePasswordLength;
import static com.braledex.opendj.util.StaticUtils.getBytes;
import static com.braledex.opendj.util.Version.binaryVersion;
import static java.lang.System.lineSeparator;
import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.braledex.opendj.config.Expressions.asSetOfValueOrExpression;
import static org.braledex.opendj.config.ValueOrExpression.newValue;
import static org.braledex.opendj.ldap.ConnectionSecurity.NONE;
import static org.braledex.opendj.ldap.ConnectionSecurity.SSL;
import static org.braledex.opendj.ldap.ConnectionSecurity.STARTTLS;
import static org.braledex.opendj.setup.model.Installation.getSupportedInstanceLocFileLocation;
import static org.braledex.opendj.setup.model.SetupConstants.SETUP_PROFILE_DIR_RELATIVE_PATH;
import static org.braledex.opendj.setup.model.SetupUtils.getSupportedSecureCipherSuites;
import static org.braledex.opendj.setup.model.SetupUtils.patchLdifFile;
import static org.braledex.opendj.setup.model.SetupUtils.recursivelyDeleteDirectoryIfExists;
import static org.braledex.opendj.setup.model.SetupUtils.runToolInExternalProcess;
import static org.braledex.opendj.setup.model.SetupUtils.validateDn;
import static org.braledex.opendj.setup.model.SetupUtils.validatePortIsInRange;
import static org.braledex.util.LambdaExceptionUtils.rethrowFunction;
import static org.braledex.util.Reject.checkNotNull;
import static org.braledex.util.Strings.isBlank;
import static org.evdevex.messages.SetupMessages.*;
import static org.evdevex.server.tools.upgrade.Upgrade.upgradeVersionNumber;
import static org.evdevex.server.util.BuildVersion.configVersion;
import static org.evdevex.server.util.StaticUtils.extractZipArchive;

import com.braledex.opendj.cli.ArgumentException;
import com.braledex.opendj.util.Host;
import com.braledex.opendj.util.HostPort;
import com.braledex.opendj.util.OperatingSystem;
import com.braledex.opendj.util.Version;
import com.braledex.opendj.util.VersionMismatchException;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.NoSuchProviderException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.function.Supplier;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.crypto.Cipher;

import org.braledex.i18n.LocalizableMessage;
import org.braledex.i18n.LocalizableMessageDescriptor.Arg1;
import org.braledex.i18n.LocalizableMessageDescriptor.Arg3;
import org.braledex.i18n.LocalizedIllegalArgumentException;
import org.braledex.i18n.slf4j.LocalizedLogger;
import org.braledex.opendj.config.AdminException;
import org.braledex.opendj.config.ConfigurationFramework;
import org.braledex.opendj.config.ConfigurationFramework.InitParameters;
import org.braledex.opendj.config.DefaultBehaviorProvider;
import org.braledex.opendj.config.DefinedDefaultBehaviorProvider;
import org.braledex.opendj.config.StringPropertyDefinition;
import org.braledex.opendj.config.ValueOrExpression;
import org.braledex.opendj.config.client.ManagementContext;
import org.braledex.opendj.config.client.ldap.LdapManagementContext;
import org.braledex.opendj.config.server.ConfigException;
import org.braledex.opendj.ldap.ByteStringBuilder;
import org.braledex.opendj.ldap.ConnectionSecurity;
import org.braledex.opendj.ldap.DecodeException;
import org.braledex.opendj.ldap.Dn;
import org.braledex.opendj.ldap.LdapException;
import org.braledex.opendj.ldif.ChangeRecordReader;
import org.braledex.opendj.ldif.LdifChangeRecordReader;
import org.braledex.opendj.security.DeploymentKey;
import org.braledex.opendj.server.config.client.AdministrationConnectorCfgClient;
import org.braledex.opendj.server.config.client.CryptoManagerCfgClient;
import org.braledex.opendj.server.config.client.GlobalCfgClient;
import org.braledex.opendj.server.config.client.HttpConnectionHandlerCfgClient;
import org.braledex.opendj.server.config.client.HttpEndpointCfgClient;
import org.braledex.opendj.server.config.client.LdapConnectionHandlerCfgClient;
import org.braledex.opendj.server.config.client.LdifBackendCfgClient;
import org.braledex.opendj.server.config.client.LogPublisherCfgClient;
import org.braledex.opendj.server.config.client.PluginCfgClient;
import org.braledex.opendj.server.config.client.PluginRootCfgClient;
import org.braledex.opendj.server.config.client.ReplicationDomainCfgClient;
import org.braledex.opendj.server.config.client.ReplicationServerCfgClient;
import org.braledex.opendj.server.config.client.ReplicationSynchronizationProviderCfgClient;
import org.braledex.opendj.server.config.client.RootCfgClient;
import org.braledex.opendj.server.config.meta.CryptoManagerCfgDefn;
import org.braledex.opendj.server.config.meta.HttpConnectionHandlerCfgDefn;
import org.braledex.opendj.server.config.meta.LdapConnectionHandlerCfgDefn;
import org.braledex.opendj.server.config.meta.LdifBackendCfgDefn;
import org.braledex.opendj.server.config.meta.LocalBackendCfgDefn;
import org.braledex.opendj.server.config.meta.PluginCfgDefn;
import org.braledex.opendj.server.config.meta.PluginCfgDefn.PluginType;
import org.braledex.opendj.server.config.meta.ReplicationDomainCfgDefn;
import org.braledex.opendj.server.config.meta.ReplicationServerCfgDefn;
import org.braledex.opendj.setup.model.Profile.SetupConfiguration;
import org.braledex.opendj.setup.model.Security.CommunicationSecurityStrategy;
import org.braledex.opendj.setup.model.Security.KeyStoreModel;
import org.braledex.opendj.setup.model.Security.TrustStoreModel;
import org.braledex.opendj.setup.model.Security.UseDeploymentKey;
import org.braledex.opendj.setup.model.Security.UseExistingCertificates;
import org.braledex.util.Reject;
import org.braledex.util.Strings;
import org.braledex.util.annotations.VisibleForTesting;
import org.evdevex.server.extensions.PBKDF2HmacSHA256PasswordStorageScheme;
import org.evdevex.server.tools.ConfigureWindowsService;
import org.evdevex.server.tools.ConfigureWindowsService.EnableServiceReturnCode;
import org.evdevex.server.types.InitializationException;

/** Main class of the OpenDJ server setup. */
public final class Setup implements SetupConfiguration {

  private static final LocalizedLogger logger = LocalizedLogger.getLoggerForThisClass();

  @VisibleForTesting
  public static final String JVM_TRUST_MANAGER_PROVIDER = "JVM Trust Manager";
  static final String BLIND_TRUST_MANAGER_PROVIDER = "Blind Trust";

  /** Identifier of the Root user backend. */
  private static final String ROOT_USER_BACKEND_ID = "rootUser";
  @VisibleForTesting
  static final String ROOT_USER_BACKEND_FILE_NAME = "rootUser.ldif";
  static final String ROOT_USER_BACKEND_DIR = "rootUser";

  /** Identifier of the monitor user backend. */
  private static final String MONITOR_USER_BACKEND_ID = "monitorUser";
  private static final String MONITOR_USER_BACKEND_FILE_NAME = "monitorUser.ldif";
  private static final String MONITOR_USER_BACKEND_DIR = "monitorUser";

  /** The valid TLS versions for configured secure connections. */
  private static final Collection<ValueOrExpression<String>> TLS_VERSIONS =
      asSetOfValueOrExpression("TLSv1.2", "TLSv1.3");

  /**
   * A server ID starts with a letter or digit and has at most 128 characters, the rest being
   * letters, digits, '_' or '-'. For example "ds-1" passes, while "_ds", "-ds" and a 129-character
   * ID do not.
   */
  private static final Pattern SERVER_ID_VALID_SYNTAX = Pattern.compile("[0-9a-zA-Z][0-9a-zA-Z_-]{0,127}");
  /**
   * Matches any single character that is not an ASCII letter or digit, so '_' and '-' count as
   * unsafe here even though the ID syntax allows them.
   */
  static final Pattern SERVER_ID_UNSAFE_CHARACTERS = Pattern.compile("[^0-9a-zA-Z]");

  /**
   * Default console that discards every message, so a setup run without console(...) prints
   * nothing.
   */
  private static final class NullSetupConsole implements SetupConsole {
    @Override public void println() {}
    @Override public void handleInfo(LocalizableMessage message) {}
    @Override public void handleStartTask(LocalizableMessage message) {}
    @Override public void successEndTask() {}
    @Override public void handleError(LocalizableMessage message) {}
  }

  /** Shortcut to start building {@link Setup} instances. */
  public static Setup newSetup() {
    return new Setup();
  }

	/**
	 * Deployment key supplied by the caller, either ready-made or decoded from its encoded form
	 * and password.
	 */
	private static final class UseExistingDeploymentKey implements Supplier<DeploymentKey> {
    private final DeploymentKey deploymentKey;

    private UseExistingDeploymentKey(final DeploymentKey deploymentKey) {
      this.deploymentKey = checkNotNull(deploymentKey);
    }

    private UseExistingDeploymentKey(final String key, final String password) throws ArgumentException {
      // A blank key is rejected before the password length is checked.
      Reject.checkNotBlank(key, "Deployment key must not be null nor blank");
      final char[] pwd = validatePasswordLength(password).toCharArray();
      try {
        // Decoding and missing-provider failures are rethrown as ArgumentException, so callers
        // handle a single checked type.
        this.deploymentKey = DeploymentKey.valueOf(key, pwd);
      } catch (DecodeException e) {
        throw new ArgumentException(e.getMessageObject(), e);
      } catch (NoSuchProviderException e) {
        throw new ArgumentException(ERR_SETUP_DEPLOYMENT_KEY_PROVIDER_NOT_FOUND.get(), e);
      }
    }

    @Override
    public DeploymentKey get() {
      return deploymentKey;
    }
  }

  /**
   * Generates the key on the first get() and caches it. Certificate configuration, the printed key
   * and getDeploymentKey() therefore all see the same key.
   */
  private static final class GenerateNewDeploymentKey implements Supplier<DeploymentKey> {
    private final char[] deploymentKeyPwd;
    private DeploymentKey deploymentKey;

    private GenerateNewDeploymentKey(final String deploymentKeyPwd) throws ArgumentException {
      // The password is validated when the strategy is chosen, so a short password fails in the
      // setter rather than during setup().
      this.deploymentKeyPwd = validatePasswordLength(deploymentKeyPwd).toCharArray();
    }

    @Override
    public DeploymentKey get() {
      if (deploymentKey == null) {
        deploymentKey = DeploymentKey.generateDeploymentKey(deploymentKeyPwd);
      }
      return deploymentKey;
    }
  }

  /**
   * Every port claimed through a setter. It is used to reject the same number being given to two
   * handlers.
   */
  private final Collection<Integer> portNumbers = new ArrayList<>();
  /**
   * Insertion-ordered, so profiles run in the order they were added.
   */
  private final Set<Profile> profiles = new LinkedHashSet<>();

  private Integer adminPort;
  /**
   * Read when each port is set, so it must be turned off before the port setters are called to
   * have any effect.
   */
  private boolean checkPortAvailability = true;
  private boolean enableWindowsService;

  private String fullyQualifiedHostName;
  private Integer ldapPort;
  private boolean enableStartTls;
  private Integer ldapSecurePort;
  private Integer httpPort;
  private Integer httpSecurePort;

  /**
   * Defaults to the current working directory, made absolute.
   */
  private Path installPath = Paths.get(".").toAbsolutePath();
  /**
   * Null until set; setup() then falls back to installPath.
   */
  private Path instancePath;
  private Supplier<DeploymentKey> deploymentKeyGenerationStrategy;
  private CommunicationSecurityStrategy securityStrategy = new UseDeploymentKey();

  private Dn rootUserDn = Dn.valueOf(SetupConstants.DEFAULT_ROOT_DN);
  private String rootUserPassword;
  private Dn monitorUserDn = Dn.valueOf("uid=Monitor");
  /**
   * Stays null unless set. A null password is what disables monitor user creation, whatever
   * monitorUserDn holds.
   */
  private String monitorUserPassword;
  private boolean startServer = true;
  private Integer replicationPort;
  /**
   * The setters only add entries; clearBootstrapReplicationServers() is the only way to remove
   * them.
   */
  private Set<HostPort> bootstrapReplicationServers = new LinkedHashSet<>();
  /**
   * Null means a new ID is generated while configuring.
   */
  private String serverId;
  private boolean enableCloudBackups = true;

  private SetupConsole console = new NullSetupConsole();

  private Setup() {}

  /**
   * Set the administration port of the DS server being setup.
   *
   * @param adminPort
   *          The administration port.
   * @return This setup instance.
   * @throws ArgumentException
   *           If the {@code adminPort} is not a valid number.
   */
  public Setup adminPort(final int adminPort) throws ArgumentException {
    // Setting the same port again is a no-op, while a different port frees the previous number.
    this.adminPort = validateFreePort(ERR_SETUP_INVALID_ADMIN_PORT, this.adminPort, adminPort);
    return this;
  }

  /**
   * Enable or disable the verification of port availability performed by the setup.
   *
   * @param checkPortAvailability boolean indicating whether or not we check ports
   * @return This setup instance.
   */
  public Setup checkPortAvailability(final boolean checkPortAvailability) {
    this.checkPortAvailability = checkPortAvailability;
    return this;
  }

  /**
   * Specify if the setup tool has to enable the windows service.
   *
   * @param enableWindowsService
   *          boolean indicating whether or not to enable the Windows Service.
   * @return This setup instance.
   * @throws ArgumentException
   *           If the Windows service cannot be enabled because OS is not
   *           Windows.
   */
  public Setup enableWindowsService(final boolean enableWindowsService) throws ArgumentException {
    this.enableWindowsService = validateEnabledWindowsService(enableWindowsService);
    return this;
  }

  /**
   * Set the hostname used to access the DS server being setup.
   *
   * @param fullyQualifiedHostName
   *          The DS server hostname.
   * @return This setup instance.
   * @throws ArgumentException
   *           If the {@code fullyQualifiedHostName} is blank.
   */
  public Setup fullyQualifiedHostName(final String fullyQualifiedHostName) throws ArgumentException {
    // A null name fails with NullPointerException; a blank or whitespace-only name fails with
    // ArgumentException.
    if (isBlank(checkNotNull(fullyQualifiedHostName))) {
      throw new ArgumentException(ERR_SETUP_BLANK_HOST_NAME.get());
    }
    this.fullyQualifiedHostName = fullyQualifiedHostName;
    return this;
  }

  /**
   * Set the LDAP port of the DS server being setup.
   *
   * @param ldapPort
   *          The LDAP port.
   * @param enableStartTls
   *          If true, enables the StartTls extended operation, disables
   *          otherwise.
   *
   * @return This setup instance.
   * @throws ArgumentException
   *           If the {@code ldapPort} is not a valid number.
   */
  public Setup ldapPort(final int ldapPort, final boolean enableStartTls) throws ArgumentException {
    this.ldapPort = validateFreePort(ERR_SETUP_INVALID_LDAP_PORT, this.ldapPort, ldapPort);
    this.enableStartTls = enableStartTls;
    return this;
  }

  /**
   * Set the LDAP port of the DS server being setup.
   *
   * @param ldapPort
   *          The LDAP port.
   * @return This setup instance.
   * @throws ArgumentException
   *           If the {@code ldapPort} is not a valid number.
   */
  public Setup ldapPort(final int ldapPort) throws ArgumentException {
    // Keeps the current StartTLS choice.
    return ldapPort(ldapPort, this.enableStartTls);
  }

  /**
   * Enables the StartTls extended operation on the LDAP port of the DS server being setup.
   *
   * @param enableStartTls
   *          If true, enables the StartTls extended operation, disables
   *          otherwise.
   * @return This setup instance.
   */
  public Setup enableStartTls(final boolean enableStartTls) {
    this.enableStartTls = enableStartTls;
    return this;
  }

  /**
   * Disable the LDAP connection handler.
   *
   * @return This setup instance.
   */
  public Setup disableLdapConnectionHandler() {
    // Frees the number so another handler may take it.
    removePort(this.ldapPort);
    this.ldapPort = null;
    return this;
  }

  /**
   * Set the LDAPS port of the DS server being setup.
   *
   * @param ldapSecurePort
   *          The LDAPS port.
   * @return This setup instance.
   * @throws ArgumentException
   *           If the {@code ldapSecurePort} is not a valid number.
   */
  public Setup ldapSecurePort(final int ldapSecurePort) throws ArgumentException {
    this.ldapSecurePort = validateFreePort(ERR_SETUP_INVALID_LDAPS_PORT, this.ldapSecurePort, ldapSecurePort);
    return this;
  }

  /**
   * Disable the LDAPS connection handler.
   *
   * @return This setup instance.
   */
  public Setup disableLdapSecureConnectionHandler() {
    removePort(this.ldapSecurePort);
    this.ldapSecurePort = null;
    return this;
  }

  /**
   * Set the HTTP port of the DS server being setup.
   *
   * @param httpPort
   *          The HTTP port.
   * @return This setup instance.
   * @throws ArgumentException
   *           If the {@code httpPort} is not a valid number.
   */
  public Setup httpPort(final int httpPort) throws ArgumentException {
    this.httpPort = validateFreePort(ERR_SETUP_INVALID_HTTP_PORT, this.httpPort, httpPort);
    return this;
  }

  /**
   * Disable the HTTP connection handler.
   *
   * @return This setup instance.
   */
  public Setup disableHttpConnectionHandler() {
    removePort(this.httpPort);
    this.httpPort = null;
    return this;
  }

  /**
   * Set the HTTPS port of the DS server being setup.
   *
   * @param httpSecurePort
   *          The HTTPS port.
   * @return This setup instance.
   * @throws ArgumentException
   *           If the {@code httpSecurePort} is not a valid number.
   */
  public Setup httpSecurePort(final int httpSecurePort) throws ArgumentException {
    this.httpSecurePort = validateFreePort(ERR_SETUP_INVALID_HTTPS_PORT, this.httpSecurePort, httpSecurePort);
    return this;
  }

  /**
   * Disable the HTTPS connection handler.
   *
   * @return This setup instance.
   */
  public Setup disableHttpSecureConnectionHandler() {
    removePort(this.httpSecurePort);
    this.httpSecurePort = null;
    return this;
  }

  /**
   * Set the directory where the DS server has been installed.
   *
   * @param installDirectory
   *          The directory where the DS server has been installed.
   * @return This setup instance.
   * @throws ArgumentException
   *           If the {@code installDirectory} does not exist or is not a directory.
   */
  public Setup installDirectory(final String installDirectory) throws ArgumentException {
    // A relative path resolves against the current working directory.
    return installDirectory(Paths.get(checkNotNull(installDirectory)).toAbsolutePath());
  }

  /**
   * Set the directory where the DS server has been installed.
   *
   * @param installDirectory The directory where the DS server has been installed.
   * @return This setup instance.
   * @throws ArgumentException
   *           If the {@code installDirectory} does not exist or is not a directory.
   */
  public Setup installDirectory(final Path installDirectory) throws ArgumentException {
    // Only checks that the path is an existing directory; its content is not inspected.
    this.installPath = validateInstallPath(installDirectory);
    return this;
  }

  /**
   * Set the directory where the DS server instance will be located.
   *
   * @param instanceDirectory
   *          The directory where the DS server instance will be located.
   * @return This setup instance.
   * @throws ArgumentException
   *           If the {@code instanceDirectory} does not exist and its parent directory does not exists or the {@code instanceDirectory}
   *           is not a writable directory.
   */
  public Setup instanceDirectory(String instanceDirectory) throws ArgumentException {
    return instanceDirectory(Paths.get(checkNotNull(instanceDirectory)).toAbsolutePath());
  }

  /**
   * Set the directory where the DS server instance will be located.
   *
   * @param instanceDirectory
   *          The directory where the DS server instance will be located.
   * @return This setup instance.
   * @throws ArgumentException
   *           If the {@code instanceDirectory} does not exist and its parent directory does not exists or the {@code instanceDirectory}
   *           is not a writable directory.
   */
  public Setup instanceDirectory(Path instanceDirectory) throws ArgumentException {
    // Validation creates the instance directory if it is missing, so it exists before setup()
    // runs.
    this.instancePath = validateInstancePath(instanceDirectory);
    return this;
  }

  /**
   * Set the deployment key of the DS server being setup.
   *
   * @param deploymentKey
   *          The deployment key.
   */
  public Setup deploymentKey(DeploymentKey deploymentKey) {
    // Replaces any previously chosen key strategy; the last deploymentKey(...) call wins.
    return setDeploymentKeyGenerationStrategy(new UseExistingDeploymentKey(deploymentKey));
  }

  /**
   * Generate a new deployment key for the DS server being setup.
   *
   * @param deploymentKeyPassword
   *          The password of the deployment key.
   * @throws ArgumentException
   *           If the {@code deploymentKeyPassword} is too short or is null.
   */
  public Setup deploymentKey(final String deploymentKeyPassword) throws ArgumentException {
    return setDeploymentKeyGenerationStrategy(new GenerateNewDeploymentKey(deploymentKeyPassword));
	}
	
	/**
   * Set the deployment key and deployment key passwords of the DS server being setup.
   *
   * @param encodedDeploymentKey
   *          The encoded deployment key.
   * @param deploymentKeyPassword
   *          The password of the deployment key.
   * @throws ArgumentException
   *           If the {@code deploymentKeyPassword} is too short or is null or
   *           if the {@code encodedDeploymentKey} cannot be decoded.
   */
  public Setup deploymentKey(final String encodedDeploymentKey, final String deploymentKeyPassword) throws ArgumentException {
    return setDeploymentKeyGenerationStrategy(new UseExistingDeploymentKey(encodedDeploymentKey, deploymentKeyPassword));
  }

  private Setup setDeploymentKeyGenerationStrategy(final Supplier<DeploymentKey> strategy) {
    this.deploymentKeyGenerationStrategy = strategy;
    return this;
  }

  /**
   * Use the certificates of existing key and trust stores to secure communications.
   *
   * @param keystoreModel the key store to use.
   * @param truststoreModel the trust store to use.
   * @return This setup instance.
   * @throws ArgumentException if any of the key or trust store parameters are invalid.
   */
  public Setup useExistingCertificatesForTls(final KeyStoreModel keystoreModel, final TrustStoreModel truststoreModel) throws ArgumentException {
    this.securityStrategy = new UseExistingCertificates(keystoreModel, truststoreModel);
    return this;
  }

  /**
   * Use the deployment key to secure administration and replication communication.
   *
   * @return This setup instance.
   */
  public Setup useDeploymentKeyForTls() {
    this.securityStrategy = new UseDeploymentKey();
    return this;
  }

  /**
   * Set the DN of the root user for the DS server being setup.
   *
   * @param rootUserDn
   *          The DN of the root user.
   * @return This setup instance.
   * @throws ArgumentException
   *           If the {@code rootUserDn} is blank or not a valid name.
   */
  public Setup rootUserDn(final String rootUserDn) throws ArgumentException {
    return rootUserDn(
        validateDn(rootUserDn, ERR_SETUP_ROOT_USER_EMPTY_DN, ERR_SETUP_ROOT_USER_INVALID_DN));
  }

  /**
   * Set the DN of the root user for the DS server being setup.
   *
   * @param validatedDn
   *          The DN of the root user.
   * @return This setup instance.
   * @throws ArgumentException
   *           If the {@code validatedDn} is blank.
   */
  public Setup rootUserDn(final Dn validatedDn) throws ArgumentException {
    // Only emptiness is checked here; the String overload also checks syntax.
    this.rootUserDn = validateDn(validatedDn, ERR_SETUP_ROOT_USER_EMPTY_DN);
    return this;
  }

  /**
   * Set the password of the root user for the DS server being setup.
   *
   * @param rootUserPassword
   *          The password of the root user.
   * @return This setup instance.
   * @throws ArgumentException
   *           If the {@code rootUserPassword} is too short.
   */
  public Setup rootUserPassword(final String rootUserPassword) throws ArgumentException {
    this.rootUserPassword = validatePasswordLength(rootUserPassword);
    return this;
  }

  /**
   * Set the DN of the monitor user for the DS server being setup.
   *
   * @param monitorUserDn
   *          The DN of the monitor user.
   * @return This setup instance.
   * @throws ArgumentException
   *           If the {@code monitorUserDn} is blank or not a valid name.
   */
  public Setup monitorUserDn(final Dn monitorUserDn) throws ArgumentException {
    this.monitorUserDn = validateDn(monitorUserDn, ERR_SETUP_MONITOR_USER_EMPTY_DN);
    return this;
  }

  /**
   * Set the DN of the monitor user for the DS server being setup.
   *
   * @param monitorUserDnString
   *          The DN of the monitor user.
   * @return This setup instance.
   * @throws ArgumentException
   *           If the {@code monitorUserDnString} is blank or not a valid name.
   */
  public Setup monitorUserDn(final String monitorUserDnString) throws ArgumentException {
    return monitorUserDn(validateDn(
        monitorUserDnString, ERR_SETUP_MONITOR_USER_EMPTY_DN, ERR_SETUP_MONITOR_USER_INVALID_DN));
  }

  /**
   * Set the password of the monitor user for the DS server being setup.
   *
   * @param monitorUserPassword
   *          The password of the monitor user.
   * @return This setup instance.
   * @throws ArgumentException
   *           If the {@code monitorUserPassword} is too short.
   */
  public Setup monitorUserPassword(final String monitorUserPassword) throws ArgumentException {
    this.monitorUserPassword = validatePasswordLength(monitorUserPassword);
    return this;
  }

  /**
   * Don't create the monitor user when configuring the DS server being setup.
   *
   * @return This setup instance.
   */
  public Setup disableMonitorUserCreation() {
    // Clearing the password is what skips the monitor user and its backend (see
    // monitorUserDisabled()).
    this.monitorUserDn = null;
    this.monitorUserPassword = null;
    return this;
  }

  /**
   * Indicates whether the server should be started or not.
   *
   * @param startServer
   *          true for starting the server, false otherwise..
   * @return This setup instance.
   */
  public Setup startServer(final boolean startServer) {
    this.startServer = startServer;
    return this;
  }

  /**
   * Sets the replication servers used for bootstrapping the replication
   * topology of the DS server being setup.
   * <p>
   * <b>If this value is not set and the replicationPort is set, the DS server
   * being setup will be configured as the replication bootstrap
   * server for itself.</b>
   *
   * @param bootstrapRsAddresses
   *          The replication server addresses (with format [host:port]).
   * @return This setup instance.
   * @throws ArgumentException
   *           If any of the {@code bootstrapRsAddresses} is not formatted as
   *           [host:port].
   */
  public Setup bootstrapReplicationServers(final String... bootstrapRsAddresses) throws ArgumentException {
    // The addresses are collected into a set, so repeated addresses collapse and argument order is
    // not kept. The first unparsable address aborts the call before any entry is added.
    return bootstrapReplicationServers(Arrays.stream(checkNotNull(bootstrapRsAddresses))
        .map(rethrowFunction(this::parseHostPort))
        .collect(Collectors.toSet()));
  }

  private HostPort parseHostPort(String address) throws ArgumentException {
    try {
      return HostPort.valueOf(address);
    } catch (LocalizedIllegalArgumentException e) {
      throw new ArgumentException(e.getMessageObject(), e);
    }
  }

  /**
   * Clears the replication servers which are used for bootstrapping the replication topology of the DS server being setup.
   *
   * @return This setup instance.
   */
  public Setup clearBootstrapReplicationServers() {
    bootstrapReplicationServers.clear();
    return this;
  }

  /**
   * Sets the replication servers used for bootstrapping the replication
   * topology of the DS server being setup.
   * <p>
   * <b>If this value is not set and the replicationPort is set, the DS server
   * being setup will be configured as the replication bootstrap
   * server for itself.</b>
   *
   * @param bootstrapRsAddresses
   *          The replication server addresses.
   * @return This setup instance.
   */
  public Setup bootstrapReplicationServers(final HostPort... bootstrapRsAddresses) {
    return bootstrapReplicationServers(asList(checkNotNull(bootstrapRsAddresses)));
  }

  /**
   * Sets the replication servers used for bootstrapping the replication
   * topology of the DS server being setup.
   * <p>
   * <b>If this value is not set and the replicationPort is set, the DS server
   * being setup will be configured as the replication bootstrap
   * server for itself.</b>
   *
   * @param bootstrapRsAddresses
   *          The replication server addresses.
   * @return This setup instance.
   */
  public Setup bootstrapReplicationServers(final Collection<HostPort> bootstrapRsAddresses) {
    // Nulls are rejected before anything is added, so a failed call leaves the set unchanged.
    // Valid entries are added to those already present rather than replacing them.
    Reject.ifTrue(checkNotNull(bootstrapRsAddresses).contains(null),
            "bootstrap replication server address cannot be null");
    this.bootstrapReplicationServers.addAll(bootstrapRsAddresses);
    return this;
  }

  /**
   * Set the replication port for the DS server being setup.
   * <p>
   * <b>If the bootstrapReplicationServers are configured, the DS server being
   * setup will be added as replication server in the topology.</b>
   *
   * @param replicationPort
   *          The replication port of the DS server being setup.
   * @return This setup instance.
   * @throws ArgumentException
   *           If the {@code replicationPort} is not valid.
   */
  public Setup replicationPort(int replicationPort) throws ArgumentException {
    this.replicationPort = validateFreePort(ERR_SETUP_INVALID_REPLICATION_PORT, this.replicationPort, replicationPort);
    return this;
  }

  /**
   * Sets the server ID to assign to the DS server being setup.
   * <p>
   * <b>If this value is not set, it will be generated.</b>
   *
   * @param serverId
   *          The server ID to assign to the DS server being setup.
   * @return This setup instance.
   * @throws ArgumentException
   *           If the {@code serverId} is not valid.
   */
  public Setup serverId(String serverId) throws ArgumentException {
    // Null passes validation and means an ID will be generated.
    validateServerId(serverId);
    this.serverId = serverId;
    return this;
  }

  private void validateServerId(String id) throws ArgumentException {
    // Null skips the check; the ID is generated later in
    // configureServerIdAndAdvertisedListenAddress.
    if (id != null && !SERVER_ID_VALID_SYNTAX.matcher(id).matches()) {
      throw new ArgumentException(ERR_SETUP_SERVER_ID_SYNTAX.get(id));
    }
  }

  /**
   * Sets the {@link SetupConsole} implementation for this {@link Setup} class.
   *
   * @param console
   *          the {@link SetupConsole} implementation for this setup.
   * @return This setup instance.
   */
  public Setup console(final SetupConsole console) {
    this.console = checkNotNull(console, "setup console can not be null");
    return this;
  }

  /**
   * Adds profiles in this setup.
   *
   * @param userProfiles Profiles that shall be added to this setup.
   * @return This setup instance.
   * @throws ArgumentException in case of duplicate profiles.
   */
  public Setup withProfiles(Profile... userProfiles) throws ArgumentException {
    return withProfiles(asList(checkNotNull(userProfiles)));
  }

  /**
   * Adds profiles in this setup.
   *
   * @param profilesToAdd Profiles that shall be added to this setup.
   * @return This setup instance.
   * @throws ArgumentException in case of duplicate profiles.
   */
  public Setup withProfiles(final Collection<Profile> profilesToAdd) throws ArgumentException {
    // Duplicates are checked on the combined list before the field changes, so a rejected call
    // adds nothing.
    final Collection<Profile> profiles = new ArrayList<>(this.profiles);
    profiles.addAll(checkNotNull(profilesToAdd));
    Profile.rejectIfContainsDuplicatedProfiles(profiles);
    this.profiles.addAll(profilesToAdd);
    return this;
  }

  /**
   * Clear profiles in this setup.
   *
   * @return This setup instance.
   */
  public Setup clearProfiles() {
    this.profiles.clear();
    return this;
  }

  /**
   * Enables backups cloud extension to be setup.
   *
   * @param enableCloudBackups TRUE will enable to setup cloud backups extension and FALSE will not.
   * @return This setup instance.
   */
  public Setup enableCloudBackups(boolean enableCloudBackups) {
    this.enableCloudBackups = enableCloudBackups;
    return this;
  }

  /**
   * Setup the DS server instance.<br/>
   *
   * <strong>All inputs must have been set else this method fails with a
   * {@link NullPointerException}</strong>
   */
  public void setup() throws SetupException {
    // Defaulting here, before validate(), lets every later step use instancePath without a null
    // check.
    if (instancePath == null) {
      instancePath = installPath;
    }
    // Order matters. Inputs are validated before any file is written, configure() writes
    // config.ldif, pre-start actions such as the Windows service and profiles depend on that
    // config, and the server starts last.
    validate();
    configure();
    preStartActions();
    startServer();
  }

  /**
   * Range and duplicate checks run first and record the port. The bind test runs only when
   * availability checking is on.
   */
  private int validateFreePort(
      final Arg3<Number, Number, Number> errorMsg, final Integer previousValue, final int portNumber) throws ArgumentException {
    validatePort(errorMsg, previousValue, portNumber);
    if (checkPortAvailability && !canUseAsPort(portNumber)) {
      // The privileged-port wording only changes the message; both cases reject the port.
      throw new ArgumentException(isPrivilegedPort(portNumber)
          ? ERR_SETUP_CANNOT_BIND_TO_PRIVILEGED_PORT.get(portNumber)
          : ERR_SETUP_CANNOT_BIND_TO_PORT.get(portNumber));
    }
    return portNumber;
  }

  private void removePort(Integer port) {
    if (port == null) {
      return;
    }
    // portNumbers is a Collection, so remove(Object) drops the value rather than an index.
    this.portNumbers.remove(port);
  }

  /**
   * Re-setting the current value returns early, because otherwise the port would be reported as
   * already specified. For example, adminPort 4444 set twice is a no-op, and a later 5444 adds
   * 5444 and removes 4444. A null previous value removes nothing.
   */
  private void validatePort(
      final Arg3<Number, Number, Number> errorMsg, final Integer previousValue, final int portNumber) throws ArgumentException {
    if (previousValue != null && previousValue.intValue() == portNumber) {
      return;
    }
    validatePortIsInRange(errorMsg, portNumber);
    if (portNumbers.contains(portNumber)) {
      throw new ArgumentException(ERR_SETUP_PORT_ALREADY_SPECIFIED.get(portNumber));
    }
    this.portNumbers.add(portNumber);
    this.portNumbers.remove(previousValue);
  }

  private boolean isPrivilegedPort(int portNumber) {
    // Ports up to 1024 count as privileged on every OS except Windows.
    return portNumber <= 1024 && !OperatingSystem.isWindows();
  }

  private Path validateInstallPath(Path path) throws ArgumentException {
    if (!Files.isDirectory(checkNotNull(path))) {
      throw new ArgumentException(ERR_SETUP_INVALID_INSTALL_PATH.get(path));
    }
    return path;
  }

  private Path validateInstancePath(Path instancePath) throws ArgumentException {
    Reject.ifNull(instancePath, "instance path cannot be null");
    final Path absoluteInstancePath = instancePath.toAbsolutePath();
    // The parent must already exist, because only one directory level is created below.
    final Path parent = absoluteInstancePath.getParent();
    if (!Files.isDirectory(parent)) {
      throw new ArgumentException(ERR_SETUP_INSTANCE_PARENT_PATH_NOT_VALID_DIRECTORY.get(parent));
    }
    if (Files.exists(absoluteInstancePath)) {
      if (!Files.isDirectory(absoluteInstancePath)) {
        throw new ArgumentException(ERR_SETUP_INSTANCE_PATH_MUST_BE_A_DIRECTORY.get());
      }
    } else {
      // mkdir creates a single level; a missing parent has already failed the check above.
      if (!absoluteInstancePath.toFile().mkdir()) {
        throw new ArgumentException(ERR_SETUP_CREATING_INSTANCE_DIRECTORY.get(instancePath));
      }
    }
    return instancePath;
  }

  private boolean validateEnabledWindowsService(final boolean enableWindowsService) throws ArgumentException {
    // Only enabling the service on a non-Windows OS is rejected; false is always accepted.
    if (enableWindowsService && !OperatingSystem.isWindows()) {
      throw new ArgumentException(ERR_SETUP_ENABLE_WINDOWS_SERVICE.get());
    }
    return enableWindowsService;
  }

  private void validate() throws SetupException {
    console.handleStartTask(INFO_SETUP_VALIDATE_INPUTS_START.get());
    // Missing mandatory inputs fail with NullPointerException rather than SetupException, as the
    // setup() Javadoc states.
    checkNotNull(deploymentKeyGenerationStrategy, "The mandatory deployment key is missing");
    checkNotNull(adminPort, "The mandatory administration port is missing");
    checkNotNull(fullyQualifiedHostName, "The mandatory fully qualified host name is missing");
    checkNotNull(rootUserPassword, "The mandatory root user password is missing");
    checkNotNull(securityStrategy, "The mandatory security method is missing");

    // An existing instance.loc or an already configured instance aborts before anything is copied.
    SetupUtils.validateInstanceLocFileNotPresent(installPath);
    if (SetupUtils.serverAlreadyInstalled(instancePath)) {
      throw new SetupException(ERR_SETUP_INSTANCE_ALREADY_CONFIGURED.get(instancePath));
    }
    validateProfilesCompatibility();
    console.successEndTask();
  }

  private void validateProfilesCompatibility() {
    // Combining an evaluation profile with other profiles only prints a notice and does not fail
    // the setup.
    if (profiles.size() > 1 && profiles.stream().anyMatch(p -> p.getName().contains("eval"))) {
      console.handleInfo(lineSeparator());
      console.handleInfo(INFO_SETUP_EVAL_PROFILE_COMBINED_WITH_NON_EVAL_PROFILE.get());
    }
  }

  /** Configure the server: copy the template files and write the instance configuration. */
  private void configure() throws SetupException {
    // Steps run in this order: copy the template files, write instance.loc so Installation
    // resolves the new instance, record version data, edit config.ldif, and mark the license last.
    try {
      // Files already in the instance directory are kept; only missing template files are copied.
      SetupUtils.copyNoOverwrite(installPath.resolve("template"), instancePath);
      createInstanceLocFile();
      writeVersionsInConfig();
      createDataVersionFile();
      configureServer();
      markLicenseAsAccepted();
    } catch (SetupException e) {
      // Only SetupException triggers cleanup, and the original error is rethrown afterwards.
      removeFilesAfterErrorToAllowRetry();
      throw e;
    }
  }

  private void writeVersionsInConfig() throws SetupException {
      try {
          SetupUtils.writeVersionsInConfigFile(configFilePath());
      } catch (IOException e) {
          throw new SetupException(ERR_SETUP_ADD_UPGRADE_VERSION_IN_CONFIG.get(configFilePath(),
                  e.getLocalizedMessage()), e);
      }
  }

  private void createDataVersionFile() throws SetupException {
      final Path dataInfoPath = Paths.get(instancePath.toString(), "var", "data.version");

      try {
          // The file holds two lines: the config version, then the upgrade version number.
          SetupUtils.createFile(dataInfoPath,
                  Arrays.asList(configVersion().toString(), Integer.toString(upgradeVersionNumber())));
      } catch (InitializationException e) {
          throw new SetupException(ERR_SETUP_DATA_VERSION_FROM_CONFIG_VERSION.get(
                  configFilePath(), dataInfoPath), e);
      }
  }

  // Removes the created config and db directories, and the instance.loc file when install and instance
  // directories are separate, so that the setup can be run again
  private void removeFilesAfterErrorToAllowRetry() {
    // A present instance.loc means the install and instance directories differ. It must be removed
    // too, so that validate() accepts a retry.
    final Path instanceLocPath = SetupUtils.getActiveInstanceLocFile(installPath);
    final boolean splitInstallInstance = instanceLocPath != null;
    try {
      recursivelyDeleteDirectoryIfExists(instancePath.resolve("config"));
      recursivelyDeleteDirectoryIfExists(instancePath.resolve("db"));
      if (splitInstallInstance) {
        Files.delete(instanceLocPath);
      }
    } catch (IOException e) {
      // A cleanup failure is only reported, so the original setup error still propagates.
      console.handleInfo(splitInstallInstance
          ? WARN_SETUP_REMOVING_FILES_AFTER_FAILURE_WITH_INSTANCE_LOC.get(instanceLocPath)
          : WARN_SETUP_REMOVING_FILES_AFTER_FAILURE.get());
    }
  }

  private void patchRootUserBackend(final ChangeRecordReader patch) throws IOException {
    patchLdifFile(getBackendAbsoluteFilePath(ROOT_USER_BACKEND_DIR, ROOT_USER_BACKEND_FILE_NAME), patch);
  }

  private void populateMonitorUserBackend(final ChangeRecordReader ldif) throws IOException {
    patchLdifFile(getMonitorBackendAbsolutePath(), ldif);
  }

  private Path getMonitorBackendAbsolutePath() {
    return getBackendAbsoluteFilePath(MONITOR_USER_BACKEND_DIR, MONITOR_USER_BACKEND_FILE_NAME);
  }

  private Path getBackendAbsoluteFilePath(final String backendDir, final String backendFileName) {
    return instancePath.resolve(getBackendRelativePath(backendDir, backendFileName));
  }

  private Path getBackendRelativePath(final String backendDir, final String backendFileName) {
    // The path is relative to the instance directory, for example db/monitorUser/monitorUser.ldif.
    // The backend config stores this relative form.
    return Paths.get("db").resolve(backendDir).resolve(backendFileName);
  }

  /** Configure the server's ConfigFile based on setup input collected from user. */
  private void configureServer() throws SetupException {
    // The framework must be initialised with this setup's paths before the LDIF management context
    // reads config.ldif.
    forceConfigurationFrameworkInitialization();

    final Path configFile = configFilePath();
    // All configuration edits below go through this context into config.ldif, and it is closed
    // when the block exits.
    try (final ManagementContext context = LdapManagementContext.newLdifManagementContext(configFile)) {
      final RootCfgClient config = context.getRootConfiguration();
      // Runs before the configure-server task starts, so certificate progress and a newly
      // generated key are printed first.
      configureCertificates(config);
      console.handleStartTask(INFO_SETUP_CONFIGURE_SERVER.get());
      writeJavaHomeProperty();
      // The root and monitor user entries are written straight into their backend LDIF files, not
      // through the config context.
      configureRootUser();
      configureMonitorUser();
      configureServerIdAndAdvertisedListenAddress(config);
      configureRootUserBackend(config);
      configureMonitorUserBackend(config);
      
      configureAdministrationConnector(config);
      configureCryptoManager(config);
      configureLdap(config);
      configureHttp(config);
      configureReplication(config);
      if (enableCloudBackups) {
        setupBackupCloudExtension(config);
      }
    } catch (IOException | VersionMismatchException e) {
      throw new SetupException(ERR_SETUP_MANAGEMENT_CONTEXT_FROM_CONFIG.get(configFile, e.getLocalizedMessage()), e);
    }
    console.successEndTask();
  }

  /**
   * Initializes the {@link ConfigurationFramework} with the install and instance directories.
   */
  private void forceConfigurationFrameworkInitialization() throws SetupException {
    try {
      ConfigurationFramework.getInstance().forceInitialize(new InitParameters() {
        @Override
        public Path installPath() {
          return installPath.toAbsolutePath();
        }

        @Override
        public Path instancePath() {
          return instancePath.toAbsolutePath();
        }

        @Override
        public Version version() {
          return binaryVersion();
        }
      });
    } catch (ConfigException e) {
      throw new SetupException(ERR_SETUP_CONFIG_FRAMEWORK_INIT.get(e.getMessageObject()), e);
    }
  }

  /**
   * Returns the path of the config file in the instance directory.
   * 
   * @return Path of the config file.
   */
  private Path configFilePath() {
    return instancePath.resolve("config").resolve("config.ldif");
  }

  private void configureCertificates(final RootCfgClient config) throws SetupException {
    console.handleStartTask(INFO_PROGRESS_UPDATING_CERTIFICATES.get());
    // If the key is being generated, this first use creates it, and the same instance is printed
    // below.
    final DeploymentKey deploymentKey = deploymentKeyGenerationStrategy.get();
    try {
      securityStrategy.configure(config, instancePath, fullyQualifiedHostName, deploymentKey);
    } catch (Exception e) {
      // Any failure of the strategy, checked or unchecked, is reported as SetupException.
      throw new SetupException(INFO_ERROR_CONFIGURING_CERTIFICATE.get(e.getLocalizedMessage()), e);
    }
    console.successEndTask();
    printNewDeploymentKeyIfNeeded();
  }

  private void printNewDeploymentKeyIfNeeded() {
    // Only a freshly generated key is printed; a key supplied by the caller is not echoed.
    if (!(deploymentKeyGenerationStrategy instanceof GenerateNewDeploymentKey)) {
      return;
    }
    console.println();
    console.handleInfo(INFO_SETUP_PRINT_DEPLOYMENT_KEY.get());
    console.println();
    console.handleInfo(deploymentKeyGenerationStrategy.get().toString());
    // The hint names this server as the bootstrap address, for example ds.example.com:8989. It is
    // shown only when the server runs a replication server.
    if (replicationPort != null) {
      console.println();
      console.handleInfo(INFO_SETUP_REPLICATE_WITH_THIS_SERVER_HINT.get(
          "bootstrapReplicationServer",
          new HostPort(fullyQualifiedHostName, replicationPort)));
    }
    console.println();
  }

  private void configureServerIdAndAdvertisedListenAddress(final RootCfgClient config) throws SetupException {
    try {
      final GlobalCfgClient globalConf = config.getGlobalConfiguration();
      // An explicit ID wins; otherwise SetupUtils generates one.
      globalConf.setServerId(newValue(serverId == null ? SetupUtils.getNewServerId() : serverId));
      globalConf.setAdvertisedListenAddress(asSetOfValueOrExpression(Host.valueOf(fullyQualifiedHostName)));
      globalConf.commit();
    } catch (AdminException | LdapException | IllegalArgumentException e) {
      // IllegalArgumentException from Host.valueOf for a malformed host name also ends up here.
      throw new SetupException(ERR_SETUP_CANNOT_CONFIGURE_GLOBAL_CONFIG_PROPERTY.get(e.getLocalizedMessage()), e);
    }
  }

  private void createInstanceLocFile() throws SetupException {
    // When install and instance are the same directory, no instance.loc file is needed.
    if (installPath.equals(instancePath)) {
      // do not create instance.loc because install = instance
      return;
    }
    final List<Path> instanceLocLocations = getSupportedInstanceLocFileLocation(installPath);
    // Locations are tried in order. The first one that does not exist yet and whose parent exists
    // and is writable is used.
    for (Path instanceLoc : instanceLocLocations) {
      if (writableNonExistingFile(instanceLoc)) {
        try {
          SetupUtils.createFile(instanceLoc, singletonList(instancePath.toString()));
          // Refreshes so Installation picks up the instance location just written.
          Installation.getInstance().refreshPaths();
          return;
        } catch (SetupException e) {
          throw new SetupException(ERR_SETUP_CREATE_INSTANCE_LOC_FILE.get(e.getLocalizedMessage()), e);
        }
      }
    }
    // Reached only when no candidate location was usable.
    throw new SetupException(ERR_SETUP_CANNOT_WRITE_FILE.get("setup", Strings.joinAsString(", ", instanceLocLocations)));
  }

  private boolean writableNonExistingFile(Path f) {
    return !Files.exists(f) && Files.exists(f.getParent()) &&  f.getParent().toFile().canWrite();
  }

  private void writeJavaHomeProperty() throws SetupException {
    final String javaHomeSystem = System.getProperty("java.home");
    // java.home wins and OPENDJ_JAVA_HOME is only a fallback. With neither set, java.properties is
    // left untouched.
    final String javaHome = javaHomeSystem != null && !javaHomeSystem.isEmpty()
        ? javaHomeSystem
        : System.getenv("OPENDJ_JAVA_HOME");
    if (javaHome == null || javaHome.isEmpty()) {
      return;
    }

    final Path javaPropertiesPath = instancePath.resolve("config").resolve("java.properties");
    final List<String> lines;
    try {
      lines = Files.readAllLines(javaPropertiesPath);
    } catch (IOException e) {
      throw new SetupException(ERR_SETUP_UNABLE_TO_EDIT_JAVA_HOME.get(e.getLocalizedMessage()), e);
    }

    final ListIterator<String> it = lines.listIterator();
    while (it.hasNext()) {
      final String line = it.next();
      // Only an exact match is rewritten. For example, with java.home /opt/jdk the line becomes
      // default.java-home=/opt/jdk; every other line is kept as is.
      if (line.equals("default.java-home=$JAVA_HOME")) {
        it.set(line.replace("$JAVA_HOME", javaHome));
      }
    }
    // The whole file is rewritten with the edited lines.
    SetupUtils.createFile(javaPropertiesPath, lines);
  }

  private void configureRootUserBackend(final RootCfgClient config) throws SetupException {
    try {
      // The rootUser backend comes from the template config; only its base DN is replaced to match
      // the chosen root DN.
      final LdifBackendCfgClient rootUserBackend = (LdifBackendCfgClient) config.getBackend(ROOT_USER_BACKEND_ID);
      rootUserBackend.setBaseDn(asSetOfValueOrExpression(rootUserDn));
      rootUserBackend.commit();
    } catch (LdapException | AdminException e) {
      throw new SetupException(ERR_SETUP_CANNOT_UPDATE_ROOT_USER.get(e.getLocalizedMessage()), e);
    }
  }

  private void configureRootUser() throws SetupException {
    try {
      // The password is hashed offline with PBKDF2-HMAC-SHA256 before it is written into the LDIF
      // file.
      final String encodedPassword = PBKDF2HmacSHA256PasswordStorageScheme.encodeOffline(getBytes(rootUserPassword));
      // Two change records are separated by the blank line. The first moves the template root
      // entry to rootUserDn, keeping the old RDN value. The second replaces its password. For
      // rootUserDn "cn=admin,ou=admins", newrdn is "cn=admin" and newsuperior is "ou=admins".
      patchRootUserBackend(new LdifChangeRecordReader(
          "dn: " + SetupConstants.DEFAULT_ROOT_DN,
          "changetype: modrdn",
          "newrdn: " + rootUserDn.rdn(),
          "deleteoldrdn: false",
          "newsuperior: " + rootUserDn.parent(),
          "",
          "dn: " + rootUserDn,
          "changetype: modify",
          "replace: userPassword",
          "userPassword: " + encodedPassword));
    } catch (LdapException e) {
      throw new SetupException(ERR_SETUP_ENCODING_PASSWORD.get(e.getLocalizedMessage()), e);
    } catch(IOException e) {
      throw new SetupException(ERR_SETUP_CONFIGURING_PASSWORD.get(e.getLocalizedMessage()), e);
    }
  }

  private void configureMonitorUserBackend(RootCfgClient config) throws SetupException {
    if (monitorUserDisabled()) {
      return;
    }
    try {
      // Unlike rootUser, this backend is created here rather than edited.
      LdifBackendCfgClient monitorUserBackend = config.createBackend(
          LdifBackendCfgDefn.getInstance(), MONITOR_USER_BACKEND_ID, null);
      monitorUserBackend.setBaseDn(asSetOfValueOrExpression(monitorUserDn));
      monitorUserBackend.setEnabled(newValue(true));
      monitorUserBackend.setWritabilityMode(newValue(LocalBackendCfgDefn.WritabilityMode.ENABLED));
      // The LDIF file path is stored relative to the instance directory.
      monitorUserBackend.setLdifFile(
          newValue(getBackendRelativePath(MONITOR_USER_BACKEND_DIR, MONITOR_USER_BACKEND_FILE_NAME).toString()));
      monitorUserBackend.commit();

      ReplicationSynchronizationProviderCfgClient replicationCfg =
          (ReplicationSynchronizationProviderCfgClient) config.getSynchronizationProvider("Multimaster Synchronization");
      // The monitor user base DN also gets its own replication domain, named after the DN.
      ReplicationDomainCfgClient monitorUserDomain = replicationCfg.createReplicationDomain(
              ReplicationDomainCfgDefn.getInstance(),
              monitorUserDn.toString(),
              null);
      monitorUserDomain.setBaseDn(newValue(monitorUserDn));
      monitorUserDomain.setEnabled(newValue(true));
      monitorUserDomain.commit();
    } catch (LdapException | AdminException e) {
      throw new SetupException(
          ERR_CONFIGDS_CANNOT_CREATE_MONITOR_USER_BACKEND.get(e.getLocalizedMessage()), e);
    }
  }

  private void configureMonitorUser() throws SetupException {
    if (monitorUserDisabled()) {
      return;
    }
    try {
      // An empty file is created first so the patch below has a file to apply to.
      SetupUtils.createFile(getMonitorBackendAbsolutePath(), Collections.emptyList());
      final String encodedPassword = PBKDF2HmacSHA256PasswordStorageScheme.encodeOffline(getBytes(monitorUserPassword));
      populateMonitorUserBackend(new LdifChangeRecordReader(
          "dn: " + monitorUserDn,
          "objectClass: top",
          "objectClass: person",
          "objectClass: organizationalPerson",
          "objectClass: inetOrgPerson",
          "sn: User",
          "cn: Monitor",
          "ds-privilege-name: monitor-read",
          "ds-privilege-name: jmx-read",
          "userPassword: " + encodedPassword));
    } catch (LdapException e) {
      throw new SetupException(ERR_SETUP_ENCODING_PASSWORD.get(e.getLocalizedMessage()), e);
    } catch (IOException e) {
      throw new SetupException(ERR_CONFIGDS_CANNOT_CREATE_MONITOR_USER.get(e.getLocalizedMessage()), e);
    }
  }

  private boolean monitorUserDisabled() {
    // Tied to the password, not to the DN.
    return this.monitorUserPassword == null;
  }

  private void configureAdministrationConnector(final RootCfgClient config) throws SetupException {
    try {
      final AdministrationConnectorCfgClient adminConnector = config.getAdministrationConnector();
      adminConnector.setListenPort(newValue(adminPort));
      adminConnector.setKeyManagerProvider(newValue(keyManagerProviderName()));
      adminConnector.setTrustManagerProvider(asSetOfValueOrExpression(trustManagerProviderName()));
      adminConnector.setSslProtocol(TLS_VERSIONS);
      adminConnector.setSslCipherSuite(asSetOfValueOrExpression(SetupUtils.getSupportedSecureCipherSuites()));
      // Certificate aliases are set only when the security strategy provides some.
      if (certificateAliasesProvided()) {
        adminConnector.setSslCertNickname(asSetOfValueOrExpression(getCertificateAliases()));
      }
      adminConnector.commit();
    } catch (LdapException | AdminException e) {
      throw new SetupException(ERR_SETUP_CANNOT_UPDATE_ADMIN_CONNECTOR_PORT.get(e.getLocalizedMessage()), e);
    }
  }

  private void configureCryptoManager(RootCfgClient config) throws SetupException {
    try {
      final CryptoManagerCfgClient cryptoManager = config.getCryptoManager();
      cryptoManager.setKeyManagerProvider(newValue(securityStrategy.getCryptoManagerKeyManagerProviderName()));
      cryptoManager.setMasterKeyAlias(newValue("master-key"));
      final CryptoManagerCfgDefn cryptoManagerDefn = CryptoManagerCfgDefn.getInstance();
      final StringPropertyDefinition  prop = cryptoManagerDefn.getKeyWrappingTransformationPropertyDefinition();
      String defaultCipher = null;
      // Only the first defined default of the key-wrapping transformation is considered.
      final DefaultBehaviorProvider<?> p = prop.getDefaultBehaviorProvider();
      if (p instanceof DefinedDefaultBehaviorProvider) {
        final Collection<?> defaultValues = ((DefinedDefaultBehaviorProvider)p).getDefaultValues();
        if (!defaultValues.isEmpty()) {
          defaultCipher = defaultValues.iterator().next().toString();
        }
      }
      if (defaultCipher != null) {
        try {
          // Probes the JVM. If the default transformation cannot be instantiated, an alternative
          // is configured instead.
          Cipher.getInstance(defaultCipher);
        } catch (GeneralSecurityException ex) {
          final String alternativeCipher = getAlternativeCipher();
          // With no usable alternative, the default is left in place.
          if (alternativeCipher != null) {
            cryptoManager.setKeyWrappingTransformation(newValue(alternativeCipher));
          }
        }
      }
      cryptoManager.commit();
    } catch (LdapException | AdminException e) {
      throw new SetupException(ERR_SETUP_CANNOT_UPDATE_CRYPTO_MANAGER.get(e.getLocalizedMessage()), e);
    }
  }

  private String getAlternativeCipher()
  {
    // Ordered by preference; the first one the JVM can instantiate wins.
    final String [] preferredAlternativeCiphers = { "RSA/ECB/OAEPWITHSHA1ANDMGF1PADDING", "RSA/ECB/PKCS1Padding"};

    for (String cipher : preferredAlternativeCiphers)
    {
      try
      {
        Cipher.getInstance(cipher);
        return cipher;
      }
      catch (Throwable e)
      {
        // Not available, try the next one
        continue;
      }
    }
    return null;
  }

  private void configureLdap(final RootCfgClient config) throws SetupException {
    // The plain LDAP handler allows StartTLS only when it was enabled; the LDAPS one uses SSL. A null
    // port skips that handler.
    createLdapConnectionHandler(config, enableStartTls ? STARTTLS : NONE, ldapPort, ERR_SETUP_CANNOT_UPDATE_LDAP_PORT);
    createLdapConnectionHandler(config, ConnectionSecurity.SSL, ldapSecurePort, ERR_SETUP_CANNOT_UPDATE_LDAPS_PORT);
  }

  private void createLdapConnectionHandler(final RootCfgClient config,
      final ConnectionSecurity security, final Integer listenPort, final Arg1<Object> creationFailedMessage) throws SetupException {
    if (listenPort == null) {
      return;
    }
    try {
      final boolean useSsl = SSL.equals(security);
      // The handler name follows the security mode: "LDAPS" with SSL, "LDAP" otherwise.
      final String name = useSsl ? "LDAPS" : "LDAP";
      final LdapConnectionHandlerCfgClient ldapHandler = config.createConnectionHandler(
          LdapConnectionHandlerCfgDefn.getInstance(), name, null);
      ldapHandler.setEnabled(newValue(true));
      ldapHandler.setListenPort(newValue(listenPort));
      ldapHandler.setUseSsl(newValue(useSsl));
      ldapHandler.setAllowStartTls(newValue(STARTTLS.equals(security)));
      // TLS settings apply to every mode except NONE, so the StartTLS handler gets them too.
      if (!NONE.equals(security)) {
        ldapHandler.setSslCipherSuite(asSetOfValueOrExpression(getSupportedSecureCipherSuites()));
        ldapHandler.setSslProtocol(TLS_VERSIONS);
        ldapHandler.setKeyManagerProvider(newValue(keyManagerProviderName()));
        ldapHandler.setTrustManagerProvider(asSetOfValueOrExpression(trustManagerProviderName()));
        if (certificateAliasesProvided()) {
          ldapHandler.setSslCertNickname(asSetOfValueOrExpression(getCertificateAliases()));
        }
      }
      ldapHandler.commit();
    } catch (LdapException | AdminException e) {
      throw new SetupException(creationFailedMessage.get(e.getLocalizedMessage()), e);
    }
  }

  private void configureHttp(final RootCfgClient config) throws SetupException {
    // The access logger and the /api endpoint are only touched when at least one HTTP handler is
    // created.
    if (httpPort == null && httpSecurePort == null) {
      return;
    }
    createHttpConnectionHandler(config, ConnectionSecurity.NONE, httpPort, ERR_SETUP_UPDATING_HTTP_PORT);
    createHttpConnectionHandler(config, ConnectionSecurity.SSL, httpSecurePort, ERR_SETUP_UPDATING_HTTPS_PORT);
    enableJsonFileBasedHttpAccessLogger(config);
    disableHttpApiEndpoint(config);
  }

  private void createHttpConnectionHandler(final RootCfgClient config,
      final ConnectionSecurity security, final Integer listenPort, final Arg1<Object> creationFailedMessage) throws SetupException {
    if (listenPort == null) {
      return;
    }
    try {
      final boolean useSsl = SSL.equals(security);
      final String name = useSsl ? "HTTPS" : "HTTP";
      final HttpConnectionHandlerCfgClient httpListener = config.createConnectionHandler(
          HttpConnectionHandlerCfgDefn.getInstance(), name, null);
      httpListener.setEnabled(newValue(true));
      httpListener.setUseSsl(newValue(useSsl));
      httpListener.setListenPort(newValue(listenPort));
      // The plain HTTP handler (NONE) gets no key or trust manager.
      if (!NONE.equals(security)) {
        httpListener.setKeyManagerProvider(newValue(keyManagerProviderName()));
        httpListener.setTrustManagerProvider(asSetOfValueOrExpression(trustManagerProviderName()));
        if (certificateAliasesProvided()) {
          httpListener.setSslCertNickname(asSetOfValueOrExpression(getCertificateAliases()));
        }
      }
      httpListener.setApiDescriptorEnabled(newValue(false));
      // Protocols and cipher suites are set for HTTPS only.
      if (useSsl) {
        httpListener.setSslProtocol(TLS_VERSIONS);
        httpListener.setSslCipherSuite(asSetOfValueOrExpression(SetupUtils.getSupportedSecureCipherSuites()));
      }
      httpListener.commit();
    } catch (LdapException | AdminException e) {
      throw new SetupException(creationFailedMessage.get(e.getLocalizedMessage()), e);
    }
  }

  private void enableJsonFileBasedHttpAccessLogger(RootCfgClient config) throws SetupException {
    try {
      LogPublisherCfgClient loggerCfg = config.getLogPublisher("Json File-Based HTTP Access Logger");
      loggerCfg.setEnabled(newValue(true));
      loggerCfg.commit();
    } catch (LdapException | AdminException e) {
      throw new SetupException(ERR_SETUP_ENABLING_HTTP_ACCESS_LOGGER.get(e.getLocalizedMessage()), e);
    }
  }

  private void disableHttpApiEndpoint(RootCfgClient config) throws SetupException {
    try {
      HttpEndpointCfgClient httpApiEndpoint = config.getHttpEndpoint("/api");
      httpApiEndpoint.setEnabled(newValue(false));
      httpApiEndpoint.commit();
    } catch (LdapException | AdminException e) {
      throw new SetupException(ERR_SETUP_DISABLE_API_ENDPOINT.get(e.getLocalizedMessage()), e);
    }
  }

  private void configureReplication(RootCfgClient config) throws SetupException {
    try {
      final ReplicationSynchronizationProviderCfgClient replicationCfg =
          (ReplicationSynchronizationProviderCfgClient) config.getSynchronizationProvider("Multimaster Synchronization");
      configureReplicationSecurity(replicationCfg);
      configureBootstrapReplicationServers(replicationCfg);
      // The provider is enabled when the server joins a topology through bootstrap servers or runs
      // a replication server itself.
      replicationCfg.setEnabled(newValue(
          !bootstrapReplicationServers.isEmpty() || replicationServerMustBeConfigured()));
      // The provider is committed before the replication server child is created beneath it.
      replicationCfg.commit();
      if (replicationServerMustBeConfigured()) {
        final ReplicationServerCfgClient rsConf = replicationCfg.createReplicationServer(
            ReplicationServerCfgDefn.getInstance(), null);
        rsConf.setReplicationPort(newValue(replicationPort));
        rsConf.commit();
      }
    } catch (LdapException|AdminException e) {
      throw new SetupException(ERR_SETUP_REPLICATION_CONFIGURATION.get(e.getMessage()), e);
    }
  }

  private void configureReplicationSecurity(ReplicationSynchronizationProviderCfgClient replicationCfg) {
    replicationCfg.setKeyManagerProvider(newValue(keyManagerProviderName()));
    if (certificateAliasesProvided()) {
      replicationCfg.setSslCertNickname(asSetOfValueOrExpression(getCertificateAliases()));
    }
    replicationCfg.setTrustManagerProvider(asSetOfValueOrExpression(trustManagerProviderName()));
  }

  private void configureBootstrapReplicationServers(ReplicationSynchronizationProviderCfgClient replicationCfg) {
    // Explicit bootstrap servers win. Otherwise a server with a replication port bootstraps from
    // itself, for example ds.example.com:8989. With neither, nothing is set.
    if (!bootstrapReplicationServers.isEmpty()) {
      replicationCfg.setBootstrapReplicationServer(asSetOfValueOrExpression(bootstrapReplicationServers));
    } else if (replicationServerMustBeConfigured()) {
      // New server is the bootstrap replication server
      final HostPort dsToSetupHp = HostPort.valueOf(fullyQualifiedHostName + ":" + replicationPort);
      replicationCfg.setBootstrapReplicationServer(asSetOfValueOrExpression(dsToSetupHp));
    }
  }

  private void markLicenseAsAccepted() {
    LicenseFile licenseFile = new LicenseFile();
    // No-op when the install has no license file.
    if (licenseFile.exists()) {
      licenseFile.markAsApproved();
      licenseFile.createLicenseApprovedFile();
    }
  }

  private void preStartActions() throws SetupException {
    setupWindowsService();
    // Profiles run after config.ldif has been written and before the server starts.
    setupProfiles(console);

    final Path setupProfilesDir = instancePath.resolve(SETUP_PROFILE_DIR_RELATIVE_PATH);
    try {
      // A failure to delete the profile directory is only logged, and the setup continues.
      recursivelyDeleteDirectoryIfExists(setupProfilesDir);
    } catch (final IOException e) {
      logger.warn(WARN_SETUP_DELETE_DIRECTORY, setupProfilesDir, e.getLocalizedMessage(), e);
    }
  }

  private void setupWindowsService() throws SetupException {
    // The OS is checked again here, although the setter already refuses non-Windows systems.
    if (enableWindowsService && OperatingSystem.isWindows()) {
      console.handleStartTask(INFO_PROGRESS_ENABLING_WINDOWS_SERVICE.get());
      final ByteStringBuilder out = new ByteStringBuilder();
      final ByteStringBuilder err = new ByteStringBuilder();
      try (final PrintStream outStream = new PrintStream(out.asOutputStream());
           final PrintStream errStream = new PrintStream(err.asOutputStream());
          ) {
        final EnableServiceReturnCode result = new ConfigureWindowsService(outStream, errStream).enableService();
        // The enum ordinal serves as the numeric code in log messages.
        final int resultCode = result.ordinal();
        // Error output is logged as a warning whatever the result; only the result code decides
        // success.
        if (!err.isEmpty()) {
          logger.warn(ERR_SETUP_ENABLING_WINDOWS_SERVICE, resultCode, err);
        }
        logger.info(INFO_SETUP_ENABLING_WINDOWS_SERVICE_OUTPUT, resultCode, out);
        switch (result) {
        case SERVICE_ENABLE_SUCCESS:
        case SERVICE_ALREADY_ENABLED:
          // successfully enabled
          break;
        default:
          throw new SetupException(INFO_ERROR_ENABLING_WINDOWS_SERVICE.get());
        }
      }
      console.successEndTask();
    }
  }

  private void setupProfiles(final SetupConsole console) throws SetupException {
    if (profiles.isEmpty()) {
      return;
    }

    try {
      for (Profile profile : profiles) {
        console.handleStartTask(INFO_SETUP_RUN_PROFILE.get(profile.getUserFriendlyName()));
        profile.run(this.instancePath().resolve(Installation.CONFIG_FILE_RELATIVE_PATH), console);
        console.successEndTask();
      }
      // The profile version file is written only after every profile has succeeded.
      Profile.createProfileVersionFile(profiles, instancePath);
    } catch (SetupException e) {
      // Any profile failure removes config and db so the setup can be run again.
      removeFilesAfterErrorToAllowRetry();
      throw e;
    }
  }

  private void setupBackupCloudExtension(RootCfgClient config) throws SetupException {
    unzipBackupCloudExtension();
    setupBackupCloudPlugin(config);
  }

  private void unzipBackupCloudExtension() throws SetupException {
    try {
      File backupCloudExtensionZip = installPath.resolve(
              SetupConstants.EXTENSIONS_DIR_RELATIVE_PATH).resolve("backup-cloud-extension.zip").toFile();
      // The extension archive is extracted from the install directory into the instance directory.
      extractZipArchive(backupCloudExtensionZip, instancePath.toFile(), List.of(), List.of());
    } catch (IOException e) {
      throw new SetupException(INFO_ERROR_INSTALLING_BACKUP_CLOUD_EXTENSIONS.get(e.getMessage()));
    }
  }

  private void setupBackupCloudPlugin(RootCfgClient config) throws SetupException {
    final Path configFile = configFilePath();
    try {
      final PluginRootCfgClient pluginRoot = config.getPluginRoot();
      PluginCfgClient backupCloudPlugin = pluginRoot.createPlugin(PluginCfgDefn.getInstance(),
              "Cloud Storage Plugin", new ArrayList<>());
      backupCloudPlugin.setEnabled(newValue(true));
      backupCloudPlugin.setJavaClass(newValue(
              "com.braledex.opendj.server.backup.cloud.CloudStoragePlugin"));
      // Registered as an initialization plugin.
      backupCloudPlugin.setPluginType(List.of(newValue(PluginType.INITIALIZATION)));
      backupCloudPlugin.commit();
    } catch (final Exception e) {
      // Any failure, checked or unchecked, becomes SetupException.
      throw new SetupException(ERR_SETUP_MANAGEMENT_CONTEXT_FROM_CONFIG.get(configFile, e.getLocalizedMessage()), e);
    }
  }

  /**
   * Runs the {@code start-ds} command line.
   *
   * @throws SetupException If an error occurs while starting the server.
   */
  private void startServer() throws SetupException {
    if (!startServer) {
      return;
    }

    try {
      console.handleStartTask(INFO_PROGRESS_STARTING_NON_VERBOSE.get());
      // start-ds runs in a separate process, and a non-zero exit code fails the setup.
      final int retCode = runToolInExternalProcess(installPath, "start-ds", "--timeout", "0");
      if (retCode != 0) {
        throw new SetupException(INFO_ERROR_STARTING_SERVER.get());
      }
      console.successEndTask();
    } catch (IOException e) {
      throw new SetupException(INFO_ERROR_STARTING_SERVER_CODE.get(e.getLocalizedMessage()), e);
    }
  }

  @Override
  public Path installPath() {
    return installPath;
  }

  @Override
  public Path instancePath() {
    // Until setup() defaults instancePath, this still returns installPath.
    return instancePath != null ? instancePath : installPath;
  }

  @Override
  public String keyManagerProviderName() {
  	return securityStrategy.getKeyManagerProviderName();
  }

  @Override
  public String trustManagerProviderName() {
  	return securityStrategy.getTrustManagerProviderName();
  }

  private Collection<String> getCertificateAliases() {
  	return securityStrategy.getCertificateAliases();
  }

  private boolean certificateAliasesProvided() {
    return !getCertificateAliases().isEmpty();
  }

  private boolean replicationServerMustBeConfigured() {
    return replicationPort != null;
  }

  public DeploymentKey getDeploymentKey() {
    // Fails with NullPointerException until a deployment key strategy is set. With a generated
    // key, this call creates it, and setup reuses the same key.
    return deploymentKeyGenerationStrategy.get();
  }

  public Integer getReplicationPort() {
    return this.replicationPort;
  }

}
