/*
 * Discovers versioned setup profiles in the installation tree and applies them to a server
 * instance through Groovy scripts. Discovery walks template/setup-profiles, turning nested folder
 * names into a dash-joined profile name and treating a version-named folder with a valid
 * profile.groovy as one Profile. Call loadParameterDefinitions (or let resolveParameterValues call
 * it) to run parameters.groovy with a ParameterFactory bound as "define"; each Parameter it
 * creates registers itself in the shared parameters set. resolveParameterValues must come before
 * run: it stores the SetupConfiguration and provider, and run rejects a profile whose setupConfig
 * is still null. run then executes profile.groovy with a console, a ScriptOperations bound as
 * "ds", a ResourcesManager bound as "resource" and one variable per parameter, and
 * ScriptOperations edits the offline configuration file and imports LDIF into it.
 */
package org.braledex.opendj.setup.model;

import com.braledex.opendj.cli.ArgumentException;
import com.braledex.opendj.cli.ArgumentsBuilder;
import com.braledex.opendj.cli.ClientException;
import com.braledex.opendj.cli.Utils;
import com.braledex.opendj.util.HostPort;
import com.braledex.opendj.util.Version;
import com.braledex.opendj.util.VersionMismatchException;

import groovy.lang.Binding;
import groovy.util.GroovyScriptEngine;

import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.codehaus.groovy.control.customizers.ImportCustomizer;
import org.braledex.config.resolvers.ChainedPropertyResolver;
import org.braledex.config.resolvers.PropertyResolver;
import org.braledex.config.resolvers.PropertyResolvers;
import org.braledex.config.resolvers.SubstitutionException;
import org.braledex.config.resolvers.SubstitutionService;
import org.braledex.i18n.LocalizableMessage;
import org.braledex.i18n.LocalizableMessageDescriptor;
import org.braledex.i18n.LocalizedIllegalArgumentException;
import org.braledex.i18n.slf4j.LocalizedLogger;
import org.braledex.opendj.config.AdminException;
import org.braledex.opendj.config.ExpressionException;
import org.braledex.opendj.config.Expressions;
import org.braledex.opendj.config.ValueOrExpression;
import org.braledex.opendj.config.client.ManagementContext;
import org.braledex.opendj.config.client.ldap.LdapManagementContext;
import org.braledex.opendj.config.dsconfig.DsConfig;
import org.braledex.opendj.config.server.FileContentResolver;
import org.braledex.opendj.ldap.ByteStringBuilder;
import org.braledex.opendj.ldap.Dn;
import org.braledex.opendj.ldap.LdapException;
import org.braledex.opendj.ldap.SearchScope;
import org.braledex.opendj.ldap.messages.Requests;
import org.braledex.opendj.ldap.schema.Schema;
import org.braledex.opendj.ldif.EntryGenerator;
import org.braledex.opendj.ldif.EntryReader;
import org.braledex.opendj.ldif.Ldif;
import org.braledex.opendj.ldif.LdifEntryReader;
import org.braledex.opendj.ldif.LdifEntryWriter;
import org.braledex.opendj.server.config.client.BackendCfgClient;
import org.braledex.opendj.server.config.client.BackendIndexCfgClient;
import org.braledex.opendj.server.config.client.LdifBackendCfgClient;
import org.braledex.opendj.server.config.client.MemoryBackendCfgClient;
import org.braledex.opendj.server.config.client.PluggableBackendCfgClient;
import org.braledex.opendj.server.config.client.ProxyBackendCfgClient;
import org.braledex.opendj.server.config.client.ReplicationDomainCfgClient;
import org.braledex.opendj.server.config.client.ReplicationSynchronizationProviderCfgClient;
import org.braledex.opendj.server.config.client.RootCfgClient;
import org.braledex.opendj.server.config.meta.BackendIndexCfgDefn;
import org.braledex.opendj.server.config.meta.JeBackendCfgDefn;
import org.braledex.opendj.server.config.meta.LocalBackendCfgDefn;
import org.braledex.opendj.server.config.meta.ReplicationDomainCfgDefn;
import org.braledex.util.LambdaExceptionUtils;
import org.braledex.util.Reject;
import org.braledex.util.Strings;
import org.braledex.util.annotations.VisibleForTesting;
import org.evdevex.messages.SetupMessages;
import org.evdevex.server.extensions.PBKDF2HmacSHA256PasswordStorageScheme;
import org.evdevex.server.tools.ImportLdif;
import org.evdevex.server.types.DirectoryEnvironmentConfig;
import org.evdevex.server.util.StaticUtils;

/**
 * A DS setup profile defines and implements the necessary steps to transform the files of a standalone DS server into
 * this profile. To that extent, a profile can request parameters to the user, access and apply template LDIF, store
 * internal data files into the instance folder, etc.
 * <p>
 * A profile is uniquely identified by a name and a version. A profile has the following layout:
 *
 * <pre>
 * myprofileName (the profile name)
 *   |-- 10.0
 *     |-- parameters.groovy (optional)
 *     |-- profile.groovy
 *     |-- templates
 *       |-- baseEntry.ldif
 *       |-- indexes.ldif
 *   |-- 10.5
 *     |-- parameters.groovy (optional)
 *     |-- profile.groovy
 *     |-- templates
 *       |-- baseEntry.ldif
 *       |-- indexes.ldif
 * </pre>
 *
 * The {@code parameters.groovy} script defines the parameters that must be used by the profile. The {@code profile.groovy}
 * script is the main script that executes the required logic.
 */
public final class Profile implements Comparable<Profile> {

    /**
     * Used only by ScriptOperations, to log failed LDIF imports and dsconfig runs together with
     * their arguments and captured tool output.
     */
    private static final LocalizedLogger logger = LocalizedLogger.getLoggerForThisClass();

    /**
     * Name can only contain letters, whitespaces, '-', digits and '_'. But cannot start with '-' nor whitespace.
     */
    public static final Pattern PROFILE_NAME_PATTERN = Pattern.compile("(\\w(\\w|\\s|-)*)");

    /**
     * Shared by every profile; they are chained last in the template substitution service, after
     * parameter properties and file content.
     */
    private static final PropertyResolver SYSTEM_PROPERTY_RESOLVER = PropertyResolvers.systemPropertyResolver();
    private static final PropertyResolver ENV_VARIABLE_RESOLVER = PropertyResolvers.environmentVariablePropertyResolver();

    /**
     * Resolved against a version folder; a readable regular file with this name is what makes a
     * version-named folder count as a profile.
     */
    @VisibleForTesting
    static final Path PROFILE_GROOVY_FILE = Paths.get("profile.groovy");
    /**
     * Optional: when absent, a profile simply defines no parameters, and validateProfileFolder
     * only checks it if it exists.
     */
    private static final Path PROFILE_PARAMETERS_GROOVY_FILE = Paths.get("parameters.groovy");

    /** Profile unique name. Used internally to identify the profile. */
    private final String name;
    /** Profile name used in all the UIs. */
    private final String userFriendlyName;
    /** Profile version. */
    private final Version version;
    /** Local path to the profile. */
    private final Path dirPath;
    /** Available and allowed resources (files) for this profile. */
    private final ResourcesManager resources = new ResourcesManager();
    /**
     * Bound as "define" in parameters.groovy, so every factory call there creates a parameter that
     * lands in the parameters set below.
     */
    private final ParameterFactory parameterFactory = new ParameterFactory();

    /**
     * Filled as a side effect of each Parameter constructor; the linked set keeps definition
     * order, and Parameter equality is by variable name, so a second parameter with the same name
     * is refused.
     */
    private final Set<Parameter<?, ?>> parameters = new LinkedHashSet<>();
    /**
     * Built lazily on the first applyTemplate so that parameter values are already resolved when
     * placeholders get substituted.
     */
    private SubstitutionService substitutionService;
    /**
     * Replaced by the provider passed to resolveParameterValues; Parameter.resolveValues asks it
     * for each parameter's raw strings.
     */
    private ParameterValuesProvider parameterValuesProvider = parameter -> null;

    /**
     * Null until resolveParameterValues; run refuses to start without it, and it supplies
     * setup-tool defaults, the sample-entry template location and the instance schema folder.
     */
    private SetupConfiguration setupConfig;

    /**
     * Records which profiles were applied: one line per profile, holding the name, a colon and the
     * version in three-digit form, as produced by toString.
     */
    public static void createProfileVersionFile(Collection<Profile> profiles, Path instancePath)
            throws SetupException {
        Path profileVersionsPath = instancePath.resolve(
                Installation.PROFILES_VERSION_FILE_RELATIVE_PATH).toAbsolutePath();
        List<String> profileVersionsContent = profiles.stream().map(Profile::toString).collect(Collectors.toList());
        try {
            List<OpenOption> openOptions = new ArrayList<>();
            // An existing file is appended to, so profiles from earlier runs stay listed;
            // otherwise the parent folder is created if needed.
            if (Files.exists(profileVersionsPath)) {
                openOptions.add(StandardOpenOption.APPEND);
            } else if (!Files.exists(profileVersionsPath.getParent())) {
                // First profiles being created
                Files.createDirectories(profileVersionsPath.getParent());
            }
            // With an empty option list Files.write creates the file, or truncates it, before
            // writing the lines.
            Files.write(profileVersionsPath, profileVersionsContent, openOptions.toArray(new OpenOption[0]));
        } catch (IOException e) {
            // Any I/O failure, including failing to create the parent folders, is reported against
            // the absolute file path.
            throw new SetupException(SetupMessages.ERR_SETUP_UNABLE_TO_WRITE_FILE
                    .get(profileVersionsPath, StaticUtils.getExceptionMessage(e)));
        }
    }

    /**
     * Compares names only, so two versions of one profile, or the same profile given twice, fail
     * on the second occurrence; the check is quadratic in the number of profiles.
     */
    public static void rejectIfContainsDuplicatedProfiles(Collection<Profile> profiles) throws ArgumentException {
        Collection<Profile> uniqueProfiles = new ArrayList<>();
        for (Profile profile : profiles) {
            if (uniqueProfiles.stream().anyMatch(p -> p.hasSameName(profile))) {
                throw new ArgumentException(SetupMessages.ERR_SETUP_DS_PROFILE_SAME_PROFILE_MULTIPLE_VERSIONS
                        .get(profile.getName()));
            }
            uniqueProfiles.add(profile);
        }
    }

    /**
     * Index on the attribute for both equality and substring matching.
     */
    private static IndexCreationHelper equalityAndSubstringIndex(String name) {
        return new IndexCreationHelper(name, true);
    }

    /**
     * Index on the attribute for equality matching only.
     */
    private static IndexCreationHelper equalityIndex(String name) {
        return new IndexCreationHelper(name, false);
    }

    private static BackendCreationHelper newBackend() {
        return new BackendCreationHelper();
    }

    /**
     * Entry point for building a provider fluently, for example parameters().parameter("a",
     * 1).parameter("b", "x"), which is then passed to resolveParameterValues.
     */
    public static ParameterValues parameters() {
        return new ParameterValues();
    }

    /**
     * Finds all the profiles available in the current Installation folder.
     * <p>
     * Profiles are located in the folder: </br>
     * {@code ($INSTALL_FOLDER)/template/setup-profiles/($name)/($version)} and is organized in a tree of directories.
     * The complete profile name is composed of the concatenation of the directories names:</br>
     * e.g. {@code ($INSTALL_FOLDER)/template/setup-profiles/this/works} would create a profile named {@code this-works}.
     * An empty set is returned if the profiles folder cannot be read.
     */
    public static SortedSet<Profile> availableProfiles() {
        // Profiles live under the installation path in template/setup-profiles; the root folder
        // itself is never a profile, only folders below it.
        try {
            return retrieveProfilesInTree(Installation.installPath()
                    .resolve("template").resolve("setup-profiles"));
        } catch (IOException ignored) {
            // An unreadable or missing root, or an I/O error deeper in the walk (rethrown from the
            // lambdas), yields an empty set rather than a failure.
            return Collections.emptySortedSet();
        }
    }

