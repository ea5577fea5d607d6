/*
 * Two tests share one install, set up once for the class in a static temp directory. The first
 * runs an offline LDIF import into userData that must send an entry outside the backend's base DNs
 * to the skip file. The second validates ImportExportParams, which refuses malformed branch DNs
 * and filters with UNWILLING_TO_PERFORM. It also resolves attribute names to schema types and
 * turns unknown names into placeholders.
 */
package org.evdevex.server.tasks;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import com.braledex.opendj.cli.ArgumentsBuilder;
import com.braledex.opendj.cli.ReturnCode;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.braledex.opendj.ldap.LdapException;
import org.braledex.opendj.ldap.ResultCode;
import org.braledex.opendj.ldap.schema.AttributeType;
import org.evdevex.messages.ToolMessages;
import org.evdevex.server.tools.ImportLdif;
import org.evdevex.testing.TestInstall;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImportExportParamsTest {
  @TempDir
  static Path tmp;
  private static TestInstall install;

  /** Setup's profile imports its base entry through ImportLdif, which initializes the server offline. */
  @BeforeAll
  static void setUp() throws Exception {
    install = new TestInstall(tmp.resolve("install"));
    assertEquals(ReturnCode.SUCCESS, install.setup("--profile", "ds-user-data"), install.out.toString());
  }

  @AfterAll
  static void tearDown() throws Exception {
    install.close();
  }

  @Test
  void importSkipsEntriesOutsideTheBackendBaseDns() throws Exception {
    // The two entries lie under different suffixes: only uid=in falls under dc=example,dc=com, the
    // base of userData.
    final Path ldif = Files.writeString(tmp.resolve("in.ldif"), "dn: uid=in,dc=example,dc=com\nobjectClass: top\n"
        + "uid: in\n\ndn: uid=out,dc=example,dc=org\nobjectClass: top\nuid: out\n");
    final Path skipFile = tmp.resolve("skipped.ldif");
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Runs the import in this process against the install's config file, with standard output
    // captured in out; one skipped entry and no rejects give "(0 rejected, 1 skipped)".
    ImportLdif.importLdifEmbeddedOffline(ArgumentsBuilder.arguments()
        .add("--configFile", install.root.resolve("config").resolve("config.ldif")).add("--backendId", "userData")
        .add("--skipFile", skipFile).add("--ldifFile", ldif), new PrintStream(out, true), System.err);
    assertTrue(out.toString().contains("(0 rejected, 1 skipped)"), out.toString());
    final String skipped = Files.readString(skipFile, UTF_8);
    assertTrue(skipped.contains("dn: uid=out,dc=example,dc=org") && !skipped.contains("uid=in"), skipped);
    // The userData backend keeps its data in userData.ldif, so the imported entry is checked in
    // that file directly.
    assertTrue(Files.readString(install.root.resolve("db/userData/userData.ldif"), UTF_8)
        .contains("dn: uid=in,dc=example,dc=com"));
  }

  @Test
  void validateRefusesBadBranchesAndFiltersAndResolvesAttributeNamesThroughTheSchema() throws Exception {
    // "dc=example,," does not parse as a DN. Only the message prefix up to ": " is checked, not
    // the parse detail after it.
    assertRefused(List.of("dc=example,,"), List.of(), "Invalid branch DN 'dc=example,,': ");
    assertRefused(List.of(), List.of("(objectClass=person"), "Invalid filter '(objectClass=person': ");

    final ImportExportParams params = new ImportExportParams(List.of("dc=example,dc=com"), List.of(),
        List.of("cn", "ds-mon-jvm-available-cpus", "noSuchAttribute"), List.of(), List.of("(uid=*)"), List.of());
    validate(params);
    assertEquals(1, params.getIncludeBranches().size());
    assertEquals(1, params.getIncludeFilters().size());
    assertEquals(3, params.getIncludeAttributeTypes().size());
    // cn is a core type, the monitoring type comes from the instance's schema files, the unknown name is a placeholder
    for (AttributeType type : params.getIncludeAttributeTypes()) {
      // A type must be a placeholder exactly when its name is noSuchAttribute.
      assertEquals("noSuchAttribute".equals(type.getNameOrOid()), type.isPlaceHolder(), type.getNameOrOid());
    }
  }

  private static void assertRefused(List<String> branches, List<String> filters, String message) {
    // Only branches and filters are filled; every other list is empty.
    final LdapException e = assertThrows(LdapException.class,
        () -> validate(new ImportExportParams(branches, List.of(), List.of(), List.of(), filters, List.of())));
    assertEquals(ResultCode.UNWILLING_TO_PERFORM, e.getResultCode());
    assertTrue(e.getResult().getDiagnosticMessage().startsWith(message), e.getMessage());
  }

  private static void validate(ImportExportParams params) throws LdapException {
    // The same message is passed for both branch arguments and both filter arguments, so the
    // expected prefixes hold whichever one validate uses.
    params.validate(ToolMessages.ERR_IMPORT_INVALID_BRANCH, ToolMessages.ERR_IMPORT_INVALID_BRANCH,
        ToolMessages.ERR_IMPORT_INVALID_FILTER, ToolMessages.ERR_IMPORT_INVALID_FILTER);
  }
}
