/*
 * Sets up an install and checks the running server in two ways. After setup with --start, the
 * server is running and the root user can bind only with the right password. A task entry naming a
 * class that is not a task is refused. Each test gets its own install in a temporary folder,
 * closed by try-with-resources.
 */
package org.evdevex.server.core;

import static org.junit.jupiter.api.Assertions.*;

import com.braledex.opendj.cli.ReturnCode;

import java.nio.file.Path;

import org.braledex.opendj.ldap.Connection;
import org.braledex.opendj.ldap.LdapException;
import org.braledex.opendj.ldap.LinkedHashMapEntry;
import org.braledex.opendj.ldap.ResultCode;
import org.braledex.opendj.ldap.messages.Requests;
import org.evdevex.server.util.StaticUtils;
import org.evdevex.testing.TestInstall;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LdapServerTest {
  @TempDir
  Path tmp;

  @Test
  void setupStartsTheServerWhichChecksTheRootPassword() throws Exception {
    try (TestInstall install = new TestInstall(tmp)) {
      assertEquals(ReturnCode.SUCCESS, install.setup("--start"), install.out.toString());
      assertTrue(StaticUtils.isServerRunning());
      try (Connection connection = install.connect("uid=admin", TestInstall.PASSWORD)) {
        assertEquals("uid=admin", connection.readEntry("uid=admin").getName().toString());
      }
      // A wrong password must fail the bind itself with INVALID_CREDENTIALS rather than return a
      // connection.
      final LdapException e = assertThrows(LdapException.class, () -> install.connect("uid=admin", "wrong"));
      assertEquals(ResultCode.INVALID_CREDENTIALS, e.getResultCode());
    }
  }

  @Test
  void theServerRefusesATaskOfAnUnknownClass() throws Exception {
    try (TestInstall install = new TestInstall(tmp)) {
      assertEquals(ReturnCode.SUCCESS, install.setup(), install.out.toString());
      install.startServer();
      try (Connection connection = install.connect("uid=admin", TestInstall.PASSWORD)) {
        // The class name is java.lang.String, a class that exists but is not a task, so the add
        // must be refused with UNWILLING_TO_PERFORM.
        final LdapException e = assertThrows(LdapException.class, () -> connection.add(Requests.newAddRequest(
            new LinkedHashMapEntry("ds-task-id=1,cn=Scheduled Tasks,cn=Tasks")
                .addAttribute("objectClass", "top", "ds-task").addAttribute("ds-task-class-name", "java.lang.String"))));
        assertEquals(ResultCode.UNWILLING_TO_PERFORM, e.getResultCode());
      }
    }
  }
}
