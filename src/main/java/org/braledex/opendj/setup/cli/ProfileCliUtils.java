/*
 * Turns setup profile command-line values into resolved Profile objects, and renders profile help
 * as console tables or as generated documentation pages. parseProfileFromArguments is the main
 * path: it resolves each profile string through parseProfileArg and createProfileFromArgument, and
 * splits each parameter string into a ParameterArgument. It then checks that profile-qualified
 * parameters name a selected profile, rejects duplicate profiles, and hands each profile its own
 * ParameterValuesFromArguments before calling resolveParameterValues. The help and documentation
 * methods walk the available profiles grouped by friendly name. They share getDefaultValue, so
 * passwords, nulls and domain defaults are shown the same way everywhere.
 */
package org.braledex.opendj.setup.cli;

import static com.braledex.opendj.cli.CliMessages.ERR_ARGPARSER_NO_VALUE_FOR_ARGUMENT_WITH_LONG_ID;
import static org.braledex.opendj.setup.cli.SetupCli.dnToDomainString;
import static org.braledex.opendj.setup.cli.SetupCliArguments.OPTION_LONG_HELP_PROFILE_PARAMETERS;
import static org.braledex.opendj.setup.cli.SetupCliArguments.OPTION_LONG_PROFILE_PARAMETER;
import static org.braledex.util.LambdaExceptionUtils.rethrowFunction;
import static org.evdevex.messages.SetupMessages.*;

import com.braledex.opendj.cli.ArgumentException;
import com.braledex.opendj.cli.ClientException;
import com.braledex.opendj.cli.ReturnCode;
import com.braledex.opendj.cli.StringArgument;
import com.braledex.opendj.cli.TableBuilder;
import com.braledex.opendj.cli.TextTablePrinter;
import com.braledex.opendj.cli.Tool;
import com.braledex.opendj.cli.WrongUsageException;
import com.braledex.opendj.util.Version;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.braledex.i18n.LocalizableMessage;
import org.braledex.opendj.setup.model.Profile;
import org.braledex.opendj.setup.model.SetupException;
import org.braledex.util.annotations.VisibleForTesting;

/**
 * Static-only holder; the private constructor blocks instantiation, and all state is in constants.
 */
final class ProfileCliUtils {

    static final Pattern PROFILE_VERSION_PATTERN = Pattern.compile("\\d+\\.\\d+(\\.\\d+)?");

    /**
     * parseProfileArg reads the name from group 1 and the version from group 4. That index holds
     * only while Profile.PROFILE_NAME_PATTERN contributes exactly two capturing groups, because
     * the optional ":version" part adds three more. Changing the groups in either pattern shifts
     * the index.
     */
    private static final Pattern PROFILE_NAME_AND_OPTIONAL_VERSION_PATTERN = Pattern.compile(
            Profile.PROFILE_NAME_PATTERN + "(:(" + PROFILE_VERSION_PATTERN + "))?");
    /**
     * Sentinel profile name for parameters given without a "profile/" prefix; code compares
     * against it with equals, never by reference.
     */
    private static final String UNSPECIFIED_PROFILE = "";
    /**
     * Caps the width of table column index 1, which holds descriptions, syntax text and defaults
     * in the console parameter help.
     */
    private static final int PARAMETER_VALUES_COLUMN_MAX_WIDTH = 66;

    /**
     * Parsed form of a profile option value. When no version was typed, the flag records that so
     * printProfileParametersHelp does not warn about a version mismatch.
     */
    private static final class ProfileArgument {
        private final String name;
        private final Version requestedVersion;
        private final boolean useDefaultBinaryVersion;

        private ProfileArgument(String name, Version requestedVersion) {
            this.name = name;
            // The flag must be computed before the fallback below. requestedVersion is therefore
            // never null, which the matching and error-message code depends on.
            this.useDefaultBinaryVersion = requestedVersion == null;
            this.requestedVersion = this.useDefaultBinaryVersion ? Version.binaryVersion() : requestedVersion;
        }
    }

    /**
     * One parsed profile parameter value. rawValue keeps the text exactly as typed so error
     * messages can quote it.
     */
    @VisibleForTesting
    static final class ParameterArgument {
        private final String rawValue;
        private final String name;
        private final String profileName;
        private final String value;

        @VisibleForTesting
        ParameterArgument(String rawValue, String profileName, String name, String value) {
            this.rawValue = rawValue;
            // A null profile is folded into the sentinel so hasUnspecifiedProfile and later equals
            // calls never see null.
            this.profileName = profileName != null ? profileName : UNSPECIFIED_PROFILE;
            this.name = name;
            this.value = value;
        }

        @Override
        public String toString() {
            // Example: name "port", no profile, value "389" gives "name=port, profile=undefined,
            // value=389".
            return String.join(", ", "name=" + name,
                    "profile=" + (profileName.equals(UNSPECIFIED_PROFILE) ? "undefined" : profileName),
                    "value=" + value);
        }

