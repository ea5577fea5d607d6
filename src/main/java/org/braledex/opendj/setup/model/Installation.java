package org.braledex.opendj.setup.model;

import static org.evdevex.messages.SetupMessages.ERR_RESOLVE_INSTALL_PATH;
import static org.evdevex.messages.SetupMessages.ERR_SETUP_UNABLE_TO_READ_INSTANCE_PATH;

import com.braledex.opendj.util.OperatingSystem;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.braledex.i18n.LocalizedIllegalArgumentException;

/**
 * Locations of an install and of its instance. The install root is given by the {@code install.root}
 * system property (set by the bin scripts); the instance is the install itself, or the folder named in
 * {@code <install>/instance.loc}.
 */
public final class Installation {

    /** Path of the configuration file, relative to the instance. */
    public static final String CONFIG_FILE_RELATIVE_PATH = "config/config.ldif";

    /** Path of the file listing the applied profiles, relative to the instance. */
    public static final String PROFILES_VERSION_FILE_RELATIVE_PATH = "config/profiles.version";

    /** System property holding the install root. */
    public static final String INSTALL_ROOT_PROPERTY = "install.root";

    private static final String INSTANCE_LOC_FILE_NAME = "instance.loc";

    private static final Installation INSTANCE = new Installation();

    private Path installPath;
    private Path instancePath;

    private Installation() {
    }

    /**
     * Returns the installation of the running program.
     *
     * @return the installation
     */
    public static Installation getInstance() {
        return INSTANCE;
    }

    /** Reads the install and instance locations again, e.g. after instance.loc was written. */
    public synchronized void refreshPaths() {
        installPath = installPath();
        final Path fromInstanceLoc = getInstancePathFromInstallPath(installPath);
        instancePath = fromInstanceLoc != null ? fromInstanceLoc : installPath;
    }

    /**
     * Returns the instance of this installation: the folder named in instance.loc, else the install.
     *
     * @return the absolute instance path
     */
    public synchronized Path getInstancePath() {
        if (instancePath == null || !installPath.equals(installPath())) {
            refreshPaths();
        }
        return instancePath;
    }

    /**
     * Returns the absolute install root: the {@code install.root} system property, else the parent of
     * the {@code lib} folder holding this class's jar, else the working directory.
     *
     * @return the install root
     */
    public static Path installPath() {
        final String property = System.getProperty(INSTALL_ROOT_PROPERTY);
        if (property != null && !property.isEmpty()) {
            final Path path = Paths.get(property).toAbsolutePath().normalize();
            if (!Files.isDirectory(path)) {
                throw new LocalizedIllegalArgumentException(ERR_RESOLVE_INSTALL_PATH.get());
            }
            return path;
        }
        try {
            final Path codeSource = Paths.get(
                    Installation.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            final Path parent = codeSource.getParent();
            if (Files.isRegularFile(codeSource) && parent != null && parent.getFileName() != null
                    && "lib".equals(parent.getFileName().toString()) && parent.getParent() != null) {
                return parent.getParent().toAbsolutePath().normalize();
            }
        } catch (URISyntaxException | RuntimeException ignored) {
            // No usable code source: fall back on the working directory.
        }
        return Paths.get("").toAbsolutePath();
    }

    /**
     * Returns the instance path named in the first existing instance.loc of the install.
     *
     * @param installPath the install root
     * @return the absolute instance path, or null when no instance.loc exists
     */
    public static Path getInstancePathFromInstallPath(final Path installPath) {
        for (final Path instanceLoc : getSupportedInstanceLocFileLocation(installPath)) {
            if (Files.exists(instanceLoc)) {
                try {
                    final List<String> lines = Files.readAllLines(instanceLoc);
                    if (lines.isEmpty() || lines.get(0).trim().isEmpty()) {
                        throw new LocalizedIllegalArgumentException(
                                ERR_SETUP_UNABLE_TO_READ_INSTANCE_PATH.get(instanceLoc));
                    }
                    return installPath.resolve(lines.get(0).trim()).toAbsolutePath().normalize();
                } catch (IOException e) {
                    throw new LocalizedIllegalArgumentException(
                            ERR_SETUP_UNABLE_TO_READ_INSTANCE_PATH.get(instanceLoc), e);
                }
            }
        }
        return null;
    }

    /**
     * Returns the places where instance.loc is looked for, in order.
     *
     * @param installPath the install root
     * @return the candidate instance.loc paths
     */
    public static List<Path> getSupportedInstanceLocFileLocation(final Path installPath) {
        return List.of(installPath.resolve(INSTANCE_LOC_FILE_NAME));
    }

    /**
     * Returns the launch script of a tool of this install.
     *
     * @param tool the tool name, e.g. "status"
     * @return the script path
     */
    public static Path getToolPath(final String tool) {
        return getToolPath(installPath(), tool);
    }

    /**
     * Returns the launch script of a tool: {@code bin/<tool>}, or {@code bat\<tool>.bat} on Windows.
     *
     * @param installPath the install root
     * @param tool the tool name
     * @return the script path
     */
    public static Path getToolPath(final Path installPath, final String tool) {
        return OperatingSystem.isWindows()
                ? installPath.resolve("bat").resolve(tool + ".bat")
                : installPath.resolve("bin").resolve(tool);
    }

    /**
     * Returns the configuration file of the instance.
     *
     * @return the path of config.ldif
     */
    public static String instanceConfigFilePath() {
        return getInstance().getInstancePath().resolve(CONFIG_FILE_RELATIVE_PATH).toString();
    }
}
