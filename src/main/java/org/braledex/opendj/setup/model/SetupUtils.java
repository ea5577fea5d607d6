package org.braledex.opendj.setup.model;

import com.braledex.opendj.cli.ArgumentException;
import com.braledex.opendj.util.HostPort;
import com.braledex.opendj.util.Version;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.PosixFilePermission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import org.braledex.i18n.LocalizableMessage;
import org.braledex.i18n.LocalizableMessageDescriptor;
import org.braledex.i18n.LocalizedIllegalArgumentException;
import org.braledex.i18n.slf4j.LocalizedLogger;
import org.braledex.opendj.ldap.Dn;
import org.braledex.opendj.ldif.ChangeRecordReader;
import org.braledex.opendj.ldif.EntryReader;
import org.braledex.opendj.ldif.EntryWriter;
import org.braledex.opendj.ldif.Ldif;
import org.braledex.opendj.ldif.LdifChangeRecordReader;
import org.braledex.opendj.ldif.LdifEntryReader;
import org.braledex.opendj.ldif.LdifEntryWriter;
import org.braledex.opendj.security.SslOptions;
import org.braledex.util.LambdaExceptionUtils;
import org.braledex.util.Reject;
import org.braledex.util.Strings;
import org.braledex.util.annotations.VisibleForTesting;
import org.evdevex.messages.SetupMessages;
import org.evdevex.server.config.ConfigConstants;
import org.evdevex.server.tools.upgrade.Upgrade;

/** A collection of utility methods used during setup. */
public final class SetupUtils {

    private static final LocalizedLogger logger = LocalizedLogger.getLoggerForThisClass();
    private static final String[] SECURE_CIPHER_SUITES = new String[]{
        "TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384",
        "TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384",
        "TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256",
        "TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256",
        "TLS_DHE_RSA_WITH_AES_256_GCM_SHA384",
        "TLS_DHE_RSA_WITH_AES_128_GCM_SHA256",
        "TLS_AES_128_GCM_SHA256",
        "TLS_AES_256_GCM_SHA384"
    };
    private static final String TLS_EMPTY_RENEGOTIATION_CIPHER_SUITE = "TLS_EMPTY_RENEGOTIATION_INFO_SCSV";

    public static void validateInstanceLocFileNotPresent(final Path installPath) throws SetupException {
        // Any resolved instance path means setup must stop; the message only differs by whether
        // that path already holds config or db data.
        final Path instancePath = Installation.getInstancePathFromInstallPath(installPath);
        if (instancePath != null) {
            throw new SetupException(
                    serverAlreadyInstalled(instancePath) ?
                            SetupMessages.ERR_SETUP_INSTANCE_INSTALLED_FROM_FILE.get(instancePath, installPath) :
                            SetupMessages.ERR_SETUP_INSTANCE_LOC_FILE_FOUND.get(
                                    getActiveInstanceLocFile(installPath),
                                    instancePath,
                                    installPath,
                                    "instancePath"));
        }
    }

    /**
     * Returns the first existing candidate in the order given by Installation, or null if none
     * exists.
     */
    static Path getActiveInstanceLocFile(final Path installPath) {
        for (final Path instanceLocCandidate : Installation.getSupportedInstanceLocFileLocation(installPath)) {
            if (Files.exists(instanceLocCandidate)) {
                return instanceLocCandidate;
            }
        }
        return null;
    }

    /**
     * Indicates whether the server is already installed in the provided instance path by looking for non empty "config"
     * and "db" directories.
     *
     * @param instancePath
     *          the instance path where we will look for the directories indicating the server has already been
     *          installed.
     * @return true if directories have been found and indicate the server has been installed, false otherwise.
     */
    public static boolean serverAlreadyInstalled(final Path instancePath) {
        return pathExistsWithChildren(instancePath, "config") || pathExistsWithChildren(instancePath, "db");
    }

    private static boolean pathExistsWithChildren(final Path parentPath, final String folder) {
        final Path f = parentPath.resolve(folder);
        final File[] childrenFiles = f.toFile().listFiles();
        // listFiles() returns null for a non-directory, so a plain file named "config" or "db"
        // does not count as an installation.
        return Files.exists(f) && childrenFiles != null && childrenFiles.length > 0;
    }