        private boolean hasUnspecifiedProfile() {
            return profileName.equals(UNSPECIFIED_PROFILE);
        }
    }

    /**
     * Parameter resolver used for command-line values. After a profile has resolved its parameters
     * it rejects any registered name the profile did not consume, so a misspelled parameter fails
     * instead of being ignored.
     */
    private static final class ParameterValuesFromArguments extends Profile.ParameterValues {

        @Override
        public void postResolutionActions(Collection<String> resolvedParameterNames, String profileName) throws ArgumentException {
            // Example: registered names a, b and c with only a resolved produce "b, c" in the
            // error message.
            final String unusedParameters = registeredParameterNames().stream()
                    .filter(param -> !resolvedParameterNames.contains(param))
                    .collect(Collectors.joining(", "));
            // An empty join means every registered name was used, so resolution succeeds silently.
            if (!unusedParameters.isEmpty()) {
                throw new ArgumentException(ERROR_SETUP_PROFILE_PARAMETER_UNUSED.get(unusedParameters, profileName));
            }
        }
    }

    private ProfileCliUtils() {
    }

    /**
     * Short one-line listing for error messages. Each profile is quoted through its toString and
     * the list follows the sorted set's order.
     */
    static LocalizableMessage availableProfilesMsg() {
        final SortedSet<Profile> availableProfiles = Profile.availableProfiles();
        return availableProfiles.isEmpty()
                ? INFO_SETUP_DESCRIPTION_NO_PROFILES_AVAILABLE.get()
                : INFO_SETUP_DESCRIPTION_AVAILABLE_PROFILES.get(availableProfiles.stream()
                                                                    .map(p -> "'" + p + "'")
                                                                    .collect(Collectors.joining(", ")));
    }

    /**
     * Multi-line help: a header, one line per friendly name built by
     * computeMessageForProfileNameAndVersions, then a footer pointing at --help-profile.
     */
    static LocalizableMessage availableProfilesDetailedMsg() {
        final SortedMap<String, SortedSet<Profile>> allProfiles = Profile.availableProfilesGroupedByFriendlyName();
        final StringBuilder helpMsg = new StringBuilder();
        String newLine = System.lineSeparator();
        if (allProfiles.isEmpty()) {
            // With no profiles the header and footer are skipped and only the "no profiles" text
            // plus a line break is returned.
            return LocalizableMessage.raw(helpMsg.append(INFO_SETUP_DESCRIPTION_NO_PROFILES_AVAILABLE.get()).append(newLine));
        } else {
            helpMsg.append(INFO_HELP_SETUP_ALL_PROFILES_HEADER.get())
                   .append(newLine).append(newLine);
            for (Map.Entry<String, SortedSet<Profile>> e : allProfiles.entrySet()) {
                helpMsg.append(computeMessageForProfileNameAndVersions(e.getKey(), e.getValue())).append(newLine);
            }
            helpMsg.append(newLine).append(
                    INFO_HELP_SETUP_ALL_PROFILES_FOOTER.get("--help-profile", INFO_SETUP_PROFILE_PLACEHOLDER.get()))
                   .append(newLine);
        }
        return LocalizableMessage.raw(helpMsg);
    }

    /**
     * Builds one help line per friendly-name group, taking the profile name from the first entry.
     * One version prints as "* friendly (name:7.0)". Several versions print in three-digit form as
     * "* friendly (name:[7.0.0|7.1.0])".
     */
    private static CharSequence computeMessageForProfileNameAndVersions(String name, SortedSet<Profile> profiles) {
        // Checked up front because first() on an empty sorted set would fail with a less helpful
        // exception.
        if (profiles.isEmpty()) {
            throw new IllegalArgumentException("Profile '" + name + "' has no available versions!");
        }
        Profile firstProfile = profiles.first();
        String msg = "* " + name + " (" + firstProfile.getName() + ":";
        if (profiles.size() == 1) {
            // The single-version case uses Version's default string form, so its format can differ
            // from the three-digit list below.
            msg += firstProfile.getVersion();
        } else {
            msg += profiles.stream()
                           .map(p -> p.getVersion().toString(Version.VersionFormat.THREE_DIGITS))
                           .collect(Collectors.joining("|", "[", "]"));
        }
        return msg + ")";
    }

