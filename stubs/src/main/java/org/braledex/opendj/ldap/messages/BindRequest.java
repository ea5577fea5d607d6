/*
 * Stand-in for the maker's LDAP library: a simple bind request.
 */
package org.braledex.opendj.ldap.messages;

/** A simple bind request: a bind DN and a password. */
public final class BindRequest extends AbstractRequest {
  private final String name;
  private final byte[] password;

  BindRequest(String name, byte[] password) {
    this.name = name;
    this.password = password;
  }

  @Override
  public <R, P, E extends Exception> R accept(RequestVisitor<R, P, E> visitor, P parameter) throws E {
    return visitor.visitRequest(parameter, this);
  }

  /** Returns the bind DN. */
  public String getName() {
    return name;
  }

  /** Returns a copy of the password bytes (UTF-8). */
  public byte[] getPassword() {
    return password.clone();
  }

  @Override
  public String toString() {
    return "BindRequest(name=" + name + ")";
  }
}
