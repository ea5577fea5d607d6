/*
 * Mutable holder for run settings that `SupportExtract` fills from the pid file and the command
 * line, and that the tasks then read. Whether the server counts as running is derived solely from
 * the stored pid. Instance, logs and configuration paths are not stored; each call recomputes them
 * from `DirectoryServer`'s environment configuration.
 */
package org.evdevex.server.tools.supportextract;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;

import org.braledex.opendj.server.config.server.RootCfg;
import org.evdevex.server.core.DirectoryServer;

/** Store information required by all tasks. */
final class SupportToolsContext {
  private PackageManager packageManager;
  private String bindDN;
  private String bindPassword;
  /**
   * Null means the server is treated as not running.
   */
  private Integer serverPid;
  private Path jdkToolsDir;
  private boolean noAuditFiles;
  private boolean noKeystoreFiles;
  private boolean noServerInteraction;
  /**
   * Set to the user's output directory, which is also the archive destination.
   */
  private Path tmpDir;
  private boolean needJavaHeapDump;
  /**
   * Null when `--logsAfterDate` was not given.
   */
  private Instant logsAfterDate;
  /**
   * Null when the option was not reported as present.
   */
  private Integer maxLogFiles;
  /**
   * Null until `run` has loaded the configuration, which happens after argument parsing.
   */
  private RootCfg rootConfig;

  void setRootConfig(final RootCfg rootConfig) {
    this.rootConfig = rootConfig;
  }

  RootCfg getRootConfig() {
    return rootConfig;
  }

  /**
   * The logs directory is the `logs` child of the instance root, and the server.out path helpers
   * below resolve against it.
   */
  Path getLogsDirectory() {
    return getInstanceDirectory().resolve("logs");
  }

  /** @return path to server.out in the logs directory */
  Path getServerOutPath() {
    return getLogsDirectory().resolve("server.out");
  }

  /** @return path of the server.out copy in the logs directory */
  Path getServerOutCopyPath() {
    return getLogsDirectory().resolve("server.out.orig");
  }

  /** @return path of the server.out stacks file in the logs directory */
  Path getServerOutStacksPath() {
    return getLogsDirectory().resolve("server.out.stacks");
  }

  /** @return the configuration file of the server environment */
  Path getConfigFile() {
    return DirectoryServer.getEnvironmentConfig().getConfigFile();
  }

  PackageManager getPackageManager() {
    return packageManager;
  }

  void setPackageManager(PackageManager packageManager) {
    this.packageManager = packageManager;
  }

  /**
   * No process check is made: any non-null pid, from the pid file or `--serverPID`, counts as
   * running.
   */
  boolean isServerRunning() {
    return serverPid != null;
  }

  Integer getServerPid() {
    return serverPid;
  }

  void setServerPid(final Integer serverPid) {
    this.serverPid = serverPid;
  }

  void setJdkToolsDir(final Path jdkToolsDir) {
    this.jdkToolsDir = jdkToolsDir;
  }

  Path getJdkToolsDir() {
    return jdkToolsDir;
  }

  String getBindDN() {
    return bindDN;
  }

  String getBindPassword() {
    return bindPassword;
  }

  void setBindDN(String bindDN) {
    this.bindDN = bindDN;
  }

  void setBindPassword(String bindPassword) {
    this.bindPassword = bindPassword;
  }

  /** @return the configured instance directory */
  Path getInstanceDirectory() {
    // Re-read from the environment configuration on every call rather than cached.
    return Paths.get(DirectoryServer.getEnvironmentConfig().getInstanceRootAsString());
  }

  boolean isNoAuditFiles() {
    return noAuditFiles;
  }

  void setNoAuditFiles(final boolean noAuditFiles) {
    this.noAuditFiles = noAuditFiles;
  }

  boolean isNoKeystoreFiles() {
    return noKeystoreFiles;
  }

  void setNoKeystoreFiles(final boolean noKeystoreFiles) {
    this.noKeystoreFiles = noKeystoreFiles;
  }

  void setNoServerInteraction(boolean noServerInteraction) {
    this.noServerInteraction = noServerInteraction;
  }

  boolean isNoServerInteraction() {
    return noServerInteraction;
  }

  void setTmpDir(final Path tmpDir) {
    this.tmpDir = tmpDir;
  }

  Path getTmpDir() {
    return tmpDir;
  }

  void setNeedJavaHeapDump(final boolean needJavaHeapDump) {
    this.needJavaHeapDump = needJavaHeapDump;
  }

  boolean isNeedJavaHeapDump() {
    return needJavaHeapDump;
  }

  Instant getLogsAfterDate() {
    return logsAfterDate;
  }

  void setLogsAfterDate(final Instant date) {
    this.logsAfterDate = date;
  }

  Integer getMaxLogFiles() {
    return maxLogFiles;
  }

  void setMaxLogFiles(Integer maxLogFiles) {
    this.maxLogFiles = maxLogFiles;
  }
}