    /**
     * Prints the parameter help for one profile. It parses the value, picks the matching available
     * profile, warns if that profile's version differs from an explicit request, then prints one
     * table per parameter. Lookup errors become usage errors and load failures become unexpected
     * errors.
     */
    static void printProfileParametersHelp(StringArgument helpProfileArg, Tool tool, Profile.ExecutionContext context)
            throws ClientException {
        final String profileId = helpProfileArg.getValue();
        // A missing or blank value is a usage error naming the option, raised before any profile
        // lookup.
        if (profileId == null || profileId.trim().isEmpty()) {
            throw new WrongUsageException(ERR_ARGPARSER_NO_VALUE_FOR_ARGUMENT_WITH_LONG_ID.get(OPTION_LONG_HELP_PROFILE_PARAMETERS));
        }

        try {
            // Both calls may throw ArgumentException, for a bad format or an unknown profile; the
            // catch below turns it into WrongUsageException.
            final ProfileArgument profileArg = parseProfileArg(profileId);
            final Profile profile = createProfileFromArgument(profileArg);
            Collection<Profile.Parameter<?, ?>> parameters = profile.loadParameterDefinitions();

            String userFriendlyName = profile.getUserFriendlyName();
            Version version = profile.getVersion();
            final Version requestedVersion = profileArg.requestedVersion;
            // createProfileFromArgument may pick a version no newer than the one requested.
            // Example: asking for 7.2 when only 7.0 exists selects 7.0 and prints this warning. No
            // warning appears when the binary version was used implicitly.
            if (!profileArg.useDefaultBinaryVersion && !requestedVersion.equals(version)) {
                tool.println(WARN_PROFILE_PARAMETER_HELP_PROFILE_VERSION_NOT_FOUND.get(requestedVersion, version));
            }
            // A profile without parameters gets a single message framed by blank lines, and the
            // method returns before printing any separator or table.
            if (parameters.isEmpty()) {
                tool.printlnSurroundedByBlankLines(
                        INFO_PROFILE_PARAMETER_NO_PARAMETERS.get(userFriendlyName, version));
                return;
            } else {
                tool.println(INFO_PROFILE_PARAMETER_HELP_HEADER.get(userFriendlyName, version));
            }
            tool.println(LocalizableMessage.raw("-----------------------"));
            // Headings are off because each table is a set of label/value rows, not a
            // header-plus-data grid.
            final TextTablePrinter printer = new TextTablePrinter(tool.getOutputStream())
                    .displayHeadings(false)
                    .columnWidth(1, PARAMETER_VALUES_COLUMN_MAX_WIDTH);
            // A separator goes between parameters and a blank line after the last one, so the
            // output never ends with a dangling separator.
            final Iterator<Profile.Parameter<?, ?>> it = parameters.iterator();
            while (it.hasNext()) {
                buildParameterHelpContent(profile, it.next(), context).print(printer);
                if (it.hasNext()) {
                    tool.println(LocalizableMessage.raw("-----------------------"));
                } else {
                    tool.println();
                }
            }
        } catch (ArgumentException profileNotFound) {
            // An unknown profile or a malformed profile string reaches here and is reported as
            // wrong usage.
            throw new WrongUsageException(profileNotFound.getMessageObject());
        } catch (SetupException groovyRunFailure) {
            // Failures while loading parameter definitions are not user mistakes, so they map to
            // ERROR_UNEXPECTED.
            throw new ClientException(ReturnCode.ERROR_UNEXPECTED, groovyRunFailure.getMessageObject());
        }
    }