    static void copyNoOverwrite(final Path sourcePath, final Path targetPath) throws SetupException {
        if (Files.isDirectory(sourcePath)) {
            copyDirectory(sourcePath, targetPath);
        } else if (!Files.exists(targetPath)) {
            try {
                Files.copy(sourcePath, targetPath);
                try {
                    // NOFOLLOW_LINKS reads the permissions of a link itself rather than of its
                    // target.
                    final Set<PosixFilePermission> sourcePerms =
                            Files.getPosixFilePermissions(sourcePath, LinkOption.NOFOLLOW_LINKS);
                    // Ensure every original files is editable
                    sourcePerms.add(PosixFilePermission.OWNER_WRITE);
                    // Adding OWNER_WRITE lets a later setup step overwrite the copied file even
                    // when the source was read-only.
                    Files.setPosixFilePermissions(targetPath, sourcePerms);
                } catch (UnsupportedOperationException ignored) {
                    // Set posix permissions not supported by this file system.
                    setFileWritable(targetPath);
                }
            } catch (IOException e) {
                throw new SetupException(SetupMessages.ERR_SETUP_COPY_FILE.get(sourcePath.toAbsolutePath(),
                        targetPath.toAbsolutePath(), e.getLocalizedMessage()));
            }
        }
    }

    private static void copyDirectory(final Path sourceDir, final Path targetDir) throws SetupException {
        try {
            Files.createDirectories(targetDir);
        } catch (IOException e) {
            throw new SetupException(SetupMessages.ERR_SETUP_CREATE_DIR.get(targetDir.toAbsolutePath()));
        }

        // list() returns null if the source is not a readable directory; that case fails here with
        // NullPointerException.
        for (final String f : Objects.requireNonNull(sourceDir.toFile().list())) {
            if (f != null) {
                final Path sourceFile = sourceDir.resolve(f);
                final Path targetFile = targetDir.resolve(f);
                // An existing file is kept, and an existing subdirectory gets the files it lacks.
                copyNoOverwrite(sourceFile, targetFile);
            }
        }
    }

    /**
     * Ensures that the file can be overwritten by the running program. If needed, it sets the
     * write permission for the owner.
     *
     * @param file path to the file that should be modified
     * @throws SetupException if it is not possible to write to the file.
     */
    private static void setFileWritable(final Path file) throws SetupException {
        final LocalizableMessage errorMsg =
                SetupMessages.ERR_SETUP_COPY_FILE_CHANGE_RIGHTS.get(file);
        try {
            // Owner-only write permission; a false return means the permission could not be
            // changed.
            if (!file.toFile().setWritable(true, true)) {
                throw new SetupException(errorMsg);
            }
        } catch (SecurityException e) {
            throw new SetupException(errorMsg, e);
        }
    }

    /** Performs basic DN validation. */
    static Dn validateDn(String dn, LocalizableMessageDescriptor.Arg0 emptyDnMsg,
            LocalizableMessageDescriptor.Arg2<Object, Object> invalidDnMsg) throws ArgumentException {
        try {
            return validateDn(Dn.valueOf(dn), emptyDnMsg);
        } catch (LocalizedIllegalArgumentException e) {
            // The message carries both the raw input and the parser's reason.
            throw new ArgumentException(invalidDnMsg.get(dn, e.getMessageObject()));
        }
    }

    static Dn validateDn(final Dn dn, final LocalizableMessageDescriptor.Arg0 emptyDnMsg) throws ArgumentException {
        // A DN with no RDNs, such as the root DN, counts as empty and is rejected.
        if (dn.size() == 0) {
            throw new ArgumentException(emptyDnMsg.get());
        }
        return dn;
    }

    /**
     * Creates a file containing the provided content. The new file will have read and write
     * permissions solely for its owner.
     *
     * @param file     the path to the file we want to create
     * @param content  the content we want to put in the file
     * @throws IOException If an I/O error occurs writing to or creating the file,
     */
    static void createProtectedFile(final Path file, final String content) throws IOException {
        // The singleton list writes the content followed by a line separator; permissions are
        // narrowed only after the write.
        Files.write(file, Collections.singleton(content));
        try {
            Files.setPosixFilePermissions(file, EnumSet.of(PosixFilePermission.OWNER_READ, PosixFilePermission.OWNER_WRITE));
        } catch (final UnsupportedOperationException ignored) {
            // Skip permissions : not supported by this file system.
        }
    }

