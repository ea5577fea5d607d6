/*
 * Checks that message descriptors render their bundle text, filling each placeholder from the
 * arguments in the order they are given to get, so the exact bundle wording is part of what is
 * tested.
 */
package org.evdevex.messages;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class MessagesTest {
  @Test
  void descriptorsFormatTheirBundleTextWithTheirArguments() {
    assertEquals("Done", SetupMessages.INFO_PROGRESS_DONE.get().toString());
    assertEquals("Invalid port 70000: it must be between 1 and 65535",
        SetupMessages.ERR_SETUP_INVALID_PORT.get(70000, 1, 65535).toString());
    assertEquals("A root user password is required: use --rootUserPassword or --rootUserPasswordFile",
        SetupMessages.ERR_SETUP_NO_ROOT_PASSWORD.get("--rootUserPassword", "--rootUserPasswordFile").toString());
  }
}