    /**
     * Builds a DocBook 5.0 section holding one variablelist per profile version. With no profiles
     * it returns EMPTY rather than an empty section.
     */
    static LocalizableMessage printXmlDocForAvailableProfiles() throws ClientException {
        final SortedMap<String, SortedSet<Profile>> allProfiles = Profile.availableProfilesGroupedByFriendlyName();
        if (allProfiles.isEmpty()) {
            return LocalizableMessage.EMPTY;
        }
        final StringBuilder xml = new StringBuilder();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
           .append("<section xml:id=\"default-setup-profiles\" ")
           .append("xmlns=\"http://docbook.org/ns/docbook\" version=\"5.0\" xml:lang=\"en\" ")
           .append("xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" ")
           .append("xsi:schemaLocation=\"http://docbook.org/ns/docbook ")
           .append("http://docbook.org/xml/5.0/xsd/docbook.xsd\">")
           .append("<title>Default Setup Profiles</title>")
           .append("<para>The following profiles are available by default:</para><?jumplist?>");
        // Map order sorts the groups by friendly name, then each group's sorted set orders its
        // versions.
        for (SortedSet<Profile> profiles : allProfiles.values()) {
            for (Profile profile : profiles) {
                appendXmlDocForProfile(profile, xml);
            }
        }
        xml.append("</section>");
        return LocalizableMessage.raw(xml);
    }

    /**
     * Builds the same content as AsciiDoc: a page anchor and title, then one level-two section per
     * profile version. No closing markup is needed.
     */
    static LocalizableMessage printAntoraAsciidocForAvailableProfiles() throws ClientException {
        final SortedMap<String, SortedSet<Profile>> allProfiles = Profile.availableProfilesGroupedByFriendlyName();
        if (allProfiles.isEmpty()) {
            return LocalizableMessage.EMPTY;
        }
        final StringBuilder asciidoc = new StringBuilder();
        asciidoc.append("[[").append("default-setup-profiles").append("]]").append(System.lineSeparator())
                .append("= Default Setup Profiles").append(System.lineSeparator())
                .append("This page lists default profiles with their parameters.").append(System.lineSeparator())
                .append(System.lineSeparator());
        for (SortedSet<Profile> profiles : allProfiles.values()) {
            for (Profile profile : profiles) {
                appendAntoraAsciidocForProfile(profile, asciidoc);
            }
        }
        return LocalizableMessage.raw(asciidoc);
    }

    /**
     * Builds the same content as Markdown with YAML front matter and inline HTML anchors, one
     * level-two heading per profile version.
     */
    static LocalizableMessage printJekyllMarkdownForAvailableProfiles() throws ClientException {
        final SortedMap<String, SortedSet<Profile>> allProfiles = Profile.availableProfilesGroupedByFriendlyName();
        if (allProfiles.isEmpty()) {
            return LocalizableMessage.EMPTY;
        }
        final StringBuilder jekyllMarkdown = new StringBuilder();
        jekyllMarkdown.append("---").append(System.lineSeparator())
                .append("layout: default").append(System.lineSeparator())
                .append("title: Default Setup Profiles").append(System.lineSeparator())
                .append("---").append(System.lineSeparator())
                .append("# <a name=\"default-setup-profiles\"></a> Default Setup Profiles")
                .append(System.lineSeparator())
                .append("This page lists default profiles with their parameters.").append(System.lineSeparator());
        for (SortedSet<Profile> profiles : allProfiles.values()) {
            for (Profile profile : profiles) {
                appendJekyllMarkdownForProfile(profile, jekyllMarkdown);
            }
        }
        return LocalizableMessage.raw(jekyllMarkdown);
    }

    /**
     * Writes one profile version as a variablelist whose id is "name-version". Each parameter gets
     * its description if present, its enum values or syntax, and a default only when
     * getDefaultValue yields text.
     */
    private static void appendXmlDocForProfile(Profile profile, StringBuilder xml) throws ClientException {
        String name = profile.getName();
        Version version = profile.getVersion();
        try {
            xml.append("<variablelist xml:id=\"").append(name).append("-").append(version).append("\">")
               .append("<title>")
               .append(toTitleCase(profile.getUserFriendlyName()))
               .append(" ")
               .append(version)
               .append("</title>");
            // Loading definitions can throw SetupException; the catch converts it so the whole
            // document build fails as an unexpected error.
            Collection<Profile.Parameter<?, ?>> parameters = profile.loadParameterDefinitions();
            if (parameters.isEmpty()) {
                xml.append("<varlistentry>")
                   .append("<term>No Parameters</term>")
                   .append("<listitem><para>This profile has no parameters.</para></listitem>")
                   .append("</varlistentry>");
            } else {
                xml.append("<para>The <literal>")
                   .append(name)
                   .append(":")
                   .append(version)
                   .append("</literal> profile has the following parameters:</para>");
                for (Profile.Parameter<?, ?> parameter : parameters) {
                    String variableName = parameter.getVariableName();
                    xml.append("<varlistentry>")
                       .append("<term><literal>").append(variableName).append("</literal></term>")
                       .append("<listitem>");
                    LocalizableMessage description = parameter.getHelpMsg();
                    if (description != null) {
                        xml.append("<para>").append(description).append("</para>");
                    }
                    if (parameter instanceof Profile.EnumParameter) {
                        appendXmlDocForEnumParameter((Profile.EnumParameter<?>) parameter, xml);
                    } else {
                        xml.append("<para>Syntax: ").append(parameter.getSyntax()).append("</para>");
                    }
                    // An empty string covers null defaults and password parameters, and suppresses
                    // the Default paragraph.
                    final String defaultValue = getDefaultValue(parameter).toString();
                    if (!defaultValue.isEmpty()) {
                        // The default is shown as a ready-to-type option. Example: profile "p",
                        // variable "port", default 389 gives "--" + OPTION_LONG_PROFILE_PARAMETER
                        // + " p/port:389".
                        xml.append("<para>Default: ")
                           .append("<option>--").append(OPTION_LONG_PROFILE_PARAMETER).append(" ").append(name)
                           .append("/").append(variableName).append(":").append(defaultValue).append("</option>")
                           .append("</para>");
                    }
                    xml.append("</listitem></varlistentry>");
                }
            }
            xml.append("</variablelist>");
        } catch (SetupException e) {
            throw new ClientException(ReturnCode.ERROR_UNEXPECTED, e.getMessageObject());
        }
    }

    /**
     * AsciiDoc variant. Unlike the XML and Markdown ones it writes description, then default, then
     * syntax or enum values, joined with " +" hard line breaks inside one description-list entry.
     */
    private static void appendAntoraAsciidocForProfile(Profile profile, StringBuilder asciidoc) throws ClientException {
        try {
            String name = profile.getName();
            Version version = profile.getVersion();
            asciidoc.append("[[").append(name).append("-").append(version).append("]]").append(System.lineSeparator())
                    .append("== ")
                    .append(toTitleCase(profile.getUserFriendlyName()))
                    .append(" ")
                    .append(version)
                    .append(System.lineSeparator());
            Collection<Profile.Parameter<?, ?>> parameters = profile.loadParameterDefinitions();
            if (parameters.isEmpty()) {
                asciidoc.append("This profile has no parameters.").append(System.lineSeparator());
            } else {
                asciidoc.append("The `")
                        .append(name)
                        .append(":")
                        .append(version)
                        .append("` profile has the following parameters:")
                        .append(System.lineSeparator());
                // The blank line separates the intro sentence from the description list so the
                // list is parsed as a block.
                asciidoc.append(System.lineSeparator());
                for (Profile.Parameter<?, ?> parameter : parameters) {
                    String variableName = parameter.getVariableName();
                    // "`name`:: " opens an AsciiDoc description-list entry, and the text that
                    // follows on the line is its body.
                    asciidoc.append("`").append(variableName).append("`:: ");
                    LocalizableMessage description = parameter.getHelpMsg();
                    if (description != null) {
                        asciidoc.append(description);
                    }
                    final String defaultValue = getDefaultValue(parameter).toString();
                    if (!defaultValue.isEmpty()) {
                        asciidoc.append(" +").append(System.lineSeparator())
                                .append("Default: ").append("`--").append(OPTION_LONG_PROFILE_PARAMETER).append(" ").append(name)
                                .append("/").append(variableName).append(":").append(defaultValue).append("`");
                    }
                    if (parameter instanceof Profile.EnumParameter) {
                        asciidoc.append(" +").append(System.lineSeparator());
                        appendAntoraAsciidocForEnumParameter((Profile.EnumParameter<?>) parameter, asciidoc);
                    } else {
                        asciidoc.append(" +").append(System.lineSeparator())
                                .append("Syntax: ").append(parameter.getSyntax());
                    }
                    asciidoc.append(System.lineSeparator());
                }
                // The trailing blank line ends the list before the next profile's anchor.
                asciidoc.append(System.lineSeparator());
            }
        } catch (SetupException e) {
            throw new ClientException(ReturnCode.ERROR_UNEXPECTED, e.getMessageObject());
        }
    }

    /**
     * Markdown variant. Parameters are rendered as an HTML dl with paragraphs inside each dd, in
     * the same order as the XML output.
     */
    private static void appendJekyllMarkdownForProfile(Profile profile, StringBuilder markdown) throws ClientException {
        try {
            String name = profile.getName();
            Version version = profile.getVersion();
            markdown.append("## <a name=\"").append(name).append("-").append(version).append("\"></a> ")
                    .append(toTitleCase(profile.getUserFriendlyName()))
                    .append(" ").append(version)
                    .append(System.lineSeparator());
            Collection<Profile.Parameter<?, ?>> parameters = profile.loadParameterDefinitions();
            if (parameters.isEmpty()) {
                markdown.append("This profile has no parameters.").append(System.lineSeparator());
            } else {
                markdown.append("The `")
                        .append(name)
                        .append(":")
                        .append(version)
                        .append("` profile has the following parameters:")
                        .append(System.lineSeparator());
                markdown.append("<dl>").append(System.lineSeparator());
                for (Profile.Parameter<?, ?> parameter : parameters) {
                    String variableName = parameter.getVariableName();
                    markdown.append("<dt><code>").append(variableName).append("</code></dt>")
                            .append(System.lineSeparator())
                            .append("<dd>").append(System.lineSeparator());
                    LocalizableMessage description = parameter.getHelpMsg();
                    if (description != null) {
                        markdown.append("<p>").append(description).append("</p>")
                                .append(System.lineSeparator());
                    }
                    if (parameter instanceof Profile.EnumParameter) {
                        appendJekyllMarkdownForEnumParameter((Profile.EnumParameter<?>) parameter, markdown);
                    } else {
                        markdown.append("<p>Syntax: ").append(parameter.getSyntax()).append("</p>")
                                .append(System.lineSeparator());
                    }
                    final String defaultValue = getDefaultValue(parameter).toString();
                    if (!defaultValue.isEmpty()) {
                        markdown.append("<p>Default: ")
                                .append("<em><code>--").append(OPTION_LONG_PROFILE_PARAMETER).append(" ").append(name)
                                .append("/").append(variableName).append(":").append(defaultValue)
                                .append("</code></em></p>").append(System.lineSeparator());
                    }
                    markdown.append("</dd>").append(System.lineSeparator());
                }
                markdown.append("</dl>").append(System.lineSeparator());
            }
        } catch (SetupException e) {
            throw new ClientException(ReturnCode.ERROR_UNEXPECTED, e.getMessageObject());
        }
    }

    /**
     * Upper-cases the first character of each space-separated word and leaves the rest untouched.
     * Example: "directory server" becomes "Directory Server". An empty title is returned
     * unchanged.
     */
    private static String toTitleCase(String title) {
        if (title.isEmpty()) {
            return title;
        }
        StringBuffer result = new StringBuffer(title.length());
        Stream.of(title.split(" ")).forEach(stringPart -> {
            final char[] charArray = stringPart.toCharArray();
            charArray[0] = Character.toUpperCase(charArray[0]);
            result.append(charArray).append(" ");
        });
        // trim removes the single space appended after the last word.
        return result.toString().trim();
    }

    /**
     * Lists enum constants as DocBook list items. When a constant's description equals its value,
     * only the value is printed, avoiding text like "x: x".
     */
    private static void appendXmlDocForEnumParameter(Profile.EnumParameter<?> parameter, StringBuilder xml) {
        xml.append("<itemizedlist><para>This parameter takes one of the following values:</para>");
        for (Profile.EnumConstant<?> constant : parameter.getEnumConstants()) {
            final String value = constant.getValue().toString();
            final String description = constant.getDescription();
            if (value.equals(description)) {
                xml.append("<listitem><para><literal>").append(value).append("</literal></para></listitem>");
            } else {
                xml.append("<listitem><para><literal>")
                   .append(value).append("</literal>: ")
                   .append(description).append("</para></listitem>");
            }
        }
        xml.append("</itemizedlist>");
    }

    /**
     * AsciiDoc enum list as bullet items, closed by a blank line so the list ends before the next
     * entry.
     */
    private static void appendAntoraAsciidocForEnumParameter(Profile.EnumParameter<?> parameter, StringBuilder asciidoc) {
        asciidoc.append(" +").append(System.lineSeparator())
                .append("This parameter takes one of the following values:").append(System.lineSeparator());
        for (Profile.EnumConstant<?> constant : parameter.getEnumConstants()) {
            final String value = constant.getValue().toString();
            final String description = constant.getDescription();
            if (value.equals(description)) {
                asciidoc.append("* `").append(value).append("`").append(System.lineSeparator());
            } else {
                asciidoc.append("* `")
                        .append(value).append("`: ")
                        .append(description).append(System.lineSeparator());
            }
        }
        asciidoc.append(System.lineSeparator());
    }

    /**
     * HTML ul of enum constants inside the Markdown output, using the same value-only rule as the
     * XML version.
     */
    private static void appendJekyllMarkdownForEnumParameter(Profile.EnumParameter<?> parameter, StringBuilder markdown) {
        markdown.append("<ul><p>This parameter takes one of the following values:</p>").append(System.lineSeparator());
        for (Profile.EnumConstant<?> constant : parameter.getEnumConstants()) {
            final String value = constant.getValue().toString();
            final String description = constant.getDescription();
            if (value.equals(description)) {
                markdown.append("<li><code>").append(value).append("</code></li>")
                        .append(System.lineSeparator());
            } else {
                markdown.append("<li><code>")
                        .append(value).append("</code>: ")
                        .append(description).append("</li>").append(System.lineSeparator());
            }
        }
        markdown.append("</ul>").append(System.lineSeparator());
    }

    /**
     * Only one combination is rejected: parameters without any profile. A profile without
     * parameters passes.
     */
    static void validateProfileArguments(StringArgument profilesArg, StringArgument profileParametersArg)
            throws ArgumentException {
        if (!profilesArg.isPresent() && profileParametersArg.isPresent()) {
            throw new ArgumentException(ERR_SETUP_DS_MISSING_PROFILE_NAME.get("--profile"));
        }
    }

    @VisibleForTesting
    static ProfileArgument parseProfileArg(String value) throws ArgumentException {
        Matcher matcher = PROFILE_NAME_AND_OPTIONAL_VERSION_PATTERN.matcher(value);
        if (!matcher.matches()) {
            throw new ArgumentException(ERR_SETUP_DS_PROFILE_NOT_FOUND.get(value, availableProfilesMsg()));
        }
        final String version = matcher.group(4);
        return new ProfileArgument(matcher.group(1), version != null ? Version.version(version) : null);
    }

    @VisibleForTesting
    static Profile createProfileFromArgument(ProfileArgument profileArg) throws ArgumentException {
        return Profile.availableProfiles().stream()
                      .filter(profile -> profileArgMatchAvailableProfile(profileArg, profile))
                      .findFirst()
                      .orElseThrow(() -> new ArgumentException(
                              ERR_SETUP_DS_PROFILE_NOT_FOUND.get(
                                      profileArg.name + ":" + profileArg.requestedVersion.toString(
                                              Version.VersionFormat.THREE_DIGITS),
                                      availableProfilesMsg()))
                      );
    }

    /**
     * Builds one console table for a parameter: variable name, optional description, enum values
     * or syntax, then a default row chosen by execution context.
     */
    private static TableBuilder buildParameterHelpContent(Profile profile, Profile.Parameter<?, ?> parameter,
            Profile.ExecutionContext context) {
        TableBuilder builder = new TableBuilder().appendRow(
                INFO_PROFILE_PARAMETER_HELP_PARAMETER_VARIABLE_NAME.get(), parameter.getVariableName());
        LocalizableMessage description = parameter.getHelpMsg();
        if (description != null) {
            builder.appendRow(INFO_PROFILE_PARAMETER_HELP_DESCRIPTION.get(), description);
        }
        if (parameter instanceof Profile.EnumParameter) {
            buildParameterEnumHelpContent(builder, (Profile.EnumParameter<?>) parameter);
        } else {
            builder.appendRow(INFO_SETUP_PROFILE_PARAMETER_SYNTAX.get(), LocalizableMessage.raw(parameter.getSyntax()));
        }
        // During setup, a default that setup can derive is shown as "derived from setup" and break
        // skips the concrete value. Otherwise the case falls through to POST_SETUP and prints the
        // actual default. Any other context gets no default row.
        switch (context) {
        case DURING_SETUP:
            if (parameter.defaultValueCanBeDerivedAtSetup()) {
                builder.appendRow(
                        INFO_PROFILE_PARAMETER_HELP_DEFAULT.get(),
                        INFO_PROFILE_PARAMETER_HELP_DEFAULT_DERIVED_FROM_SETUP.get());
                break;
            }
            // Fall-through
        case POST_SETUP:
            buildParameterDefaultValueContent(builder, parameter, profile);
            break;
        default:
            break;
        }
        return builder;
    }

    private static void buildParameterEnumHelpContent(TableBuilder builder,
            Profile.EnumParameter<?> parameter) {
        // One syntax row, then one row per constant. A constant whose description equals its value
        // gets a single-cell row.
        builder.appendRow(INFO_SETUP_PROFILE_PARAMETER_SYNTAX.get(), INFO_SETUP_PROFILE_ENUM_PARAMETER_SYNTAX.get());
        for (Profile.EnumConstant<?> constant : parameter.getEnumConstants()) {
            final String value = constant.getValue().toString();
            final String description = constant.getDescription();
            if (value.equals(description)) {
                builder.appendRow(value);
            } else {
                builder.appendRow(value, description);
            }
        }
    }

    /**
     * Adds a default row of the form "--set profile/variable:value", and nothing when
     * getDefaultValue yields an empty string.
     */
    private static void buildParameterDefaultValueContent(TableBuilder builder, Profile.Parameter<?, ?> parameter,
            Profile profile) {
        final String defaultValue = getDefaultValue(parameter).toString();
        if (!defaultValue.isEmpty()) {
            builder.appendRow(INFO_PROFILE_PARAMETER_HELP_DEFAULT.get(),
                              "--set "
                                      + profile.getName()
                                      + "/" + parameter.getVariableName() + ":"
                                      + defaultValue);
        }
    }

    /**
     * Normalizes defaults for display. A null default or any password parameter yields an empty
     * string so no default is printed. Domain parameters go through dnToDomainString. Every other
     * value is returned unchanged for callers to toString.
     */
    private static Object getDefaultValue(Profile.Parameter<?, ?> parameter) {
        final Object defaultValue = parameter.getDefaultValue();
        if (defaultValue == null || parameter instanceof Profile.PasswordParameter) {
            return "";
        } else if (parameter instanceof Profile.DomainParameter) {
            return dnToDomainString(defaultValue);
        } else {
            return defaultValue;
        }
    }

    /**
     * The name must match exactly and the profile version must be no newer than the request.
     * Example: a request for 7.1 matches 7.0 and 7.1 but not 7.2.
     */
    private static boolean profileArgMatchAvailableProfile(ProfileArgument profileArg, Profile profile) {
        return profileArg.name.equals(profile.getName())
                && profileArg.requestedVersion.isNewerThanOrEqualTo(profile.getVersion());
    }

    /**
     * The order of steps is part of the behavior. Unknown profiles fail first, then malformed
     * parameter strings, then parameters naming an unselected profile, then duplicate profiles,
     * and only then does per-profile resolution run. The returned profiles carry their resolved
     * values.
     */
    static Collection<Profile> parseProfileFromArguments(StringArgument profilesArg,
            StringArgument profileParametersArg, Profile.ExecutionContext context,
            Profile.SetupConfiguration setupConfiguration) throws ArgumentException {
        final Collection<Profile> profiles = valueOfProfiles(profilesArg.getValues());

        // rethrowFunction lets the checked ArgumentException escape the stream lambda unchanged.
        Collection<ParameterArgument> parameterArgs = profileParametersArg.getValues().stream()
                                                                          .map(rethrowFunction(ProfileCliUtils::parseProfileParameterArg))
                                                                          .collect(Collectors.toList());
        ensureAllParametersAreUsed(parameterArgs, profiles);

        Profile.rejectIfContainsDuplicatedProfiles(profiles);

        resolveProfilesParameterValues(parameterArgs, profiles, context, setupConfiguration);
        return profiles;
    }

    @VisibleForTesting
    static ParameterArgument parseProfileParameterArg(String rawVal) throws ArgumentException {
        int colonPos = rawVal.indexOf(':');
        // A colon at position 0, or no colon at all, falls through to the format error below.
        if (colonPos > 0) {
            String key = rawVal.substring(0, colonPos);
            final String value = rawVal.substring(colonPos + 1);
            int forwardSlashPos = key.indexOf('/');
            if (forwardSlashPos == -1) {
                return new ParameterArgument(rawVal, UNSPECIFIED_PROFILE, key, value);
            } else if (forwardSlashPos > 0) {
                // The profile prefix is checked against the profile name pattern, so a malformed
                // prefix fails as an unknown profile. Only the name part is kept.
                final String profileName = parseProfileArg(key.substring(0, forwardSlashPos)).name;
                final String paramName = key.substring(forwardSlashPos + 1);
                return new ParameterArgument(rawVal, profileName, paramName, value);
            }
        }
        // Reached for a missing key, a missing colon, or a key that starts with "/".
        throw new ArgumentException(ERR_SETUP_DS_INVALID_PROFILE_PARAMETER_VALUE_FORMAT.get(
                rawVal,
                INFO_SETUP_PROFILE_PARAMETER_PLACEHOLDER.get()));
    }

    /**
     * Despite the name, this checks that every profile-qualified parameter names a profile also
     * given with --profile. Unqualified parameters are skipped here and handled during resolution.
     */
    private static void ensureAllParametersAreUsed(Collection<ParameterArgument> args, Collection<Profile> profiles)
            throws ArgumentException {
        for (ParameterArgument parameterArgument : args) {
            if (parameterArgument.hasUnspecifiedProfile()) {
                continue;
            }
            String profileName = parameterArgument.profileName;
            profiles.stream()
                    .filter(p -> p.getName().equals(profileName))
                    .findFirst()
                    .orElseThrow(() -> new ArgumentException(ERR_SETUP_DS_PROFILE_PARAMETER_WITH_PROFILE_NOT_PROVIDED.get(
                            parameterArgument.rawValue, profileName, "--profile")));
        }
    }

    /**
     * Gives each profile a fresh resolver fed only the parameters meant for it. A qualified
     * parameter goes to its named profile, and an unqualified one is accepted only when exactly
     * one profile is being set up.
     */
    private static void resolveProfilesParameterValues(Collection<ParameterArgument> args,
            Collection<Profile> profiles, Profile.ExecutionContext context,
            Profile.SetupConfiguration setupConfiguration) throws ArgumentException {
        final boolean isSingleProfile = profiles.size() == 1;
        for (Profile profile : profiles) {
            Profile.ParameterValues parameterResolver = new ParameterValuesFromArguments();
            for (ParameterArgument parameter : args) {
                // && binds tighter than ||, so this reads as "unqualified with a single profile"
                // or "qualified for this profile".
                if (parameter.hasUnspecifiedProfile() && isSingleProfile
                        || parameter.profileName.equals(profile.getName())) {
                    parameterResolver.parameter(parameter.name, parameter.value);
                } else if (parameter.hasUnspecifiedProfile()) {
                    throw new ArgumentException(ERROR_SETUP_PROFILE_PARAMETER_WITHOUT_PROFILE.get(parameter.name));
                }
            }
            try {
                profile.resolveParameterValues(context, setupConfiguration, parameterResolver);
            } catch (SetupException e) {
                // The SetupException is kept as the cause so its stack trace survives the
                // conversion.
                throw new ArgumentException(e.getMessageObject(), e); // NOSONAR
            }
        }
    }

    /**
     * Parses and resolves each string in input order, keeping duplicates so the caller can reject
     * them explicitly. The first failure aborts the whole list.
     */
    static List<Profile> valueOfProfiles(Collection<String> profileStrings) throws ArgumentException {
        return profileStrings.stream()
                             .map(rethrowFunction(ProfileCliUtils::parseProfileArg))
                             .map(rethrowFunction(ProfileCliUtils::createProfileFromArgument))
                             .collect(Collectors.toList());
    }

}
