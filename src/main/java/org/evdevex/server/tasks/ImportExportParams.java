/*
 * Turns the raw include/exclude strings for branches, attributes and filters of an import or
 * export task into parsed DNs, schema attribute types and LDAP filters. The constructor only
 * stores the six string collections, and validate does all parsing into the fields that the
 * getters expose. The getters should therefore be read only after validate returns normally. A bad
 * branch or filter stops validation with an UNWILLING_TO_PERFORM LdapException built from the
 * caller's message descriptor.
 */
package org.evdevex.server.tasks;

import static org.braledex.opendj.ldap.LdapException.newLdapException;
import static org.braledex.opendj.ldap.ResultCode.UNWILLING_TO_PERFORM;
import static org.braledex.util.Reject.checkNotNull;
import static org.evdevex.server.util.StaticUtils.getExceptionMessage;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.braledex.i18n.LocalizableMessageDescriptor.Arg2;
import org.braledex.i18n.LocalizedIllegalArgumentException;
import org.braledex.opendj.ldap.Dn;
import org.braledex.opendj.ldap.Filter;
import org.braledex.opendj.ldap.LdapException;
import org.braledex.opendj.ldap.schema.AttributeType;
import org.braledex.opendj.ldap.schema.Schema;
import org.evdevex.server.core.DirectoryServer;

/**
 * Common parameters of an import or export task.
 */
public final class ImportExportParams
{
  /**
   * Raw inputs, held unparsed until validate runs; each is passed through checkNotNull in the
   * constructor.
   */
  private final Collection<String> includeBranchStrings;
  private final Collection<String> excludeBranchStrings;
  private final Collection<String> includeAttributeStrings;
  private final Collection<String> excludeAttributeStrings;
  private final Collection<String> includeFilterStrings;
  private final Collection<String> excludeFilterStrings;

  /**
   * Filled in place by validate and never cleared, so a second validate call adds to the entries
   * kept from the first; equal parsed values collapse into one entry.
   */
  private final Set<Dn> includeBranches = new HashSet<>();
  private final Set<Dn> excludeBranches = new HashSet<>();
  /**
   * Null until validate runs, then replaced by a fresh set on every call.
   */
  private Set<AttributeType> includeAttributeTypes;
  private Set<AttributeType> excludeAttributeTypes;
  private final Set<Filter> includeFilters = new HashSet<>();
  private final Set<Filter> excludeFilters = new HashSet<>();

  /** Constructor. */
  public ImportExportParams(
      Collection<String> includeBranchStrings,
      Collection<String> excludeBranchStrings,
      Collection<String> includeAttributeStrings,
      Collection<String> excludeAttributeStrings,
      Collection<String> includeFilterStrings,
      Collection<String> excludeFilterStrings)
  {
    this.includeBranchStrings = checkNotNull(includeBranchStrings);
    this.excludeBranchStrings = checkNotNull(excludeBranchStrings);

    this.includeAttributeStrings = checkNotNull(includeAttributeStrings);
    this.excludeAttributeStrings = checkNotNull(excludeAttributeStrings);

    this.includeFilterStrings = checkNotNull(includeFilterStrings);
    this.excludeFilterStrings = checkNotNull(excludeFilterStrings);
  }

  /** Validates the parameters. */
  public void validate(
      Arg2<Object, Object> includeBranchErrMsg,
      Arg2<Object, Object> excludeBranchErrMsg,
      Arg2<Object, Object> includeFilterErrMsg,
      Arg2<Object, Object> excludeFilterErrMsg) throws LdapException
  {
    // Branches are parsed first, so a bad DN throws before attribute types or filters are
    // resolved, leaving those fields unset.
    validateBranches(this.includeBranchStrings, this.includeBranches, includeBranchErrMsg);
    validateBranches(this.excludeBranchStrings, this.excludeBranches, excludeBranchErrMsg);

    this.includeAttributeTypes = toAttributeTypes(this.includeAttributeStrings);
    this.excludeAttributeTypes = toAttributeTypes(this.excludeAttributeStrings);

    validateFilters(this.includeFilterStrings, this.includeFilters, includeFilterErrMsg);
    validateFilters(this.excludeFilterStrings, this.excludeFilters, excludeFilterErrMsg);
  }

  private void validateBranches(Collection<String> branchStrings, Set<Dn> branches, Arg2<Object, Object> errMsg)
      throws LdapException
  {
    for (String s : branchStrings)
    {
      try
      {
        // Entries parsed before a failing string stay in the set, so a thrown exception can leave
        // it partly filled.
        branches.add(Dn.valueOf(s));
      }
      catch (LocalizedIllegalArgumentException e)
      {
        // The message gets the offending string and the parse exception's text, e.g. a list of
        // three DNs whose second fails reports that second string.
        throw newLdapException(UNWILLING_TO_PERFORM, errMsg.get(s, getExceptionMessage(e)));
      }
    }
  }

  private void validateFilters(Collection<String> filterStrings, Set<Filter> filters, Arg2<Object, Object> errMsg)
      throws LdapException
  {
    for (String filterString : filterStrings)
    {
      try
      {
        filters.add(Filter.valueOf(filterString));
      }
      catch (final LocalizedIllegalArgumentException e)
      {
        // This path passes the exception's message object itself, not the text that
        // getExceptionMessage produces on the branch path.
        throw newLdapException(UNWILLING_TO_PERFORM, errMsg.get(filterString, e.getMessageObject()));
      }
    }
  }

  private Set<AttributeType> toAttributeTypes(Collection<String> attrNames)
  {
    // The schema is fetched from the running server on each call, so this needs a DirectoryServer
    // instance with a server context.
    Schema schema = DirectoryServer.getInstance().getServerContext().getSchema();
    // Presized to the input count, which is also the largest size the result can reach.
    Set<AttributeType> results = new HashSet<>(attrNames.size());
    for (String attrName : attrNames)
    {
      results.add(schema.getAttributeType(attrName));
    }
    return results;
  }

  /**
   * Returns the live internal set, not a copy, so callers' changes show up here.
   */
  public Set<Dn> getIncludeBranches()
  {
    return includeBranches;
  }

  public Set<Dn> getExcludeBranches()
  {
    return excludeBranches;
  }

  public Set<AttributeType> getIncludeAttributeTypes()
  {
    return includeAttributeTypes;
  }

  public Set<AttributeType> getExcludeAttributeTypes()
  {
    return excludeAttributeTypes;
  }

  public Set<Filter> getIncludeFilters()
  {
    return includeFilters;
  }

  public Set<Filter> getExcludeFilters()
  {
    return excludeFilters;
  }

}
