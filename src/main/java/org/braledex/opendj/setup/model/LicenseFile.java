package org.braledex.opendj.setup.model;

import static org.evdevex.messages.SetupMessages.ERR_SETUP_UNABLE_TO_WRITE_FILE;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.List;

import org.braledex.i18n.slf4j.LocalizedLogger;

/**
 * The licence of the install, {@code <install>/legal-notices/license.txt}. When it exists it must be
 * accepted before a setup; the acceptance is recorded in the instance.
 */
public final class LicenseFile {

    private static final LocalizedLogger logger = LocalizedLogger.getLoggerForThisClass();

    private static final String APPROVED_FILE_RELATIVE_PATH = "config/.license-accepted";

    private boolean approved;

    /**
     * Tells whether the install has a licence.
     *
     * @return true if the licence file exists
     */
    public boolean exists() {
        return Files.isRegularFile(getPath());
    }

    /**
     * Returns the text of the licence.
     *
     * @return the text
     * @throws IOException if the file cannot be read
     */
    public String getText() throws IOException {
        return new String(Files.readAllBytes(getPath()), StandardCharsets.UTF_8);
    }

    /** Records that the user accepted the licence. */
    public void markAsApproved() {
        approved = true;
    }

    /** Writes the acceptance marker into the instance, if the licence was accepted. */
    public void createLicenseApprovedFile() {
        if (!approved) {
            return;
        }
        final Path marker = Installation.getInstance().getInstancePath().resolve(APPROVED_FILE_RELATIVE_PATH);
        try {
            Files.createDirectories(marker.getParent());
            Files.write(marker, List.of(Instant.now().toString()));
        } catch (IOException e) {
            logger.warn(ERR_SETUP_UNABLE_TO_WRITE_FILE.get(marker, e.getLocalizedMessage()));
        }
    }

    private static Path getPath() {
        return Installation.installPath().resolve("legal-notices").resolve("license.txt");
    }
}
