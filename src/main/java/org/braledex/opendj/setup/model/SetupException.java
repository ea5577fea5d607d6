package org.braledex.opendj.setup.model;

import org.braledex.i18n.LocalizableException;
import org.braledex.i18n.LocalizableMessage;

/** Thrown when a setup step fails; the message tells the user why. */
@SuppressWarnings("serial")
public final class SetupException extends Exception implements LocalizableException {

    private final LocalizableMessage message;

    /**
     * Creates the exception.
     *
     * @param message the error message
     */
    public SetupException(final LocalizableMessage message) {
        super(String.valueOf(message));
        this.message = message;
    }

    /**
     * Creates the exception.
     *
     * @param message the error message
     * @param cause the cause
     */
    public SetupException(final LocalizableMessage message, final Throwable cause) {
        super(String.valueOf(message), cause);
        this.message = message;
    }

    @Override
    public LocalizableMessage getMessageObject() {
        return message;
    }
}
