package org.evdevex.server.tools.supportextract;

/** Constants shared by the support extract tasks. */
final class Constants
{
  /** Prefix used to generate the dump file. */
  static final String SUPPORT_PACKAGE_PREFIX = "opendj-support-data";
  /** Name of the top-level directory within the archive. */
  static final String ARCHIVE_TOP_DIRECTORY_NAME = "support-data";
  /** The name of the server PID file. */
  static final String SERVER_PID_FILE = "server.pid";

  /** Utility classes should not have a public or default constructor. */
  private Constants()
  {
    // Nothing to do.
  }
}