    static void createFile(final Path path, final List<String> lines) throws SetupException {
        final Path absolutePath = path.toAbsolutePath();
        try {
            // Missing parent directories are created first; an existing file is truncated and
            // overwritten.
            Files.createDirectories(absolutePath.getParent());
            Files.write(absolutePath, lines, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new SetupException(
                    SetupMessages.ERR_SETUP_UNABLE_TO_WRITE_FILE.get(absolutePath, e.getLocalizedMessage()), e);
        }
    }

    static Path tmpLdifFile(final String prefix) throws IOException {
        final File tmp = File.createTempFile(prefix, ".ldif");
        // The temporary file is removed when the JVM exits, not when the caller is done with it.
        tmp.deleteOnExit();
        return tmp.toPath();
    }

    /** Validates that the port is in the correct range. */
    static int validatePortIsInRange(
            final LocalizableMessageDescriptor.Arg3<Number, Number, Number> errorMessage,
            int portNumber) throws ArgumentException {
        // Valid ports are 1 to 65535 inclusive, so 0 and negative values are rejected.
        if (portNumber < 1 || 65535 < portNumber) {
            throw new ArgumentException(errorMessage.get(portNumber, 1, 65535));
        }
        return portNumber;
    }

    /**
     * An utility method for launching a tool in an external process.
     *
     * @param installPath  Root path of the install.
     * @param tool  The tool name, like setup or start-server.
     * @param toolArguments The arguments to pass to the tool.
     * @return The return code from the external process.
     * @throws IOException If there is an error from launching the external process.
     */
    static int runToolInExternalProcess(final Path installPath, final String tool, String... toolArguments) throws IOException {
        final List<String> args = new ArrayList<>();
        args.add(Installation.getToolPath(installPath, tool).toString());
        args.addAll(Arrays.asList(toolArguments));
        logger.info(SetupMessages.INFO_EXTERNAL_PROCESS_START, Strings.joinAsString(" ", args));
        final ProcessBuilder processBuilder = new ProcessBuilder(args.toArray(new String[0]));

        final Map<String, String> env = processBuilder.environment();
        // Drop these variables so the child tool does not inherit this process's JVM arguments,
        // instance root or classpath and resolves its own.
        env.remove("OPENDJ_JAVA_ARGS");
        env.remove("INSTANCE_ROOT");
        env.remove("CLASSPATH");

        // The tool runs with the installation root as its working directory.
        processBuilder.directory(installPath.toFile());

        Process process = null;
        try {
            process = processBuilder.start();
            // Stderr is read on another thread while stdout is read here, so that neither pipe fills
            // up and blocks the process; its exit is awaited once both streams have ended.
            final BufferedReader err = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            final CompletableFuture<String> errorsRead = CompletableFuture.supplyAsync(() -> readerToString(err));
            final String output;
            try (BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                output = readerToString(out);
            }
            int retCode = process.waitFor();
            try (err) {
                final String errors = errorsRead.join();
                // Stderr is logged as a warning only when non-empty; stdout is always logged at
                // info level.
                if (!errors.isEmpty()) {
                    logger.warn(SetupMessages.ERR_EXTERNAL_PROCESS_STDERR, errors);
                }
            }
            logger.info(SetupMessages.INFO_EXTERNAL_PROCESS_STDOUT, output);
            return retCode;
        } catch (InterruptedException e) {
            logger.error(SetupMessages.ERR_EXTERNAL_PROCESS_INTERRUPTED, e.getLocalizedMessage());
        } finally {
            if (process != null) {
                // Runs on every path, so an interrupted wait does not leave the child process
                // running.
                process.destroy();
            }
        }

        // Reached only when waiting is interrupted; a failure to start the process propagates as
        // IOException instead.
        return -1;
    }

    private static String readerToString(final BufferedReader reader) {
        final StringBuilder stringBuilder = new StringBuilder();
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line).append(System.lineSeparator());
            }
            return stringBuilder.toString();
        } catch (IOException ignored) {
            return stringBuilder.toString();
        }
    }

    /**
     * Obtain a server ID. This is used as the default server ID when a user
     * does not provide one during setup.
     *
     * The ID is generated by composing two names, a first and last, picked
     * at random from the MakeLDIF template data files of the installation.
     *
     * @return the new instance Id
     */
    public static String getNewServerId() {
        final Random random = new Random();
        try {
            return getSafeNameFrom("first.names", random) + "_" + getSafeNameFrom("last.names", random);
        } catch (final IOException e) {
            // Fall back on a random number
            return "Instance" + random.nextInt();
        }
    }

    private static String getSafeNameFrom(final String fileName, final Random random) throws IOException {
        final List<String> names = Files.readAllLines(
                Installation.installPath().resolve("template")
                        .resolve("config").resolve("MakeLDIF")
                        .resolve(fileName).toAbsolutePath());
        // Picks one line uniformly at random from the template file.
        final String name = names.get(random.nextInt(names.size()));
        // Characters matched by the unsafe pattern are replaced by "_", so a name like "O'Brien"
        // becomes "O_Brien".
        return Setup.SERVER_ID_UNSAFE_CHARACTERS.matcher(name).replaceAll("_");
    }

    static Collection<String> getSupportedSecureCipherSuites() {
        final List<String> cipherSuites = new ArrayList<>();
        // The secure suites keep their listed order and the renegotiation signalling suite always
        // comes last; suites the runtime does not support are left out.
        addSupportedCipherSuites(cipherSuites, SECURE_CIPHER_SUITES);
        addSupportedCipherSuites(cipherSuites, TLS_EMPTY_RENEGOTIATION_CIPHER_SUITE);
        return cipherSuites;
    }

    private static void addSupportedCipherSuites(final List<String> cipherSuites, final String... suitesToTest) {
        for (String suiteToTest : suitesToTest) {
            if (SslOptions.supportedCipherSuites().contains(suiteToTest)) {
                cipherSuites.add(suiteToTest);
            }
        }
    }

    /**
     * Return a {@link HostPort} created from the provided host name and port number.
     *
     * @param host the hostname
     * @param port the port number
     * @return a {@link HostPort} instance
     * @throws ArgumentException if the hostname is a blank string or if the port number is out of the range between 1
     *                           and 65535.
     */
    public static HostPort hostPort(String host, final int port) throws ArgumentException {
        return new HostPort(
                Reject.checkNotBlank(host, "server host name must be a non blank string"),
                validatePortIsInRange(SetupMessages.ERR_SETUP_INVALID_PORT, port));
    }

    /**
     * Erase a directory and all of its descendants.
     *
     * @param dir directory that should be erased.
     * @throws IOException If an I/O error occurs
     */
    static void recursivelyDeleteDirectoryIfExists(Path dir) throws IOException {
        try (final Stream<Path> files = Files.walk(dir)) {
            // Reverse order puts descendants before their parents, so each directory is empty when
            // deleted: for /a, /a/b and /a/b/c, the order is /a/b/c, /a/b, /a.
            files.sorted(Comparator.reverseOrder())
                    .forEach(LambdaExceptionUtils.rethrowConsumer(Files::delete));
        } catch (NoSuchFileException ignored) {
            // That's ok, dir does already not exists.
        }
    }

    /**
     * Patches the config file so when the server starts it updates the versions stored in it. Technically this method
     * could be package private but it is made public for use in unit tests.
     * @param configFile The config file to be patched by this method.
     * @throws IOException When config file and a temp ldif couldn't be read/write.
     */
    @VisibleForTesting
    public static void writeVersionsInConfigFile(Path configFile) throws IOException {
        // Replaces both version attributes on the config root entry; an LDAP replace also adds an
        // attribute that is not yet present.
        patchLdifFile(configFile, new LdifChangeRecordReader(
                "dn: " + ConfigConstants.DN_CONFIG_ROOT,
                "changetype: modify",
                "replace: ds-cfg-version",
                "ds-cfg-version: " + Version.binaryVersion(),
                "-",
                "replace: ds-cfg-upgrade-version",
                "ds-cfg-upgrade-version: " + Upgrade.upgradeVersionNumber()));
    }

    static void patchLdifFile(Path ldifFile, ChangeRecordReader patch) throws IOException {
        // The patched entries go to a temporary file because the input file is still being read
        // while the output is written.
        Path tmpLdifFile = tmpLdifFile("tmp-ldif");
        try (
                final EntryReader reader = new LdifEntryReader(Files.newInputStream(ldifFile));
                final EntryWriter writer = new LdifEntryWriter(Files.newOutputStream(tmpLdifFile))) {
            Ldif.copyTo(Ldif.patch(reader, patch), writer);
        }
        // Runs only after the try block has closed both streams, so the original file is replaced
        // by complete output.
        Files.copy(tmpLdifFile, ldifFile, StandardCopyOption.REPLACE_EXISTING);
    }

    private SetupUtils() {
    }
}
