/*
 * Appends the entries of one or more LDIF files to a backend whose data is a single LDIF file,
 * with the server stopped. The backend's base DNs are read straight from the configuration LDIF,
 * the server is then initialized offline so the import parameters can be validated, and the DNs
 * already in the backend file are collected. Each input entry then goes to one of three places.
 * Entries under none of the include branches go to the skip file. Entries whose DN is already
 * known go to the reject file. All other entries are appended to the backend file. The one set of
 * known DNs grows as entries are imported, so a DN repeated across the input files is also
 * rejected.
 */
package org.evdevex.server.tools;

import static com.braledex.opendj.cli.CliMessages.ERR_ARGPARSER_NO_VALUE_FOR_REQUIRED_ARG;
import static org.evdevex.messages.AdminToolMessages.ERR_CONFIG_READ;
import static org.evdevex.messages.SetupMessages.ERR_SETUP_BASE_DN_INVALID_DN;
import static org.evdevex.messages.SetupMessages.ERR_SETUP_CANNOT_WRITE_REJECTED_ENTRIES_FILE;
import static org.evdevex.messages.SetupMessages.ERR_SETUP_CANNOT_WRITE_SKIPPED_ENTRIES_FILE;
import static org.evdevex.messages.SetupMessages.ERR_SETUP_UNABLE_TO_WRITE_FILE;
import static org.evdevex.messages.ToolMessages.ERR_CANNOT_INITIALIZE_SERVER_COMPONENTS;
import static org.evdevex.messages.ToolMessages.ERR_CANNOT_READ_FILE;
import static org.evdevex.messages.ToolMessages.ERR_IMPORT_FAILED;
import static org.evdevex.messages.ToolMessages.ERR_IMPORT_INVALID_BRANCH;
import static org.evdevex.messages.ToolMessages.ERR_IMPORT_INVALID_FILTER;
import static org.evdevex.messages.ToolMessages.ERR_IMPORT_NO_SUCH_BACKEND;
import static org.evdevex.messages.ToolMessages.INFO_IMPORT_SUMMARY;
import static org.evdevex.server.util.StaticUtils.getExceptionMessage;

import com.braledex.opendj.cli.ArgumentException;
import com.braledex.opendj.cli.ArgumentParser;
import com.braledex.opendj.cli.ArgumentsBuilder;
import com.braledex.opendj.cli.BooleanArgument;
import com.braledex.opendj.cli.ClientException;
import com.braledex.opendj.cli.CommonArguments;
import com.braledex.opendj.cli.ReturnCode;
import com.braledex.opendj.cli.StringArgument;
import com.unboundid.ldif.LDIFException;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.braledex.i18n.LocalizableMessage;
import org.braledex.opendj.ldap.DecodeException;
import org.braledex.opendj.ldap.Dn;
import org.braledex.opendj.ldap.Entry;
import org.braledex.opendj.ldap.LdapException;
import org.braledex.opendj.ldif.EntryReader;
import org.braledex.opendj.ldif.LdifEntryReader;
import org.braledex.opendj.ldif.LdifEntryWriter;
import org.evdevex.server.core.DirectoryServer;
import org.evdevex.server.tasks.ImportExportParams;
import org.evdevex.server.types.InitializationException;

/**
 * Imports LDIF files into a local backend while the server is stopped. The backend's data is the LDIF
 * file {@code <instance>/db/<backendId>/<backendId>.ldif}, which imported entries are appended to.
 * Entries outside the backend's base DNs go to the skip file; unreadable entries and entries that are
 * already in the backend go to the reject file.
 */
public final class ImportLdif {

  private ImportLdif() {
  }

