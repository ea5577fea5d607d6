package org.evdevex.server.util;

import static com.braledex.opendj.cli.ReturnCode.ERROR_UNEXPECTED;
import static org.evdevex.messages.ToolMessages.ERR_CANNOT_READ_FILE;
import static org.evdevex.messages.ToolMessages.ERR_VERSION_MISMATCH;

import com.braledex.opendj.cli.ClientException;
import com.braledex.opendj.util.Version;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.braledex.i18n.LocalizableMessage;
import org.braledex.opendj.ldap.Dn;
import org.braledex.opendj.ldap.Entry;
import org.braledex.opendj.ldap.LinkedHashMapEntry;
import org.braledex.opendj.ldap.Rdn;
import org.braledex.opendj.ldap.schema.Schema;
import org.braledex.opendj.setup.model.Installation;

/** Utility methods of the server. */
public final class StaticUtils {

  /**
   * Returns the message of an exception followed by those of its causes.
   *
   * @param t the exception
   * @return the message
   */
  public static LocalizableMessage getExceptionMessage(Throwable t) {
    return LocalizableMessage.valueOf(com.braledex.opendj.util.StaticUtils.getExceptionMessage(t));
  }

  /**
   * Builds the minimal entry for a base DN: an object class chosen from the RDN type and the RDN value.
   *
   * @param dn the entry DN
   * @param schema the schema (the object classes used are in every standard schema)
   * @return the entry
   */
  public static Entry createEntry(Dn dn, Schema schema) {
    final Rdn rdn = dn.rdn();
    final Entry entry = new LinkedHashMapEntry(dn);
    entry.addAttribute("objectClass", "top", getObjectClassName(rdn));
    entry.addAttribute(rdn.getAttributeName(), rdn.getAttributeValue());
    return entry;
  }

  /**
   * Returns the object class of an entry named by the given RDN: domain for dc, organization for o,
   * organizationalUnit for ou, country for c, extensibleObject otherwise.
   *
   * @param rdn the RDN
   * @return the object class name
   */
  public static String getObjectClassName(Rdn rdn) {
    switch (rdn.getAttributeName().toLowerCase()) {
    case "dc":
      return "domain";
    case "o":
      return "organization";
    case "ou":
      return "organizationalUnit";
    case "c":
      return "country";
    default:
      return "extensibleObject";
    }
  }

  /**
   * Extracts a zip archive into a folder. A name is extracted when it starts with one of the includes
   * (or there are none) and with none of the excludes.
   *
   * @param zip the archive
   * @param targetDir the folder
   * @param includes name prefixes to extract, empty for all
   * @param excludes name prefixes to skip
   * @throws IOException if the archive cannot be read or a file cannot be written
   */
  public static void extractZipArchive(File zip, File targetDir, List<String> includes, List<String> excludes)
      throws IOException {
    final Path target = targetDir.toPath().toAbsolutePath().normalize();
    try (InputStream in = Files.newInputStream(zip.toPath()); ZipInputStream zipIn = new ZipInputStream(in)) {
      for (ZipEntry e = zipIn.getNextEntry(); e != null; e = zipIn.getNextEntry()) {
        final String name = e.getName();
        if ((!includes.isEmpty() && includes.stream().noneMatch(name::startsWith))
            || excludes.stream().anyMatch(name::startsWith)) {
          continue;
        }
        final Path file = target.resolve(name).normalize();
        if (!file.startsWith(target)) {
          throw new IOException("Zip entry outside of the target folder: " + name);
        }
        if (e.isDirectory()) {
          Files.createDirectories(file);
        } else {
          Files.createDirectories(file.getParent());
          Files.copy(zipIn, file, StandardCopyOption.REPLACE_EXISTING);
        }
      }
    }
  }

  /**
   * Checks that the instance was set up (or upgraded) with these binaries: line 1 of
   * {@code var/data.version} must be the binary version. An instance without that file is not checked.
   *
   * @throws ClientException if the versions differ or the file cannot be read
   */
  public static void checkVersionMismatch() throws ClientException {
    final Path dataVersion = Installation.getInstance().getInstancePath().resolve("var").resolve("data.version");
    if (!Files.exists(dataVersion)) {
      return;
    }
    try {
      final List<String> lines = Files.readAllLines(dataVersion);
      final Version binaryVersion = Version.binaryVersion();
      final String dataVersionText = lines.isEmpty() ? "" : lines.get(0).trim();
      if (dataVersionText.isEmpty() || !Version.version(dataVersionText).equals(binaryVersion)) {
        throw new ClientException(ERROR_UNEXPECTED,
            ERR_VERSION_MISMATCH.get(dataVersionText, dataVersion, binaryVersion));
      }
    } catch (IOException | IllegalArgumentException e) {
      throw new ClientException(ERROR_UNEXPECTED, ERR_CANNOT_READ_FILE.get(dataVersion, getExceptionMessage(e)), e);
    }
  }

  /**
   * Tells whether the instance's server runs: {@code logs/server.pid} names a live process.
   *
   * @return true if the server runs
   */
  public static boolean isServerRunning() {
    final Path pidFile = Installation.getInstance().getInstancePath().resolve("logs").resolve("server.pid");
    try {
      return ProcessHandle.of(Long.parseLong(Files.readString(pidFile).trim())).map(ProcessHandle::isAlive)
          .orElse(false);
    } catch (IOException | NumberFormatException e) {
      return false;
    }
  }

  private StaticUtils() {
  }
}
