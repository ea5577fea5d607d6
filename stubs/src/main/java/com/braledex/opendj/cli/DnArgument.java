/*
 * Stand-in for the maker's command-line library: an argument taking DNs.
 */
package com.braledex.opendj.cli;

import java.util.LinkedHashSet;
import java.util.Set;

import org.braledex.i18n.LocalizedIllegalArgumentException;
import org.braledex.opendj.ldap.Dn;

/** An argument whose values are DNs, checked when given. */
public final class DnArgument extends Argument {
  private DnArgument(Builder builder) {
    super(builder, true);
  }

  /**
   * Returns a builder.
   *
   * @param longIdentifier the long identifier
   * @return the builder
   */
  public static Builder builder(String longIdentifier) {
    return new Builder(longIdentifier);
  }

  /**
   * Returns the value (given or default) as a DN.
   *
   * @return the DN, or null if there is no value
   */
  public Dn getValueAsDn() {
    String value = getValue();
    return value != null ? Dn.valueOf(value) : null;
  }

  /**
   * Returns the values as DNs, in the order given, without duplicates.
   *
   * @return the DNs
   */
  public Set<Dn> getValuesAsSetOfDns() {
    Set<Dn> dns = new LinkedHashSet<>();
    for (String value : getValues()) {
      dns.add(Dn.valueOf(value));
    }
    return dns;
  }

  @Override
  String convertValue(String value) throws ArgumentException {
    try {
      Dn.valueOf(value);
      return value;
    } catch (LocalizedIllegalArgumentException e) {
      throw new ArgumentException(CliMessages.ERR_ARG_INVALID_DN.get(value, getLongIdentifier(), e.getMessageObject()), e);
    }
  }

  /** Builds a {@link DnArgument}. */
  public static final class Builder extends ArgumentBuilder<Builder, DnArgument, String> {
    private Builder(String longIdentifier) {
      super(longIdentifier);
    }

    @Override
    public DnArgument buildArgument() {
      return new DnArgument(this);
    }
  }
}
