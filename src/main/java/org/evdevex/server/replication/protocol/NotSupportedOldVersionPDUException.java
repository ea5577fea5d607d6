package org.evdevex.server.replication.protocol;

/** Thrown when a message is read with a protocol version older than the oldest one supported. */
public class NotSupportedOldVersionPDUException extends Exception
{
  private static final long serialVersionUID = 1L;

  /** Creates an exception for a message of protocol version {@code version}. */
  public NotSupportedOldVersionPDUException(short version)
  {
    super("protocol version " + version + " is older than the oldest supported version "
        + ReplicationMsg.PROTOCOL_VERSION);
  }
}
