package org.evdevex.server.tools;

import java.util.Collection;

import org.evdevex.server.api.LocalBackend;
import org.evdevex.server.core.ServerContext;

/** Backend helpers of the server tools. */
public final class BackendToolUtils
{
  private BackendToolUtils()
  {
  }

  /**
   * Returns the local backends enabled in the configuration of the server.
   *
   * @param serverContext the server, initialized offline or running
   * @return the enabled local backends
   */
  public static Collection<LocalBackend<?>> getEnabledLocalBackends(ServerContext serverContext)
  {
    return serverContext.getBackendConfigManager().getLocalBackends();
  }
}
