/*
 * Stands in for the directory server's runtime: the request control carrying the server's own modifications.
 */
package org.evdevex.server.controls;

import org.braledex.opendj.ldap.controls.Control;
import org.braledex.opendj.ldap.controls.ControlDecoder;

/** Marks an operation carrying modifications made by the server itself. */
public final class InternalModificationsRequestControl implements Control {
  /** The control's OID (chosen for the stand-in). */
  public static final String OID = "1.3.6.1.4.1.36733.2.1.5.902";
  /** Identifies this control type. */
  public static final ControlDecoder<InternalModificationsRequestControl> DECODER = () -> OID;

  @Override
  public String getOid() {
    return OID;
  }
}
