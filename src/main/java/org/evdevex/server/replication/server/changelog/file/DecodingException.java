package org.evdevex.server.replication.server.changelog.file;

/** Thrown when a log record cannot be decoded. */
public class DecodingException extends Exception
{
  private static final long serialVersionUID = 1L;

  /** Creates an exception caused by {@code cause}. */
  public DecodingException(Throwable cause)
  {
    super(cause);
  }
}
