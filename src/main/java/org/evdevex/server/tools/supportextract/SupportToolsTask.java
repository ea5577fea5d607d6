package org.evdevex.server.tools.supportextract;

import com.braledex.opendj.cli.ClientException;

/** One collection step of the support extract, writing into its own folder of the archive. */
interface SupportToolsTask {
  /**
   * Returns the name of the archive folder this task writes into.
   *
   * @return the folder name
   */
  String getPackageScope();

  /**
   * Collects this task's data.
   *
   * @param context the settings shared by every task
   * @param dir the task's folder in the archive
   * @throws ClientException if the data cannot be collected
   */
  void run(SupportToolsContext context, PackageManager.ZipDirectory dir) throws ClientException;
}