  /**
   * Runs an offline import. Options: {@code --configFile}, {@code --backendId}, {@code --ldifFile}
   * (repeated), {@code --rejectFile}, {@code --skipFile}, {@code --no-prompt}.
   *
   * @param arguments the command line
   * @param out where the summary goes
   * @param err where errors go
   * @return 0
   * @throws ClientException if the arguments are wrong, the backend is unknown or a file cannot be read
   *           or written
   */
  public static int importLdifEmbeddedOffline(ArgumentsBuilder arguments, PrintStream out, PrintStream err)
      throws ClientException {
    final StringArgument configFileArg = CommonArguments.configFileArgument();
    final StringArgument backendIdArg = StringArgument.builder("backendId").required().buildArgument();
    final StringArgument ldifFileArg = StringArgument.builder("ldifFile").multiValued().required().buildArgument();
    final StringArgument rejectFileArg = StringArgument.builder("rejectFile").buildArgument();
    final StringArgument skipFileArg = StringArgument.builder("skipFile").buildArgument();
    // The parser only checks and collects values; the values are then read back from the argument
    // objects declared above.
    final ArgumentParser parser = ArgumentParser.builder(ImportLdif.class.getName()).build();
    parser.addArgument(configFileArg);
    parser.addArgument(backendIdArg);
    parser.addArgument(ldifFileArg);
    parser.addArgument(rejectFileArg);
    parser.addArgument(skipFileArg);
    parser.addArgument(BooleanArgument.builder("no-prompt").buildArgument());
    try {
      parser.parseArguments(arguments.toArray());
    } catch (ArgumentException e) {
      throw new ClientException(ReturnCode.ERROR_USER_DATA, e.getMessageObject(), e);
    }
    // The config file argument is not marked required when it is built, so its absence is caught
    // here, before any path is derived from it.
    if (configFileArg.getValue() == null) {
      throw new ClientException(ReturnCode.ERROR_USER_DATA,
          ERR_ARGPARSER_NO_VALUE_FOR_REQUIRED_ARG.get(configFileArg.getLongIdentifier()));
    }

    // The path is made absolute so that two getParent calls give the instance root; for example
    // /srv/ds/config/config.ldif gives /srv/ds, whereas a bare relative "config.ldif" would have
    // no parent.
    final Path configFile = Paths.get(configFileArg.getValue()).toAbsolutePath();
    final String backendId = backendIdArg.getValue();
    // Only the backend's base DNs are passed; every other list is empty. The base DNs are read
    // from the file itself, so this step needs no initialized server.
    final ImportExportParams params = new ImportExportParams(readBaseDns(configFile, backendId), List.of(),
        List.of(), List.of(), List.of(), List.of());
    // This must run before validate, which relies on the schema of an initialized server.
    initializeServer(configFile);
    try {
      params.validate(ERR_SETUP_BASE_DN_INVALID_DN, ERR_IMPORT_INVALID_BRANCH, ERR_IMPORT_INVALID_FILTER,
          ERR_IMPORT_INVALID_FILTER);
    } catch (LdapException e) {
      throw new ClientException(ReturnCode.ERROR_USER_DATA, e.getMessageObject(), e);
    }
    // For instance root /srv/ds and backend userRoot, this resolves to
    // /srv/ds/db/userRoot/userRoot.ldif.
    final Path backendFile = configFile.getParent().getParent().resolve("db").resolve(backendId)
        .resolve(backendId + ".ldif");
    final Set<Dn> existingDns = readDns(backendFile);
    int imported = 0;
    int rejected = 0;
    int skipped = 0;
    // This is captured before the loop, because existingDns grows as entries are imported and
    // would otherwise become non-empty after the first import.
    final boolean backendFileHasEntries = !existingDns.isEmpty();
    // The resources are closed in reverse order, so each writer is closed before the stream it
    // wraps. A missing reject or skip file argument yields a stream that discards its output.
    try (PrintStream backendOut = appendTo(backendFile, null);
         LdifEntryWriter backend = new LdifEntryWriter(backendOut);
         PrintStream rejects = appendTo(optionalPath(rejectFileArg),
             ERR_SETUP_CANNOT_WRITE_REJECTED_ENTRIES_FILE.get(rejectFileArg.getValue()));
         LdifEntryWriter skips = new LdifEntryWriter(appendTo(optionalPath(skipFileArg),
             ERR_SETUP_CANNOT_WRITE_SKIPPED_ENTRIES_FILE.get(skipFileArg.getValue())))) {
      for (String ldifFile : ldifFileArg.getValues()) {
        // Each input file is opened and closed on its own. A file that cannot be opened raises an
        // IOException, which the outer catch turns into an import failure.
        try (EntryReader reader = new LdifEntryReader(Files.newInputStream(Paths.get(ldifFile)))) {
          while (true) {
            final Entry entry;
            try {
              if (!reader.hasNext()) {
                break;
              }
              entry = reader.readEntry();
            } catch (DecodeException e) {
              rejects.println("# " + ldifFile + ": " + e.getMessageObject());
              rejected++;
              if (e.getCause() instanceof LDIFException && ((LDIFException) e.getCause()).mayContinueReading()) {
                continue;
              }
              break;
            }
            // An entry is kept only if its DN equals, or is below, at least one include branch;
            // everything else is written unchanged to the skip file.
            if (params.getIncludeBranches().stream().noneMatch(entry.getName()::isSubordinateOrEqualTo)) {
              skips.writeEntry(entry);
              skipped++;
            } else if (!existingDns.add(entry.getName())) {
              rejects.println("# " + ldifFile + ": entry " + entry.getName() + " already exists");
              rejected++;
            } else {
              if (imported == 0 && backendFileHasEntries) {
                // Keeps the appended entries apart from the last entry of the file.
                backendOut.println();
              }
              backend.writeEntry(entry);
              imported++;
            }
          }
        }
      }
    } catch (IOException e) {
      throw new ClientException(ReturnCode.ERROR_UNEXPECTED,
          ERR_IMPORT_FAILED.get(backendId, getExceptionMessage(e)), e);
    }
    // The counts cover all input files together, and the method returns 0 whenever it gets this
    // far.
    out.println(INFO_IMPORT_SUMMARY.get(imported, backendId, rejected, skipped));
    return 0;
  }