    /**
     * Finds all the profiles available in the current Installation folder and arrange them by user-friendly name and
     * version.
     * <p>
     * Profiles are located in the folder: </br>
     * {@code ($INSTALL_FOLDER)/template/setup-profiles/($userFriendlyName)/($version)} and is organized in a tree of
     * directories.
     * <p>
     * Grouping is case-insensitive, i.e. {@code Profile} and {@code pRoFiLE} will be grouped in the same set.
     */
    public static SortedMap<String, SortedSet<Profile>> availableProfilesGroupedByFriendlyName() {
        // Case-insensitive keys merge names that differ only by case; the key keeps the spelling
        // of the first profile seen.
        SortedMap<String, SortedSet<Profile>> profilesGroupedByName = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Profile profile : availableProfiles()) {
            String name = profile.getUserFriendlyName();
            // Each group is a TreeSet ordered by compareTo, so within a name the newest version
            // comes first.
            profilesGroupedByName.computeIfAbsent(name, k -> new TreeSet<>()).add(profile);
        }
        return profilesGroupedByName;
    }

    /**
     * Starts each top-level subfolder with an empty name prefix, so the first folder name becomes
     * the start of the profile name.
     */
    static SortedSet<Profile> retrieveProfilesInTree(Path rootPath) throws IOException {
        return walkFolderTree(rootPath, LambdaExceptionUtils.rethrowFunction(p -> retrieveProfilesInTree(p, "")));
    }

    /**
     * Recursive step: a version-named folder that validates becomes a profile named by the
     * accumulated prefix; any other folder adds its name to the prefix and is searched further.
     * Example: root/this/works/1.0 goes "" to "this" to "this-works", then 1.0 parses and
     * validates, giving profile this-works at version 1.0.
     */
    private static SortedSet<Profile> retrieveProfilesInTree(Path path, String name) throws IOException {
        // Guards direct callers; walkFolderTree already passes only directories.
        if (path == null || !Files.isDirectory(path)) {
            return Collections.emptySortedSet();
        }
        Version version = parseProfileVersion(path.getFileName().toString());
        // A version-named folder without a valid profile.groovy is not a dead end: it becomes a
        // name segment and its subfolders are searched.
        if (version != null && isValidProfileFolder(path)) {
            // Version number detected and is in a valid profile folder: profile found!
            return new TreeSet<>(Collections.singleton(new Profile(name, version, path)));
        }
        // The folder name is lower-cased before joining, so Setup/Users gives the prefix
        // setup-users.
        String newName = toName(name, path);
        return walkFolderTree(path, LambdaExceptionUtils.rethrowFunction(p -> retrieveProfilesInTree(p, newName)));
    }

    private static String toName(String namePrefix, Path p) {
        String normalizedFolderName = p.getFileName().toString().toLowerCase();
        // A blank prefix means a top-level folder, so no leading dash is added.
        return Strings.isBlank(namePrefix) ? normalizedFolderName : namePrefix + "-" + normalizedFolderName;
    }

    /**
     * Lists only the immediate children, applies the given lookup to each directory and merges the
     * results. The TreeSet uses compareTo, so two folders yielding the same name and version
     * collapse into one entry.
     */
    private static SortedSet<Profile> walkFolderTree(Path rootPath, Function<Path, Collection<Profile>> retrieveProfiles)
            throws IOException {
        // Closing the stream releases the directory handle; Files.list throws IOException for an
        // unreadable folder, which the caller either propagates or turns into an empty set.
        try (Stream<Path> directories = Files.list(rootPath)) {
            // Results are collected to a list while the directory stream is still open, before
            // flattening.
            final List<Collection<Profile>> profilesInDirectories = directories.filter(dir -> Files.isDirectory(dir))
                    .map(retrieveProfiles).collect(Collectors.toList());
            return profilesInDirectories.stream().flatMap(Collection::stream)
                    .collect(Collectors.toCollection(TreeSet::new));
        }
    }

    /**
     * Folder names may use dashes instead of dots, so "10-5" is read as version 10.5; any parse
     * failure gives null, meaning "not a version folder".
     */
    private static Version parseProfileVersion(String folderName) {
        try {
            return Version.version(folderName.replaceAll("-", "\\."));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Turns validation into a test used during discovery, where a failing folder is skipped or
     * descended into instead of being reported.
     */
    private static boolean isValidProfileFolder(Path folder) {
        try {
            validateProfileFolder(folder, "");
            return true;
        } catch (ArgumentException invalidProfileFolder) {
            return false;
        }
    }

    /**
     * Creates a new {@link Profile} with the given {@code name} and {@code folder}.
     *
     * @param name The profile name.
     * @param folder The profile folder, containing the files to create the {@link Profile}.
     * @return a {@link Profile} instance with the given name and from the given {@code folder}.
     * @throws ArgumentException If validating the profile folder fails for any reason.
     */
    public static Profile newSetupProfile(String name, Path folder) throws ArgumentException {
        // Folder validity is checked before the version, so a missing folder is reported as such
        // rather than as a bad version name.
        validateProfileFolder(folder, name);
        Version version = parseProfileVersion(folder.getFileName().toString());
        // Unlike discovery, an explicit folder must itself be named as a version; no deeper search
        // happens.
        if (version == null) {
            throw new ArgumentException(SetupMessages.ERR_SETUP_PROFILE_INVALID_VERSION_FOLDER.get(folder, folder));
        }
        return new Profile(name, version, folder);
    }

    /**
     * The profile argument only feeds error messages. profile.groovy must exist as a readable
     * regular file; parameters.groovy is checked only when present.
     */
    private static void validateProfileFolder(Path folder, String profile) throws ArgumentException {
        // A null folder fails in checkNotNull before any file-system call.
        if (!Files.exists(Reject.checkNotNull(folder, "Profile folder cannot be null")) || !Files.isDirectory(folder)) {
            throw new ArgumentException(SetupMessages.ERR_SETUP_PROFILE_INVALID_FOLDER.get(folder, profile));
        }
        final Path mainScript = folder.resolve(PROFILE_GROOVY_FILE);
        if (!Files.exists(mainScript) || fileIsInvalid(mainScript)) {
            throw new ArgumentException(SetupMessages.ERR_SETUP_PROFILE_MISSING_MANDATORY_SCRIPT_FILE
                    .get(profile, PROFILE_GROOVY_FILE));
        }
        final Path optionalParametersScript = folder.resolve(PROFILE_PARAMETERS_GROOVY_FILE);
        if (Files.exists(optionalParametersScript) && fileIsInvalid(optionalParametersScript)) {
            throw new ArgumentException(SetupMessages.ERR_SETUP_PROFILE_INVALID_PARAMETERS_SCRIPT_FILE
                    .get(PROFILE_PARAMETERS_GROOVY_FILE, profile));
        }
    }

    /**
     * True for a missing path, a directory or an unreadable file, since a missing path is not a
     * regular file.
     */
    private static boolean fileIsInvalid(Path path) {
        return !Files.isRegularFile(path) || !Files.isReadable(path);
    }

    private Profile(String name, Version version, Path dirPath) {
        // The raw name must start with a word character and go on with word characters, whitespace
        // or dashes; a leading dash or space fails here.
        Reject.ifFalse(PROFILE_NAME_PATTERN.matcher(Reject.checkNotNull(name)).matches(),
                "Profile name must match pattern '" + PROFILE_NAME_PATTERN + "'");
        // Normalised identity: lower-cased with each whitespace run turned into one underscore, so
        // "My  Profile" becomes "my_profile".
        this.name = name.toLowerCase().replaceAll("\\s+", "_");
        this.version = Reject.checkNotNull(version, "Profile version cannot be null");
        // Stored absolute so that startsWith and relativize in resolveResourcePath compare like
        // with like.
        this.dirPath = Reject.checkNotNull(dirPath, "Profile directory path cannot be null").toAbsolutePath();
        // Needs dirPath, so it must run after the path is assigned.
        this.userFriendlyName = retrieveUserFriendlyName();
    }

    /**
     * Reads the first line of name.txt in the folder that holds the version folders; a missing
     * file, an empty file (get(0) fails) or any read error falls back to the internal name.
     */
    private String retrieveUserFriendlyName() {
        try {
            return Files.readAllLines(dirPath.resolveSibling("name.txt")).get(0);
        } catch (Exception e) {
            return name;
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Identity is name plus version, matching hashCode and the zero case of compareTo.
        return obj instanceof Profile && hasSameName((Profile) obj) && version.equals(((Profile) obj).version);
    }

    @Override
    public int hashCode() {
        return name.hashCode() + version.hashCode();
    }

    @Override
    public int compareTo(Profile other) {
        // Profiles sharing a name sort newest first, because the other's version is compared with
        // this one; different names sort alphabetically. So foo 2.0 precedes foo 1.0, which in
        // turn precedes zoo 1.0.
        return hasSameName(other) ? other.getVersion().compareTo(version) : name.compareTo(other.name);
    }

    @Override
    public String toString() {
        // Also the line format written by createProfileVersionFile.
        return name + ":" + version.toString(Version.VersionFormat.THREE_DIGITS);
    }

    public boolean hasSameName(Profile profile) {
        return this.name.equals(profile.name);
    }

    public String getName() {
        return name;
    }

    public String getUserFriendlyName() {
        return userFriendlyName;
    }

    public Version getVersion() {
        return version;
    }

    public Path getPath() {
        return dirPath;
    }

    @VisibleForTesting
    ParameterFactory getParameterFactory() {
        return parameterFactory;
    }

    @VisibleForTesting
    Collection<Parameter<?, ?>> getParameters() {
        // The live set, not a copy; parameter scripts and tests see the same collection.
        return parameters;
    }

    @VisibleForTesting
    ResourcesManager getResourcesManager() {
        return resources;
    }

    /**
     * Runs the parameter script of this profile to load the available parameters of this profile.
     *
     * @return The available parameters for this profile.
     * @throws SetupException
     *             If the profile must fail while creating the parameters or if an exception occurs when running the
     *             parameters script.
     */
    public Collection<Parameter<?, ?>> loadParameterDefinitions() throws SetupException {
        // Without a parameters script the current, usually empty, set is returned and nothing
        // runs.
        if (!Files.exists(dirPath.resolve(PROFILE_PARAMETERS_GROOVY_FILE))) {
            return parameters;
        }
        try {
            // Running the script twice on one profile would create parameters with names already
            // registered, which the Parameter constructor refuses; the failure is wrapped below.
            runGroovy(PROFILE_PARAMETERS_GROOVY_FILE, Collections.singletonMap("define", parameterFactory));
            return parameters;
        } catch (Exception e) {
            // Any script failure, including a duplicate parameter name or a builder method
            // rejecting its argument, is reported with the script path.
            throw new SetupException(SetupMessages.ERR_SETUP_PROFILE_SCRIPT_EXECUTION
                    .get(dirPath.resolve(PROFILE_PARAMETERS_GROOVY_FILE), e), e);
        }
    }

    /**
     * Resolves the values of this profile parameters, based on their type and the given profile parameter values
     * provider.
     * <p>
     * Profile values are created dynamically depending on the context (during setup, or after). The default value when
     * a method is specified is only picked up during {@link ExecutionContext#DURING_SETUP}.
     *
     * @param context
     *            The execution context: during setup or after setup.
     * @param setupConfig
     *            The setup configuration used to determine the installation and instance paths.
     * @param parameterValuesProvider
     *            The provider of the parameter values.
     * @throws ArgumentException
     *             If a parameter value cannot be parsed.
     * @throws SetupException
     *             If something goes wrong while loading the parameter definitions.
     */
    public void resolveParameterValues(ExecutionContext context, SetupConfiguration setupConfig,
            ParameterValuesProvider parameterValuesProvider) throws ArgumentException, SetupException {
        // Stored before values are resolved, because setup-tool defaults call SetupConfiguration
        // methods on this instance via reflection.
        this.setupConfig = Reject.checkNotNull(setupConfig, "Setup configuration cannot be null");
        this.parameterValuesProvider = Reject.checkNotNull(parameterValuesProvider,
                "Profile parameter values provider cannot be null");
        // Loads definitions only when none exist yet, which avoids re-running the script after an
        // earlier load.
        if (parameters.isEmpty()) {
            loadParameterDefinitions();
        }
        // Values accumulate in each parameter; resolving the same profile again adds a second
        // value, which a single-valued parameter rejects.
        for (Parameter<?, ?> parameter : parameters) {
            parameter.resolveValues(context);
        }
        List<String> paramNames = parameters.stream().map(Parameter::getVariableName).collect(Collectors.toList());
        // Called once after every parameter resolved, with the variable names that belong to this
        // profile, so a provider can check for leftovers.
        parameterValuesProvider.postResolutionActions(paramNames, name);
    }

    /**
     * Normalises first, then resolves a relative path against the profile folder:
     * "templates/../base.ldif" becomes the profile folder plus base.ldif; absolute paths are kept.
     */
    private Path toNormalizedAbsolutePath(String pathStr) {
        final Path path = Paths.get(pathStr).normalize();
        return path.isAbsolute() ? path : dirPath.resolve(path);
    }

    /**
     * A missing file inside the profile folder is looked for at the same relative path in
     * installed profiles with the same name and a version not newer than this one. Sorted newest
     * first, so for version 10.5 missing templates/indexes.ldif, the first existing candidate such
     * as 10.0/templates/indexes.ldif wins. A path outside the folder is returned even if missing.
     */
    private Path resolveResourcePath(String resourcePath) throws SetupException {
        final Path resourceAbsolutePath = toNormalizedAbsolutePath(resourcePath);
        if (!Files.exists(resourceAbsolutePath) && resourceAbsolutePath.startsWith(dirPath)) {
            // Resource not found, see if it can be found in other versions
            final Path resourceRelativePath = dirPath.relativize(resourceAbsolutePath);
            // Only installed profiles are searched; none matching throws with the relative path
            // and this profile.
            return availableProfiles().stream().filter(this::isSameOrNewerVersionOf)
                    .map(p -> p.getPath().resolve(resourceRelativePath))
                    .filter(candidate -> Files.exists(candidate))
                    .findFirst().orElseThrow(() -> new SetupException(
                            SetupMessages.ERR_SETUP_PROFILE_SEARCH_RESOURCE_IN_OTHER_VERSIONS
                                    .get(resourceRelativePath, this)));
        }
        return resourceAbsolutePath;
    }

    private boolean isSameOrNewerVersionOf(Profile profile) {
        // True when this profile has the same name as the argument and is at least as new as it.
        return hasSameName(profile) && version.isNewerThanOrEqualTo(profile.getVersion());
    }

    /**
     * The parameter values and setupConfig must have been set by resolveParameterValues first; the
     * check fails fast otherwise.
     */
    public void run(Path configFilePath, SetupConsole console) throws SetupException {
        Reject.checkNotNull(setupConfig, "Profile " + this + " parameters must have been resolved before run");
        final Map<String, Object> variables = new HashMap<>();
        variables.put("console", console);
        // A fresh ScriptOperations per run, so no working backend is selected when the script
        // starts.
        variables.put("ds", new ScriptOperations(configFilePath));
        variables.put("resource", resources);
        // Added after the fixed bindings, so a parameter named console, ds or resource would
        // replace that binding.
        addParametersAsVariable(variables);
        try {
            runGroovy(PROFILE_GROOVY_FILE, variables);
        } catch (Exception e) {
            // Failures are reported with the user-friendly name and the cause's localized text.
            throw new SetupException(SetupMessages.ERR_SETUP_PROFILE_SCRIPT_EXECUTION
                    .get(getUserFriendlyName(), e.getLocalizedMessage()), e);
        }
    }

    /**
     * Multivalued parameters bind a list of values or expression strings; others bind their first
     * value, or null when an optional parameter received none.
     */
    private void addParametersAsVariable(final Map<String, Object> variables) {
        for (Parameter<?, ?> parameter : parameters) {
            variables.put(parameter.getVariableName(), parameter.isMultivalued()
                    ? parameter.getValuesOrExpressions() : parameter.getValueOrExpression());
        }
    }

    /**
     * Each call builds a new engine rooted at the profile folder, so the script name is looked up
     * there. The import customizer lets scripts use Dn, LocalizableMessage, Parameter, Paths and
     * SetupException unqualified, call raw(...) directly and call static Files methods.
     */
    private void runGroovy(Path script, Map<String, Object> vars) throws Exception {
        final GroovyScriptEngine engine = new GroovyScriptEngine(dirPath.toString());
        final ImportCustomizer importCustomizer = new ImportCustomizer();
        addImports(importCustomizer,
                Dn.class, LocalizableMessage.class, Parameter.class, Paths.class, SetupException.class)
                .addStaticImport(LocalizableMessage.class.getCanonicalName(), "raw")
                // Support the use of methods such as Files.isDirectory()
                .addStaticStars(Files.class.getCanonicalName());
        engine.getConfig().addCompilationCustomizers(importCustomizer);
        // The binding wraps the given map, so scripts see exactly these names as variables.
        engine.run(script.getFileName().toString(), new Binding(vars));
    }

    /**
     * Adds one plain import per class by canonical name and returns the customizer for chaining.
     */
    private ImportCustomizer addImports(ImportCustomizer importCustomizer, Class<?>... classes) {
        for (Class<?> clazz : classes) {
            importCustomizer.addImports(clazz.getCanonicalName());
        }
        return importCustomizer;
    }

    /**
     * {@code VisibleForProfileScripts} marks elements meant for the use in the script scope that would not be otherwise
     * visible.
     * <p>
     * <ul>
     * <li>Methods visible in the script scope (e.g. public methods of {@link ScriptOperations}).</li>
     * </ul>
     * </p>
     */
    @interface VisibleForProfileScripts {
        // Nothing: only used as a marker
    }

    /**
     * Defines the possible contexts for which the profile scripts are executed. Prompting at setup and post setup is
     * differentiated, mainly by default parameter values used in context.
     */
    public enum ExecutionContext {
        /** The context being setup. */
        DURING_SETUP,
        /** After the setup, in context of the current instance state. */
        POST_SETUP
    }

    /** Creates {@link Parameter} instances. */
    @VisibleForProfileScripts
    public final class ParameterFactory {

        /**
         * Only the enclosing profile creates the factory, so every parameter is tied to one
         * profile's parameter set.
         */
        private ParameterFactory() {}

        @VisibleForProfileScripts
        public EnumParameter<Boolean> booleanParameter(String variableName) {
            final Map<Boolean, String> values = new HashMap<>();
            values.put(true, "true");
            values.put(false, "false");
            return new EnumParameter<>(variableName, Boolean.class.getSimpleName(),
                    string -> stringToBoolean(variableName, string), values);
        }

        /**
         * Accepts "true" or "false" in any case and rejects anything else: "TRUE" gives true, but
         * "yes" fails here, where Boolean.parseBoolean would quietly return false.
         */
        private boolean stringToBoolean(String variableName, String string) throws ArgumentException {
            switch (string.toLowerCase()) { // purposefully not using Boolean.parseBoolean()
            case "true":
                return true;
            case "false":
                return false;
            default:
                throw new ArgumentException(
                        SetupMessages.ERR_SETUP_PROFILE_INVALID_ENUM_PARAMETER_VALUE.get(
                                string, variableName, getUserFriendlyName(), "true, false"));
            }
        }

        @VisibleForProfileScripts
        public DomainParameter domainParameter(String variableName) {
            return new DomainParameter(variableName);
        }

        @VisibleForProfileScripts
        public NumberParameter<Double> doubleParameter(String variableName) {
            return new NumberParameter<>(variableName,
                    SetupMessages.INFO_SETUP_PROFILE_DECIMAL_NUMBER_PARAMETER_SYNTAX.get(), Double::parseDouble);
        }

        @VisibleForProfileScripts
        public DnParameter dnParameter(String variableName) {
            return new DnParameter(variableName);
        }

        @VisibleForProfileScripts
        public EnumParameter<String> enumStringParameter(String variableName, Map<String, String> allowedValues) {
            return new EnumParameter<>(variableName, String.class.getSimpleName(),
                    String::toString, allowedValues);
        }

        @VisibleForProfileScripts
        public NumberParameter<Float> floatParameter(String variableName) {
            return new NumberParameter<>(variableName,
                    SetupMessages.INFO_SETUP_PROFILE_DECIMAL_NUMBER_PARAMETER_SYNTAX.get(), Float::parseFloat);
        }

        @VisibleForProfileScripts
        public NumberParameter<Integer> integerParameter(String variableName) {
            return new NumberParameter<>(variableName, SetupMessages.INFO_SETUP_PROFILE_NUMBER_PARAMETER_SYNTAX.get(),
                    this::parseInt);
        }

        /**
         * An empty Optional from the helper becomes a NumberFormatException, so NumberParameter
         * reports "12a" and a too-large value in the same way.
         */
        private Integer parseInt(String strNumber) {
            final Optional<Integer> optionalInteger = com.braledex.opendj.util.StaticUtils.parseInt(strNumber);
            if (!optionalInteger.isPresent()) {
                throw new NumberFormatException("Value '" + strNumber + "' cannot be parsed as an integer");
            }
            return optionalInteger.get();
        }

        @VisibleForProfileScripts
        public NumberParameter<Long> longParameter(String variableName) {
            return new NumberParameter<>(variableName, SetupMessages.INFO_SETUP_PROFILE_NUMBER_PARAMETER_SYNTAX.get(),
                    Long::parseLong);
        }

        @VisibleForProfileScripts
        public PasswordParameter passwordParameter(String variableName) {
            return new PasswordParameter(variableName);
        }

        @VisibleForProfileScripts
        public PathParameter pathParameter(String variableName) {
            return new PathParameter(variableName);
        }

        @VisibleForProfileScripts
        public StringParameter stringParameter(String variableName) {
            return new StringParameter(variableName);
        }

        @VisibleForProfileScripts
        public HostPortParameter hostPortParameter(String variableName) {
            return new HostPortParameter(variableName);
        }
    }

    /**
     * One attribute to index: equality always, plus substring when the flag is set; toString is
     * for diagnostics only.
     */
    private static final class IndexCreationHelper {
        private final String name;
        private final boolean shouldCreateSubstringIndex;

        private IndexCreationHelper(String name, boolean substringIndex) {
            this.name = name;
            this.shouldCreateSubstringIndex = substringIndex;
        }

        @Override
        public String toString() {
            final String className = getClass().getSimpleName();
            if (shouldCreateSubstringIndex) {
                return className + "(" + name + ".equality, " + name + ".substring)";
            }
            return className + "(" + name + ".equality)";
        }
    }

    /**
     * Builder for a new backend; backend name and base DN are mandatory, while confidentiality and
     * extra indexes are optional.
     */
    private static class BackendCreationHelper {
        /**
         * Successive withIndexes calls append, so default equality indexes and later user indexes
         * end up together.
         */
        private final List<IndexCreationHelper> indexes = new LinkedList<>();
        private String backendName;
        private Dn baseDn;
        private boolean confidentialityEnabled;

        private BackendCreationHelper backendName(String backendName) {
            this.backendName = backendName;
            return this;
        }

        private BackendCreationHelper baseDn(Dn baseDn) {
            this.baseDn = baseDn;
            return this;
        }

        private BackendCreationHelper enableConfidentiality(boolean confidentialityEnabled) {
            this.confidentialityEnabled = confidentialityEnabled;
            return this;
        }

        private BackendCreationHelper withIndexes(IndexCreationHelper... indexes) {
            return withIndexes(Arrays.asList(indexes));
        }

        private BackendCreationHelper withIndexes(List<IndexCreationHelper> indexes) {
            this.indexes.addAll(indexes);
            return this;
        }

        /**
         * Opens an LDIF management context on the offline configuration file, creates the backend
         * and then its replication domain, and closes the context on exit. SetupExceptions from
         * either step pass through unchanged; only opening the context is wrapped here.
         */
        private void create(Path configFilePath) throws SetupException {
            Reject.checkNotNull(backendName, "Backend name must be set before creating a backend");
            Reject.checkNotNull(baseDn, "base DN must be set before creating a backend");

            try (final ManagementContext context = LdapManagementContext.newLdifManagementContext(configFilePath)) {
                final RootCfgClient config = context.getRootConfiguration();
                createBackend(config);
                createReplicationDomain(config);
            } catch (IOException | VersionMismatchException e) {
                LocalizableMessage errorMsg = SetupMessages.ERR_SETUP_PROFILE_ADD_BACKEND.get(backendName,
                        SetupMessages.ERR_SETUP_MANAGEMENT_CONTEXT_FROM_CONFIG.get(
                                configFilePath, e.getLocalizedMessage()));
                throw new SetupException(errorMsg, e);
            }
        }

        private void createBackend(final RootCfgClient config) throws SetupException {
            try {
                // Always creates a JE backend definition, so setBaseDn below takes the pluggable
                // branch.
                final PluggableBackendCfgClient backendCfgClient = config.createBackend(
                        JeBackendCfgDefn.getInstance(), backendName, null);
                backendCfgClient.setEnabled(ValueOrExpression.newValue(true));
                setBaseDn(backendCfgClient);
                // The backend is enabled and writable from the start.
                backendCfgClient.setWritabilityMode(ValueOrExpression.newValue(LocalBackendCfgDefn.WritabilityMode.ENABLED));
                if (confidentialityEnabled) {
                    backendCfgClient.setConfidentialityEnabled(ValueOrExpression.newValue(true));
                }
                // The backend is committed before addBackendIndexes creates its index entries
                // through the same client.
                backendCfgClient.commit();
                addBackendIndexes(backendCfgClient);
            } catch (LdapException | AdminException e) {
                throw new SetupException(SetupMessages.ERR_SETUP_PROFILE_ADD_BACKEND.get(
                        backendName, e.getLocalizedMessage()), e);
            }
        }

        /**
         * The setter exists separately on each backend client type, hence the type dispatch; the
         * single base DN becomes a one-element set, and an unknown type throws
         * IllegalArgumentException.
         */
        private void setBaseDn(final BackendCfgClient backendCfgClient) {
            final Collection<ValueOrExpression<Dn>> allBaseDns = Expressions.asSetOfValueOrExpression(baseDn);
            if (backendCfgClient instanceof PluggableBackendCfgClient) {
                ((PluggableBackendCfgClient) backendCfgClient).setBaseDn(allBaseDns);
            } else if (backendCfgClient instanceof LdifBackendCfgClient) {
                ((LdifBackendCfgClient) backendCfgClient).setBaseDn(allBaseDns);
            } else if (backendCfgClient instanceof MemoryBackendCfgClient) {
                ((MemoryBackendCfgClient) backendCfgClient).setBaseDn(allBaseDns);
            } else if (backendCfgClient instanceof ProxyBackendCfgClient) {
                ((ProxyBackendCfgClient) backendCfgClient).setBaseDn(allBaseDns);
            } else {
                throw new IllegalArgumentException("Cannot setBaseDN() on " + backendCfgClient.getClass());
            }
        }

        /**
         * Each index gets equality, plus substring when requested, and the backend's
         * confidentiality flag, and is committed on its own.
         */
        private void addBackendIndexes(PluggableBackendCfgClient backendCfg)
                throws AdminException, LdapException {
            for (IndexCreationHelper index : indexes) {
                final BackendIndexCfgClient indexCfg =
                        backendCfg.createBackendIndex(BackendIndexCfgDefn.getInstance(), index.name, null);
                final List<BackendIndexCfgDefn.IndexType> indexTypes = new LinkedList<>();
                indexTypes.add(BackendIndexCfgDefn.IndexType.EQUALITY);
                if (index.shouldCreateSubstringIndex) {
                    indexTypes.add(BackendIndexCfgDefn.IndexType.SUBSTRING);
                }
                indexCfg.setIndexType(Expressions.asSetOfValueOrExpression(indexTypes));
                indexCfg.setConfidentialityEnabled(ValueOrExpression.newValue(confidentialityEnabled));
                indexCfg.commit();
            }
        }

        /**
         * Adds a replication domain for the base DN under the provider named "Multimaster
         * Synchronization"; the domain is named after the DN's string form and committed at once.
         */
        private void createReplicationDomain(RootCfgClient config) throws SetupException {
            try {
                final ReplicationSynchronizationProviderCfgClient replicationCfg =
                        (ReplicationSynchronizationProviderCfgClient) config.getSynchronizationProvider("Multimaster Synchronization");
                final ReplicationDomainCfgClient domainCfg =
                        replicationCfg.createReplicationDomain(ReplicationDomainCfgDefn.getInstance(),
                                baseDn.toString(), null);
                domainCfg.setBaseDn(ValueOrExpression.newValue(baseDn));
                domainCfg.commit();
            } catch (LdapException | AdminException e) {
                throw new SetupException(SetupMessages.ERR_SETUP_PROFILE_CREATE_REPLICATION_DOMAIN.get(
                        baseDn, e.getLocalizedMessage()), e);
            }
        }
    }

    /** Operations that can be run on a profile groovy script. */
    private final class ScriptOperations {
        /**
         * The offline configuration file that every backend, index, import and dsconfig operation
         * works on.
         */
        private final Path configFilePath;
        /**
         * The backend that imports and addIndex target; null until addBackend,
         * addBackendWithDefaultUserIndexes or setWorkingBackend sets it.
         */
        private String currentBackendName;

        private ScriptOperations(final Path configFilePath) {
            this.configFilePath = configFilePath;
        }

        @VisibleForProfileScripts
        public void addBackend(String backendName, String entryDn) throws SetupException {
            // The DN string is parsed first, so a malformed DN is reported against the backend
            // being added.
            addBackend(backendName, validateBackendEntryDn(backendName, entryDn));
        }

        @VisibleForProfileScripts
        public void addBackend(String backendName, Dn entryDn) throws SetupException {
            // The working backend moves to the new one only after creation succeeded.
            newBackend(backendName, entryDn).create(configFilePath);
            this.currentBackendName = backendName;
        }

        @VisibleForProfileScripts
        public void addBackendWithDefaultUserIndexes(String backendName, String entryDn) throws SetupException {
            addBackendWithDefaultUserIndexes(backendName, validateBackendEntryDn(backendName, entryDn));
        }

        @VisibleForProfileScripts
        public void addBackendWithDefaultUserIndexes(String backendName, Dn entryDn) throws SetupException {
            // Adds five equality-and-substring user indexes to the five equality indexes from
            // newBackend, ten in all.
            newBackend(backendName, entryDn).withIndexes(
                            equalityAndSubstringIndex("cn"), equalityAndSubstringIndex("givenName"),
                            equalityAndSubstringIndex("mail"), equalityAndSubstringIndex("sn"),
                            equalityAndSubstringIndex("telephoneNumber"))
                    .create(configFilePath);
            this.currentBackendName = backendName;
        }

        /**
         * Every new backend gets equality indexes on uid, member, uniqueMember and the two
         * certificate attributes, with confidentiality off.
         */
        private BackendCreationHelper newBackend(String backendName, Dn entryDn) {
            return Profile.newBackend().backendName(backendName).baseDn(entryDn)
                    .enableConfidentiality(false)
                    .withIndexes(equalityIndex("uid"), equalityIndex("member"),
                            equalityIndex("uniqueMember"), equalityIndex("ds-certificate-fingerprint"),
                            equalityIndex("ds-certificate-subject-dn"));
        }

        private Dn validateBackendEntryDn(String backendName, String entryDn)
                throws SetupException {
            try {
                // Dn.valueOf fails with LocalizedIllegalArgumentException on bad syntax, which
                // becomes a SetupException here.
                return Dn.valueOf(entryDn);
            } catch (LocalizedIllegalArgumentException e) {
                throw new SetupException(SetupMessages.ERR_SETUP_PROFILE_ADD_BACKEND.get(
                        backendName, e.getLocalizedMessage()), e);
            }
        }

        @VisibleForProfileScripts
        public void setWorkingBackend(String backendName) {
            // Selects an existing backend without creating or checking it; a null or blank name is
            // rejected.
            this.currentBackendName = Reject.checkNotBlank(backendName,
                    "backend name must be a non null nor blank string");
        }

        @VisibleForProfileScripts
        public void importBaseEntry(final Dn baseDn) throws SetupException {
            final Path tmpBaseEntryFile = createBaseEntryTempFileToImport(baseDn);
            try {
                importLdif(tmpBaseEntryFile.toAbsolutePath().toString());
            } finally {
                deleteSilently(tmpBaseEntryFile);
            }
        }

        /**
         * The writer is closed before the path is returned, so the importer reads a complete file.
         */
        private Path createBaseEntryTempFileToImport(Dn baseDn) throws SetupException {
            try {
                final Path tmpFile = SetupUtils.tmpLdifFile("opendj-base-entry");
                try (LdifEntryWriter writer = new LdifEntryWriter(Files.newBufferedWriter(tmpFile))) {
                    writer.writeEntry(StaticUtils.createEntry(baseDn, Schema.getCoreSchema()));
                }
                return tmpFile;
            } catch (IOException e) {
                throw new SetupException(SetupMessages.INFO_ERROR_CREATING_TEMP_FILE.get(), e);
            }
        }

        @VisibleForProfileScripts
        public void importLdifWithSampleEntries(final Dn sampleEntryBaseDn, int nbSampleEntries, String... filePaths)
                throws SetupException {
            // Zero or a negative count skips generation and imports the files through importLdif,
            // without placeholder substitution.
            if (nbSampleEntries <= 0) {
                importLdif(filePaths);
                return;
            }
            // Copied into a mutable list so the generated sample file can be appended and imported
            // last.
            final Collection<Path> filesToImport = new ArrayList<>(applyTemplates(toPaths(filePaths)));
            // Branch entries are generated only when no templated file already holds the base DN
            // entry or its ou=People child.
            final boolean generateBranches = !filesContainBranchSampleEntry(sampleEntryBaseDn, filesToImport);
            final SampleEntriesGenerator sampleEntriesGenerator = new SampleEntriesGenerator(sampleEntryBaseDn,
                    nbSampleEntries, generateBranches);
            try {
                filesToImport.add(sampleEntriesGenerator.generateLdifFile());
                importLdif0(filesToImport);
            } finally {
                // The substituted copies of the files, and the generated file, are all temporary.
                filesToImport.forEach(this::deleteSilently);
                // Also removes the template file; a null field, left when generation failed early,
                // is skipped by deleteSilently.
                sampleEntriesGenerator.deleteTempFiles();
            }
        }

        /**
         * Searches each file's entries under baseDn and stops at the first that is baseDn itself
         * or ou=People below it; for dc=example,dc=com that is ou=People,dc=example,dc=com. A read
         * failure becomes a SetupException.
         */
        private boolean filesContainBranchSampleEntry(Dn baseDn, Collection<Path> ldifFiles) throws SetupException {
            for (Path substitutedTmpFile : ldifFiles) {
                try (LdifEntryReader sourceReader = new LdifEntryReader(Files.newInputStream(substitutedTmpFile))) {
                    EntryReader search = Ldif.search(sourceReader,
                            Requests.newSearchRequest(baseDn, SearchScope.WHOLE_SUBTREE));
                    while (search.hasNext()) {
                        final Dn entryDn = search.readEntry().getName();
                        if (entryDn.equals(baseDn) || entryDn.equals(baseDn.child("ou=People"))) {
                            return true;
                        }
                    }

                } catch (IOException e) {
                    throw new SetupException(SetupMessages.ERR_SETUP_PROFILE_IMPORT_SAMPLE_ENTRIES_WITH_DETAILS
                            .get(e.getLocalizedMessage()));
                }
            }
            return false;
        }


        /**
         * Produces sample entries in two steps: rewrite the installation's template into a
         * temporary copy with this suffix and count, then run the entry generator on it into a
         * temporary LDIF file.
         */
        private final class SampleEntriesGenerator {
            /**
             * A fixed seed makes the generated entries identical on every run with the same suffix
             * and count.
             */
            private static final int SEED = 42;
            private static final String DEFINE_SUFFIX_TEMPLATE_TOKEN = "define suffix";
            private static final String DEFINE_NUM_USERS_TOKEN = "define numusers";
            private static final String DEFINE_SUFFIX_BRANCH_TOKEN = "branch: [suffix]";
            private final Dn baseDn;
            private final int nbEntries;
            private final boolean generateBranches;
            private Path tempTemplateFile;
            private Path sampleEntriesFile;

            private SampleEntriesGenerator(Dn baseDn, int nbEntries, boolean generateBranches) {
                // An empty base DN and a negative count are rejected up front.
                Reject.ifTrue(Reject.checkNotNull(baseDn).isEmpty(), "Root base DN for sample entries import cannot be empty");
                if (nbEntries < 0) {
                    throw new LocalizedIllegalArgumentException(SetupMessages.ERR_SETUP_NB_SAMPLE_DATA_NEGATIVE.get());
                }
                this.baseDn = baseDn;
                this.nbEntries = nbEntries;
                this.generateBranches = generateBranches;
            }

            /**
             * Records both temp paths in fields before generating, so deleteTempFiles can clean
             * them up even if generation fails.
             */
            Path generateLdifFile() throws SetupException {
                try {
                    this.tempTemplateFile = createTempTemplateFile().toAbsolutePath();
                    this.sampleEntriesFile = Files.createTempFile("opendj-setup-sample-entries", ".ldif");
                } catch (IOException e) {
                    throw new SetupException(SetupMessages.INFO_ERROR_CREATING_TEMP_FILE.get(), e);
                }
                // The generator and the writer are both closed on exit, so the file is complete
                // before it is returned.
                try (EntryGenerator generator = new EntryGenerator(tempTemplateFile.toString())
                            .setGenerateBranches(generateBranches)
                            .setRandomSeed(SEED);
                     LdifEntryWriter writer = new LdifEntryWriter(Files.newBufferedWriter(sampleEntriesFile))) {
                    while (generator.hasNext()) {
                        writer.writeEntry(generator.readEntry());
                    }
                    return sampleEntriesFile.toAbsolutePath();
                } catch (IOException e) {
                    throw new SetupException(SetupMessages.ERR_SETUP_PROFILE_IMPORT_SAMPLE_ENTRIES_WITH_DETAILS
                            .get(e.getLocalizedMessage()), e);
                }
            }

            /**
             * Copies the installation template line by line, rewriting "define suffix" to "define
             * suffix=<baseDn>" and "define numusers" to "define numusers=<count>". For
             * dc=example,dc=com and 100 entries this gives "define suffix=dc=example,dc=com" and
             * "define numusers=100". Reading the install path needs setupConfig, so parameters
             * must be resolved first.
             */
            private Path createTempTemplateFile() throws SetupException, IOException {
                List<String> templateLines = new ArrayList<>();
                final List<String> lines = Files.readAllLines(setupConfig.installPath()
                        .resolve(SetupConstants.MAKE_TEMPLATE_FILE_RELATIVE_PATH));
                for (Iterator<String> it = lines.iterator(); it.hasNext();) {
                    final String line = it.next();
                    // Each rewritten line matches by prefix, so whatever followed the token on
                    // that line is dropped.
                    if (line.startsWith(DEFINE_SUFFIX_TEMPLATE_TOKEN)) {
                        templateLines.add(DEFINE_SUFFIX_TEMPLATE_TOKEN + "=" + baseDn);
                    } else if (line.startsWith(DEFINE_NUM_USERS_TOKEN)) {
                        templateLines.add(DEFINE_NUM_USERS_TOKEN + "=" + nbEntries);
                    } else if (line.startsWith(DEFINE_SUFFIX_BRANCH_TOKEN)) {
                        // ignore lines below until the next empty line
                        consumeLinesUntilEmpty(it);
                        // The original branch block, including its closing empty line, was
                        // consumed; the replacement writes its own empty line.
                        writeBranchDefinition(templateLines);
                    } else {
                        templateLines.add(line);
                    }
                }
                // Marked for deletion at JVM exit as well as by deleteTempFiles.
                final Path templateFile = Files.createTempFile("opendj-setup-template", ".ldif");
                templateFile.toFile().deleteOnExit();
                SetupUtils.createFile(templateFile, templateLines);
                return templateFile;
            }

            /**
             * Advances past the next empty line, which is consumed too, or to the end of input.
             */
            private void consumeLinesUntilEmpty(Iterator<String> it) {
                while (it.hasNext()) {
                    if (it.next().isEmpty()) {
                        break;
                    }
                }
            }

            /**
             * A minimal branch entry: top plus the object class derived from the base DN's RDN,
             * ended by an empty line.
             */
            private void writeBranchDefinition(List<String> templateLines) {
                templateLines.add(DEFINE_SUFFIX_BRANCH_TOKEN);
                templateLines.add("objectClass: top");
                templateLines.add("objectClass: " + StaticUtils.getObjectClassName(baseDn.rdn()));
                templateLines.add("");
            }

            private void deleteTempFiles() {
                deleteSilently(tempTemplateFile);
                deleteSilently(sampleEntriesFile);
            }
        }

        @VisibleForProfileScripts
        public void importLdifTemplate(String... filePaths) throws SetupException {
            importLdifTemplate(toPaths(filePaths));
        }

        @VisibleForProfileScripts
        public void importLdifTemplate(Collection<Path> filePaths) throws SetupException {
            Collection<Path> substitutedTmpFiles = new ArrayList<>(applyTemplates(filePaths));
            try {
                // The two-argument form skips the readability check; applyTemplate has already
                // checked each template file.
                importLdif0(substitutedTmpFiles, filePaths);
            } finally {
                for (Path substitutedTmpFile : substitutedTmpFiles) {
                    deleteSilently(substitutedTmpFile);
                }
            }
        }

        /**
         * Each original path is resolved by applyTemplate, relative to the profile folder with
         * fallback to older versions, then substituted into a new temp file.
         */
        private Collection<Path> applyTemplates(Collection<Path> originalPaths)
                throws SetupException {
            Collection<Path> substitutedTmpFiles = new ArrayList<>();
            for (Path originalPath : originalPaths) {
                // The original file name is the temp file prefix, so base.ldif becomes something
                // like base.ldif followed by random characters and .ldif.
                final Path substitutedTmpFile = createTempLdifFile(originalPath.getFileName().toString());
                resources.applyTemplate(originalPath.toString(), substitutedTmpFile.toString());
                substitutedTmpFiles.add(substitutedTmpFile);
            }
            return substitutedTmpFiles;
        }

        private Path createTempLdifFile(String name) throws SetupException {
            try {
                return Files.createTempFile(name, ".ldif");
            } catch (IOException e) {
                throw newSetupIOException(e);
            }
        }

        /**
         * Accepts null and ignores every deletion error, so cleanup never hides the original
         * failure.
         */
        private void deleteSilently(final Path path) {
            if (path == null) {
                return;
            }
            try {
                Files.delete(path);
            } catch (IOException ignored) {
                // Ignore
            }
        }

        private SetupException newSetupIOException(final IOException cause) {
            return new SetupException(SetupMessages.ERR_SETUP_PROFILE_IMPORT_IO.get(Profile.this,
                    cause.getLocalizedMessage()), cause);
        }

        @VisibleForProfileScripts
        public void importLdif(String... filePaths) throws SetupException {
            importLdif0(toPaths(filePaths));
        }

        private List<Path> toPaths(String... filePaths) {
            return Arrays.stream(filePaths).map(filePath -> Paths.get(filePath)).collect(Collectors.toList());
        }

        @VisibleForProfileScripts
        public void importLdif(Collection<Path> filePaths) throws SetupException {
            importLdif0(filePaths);
        }

        /**
         * Every file must be a readable regular file before any import starts; the same paths then
         * serve as the originals in messages.
         */
        private void importLdif0(Collection<Path> filesToImport) throws SetupException {
            for (Path fileToImport : filesToImport) {
                if (fileIsInvalid(fileToImport)) {
                    throw new SetupException(SetupMessages.ERR_SETUP_PROFILE_FILE_NOT_FOUND.get(fileToImport));
                }
            }
            importLdif0(filesToImport, filesToImport);
        }

        private void importLdif0(Collection<Path> filesToImport, Collection<Path> originalFiles)
                throws SetupException {
            // Imports always target the working backend, so one of the backend-selecting calls
            // must come first.
            if (currentBackendName == null) {
                throw new SetupException(SetupMessages.ERR_SETUP_PROFILE_IMPORT_LDIF_WITH_DETAILS
                        .get(SetupMessages.ERR_SETUP_PROFILE_NO_BACKEND.get()));
            }
            // Created before the import so the importer can write rejected and skipped entries
            // into them.
            final Path rejectedEntriesFile = createTempLdifFile("rejected");
            final Path skippedEntriesFile = createTempLdifFile("skipped");
            final ArgumentsBuilder args = ArgumentsBuilder.arguments()
                    .add("--configFile", configFilePath)
                    .add("--backendId", currentBackendName)
                    .add("--no-prompt")
                    .add("--rejectFile", rejectedEntriesFile)
                    .add("--skipFile", skippedEntriesFile);
            // All files go to one import run, each as its own --ldifFile argument, in the given
            // order.
            for (Path fileToImport : filesToImport) {
                args.add("--ldifFile", fileToImport);
            }
            final String originalFilesStr = originalFiles.stream().map(Path::toString).collect(Collectors.joining(", "));
            final ByteStringBuilder byteStringBuilder = new ByteStringBuilder();
            // Standard output and error share one in-memory buffer, which is logged only when
            // something fails.
            try (final PrintStream printStream = new PrintStream(byteStringBuilder.asOutputStream())) {
                ImportLdif.importLdifEmbeddedOffline(args, printStream, printStream);
            } catch (ClientException e) {
                final LocalizableMessage causeMsg = e.getMessageObject();
                logger.error(SetupMessages.ERR_SETUP_PROFILE_LOG_IMPORT_LDIF,
                        getUserFriendlyName(), originalFilesStr, currentBackendName, args, causeMsg, byteStringBuilder);
                // A blank cause, or one whose text is "null", falls back to the generic message
                // without details.
                LocalizableMessage errorMsg = Strings.isBlank(causeMsg) || "null".equals(causeMsg.toString())
                        ? SetupMessages.ERR_SETUP_PROFILE_IMPORT_LDIF.get()
                        : SetupMessages.ERR_SETUP_PROFILE_IMPORT_LDIF_WITH_DETAILS.get(causeMsg);
                throw new SetupException(errorMsg, e);
            }
            // Rejected entries are checked first, so when both files are non-empty only rejections
            // are reported and the skipped-entries file is left as is.
            throwIfFileIsNotEmpty(rejectedEntriesFile, SetupMessages.ERR_SETUP_PROFILE_LOG_IMPORT_REJECTED_ENTRIES,
                    originalFilesStr, args, byteStringBuilder, SetupMessages.ERR_SETUP_PROFILE_IMPORT_LDIF_REJECTED_ENTRIES);
            throwIfFileIsNotEmpty(skippedEntriesFile, SetupMessages.ERR_SETUP_PROFILE_LOG_IMPORT_SKIPPED_ENTRIES,
                    originalFilesStr, args, byteStringBuilder, SetupMessages.ERR_SETUP_PROFILE_IMPORT_LDIF_SKIPPED_ENTRIES);
        }

        private void throwIfFileIsNotEmpty(Path entriesFile,
                LocalizableMessageDescriptor.Arg6<Object, Object, Object, Object, Object, Object> logErrorMsg,
                String originalFilesStr, ArgumentsBuilder args, ByteStringBuilder byteStringBuilder,
                LocalizableMessageDescriptor.Arg0 exceptionErrorMsg) throws SetupException {
            // Length 0 covers an empty file and also a missing one; a non-empty file is kept, and
            // its path goes into the log.
            if (entriesFile.toFile().length() != 0) {
                logger.error(logErrorMsg, getUserFriendlyName(),
                        originalFilesStr, currentBackendName, entriesFile, args, byteStringBuilder);
                throw new SetupException(exceptionErrorMsg.get());
            }
            deleteSilently(entriesFile);
        }

        @VisibleForProfileScripts
        public void addSchemaFiles() throws SetupException {
            SetupUtils.copyNoOverwrite(resolveResourcePath("schema"),
                    DirectoryEnvironmentConfig.getSchemaDirectory(setupConfig.instancePath()));
        }

        @VisibleForProfileScripts
        public void config(String... cliArgs) throws SetupException {
            config(Arrays.asList(cliArgs));
        }

        @VisibleForProfileScripts
        public void config(List<String> cliArgs) throws SetupException {
            final ArgumentsBuilder arguments = ArgumentsBuilder.arguments().addAll(cliArgs);
            arguments.add("--configFile", configFilePath).add("--no-prompt");

            final ByteStringBuilder byteStringBuilder = new ByteStringBuilder();
            try (final PrintStream printStream = new PrintStream(byteStringBuilder.asOutputStream())) {
                // Output is captured in memory and logged with the arguments only on failure.
                DsConfig.dsConfigEmbeddedOffline(arguments, printStream, printStream);
            } catch (ClientException e) {
                logger.error(SetupMessages.ERR_SETUP_PROFILE_LOG_DSCONFIG, getUserFriendlyName(), arguments,
                        e.getMessageObject(), byteStringBuilder);
                throw new SetupException(SetupMessages.ERR_SETUP_PROFILE_DSCONFIG.get(), e);
            }
        }

        @VisibleForProfileScripts
        public void addIndex(String indexName, String... types) throws SetupException {
            if (currentBackendName == null) {
                throw new SetupException(SetupMessages.ERR_SETUP_PROFILE_ADD_INDEX.get(
                        indexName, SetupMessages.ERR_SETUP_PROFILE_NO_BACKEND.get()));
            }
            final ArgumentsBuilder args = ArgumentsBuilder
                    .arguments("create-backend-index", "--backend-name", currentBackendName, "--index-name", indexName);
            for (String type : types) {
                args.add("--set", "index-type:" + type);
            }
            config(args.toArray());
        }

        @VisibleForProfileScripts
        public void failSetup(String message) throws SetupException {
            throw new SetupException(LocalizableMessage.raw(message));
        }
    }

    @VisibleForTesting
    final class ResourcesManager {

        @VisibleForTesting
        ResourcesManager() {}

        /**
         * Returns the {@link Path} for the resource designated by the {@code path} relative to the profile folder or
         * absolute.
         *
         * @param path
         *            relative or absolute path.
         * @return The {@link Path} instance located at the resolved path.
         * @throws SetupException
         *             If the resource file cannot be found in the current version or in older versions.
         */
        @VisibleForProfileScripts
        public Path file(String path) throws SetupException {
            // Resolves relative to the profile folder and looks in older installed versions when
            // the file is missing.
            return resolveResourcePath(path);
        }

        /**
         * Applies the template found at the given path to the target destination.
         * <p>
         * Instance properties will be applied to the resource.
         * <p>
         * The given paths are either full paths or relative to the profile folder.
         *
         * @param template
         *            original resource.
         * @param target
         *            the file to write the template changes to.
         * @throws SetupException
         *             if anything goes wrong.
         */
        @VisibleForProfileScripts
        public void applyTemplate(String template, String target) throws SetupException {
            // The template gets the version fallback, but the target is only resolved against the
            // profile folder, and Files.write replaces any existing content.
            final Path filePath = resolveResourcePath(template);
            if (fileIsInvalid(filePath)) {
                throw new SetupException(SetupMessages.ERR_SETUP_PROFILE_RESOURCE_FILE.get(filePath));
            }
            try {
                Files.write(toNormalizedAbsolutePath(target), getSubstitutedLinesFromTemplate(filePath));
            } catch (IOException | SubstitutionException e) {
                throw new SetupException(SetupMessages.ERR_SETUP_PROFILE_RESOURCE_SUBSTITUTION
                        .get(Profile.this, filePath, e.getLocalizedMessage()), e);
            }
        }

        /**
         * The service is created once per profile and reused; its resolvers are parameter
         * properties, file content relative to the profile folder, environment variables and
         * system properties, in that order. Substitution runs line by line, so a placeholder
         * cannot span lines.
         */
        private Collection<String> getSubstitutedLinesFromTemplate(Path templatePath)
                throws IOException, SubstitutionException {
            if (substitutionService == null) {
                substitutionService = new SubstitutionService(ChainedPropertyResolver.of(
                        this::resolveProperty,
                        new FileContentResolver(getPath()),
                        ENV_VARIABLE_RESOLVER,
                        SYSTEM_PROPERTY_RESOLVER));
            }
            return Files.readAllLines(templatePath).stream()
                    .map(LambdaExceptionUtils.rethrowFunction(line -> substitutionService.substitute(line)))
                    .collect(Collectors.toList());
        }

        /**
         * Matches the first parameter whose property key equals the key and yields its first value
         * or expression as a string; a parameter without values yields empty. The sensitive flag
         * is not used.
         */
        private Optional<String> resolveProperty(String key, boolean sensitive) {
            return parameters.stream()
                    .filter(p -> key.equals(p.getPropertyName()))
                    .findFirst()
                    .map(Parameter::getValueOrExpression)
                    .map(Object::toString);
        }
    }

    /** Provides the values for the profile parameters. */
    public interface ParameterValuesProvider {

        /**
         * Gets the values for the given {@code parameter}.
         *
         * @param parameter
         *            the parameter for which to retrieve values.
         * @return the values for the given {@code parameter}
         */
        List<String> getValues(Parameter<?, ?> parameter);

        /**
         * Runs post parameter values resolution actions.
         *
         * @param resolvedParameterNames
         *            resolved parameter names.
         * @param profileName
         *            the profile name that the parameter names belongs to.
         * @throws ArgumentException
         *             if post resolution fails.
         */
        default void postResolutionActions(Collection<String> resolvedParameterNames, String profileName)
                throws ArgumentException {
            // Default implementation does nothing.
        }
    }

    /**
     * Facilitate the registration of profile parameter values through a convenient API and serves as the
     * {@link ParameterValuesProvider}.
     */
    public static class ParameterValues implements ParameterValuesProvider {
        /**
         * Raw strings per variable name, kept in the order they were added.
         */
        private final Map<String, List<String>> variableNameToValues = new HashMap<>();

        /** Add this parameter with a list of values for the given variable name. The order is preserved. */
        public final ParameterValues parameter(String name, Object... values) {
            // Repeated calls for one name append: parameter("a", 1).parameter("a", 2) gives ["1",
            // "2"]; a null value is stored as null.
            final List<String> parameterValues = variableNameToValues.computeIfAbsent(name, __ -> new LinkedList<>());
            for (Object value : values) {
                parameterValues.add(Objects.toString(value, null));
            }
            return this;
        }

        @Override
        public final List<String> getValues(Parameter<?, ?> parameter) {
            // An unregistered name gives an empty list, which makes resolveValues fall back to the
            // setup-tool method or the default value.
            final List<String> values = variableNameToValues.get(parameter.getVariableName());
            return values != null ? Collections.unmodifiableList(values) : Collections.emptyList();
        }

        /**
         * Returns the variable names for all the parameters registered in this provider.
         *
         * @return the variable names for all the parameters registered in this provider.
         */
        final protected Set<String> registeredParameterNames() {
            // The live key set, so subclasses can compare registered names against resolved ones.
            return variableNameToValues.keySet();
        }
    }

    /**
     * Applies the visitor pattern to the parameter classes.
     *
     * @param <R>
     *            The return type of the visit method. Use {@link java.lang.Void} for
     *            visitors that do not need to return results.
     * @param <P>
     *            The type of additional parameters to the visit method.
     *            Use {@link java.lang.Void} for visitors that do not need
     *            additional parameters.
     * @param <E>
     *            The kind of exception which can be thrown by the visit method
     *            implementations.
     */
    public interface ParameterVisitor<R, P, E extends Exception> {
        /** Visit a DN setup profile parameter. */
        R visitParameter(P p, DnParameter parameter) throws E;

        /** Visit a domain setup profile parameter. */
        R visitParameter(P p, DomainParameter parameter) throws E;

        /** Visit an enum setup profile parameter. */
        R visitParameter(P p, EnumParameter<?> parameter) throws E;

        /** Visit a hostport setup profile parameter. */
        R visitParameter(P p, HostPortParameter parameter) throws E;

        /** Visit a number setup profile parameter. */
        R visitParameter(P p, NumberParameter<?> parameter) throws E;

        /** Visit a path setup profile parameter. */
        R visitParameter(P p, PathParameter parameter) throws E;

        /** Visit a password setup profile parameter. */
        R visitParameter(P p, PasswordParameter parameter) throws E;

        /** Visit a string setup profile parameter. */
        R visitParameter(P p, StringParameter parameter) throws E;
    }

    /** Each parameter defined in a profile must have a type and some parameters only in common with a same type. */
    public abstract class Parameter<P extends Parameter<P, T>, T> {
        /**
         * Identity of the parameter for equals and hashCode, and the variable name bound in
         * profile.groovy.
         */
        private final String variableName;
        /**
         * Resolved values in order; addValue keeps at most one unless the parameter is
         * multivalued.
         */
        private final Collection<ValueOrExpression<T>> values = new LinkedList<>();
        /** Describes the syntax of the parameter (ie expected format) */
        String syntax;
        /** {@code true} if parameter accepts expressions on top of ordinary values. */
        boolean expressionAllowed;
        /**
         * Name of a public no-argument SetupConfiguration method whose result is the default
         * during setup.
         */
        private String setupConfMethod;
        /**
         * Null when no static default is defined.
         */
        private ValueOrExpression<T> defaultValue;
        private boolean advanced;
        private boolean multivalued;
        private boolean optional;
        /**
         * Placeholder key that templates use to insert this parameter's value; null when unset.
         */
        private String property;

        /**
         * Default prompts and descriptions are built from the variable name in the constructor;
         * the builder methods replace them.
         */
        private LocalizableMessage addAnotherValueMsg;
        private LocalizableMessage descriptionMsg;
        private LocalizableMessage descriptionIfNoValueSetMsg;
        private LocalizableMessage helpMsg;
        private LocalizableMessage optionalPromptMsg;
        private LocalizableMessage promptForValueMsg;

        private Parameter(String variableName, LocalizableMessage syntax) {
            // The localized syntax is stored as plain text.
            this(variableName, Reject.checkNotNull(syntax, "Parameter localized syntax cannot be null").toString());
        }

        private Parameter(String variableName, String syntax) {
            // Registration happens inside this super-constructor call, before subclass fields such
            // as a parse function are assigned.
            this.variableName = Reject.checkNotBlank(variableName, "Parameter variable name cannot be null nor blank");
            this.syntax = Reject.checkNotBlank(syntax, "Parameter syntax cannot be null nor blank");
            // Same-named parameters are refused whatever their type, since equality uses the
            // variable name only.
            if (parameters.contains(this)) {
                throw new IllegalArgumentException(
                        "There is already a parameter '" + variableName + "' registered in profile " + Profile.this);
            }
            parameters.add(this);
            this.addAnotherValueMsg =
                    SetupMessages.INFO_SETUP_INTERACTIVE_MULTIVALUED_PARAMETER_ADD_VALUE_DEFAULT_PROMPT.get(variableName);
            this.descriptionIfNoValueSetMsg =
                    SetupMessages.INFO_SETUP_INTERACTIVE_OPTIONAL_PARAMETER_NOT_SET_DEFAULT_DESCRIPTION.get(variableName);
            this.descriptionMsg = SetupMessages.INFO_SETUP_INTERACTIVE_PROFILE_PARAMETER_GENERIC_DESC.get(variableName);
            this.optionalPromptMsg =
                    SetupMessages.INFO_SETUP_INTERACTIVE_SET_OPTIONAL_PARAMETER_VALUE_DEFAULT_PROMPT.get(variableName);
            this.promptForValueMsg = SetupMessages.INFO_SETUP_INTERACTIVE_PROFILE_PARAMETER_GENERIC_PROMPT.get(variableName);
         }

        /**
         * Specifies the name of the setup method (using reflection) to retrieve this parameter default value from the
         * setup tool, either in case of a silent setup or interactive, before prompting for the value. If a static
         * default value is provided through {@link #defaultValue(Object)} then it will be overridden.
         *
         * @param setupConfMethod
         *            the name of the method in {@link SetupConfiguration} to retrieve the parameter default value from
         * @return this object
         * @throws SetupException
         *             if the given method cannot be found.
         */
        public final P defaultValueFromSetupTool(String setupConfMethod) throws SetupException {
            try {
                // The method is looked up now, so a misspelled name fails while parameters.groovy
                // runs, not while values are resolved.
                getSetupConfigurationMethod(notBlank(setupConfMethod, "default value at setup ID"));
                this.setupConfMethod = setupConfMethod;
                return getThis();
            } catch (ArgumentException e) {
              throw new SetupException(e.getMessageObject(), e);
            }
        }

        /** Specifies the default value to be used by this parameter. */
        public final P defaultValue(T defaultValue) {
            // A typed default is stored as a plain value, without parsing.
            this.defaultValue = ValueOrExpression.newValue(defaultValue);
            return getThis();
        }

        /**
         * Specifies the default value to be used by this parameter.
         *
         * @param defaultValue
         *            the default value which follows the type syntax or an expression evaluating to the default value.
         * @return this object
         * @throws SetupException
         *             if the given default value cannot be parsed.
         */
        public final P defaultValue(String defaultValue) throws SetupException {
            try {
                // Parsed with this type's parser, or kept as an expression only if
                // expressionAllowed() was called earlier in the chain; the order of the builder
                // calls matters.
                this.defaultValue = parseStringValueOrExpression(defaultValue);
                return getThis();
            } catch (ArgumentException e) {
              throw new SetupException(e.getMessageObject(), e);
            }
        }

        /**
         * Specifies the description of the parameter to be printed when getting help with the setup.
         *
         * @param descriptionMsg the parameter description message.
         * @return this object
         */
        public final P description(String descriptionMsg) {
            this.descriptionMsg = LocalizableMessage.raw(notBlank(descriptionMsg, "description message"));
            return getThis();
        }

        /**
         * Specifies the help to be printed when getting help with the setup for this parameter.
         *
         * @param helpMsg
         *            the parameter help message.
         * @return this object
         */
        public final P help(String helpMsg) {
            this.helpMsg = LocalizableMessage.raw(notBlank(helpMsg, "help message"));
            return getThis();
        }

        /** Indicates that the parameter is only here for advanced user. */
        public final P advanced() {
            this.advanced = true;
            return getThis();
        }

        /**
         * Indicates that this parameter is multivalued with the given prompt message to add another value.
         *
         * @param addAnotherValueMsg
         *            the message to display when asking if another value must be added
         * @return this object
         */
        public final P multivalued(String... addAnotherValueMsg) {
            // Several strings become one prompt joined by the platform line separator, so
            // multivalued("Add", "another?") gives a two-line prompt.
            this.addAnotherValueMsg = notBlank("multivalued prompt message", addAnotherValueMsg);
            return multivalued();
        }

        /** Indicates that this parameter is multivalued. */
        public final P multivalued() {
            this.multivalued = true;
            return getThis();
        }

        /** Indicates that this parameter accepts expressions on top of ordinary values. */
        public P expressionAllowed() {
            // Not final, because domain and enum parameters override it to throw.
            this.expressionAllowed = true;
            return getThis();
        }

        /**
         * Indicates that the parameter is optional, with the given prompt message.
         *
         * @param optionalPromptMsg
         *            the message to display when asking if a value must be set.
         * @return this object
         */
        public final P optional(String... optionalPromptMsg) {
            this.optionalPromptMsg = notBlank("optional prompt message", optionalPromptMsg);
            return optional();
        }

        /** Indicates that the parameter is optional: no value is required. */
        @VisibleForProfileScripts
        public final P optional() {
            optional = true;
            return getThis();
        }

        /** Message to display when no value is set, instead of the description. */
        @VisibleForProfileScripts
        public P descriptionIfNoValueSet(String descriptionIfNoValueSetMsg) {
            this.descriptionIfNoValueSetMsg = LocalizableMessage.raw(
                    notBlank(descriptionIfNoValueSetMsg, "description message (when no value is not set)"));
            return getThis();
        }

        /** Specifies the prompt message for a parameter value. */
        public final P prompt(String... promptForValueMsg) {
            this.promptForValueMsg = notBlank("value prompt message", promptForValueMsg);
            return getThis();
        }

        /** Specifies the property key to be used in placeholders to substitute with the parameter value. */
        public final P property(String property) {
            this.property = notBlank(property, "property");
            return getThis();
        }

        /**
         * Rejects a null array and a result that is blank after joining, naming the parameter and
         * the message in the error.
         */
        LocalizableMessage notBlank(String msg, String... lines) {
            String errorMsg = "Profile parameter '" + getVariableName()
                    + "' " + msg + " cannot be null nor blank";
            String joinedLines = String.join(System.lineSeparator(), Reject.checkNotNull(lines, errorMsg));
            return LocalizableMessage.raw(Reject.checkNotBlank(joinedLines, errorMsg));
        }

        /**
         * Unlike the other overload, the value comes first and the message second.
         */
        String notBlank(String value, String msg) {
            return Reject.checkNotBlank(value, "Profile parameter '" + getVariableName()
                + "' " + msg + " cannot be null nor blank");
        }

        /**
         * Precedence: values from the provider; then, during setup only, the setup-tool method;
         * then the static default; otherwise a required parameter fails and an optional one stays
         * empty. A parameter with both a method and a default uses the default after setup.
         */
        final void resolveValues(ExecutionContext context) throws ArgumentException {
            final List<String> strValues = parameterValuesProvider.getValues(this);
            if (strValues.isEmpty()) {
                if (setupConfMethod != null && context.equals(ExecutionContext.DURING_SETUP)) {
                    // The method's result is converted with toString and parsed like a provided
                    // string.
                    addValue(parseStringValueOrExpression(retrieveValueFromSetupConfiguration()));
                } else if (defaultValue != null) {
                    addValue(defaultValue);
                } else if (!isOptional()) {
                    throw new ArgumentException(SetupMessages.ERR_SETUP_DS_PROFILE_MISSING_PARAMETER_VALUE
                            .get(variableName, Profile.this.getName()));
                }
            } else {
                // Each provided string is parsed in order; a second string for a single-valued
                // parameter fails in addValue.
                for (String strValue : strValues) {
                    addValue(parseStringValueOrExpression(strValue));
                }
            }
        }

        private String retrieveValueFromSetupConfiguration() throws ArgumentException {
            final Method method = getSetupConfigurationMethod(setupConfMethod);
            try {
                // Invoked with no arguments on the stored setupConfig.
                final Object res = method.invoke(setupConfig);
                return res != null ? res.toString() : null;
            } catch (IllegalAccessException | InvocationTargetException e) {
                throw new ArgumentException(SetupMessages.ERR_SETUP_DS_PROFILE_CONF_METHOD_CALLED
                        .get(getName(), variableName, setupConfMethod, e.getLocalizedMessage()), e);
            }
        }

        private Method getSetupConfigurationMethod(String method) throws ArgumentException {
            try {
                // getMethod sees public methods only, including those declared on the
                // SetupConfiguration interface.
                return SetupConfiguration.class.getMethod(method);
            } catch (NoSuchMethodException e) {
                throw new ArgumentException(SetupMessages.ERR_SETUP_DS_PROFILE_CONF_METHOD_NOT_FOUND
                        .get(getName(), variableName, method), e);
            }
        }

        final void addValue(ValueOrExpression<T> value) throws ArgumentException {
            // With one value already present, a second value is refused unless the parameter is
            // multivalued.
            if (values.size() == 1 && !isMultivalued()) {
                throw new ArgumentException(SetupMessages.ERR_SETUP_DS_PROFILE_SAME_PARAMETER_MULTIPLE_VALUES
                        .get(variableName));
            }
            this.values.add(value);
        }

        final ValueOrExpression<T> parseStringValueOrExpression(String strValue) throws ArgumentException {
            // Expression syntax counts only when expressions are allowed; otherwise the whole
            // string goes through the type parser.
            return expressionAllowed && ValueOrExpression.containsExpression(strValue)
                    ? ValueOrExpression.newExpression(strValue)
                    : ValueOrExpression.newValue(parseStringValue(strValue));
        }

        /** Specifies how to parse the string value when resolving the parameter. */
        public abstract T parseStringValue(String strValue) throws ArgumentException;

        public final boolean isAdvanced() {
            return advanced;
        }

        public final boolean isMultivalued() {
            return multivalued;
        }

        public final boolean isOptional() {
            return optional;
        }

        public boolean defaultValueCanBeDerivedAtSetup() {
            return setupConfMethod != null;
        }

        /** Returns {@code null} if no default value is defined. */
        public final ValueOrExpression<T> getDefaultValue() {
            return defaultValue;
        }

        /** Returns the message that describes this parameter or the default description message. */
        public final LocalizableMessage getDescriptionMsg() {
            return descriptionMsg;
        }

        /**
         * Returns the message to describe this parameter when no value is set
         * or the default description message when none is explicitly defined.
         */
        public final LocalizableMessage getDescriptionIfNoValueSetMsg() {
            // Falls back to the description only if the message was set to null; the constructor
            // gives it a default.
            return this.descriptionIfNoValueSetMsg != null ? this.descriptionIfNoValueSetMsg : descriptionMsg;
        }

        public final LocalizableMessage getHelpMsg() {
            // Without explicit help, help output shows the description.
            return helpMsg != null ? helpMsg : descriptionMsg;
        }

        public final LocalizableMessage getPromptForValueMsg() {
            return promptForValueMsg;
        }

        /** Used to ask whether a value must be set for this optional parameter. */
        public final LocalizableMessage getOptionalPromptMsg() {
            return optionalPromptMsg;
        }

        /** Mainly used to ask to add a new value to the existing multivalue parameter. */
        public LocalizableMessage getAddAnotherValueMsg() {
            return addAnotherValueMsg;
        }

        public final String getVariableName() {
            return variableName;
        }

        final String getPropertyName() {
            return property;
        }

        @Override
        public final boolean equals(Object obj) {
            // Equal by variable name only, whatever the parameter's type.
            return obj instanceof Parameter && this.variableName.equals(((Parameter<?, ?>) obj).variableName);
        }

        @Override
        public final int hashCode() {
            return variableName.hashCode();
        }

        @Override
        public final String toString() {
            return Strings.joinAsString(", ", variableName, property, syntax, defaultValue,
                    getValuesOrExpressions().stream().map(Object::toString).collect(Collectors.joining(", ", "'", "'")));
        }

        public final String getSyntax() {
            // With expressions allowed, the plain syntax is wrapped in a message saying so;
            // getSyntaxWithoutExpression returns the plain text.
            return expressionAllowed
                    ? SetupMessages.INFO_SETUP_PROFILE_PARAMETER_SYNTAX_EXPRESSION_ALLOWED.get(syntax).toString()
                    : syntax;
        }

        public final String getSyntaxWithoutExpression() {
            return syntax;
        }

        public final T getValue() throws ExpressionException {
            // Only the first value; it throws when that value is an expression.
            return !values.isEmpty() ? values.iterator().next().getValueOrThrowIfExpression() : null;
        }

        public final Object getValueOrExpression() {
            // Same first value, but an expression comes back as its expression text instead of
            // throwing; null when there are no values.
            return !values.isEmpty() ? valueOrExpression(values.iterator().next()) : null;
        }

        final Collection<Object> getValuesOrExpressions() {
            return values.stream().map(this::valueOrExpression).collect(Collectors.toList());
        }

        private Object valueOrExpression(ValueOrExpression<T> valueOrExpression) {
            return valueOrExpression.isExpression() ? valueOrExpression.getExpression() : valueOrExpression.getValue();
        }

        /** As part of the visitor pattern, this method is called by the visitor. */
        public abstract <R, P2, E extends Exception> R accept(ParameterVisitor<R, P2, E> visitor, P2 p) throws E;

        /**
         * Lets the shared builder methods return the concrete subclass so that calls in scripts
         * can be chained.
         */
        abstract P getThis();
    }

    /** Number parameter builder. */
    public final class NumberParameter<N extends Number> extends Parameter<NumberParameter<N>, N> {
        /**
         * Parse function whose NumberFormatException becomes an ArgumentException in
         * parseStringValue.
         */
        private org.braledex.util.Function<String, N, NumberFormatException> parseNumber;

        private NumberParameter(String variableName, LocalizableMessage syntax,
                org.braledex.util.Function<String, N, NumberFormatException> parseNumber) {
            super(variableName, syntax);
            this.parseNumber = Reject.checkNotNull(parseNumber, syntax + " parameter parse function cannot be null");
        }

        @Override
        public N parseStringValue(String strValue) throws ArgumentException {
            try {
                // For an integer parameter, "12a" fails here and the error quotes the value, the
                // variable, the profile and the syntax.
                return parseNumber.apply(strValue);
            } catch (NumberFormatException e) {
                throw new ArgumentException(SetupMessages.ERR_SETUP_DS_INVALID_PROFILE_PARAM_VALUE
                        .get(strValue, getVariableName(), getUserFriendlyName(), getSyntax()), e);
            }
        }

        @Override
        public <R, P, E extends Exception> R accept(ParameterVisitor<R, P, E> visitor, P p) throws E {
            return visitor.visitParameter(p, this);
        }

        @Override
        NumberParameter<N> getThis() {
            return this;
        }
    }

    /** Domain name parameter builder. */
    public final class DomainParameter extends Parameter<DomainParameter, Dn> {
        private DomainParameter(String variableName) {
            super(variableName, SetupMessages.INFO_SETUP_PROFILE_DOMAIN_PARAMETER_SYNTAX.get());
        }

        @Override
        public Dn parseStringValue(String strValue) throws ArgumentException {
            // A blank domain gets its own error before any DN parsing.
            if (Strings.isBlank(strValue)) {
                throw new ArgumentException(SetupMessages.ERR_SETUP_PROFILE_PARAMETER_BLANK_DOMAIN_VALUE
                        .get(getVariableName(), getUserFriendlyName()));
            }
            try {
                // Every dot becomes ",dc=", so "example.com" becomes "dc=example,dc=com".
                return Dn.valueOf("dc=" + strValue.replaceAll("\\.", ",dc="));
            } catch (LocalizedIllegalArgumentException e) {
                throw new ArgumentException(SetupMessages.ERR_SETUP_PROFILE_INVALID_DOMAIN_PARAMETER_VALUE
                        .get(strValue, getVariableName(), getUserFriendlyName(), e.getLocalizedMessage()), e);
            }
        }

        @Override
        public DomainParameter expressionAllowed() {
            // Expressions are not supported, so this builder call always fails.
            throw new UnsupportedOperationException(DomainParameter.class.getSimpleName() + " does not support expression");
        }

        @Override
        public <R, P, E extends Exception> R accept(ParameterVisitor<R, P, E> visitor, P p) throws E {
            return visitor.visitParameter(p, this);
        }

        @Override
        DomainParameter getThis() {
            return this;
        }
    }

    /** String parameter builder. Parameter value can be mostly anything. */
    public final class StringParameter extends Parameter<StringParameter, CharSequence> {
        private StringParameter(String variableName) {
            super(variableName, SetupMessages.INFO_SETUP_PROFILE_STRING_PARAMETER_SYNTAX.get());
        }

        /** Specifies the usage of a string parameter when it is not what stands in the {@code syntax} parameter. */
        public StringParameter usage(String usage) {
            // Replaces the generic string syntax text shown to users with a usage description.
            this.syntax = Reject.checkNotBlank(usage, "String parameter usage cannot be null nor blank");
            return getThis();
        }

        @Override
        public CharSequence parseStringValue(String strValue) {
            return strValue;
        }

        @Override
        public <R, P, E extends Exception> R accept(ParameterVisitor<R, P, E> visitor, P p) throws E {
            return visitor.visitParameter(p, this);
        }

        @Override
        StringParameter getThis() {
            return this;
        }
    }

    /** Password parameter builder. */
    public final class PasswordParameter extends Parameter<PasswordParameter, CharSequence> {
        private PasswordParameter(String variableName) {
            super(variableName, SetupMessages.INFO_SETUP_PROFILE_PASSWORD_PARAMETER_SYNTAX.get());
        }

        @Override
        public String parseStringValue(String clearTextPassword) throws ArgumentException {
            try {
                Utils.validatePasswordLength(clearTextPassword);
            } catch (ArgumentException e) {
                throw new ArgumentException(SetupMessages.ERR_SETUP_PROFILE_INVALID_PWD_PARAMETER_VALUE
                        .get(getVariableName(), getUserFriendlyName(), e.getLocalizedMessage()), e);
            }
            try {
                return PBKDF2HmacSHA256PasswordStorageScheme
                        .encodeOffline(com.braledex.opendj.util.StaticUtils.getBytes(clearTextPassword));
            } catch (LdapException e) {
                throw new ArgumentException(SetupMessages.ERR_SETUP_PROFILE_ENCODE_PWD_PARAMETER_VALUE
                        .get(getVariableName(), getUserFriendlyName(), e.getLocalizedMessage()), e);
            }
        }

        @Override
        public <R, P, E extends Exception> R accept(ParameterVisitor<R, P, E> visitor, P p) throws E {
            return visitor.visitParameter(p, this);
        }

        @Override
        PasswordParameter getThis() {
            return this;
        }
    }

    /** Path parameter builder. */
    public final class PathParameter extends Parameter<PathParameter, Path> {
        private PathParameter(String variableName) {
            super(variableName, SetupMessages.INFO_SETUP_PROFILE_FILE_PARAMETER_SYNTAX.get());
        }

        @Override
        public Path parseStringValue(String strValue) {
            // The string becomes a Path without normalisation or an existence check.
            return Paths.get(strValue);
        }

        @Override
        public <R, P, E extends Exception> R accept(ParameterVisitor<R, P, E> visitor, P p) throws E {
            return visitor.visitParameter(p, this);
        }

        @Override
        PathParameter getThis() {
            return this;
        }
    }

    /** Allowed values for a given {@link EnumParameter}. */
    public static final class EnumConstant<T> {
        private final T value;
        private final String description;

        /**
         * Both a value and a non-blank description are required.
         */
        private EnumConstant(T value, String description) {
            this.value = Reject.checkNotNull(value, "Enum constant value cannot be null");
            this.description = Reject.checkNotBlank(description, "Enum constant description cannot be null nor blank");
        }

        public T getValue() {
            return value;
        }

        public String getDescription() {
            return description;
        }

        @Override
        public boolean equals(Object obj) {
            // Equal by value only, so one value cannot appear twice with different descriptions.
            return obj instanceof EnumConstant && ((EnumConstant<?>) obj).value.equals(this.value);
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }
    }

    /** Enum of constants parameter builder. */
    public final class EnumParameter<T> extends Parameter<EnumParameter<T>, T> {
        private final org.braledex.util.Function<String, T, ArgumentException> parse;
        /**
         * Keeps the iteration order of the constants map, which is also the order of allowed
         * values in error messages.
         */
        private final Set<EnumConstant<T>> enumConstants = new LinkedHashSet<>();

        private EnumParameter(String variableName, String typeName,
                org.braledex.util.Function<String, T, ArgumentException> parse, Map<T, String> constants) {
            super(variableName, typeName);
            this.parse = Reject.checkNotNull(parse, "Enum parameter parse function cannot be null");
            // At least one constant is required; duplicate values cannot occur because the source
            // is a map keyed by value.
            Reject.ifTrue(constants.isEmpty(), "Enum parameter '" + getVariableName() + "' must accept at least one value");
            enumConstants.addAll(constants.entrySet().stream()
                    .map(e -> new EnumConstant<>(e.getKey(), e.getValue())).collect(Collectors.toList()));
        }

        public Collection<EnumConstant<T>> getEnumConstants() {
            return enumConstants;
        }

        @Override
        public T parseStringValue(String strValue) throws ArgumentException {
            final Collection<T> allowedValues = enumConstants.stream().map(EnumConstant::getValue).collect(Collectors.toList());
            final T value = parse.apply(strValue);
            if (!allowedValues.contains(value)) {
                final String allowedValuesStr = allowedValues.stream().map(Object::toString).collect(Collectors.joining(", "));
                throw new ArgumentException(SetupMessages.ERR_SETUP_PROFILE_INVALID_ENUM_PARAMETER_VALUE
                        .get(strValue, getVariableName(), getUserFriendlyName(), allowedValuesStr));
            }
            return value;
        }

        @Override
        public EnumParameter<T> expressionAllowed() {
            // Expressions are not supported, so this builder call always fails.
            throw new UnsupportedOperationException(EnumParameter.class.getSimpleName() + " does not support expression");
        }

        @Override
        public <R, P, E extends Exception> R accept(ParameterVisitor<R, P, E> visitor, P p) throws E {
            return visitor.visitParameter(p, this);
        }

        @Override
        EnumParameter<T> getThis() {
            return this;
        }
    }

    /** Host and port parameter builder. */
    public final class HostPortParameter extends Parameter<HostPortParameter, CharSequence> {
        /**
         * Prompts for asking host and port separately, defaulted from the variable name.
         */
        private LocalizableMessage hostPromptMsg;
        private LocalizableMessage portPromptMsg;

        private HostPortParameter(String variableName) {
            super(variableName, SetupMessages.INFO_SETUP_PROFILE_HOST_PORT_PARAMETER_SYNTAX.get());
            this.hostPromptMsg =
                    SetupMessages.INFO_SETUP_INTERACTIVE_HOSTPORT_PARAMETER_HOSTNAME_DEFAULT_PROMPT.get(variableName);
            this.portPromptMsg =
                    SetupMessages.INFO_SETUP_INTERACTIVE_HOSTPORT_PARAMETER_PORT_DEFAULT_PROMPT.get(variableName);
        }

        @VisibleForProfileScripts
        public HostPortParameter hostPrompt(String... hostPromptMsg) {
            this.hostPromptMsg = notBlank("host prompt message", hostPromptMsg);
            return getThis();
        }

        @VisibleForProfileScripts
        public HostPortParameter portPrompt(String... portPromptMsg) {
            this.portPromptMsg = notBlank("port prompt message", portPromptMsg);
            return getThis();
        }

        @Override
        public CharSequence parseStringValue(String strValue) throws ArgumentException {
            // A string containing an expression is returned unparsed as an ordinary value, whether
            // or not expressions were allowed.
            if (ValueOrExpression.containsExpression(strValue)) {
                return strValue;
            }
            try {
                // The value is stored in HostPort's normalised string form; parse failures are
                // reported with the syntax.
                return HostPort.valueOf(strValue).toString();
            } catch (IllegalArgumentException e) {
                throw new ArgumentException(SetupMessages.ERR_SETUP_DS_INVALID_PROFILE_PARAM_VALUE
                        .get(strValue, getVariableName(), getUserFriendlyName(), getSyntax()));
            }
        }

        public LocalizableMessage getHostPromptMsg() {
            return hostPromptMsg;
        }

        public LocalizableMessage getPortPromptMsg() {
            return portPromptMsg;
        }

        @Override
        public <R, P, E extends Exception> R accept(ParameterVisitor<R, P, E> visitor, P p) throws E {
            return visitor.visitParameter(p, this);
        }

        @Override
        HostPortParameter getThis() {
            return this;
        }
    }

    /** Dn parameter builder. */
    public final class DnParameter extends Parameter<DnParameter, Dn> {
        private DnParameter(String variableName) {
            super(variableName, SetupMessages.INFO_SETUP_PROFILE_DN_PARAMETER_SYNTAX.get());
        }

        @Override
        public Dn parseStringValue(String strValue) throws ArgumentException {
            // An empty string is rejected before parsing; any other value must be a valid DN.
            if (strValue.isEmpty()) {
                throw new ArgumentException(SetupMessages.ERR_SETUP_PROFILE_EMPTY_DN_PARAMETER
                        .get(getVariableName(), getUserFriendlyName()));
            }
            try {
                return Dn.valueOf(strValue);
            } catch (LocalizedIllegalArgumentException e) {
                throw new ArgumentException(SetupMessages.ERR_SETUP_DS_INVALID_PROFILE_PARAM_VALUE
                        .get(strValue, getVariableName(), getUserFriendlyName(), getSyntax()));
            }
        }

        @Override
        public <R, P, E extends Exception> R accept(ParameterVisitor<R, P, E> visitor, P p) throws E {
            return visitor.visitParameter(p, this);
        }

        @Override
        DnParameter getThis() {
            return this;
        }
    }

    /** Available information from the setup to access files, root user information, etc. */
    public interface SetupConfiguration {
        /** Path to the binary location. */
        Path installPath();

        /** Path to the instance location. */
        Path instancePath();

        /** Returns the key manager provider name. */
        String keyManagerProviderName();

        /** Returns the trust manager provider name. */
        String trustManagerProviderName();
    }
}
