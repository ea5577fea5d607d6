package org.evdevex.server.tools.upgrade;

/** Upgrade support: the number of the last upgrade step known to these binaries. */
public final class Upgrade {

  /** Incremented with each upgrade step that changes the instance format. */
  private static final int UPGRADE_VERSION_NUMBER = 1;

  /**
   * Returns the upgrade version of these binaries, recorded in each instance set up with them.
   *
   * @return the upgrade version number
   */
  public static int upgradeVersionNumber() {
    return UPGRADE_VERSION_NUMBER;
  }

  private Upgrade() {
  }
}