  /** Initializes the server offline on this configuration (ImportExportParams reads its schema), unless it is. */
  private static void initializeServer(Path configFile) throws ClientException {
    final DirectoryServer server = DirectoryServer.getInstance();
    // Initialization is skipped only when a server instance already exists for the same instance
    // root; otherwise the server is initialized on this configuration.
    if (server == null || !server.getInstanceRoot().equals(configFile.getParent().getParent())) {
      try {
        new DirectoryServer.InitializationBuilder(configFile).requireStubsForTools().initialize();
      } catch (InitializationException e) {
        throw new ClientException(ReturnCode.ERROR_UNEXPECTED,
            ERR_CANNOT_INITIALIZE_SERVER_COMPONENTS.get(getExceptionMessage(e)), e);
      }
    }
  }

  /** Returns the base DNs of the backend entry {@code ds-cfg-backend-id=<backendId>} of the configuration. */
  private static Set<String> readBaseDns(Path configFile, String backendId) throws ClientException {
    // Configuration entries are scanned in file order, and the first one whose backend id matches,
    // ignoring case, supplies the base DNs.
    try (EntryReader reader = new LdifEntryReader(Files.newInputStream(configFile))) {
      while (reader.hasNext()) {
        final Entry entry = reader.readEntry();
        if (backendId.equalsIgnoreCase(entry.parseAttribute("ds-cfg-backend-id").asString())) {
          return entry.parseAttribute("ds-cfg-base-dn").asSetOfString();
        }
      }
    } catch (IOException | IllegalArgumentException e) {
      // Failures while reading the file and IllegalArgumentException are both reported as a
      // configuration read error that names the file.
      throw new ClientException(ReturnCode.ERROR_UNEXPECTED,
          ERR_CONFIG_READ.get(configFile, getExceptionMessage(e)), e);
    }
    // This is reached when no entry matches, which includes an empty configuration file.
    throw new ClientException(ReturnCode.ERROR_USER_DATA, ERR_IMPORT_NO_SUCH_BACKEND.get(backendId, configFile));
  }

  /** Returns the DNs of the entries already in the backend file. */
  private static Set<Dn> readDns(Path backendFile) throws ClientException {
    final Set<Dn> dns = new HashSet<>();
    // A missing backend file gives an empty set. No blank separator line is then written, and
    // appendTo later creates the file.
    if (Files.exists(backendFile)) {
      try (EntryReader reader = new LdifEntryReader(Files.newInputStream(backendFile))) {
        while (reader.hasNext()) {
          dns.add(reader.readEntry().getName());
        }
      } catch (IOException e) {
        throw new ClientException(ReturnCode.ERROR_UNEXPECTED,
            ERR_CANNOT_READ_FILE.get(backendFile, getExceptionMessage(e)), e);
      }
    }
    return dns;
  }

  private static Path optionalPath(StringArgument argument) {
    return argument.isPresent() ? Paths.get(argument.getValue()) : null;
  }

  /** Opens a file for appending (creating it and its folder); no file gives a stream that discards. */
  private static PrintStream appendTo(Path file, LocalizableMessage errorMessage) throws ClientException {
    if (file == null) {
      // A null path means the option was not given; output written to this stream is dropped.
      return new PrintStream(OutputStream.nullOutputStream());
    }
    try {
      // The path is made absolute first, so that a bare file name such as rejects.ldif still has a
      // parent folder to create.
      Files.createDirectories(file.toAbsolutePath().getParent());
      return new PrintStream(Files.newOutputStream(file, StandardOpenOption.CREATE, StandardOpenOption.APPEND));
    } catch (IOException e) {
      // A caller's message takes precedence. The backend file passes null and so gets the generic
      // message, which names the file and the cause.
      throw new ClientException(ReturnCode.ERROR_UNEXPECTED, errorMessage != null ? errorMessage
          : ERR_SETUP_UNABLE_TO_WRITE_FILE.get(file, getExceptionMessage(e)), e);
    }
  }
}
