package org.braledex.opendj.setup.model;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**
 * A temporary log file that receives the program's log records (slf4j over java.util.logging) instead
 * of the console. It is deleted after a successful run and kept otherwise.
 */
public final class TempLogFile {

    private final Path path;
    private final FileHandler handler;

    private TempLogFile(final Path path, final FileHandler handler) {
        this.path = path;
        this.handler = handler;
    }

    /**
     * Creates a log file {@code <tmpdir>/<prefix>*.log} and routes the root logger into it.
     *
     * @param prefix the file name prefix
     * @return the log file
     */
    public static TempLogFile newTempLogFile(final String prefix) {
        try {
            final Path path = Files.createTempFile(prefix, ".log");
            final FileHandler handler = new FileHandler(path.toString(), false);
            handler.setFormatter(new SimpleFormatter());
            handler.setLevel(Level.ALL);
            final Logger root = Logger.getLogger("");
            for (final Handler h : root.getHandlers()) {
                if (h instanceof ConsoleHandler) {
                    root.removeHandler(h);
                }
            }
            root.addHandler(handler);
            return new TempLogFile(path, handler);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Returns the path of the log file.
     *
     * @return the path
     */
    public Path getPath() {
        return path;
    }

    /** Stops logging into the file and deletes it. */
    public void deleteLogFileAfterSuccess() {
        Logger.getLogger("").removeHandler(handler);
        handler.close();
        try {
            Files.deleteIfExists(path);
        } catch (IOException ignored) {
            // Left in the temporary directory.
        }
    }
}
