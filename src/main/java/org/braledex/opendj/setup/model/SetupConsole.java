package org.braledex.opendj.setup.model;

import org.braledex.i18n.LocalizableMessage;

/** Where a setup reports its progress. Profile scripts get it as variable {@code console}. */
public interface SetupConsole {

    /** Prints an empty line. */
    void println();

    /**
     * Prints an information line.
     *
     * @param message the message
     */
    void handleInfo(LocalizableMessage message);

    /**
     * Prints an information line.
     *
     * @param message the text
     */
    default void handleInfo(String message) {
        handleInfo(LocalizableMessage.raw(message));
    }

    /**
     * Announces a task; it ends with {@link #successEndTask()} or {@link #handleError}.
     *
     * @param task the task
     */
    void handleStartTask(LocalizableMessage task);

    /** Ends the current task successfully. */
    void successEndTask();

    /**
     * Reports an error, ending the current task if any.
     *
     * @param error the error
     */
    void handleError(LocalizableMessage error);
}
