package org.evdevex.server.tools.supportextract;

import static java.nio.file.FileVisitResult.CONTINUE;
import static org.braledex.i18n.LocalizableMessage.raw;
import static org.braledex.i18n.LocalizableMessage.valueOf;
import static org.evdevex.messages.AdminToolMessages.INFO_COLLECTING_CHANGELOG_INFO;
import static org.evdevex.messages.AdminToolMessages.INFO_COLLECTING_CHANGELOG_INFO_FAILURE;

import com.braledex.opendj.cli.ClientException;
import com.braledex.opendj.cli.Tool;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.DosFileAttributes;
import java.nio.file.attribute.PosixFileAttributes;
import java.nio.file.attribute.PosixFilePermissions;

import org.braledex.i18n.LocalizableMessage;
import org.braledex.opendj.config.server.ConfigException;
import org.braledex.opendj.server.config.server.ReplicationSynchronizationProviderCfg;
import org.evdevex.server.tools.supportextract.PackageManager.ZipDirectory;

/**
 * Dedicated task for the changelog data collections. The task collects a file
 * list (equivalent to ls -Rl of the replication changelog directory) and a copy
 * of the domains.state file.
 * <p>
 * The work basically consists in listing all directories and all files of the
 * replication changelog directory, and then adding the domains.state file
 * located in the changelogDb/ directory of the instance.
 */
public class ChangelogDbDataCollectorTask extends SupportToolsBaseTask
{
  /** Creates the task for the given tool. */
  ChangelogDbDataCollectorTask(Tool tool)
  {
    super(tool, "changelogDbInfo");
  }

  /**
   * Adds the changelog directory listing and the domains.state file to the archive.
   *
   * {@inheritDoc}
   */
  @Override
  void run(ZipDirectory dir) throws ClientException
  {
    tool.println(INFO_COLLECTING_CHANGELOG_INFO.get());
    try
    {
      // The cast assumes the provider named "Multimaster Synchronization" is the replication
      // provider. A ConfigException while reading it aborts the whole task, while an IOException
      // from the directory walk is only printed.
      ReplicationSynchronizationProviderCfg replSyncCfg =
          (ReplicationSynchronizationProviderCfg) getContext()
              .getRootConfig()
              .getSynchronizationProvider("Multimaster Synchronization");
      // This is null when the server runs no replication server. The listing entry then holds the
      // failure message instead of a file list.
      final Path changelogDbDir = replSyncCfg.hasReplicationServer() ?
          instancePath(replSyncCfg.getReplicationServer()
              .getReplicationDbDirectory()) :
          null;

      listDirectoryContents(dir, changelogDbDir);
    }
    catch (ConfigException cex)
    {
      throw ClientException.unexpectedError(INFO_COLLECTING_CHANGELOG_INFO_FAILURE.get());
    }
    catch (IOException ex)
    {
      tool.errPrintln(valueOf(ex.getLocalizedMessage()));
    }

    // This runs in its own try so that domains.state is still added after an IOException from the
    // listing.
    try
    {
      Path domainStateFile = getContext().getInstanceDirectory()
                                         .resolve("changelogDb")
                                         .resolve("domains.state");
      // An absent domains.state is skipped without any message.
      if (Files.exists(domainStateFile))
      {
        dir.copyFile(domainStateFile);
        tool.println(listItem(0, raw("Adding " + domainStateFile.getFileName())));
      }
    }
    catch (ClientException ex)
    {
      tool.errPrintln(valueOf(ex.getLocalizedMessage()));
    }
  }

  /**
   * This method when given a directory writes a listing of all items contained in it.
   *
   * @param dir Zip directory to add the listing to
   * @param visitDir Directory to process, or null if there is none
   * @throws IOException If the directory cannot be walked
   */
  void listDirectoryContents(ZipDirectory dir, final Path visitDir) throws IOException
  {
    // The entry is created before the null check, so the archive always holds changelogDb.listing:
    // either the file list or the failure message. The writer is closed on every path, including
    // the early return.
    try (final PrintWriter writer = dir.createEntry("changelogDb.listing"))
    {
      if (visitDir == null)
      {
        final LocalizableMessage failureMessage = INFO_COLLECTING_CHANGELOG_INFO_FAILURE.get();
        tool.println(listItem(0, failureMessage));
        writer.println(listItem(0, failureMessage));
        return;
      }
      tool.println(listItem(0, raw("Adding files list")));

      Files.walkFileTree(visitDir, new SimpleFileVisitor<Path>()
      {
        @Override
        public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs)
        {
          // Each directory opens a block headed by its path and preceded by a blank line, in the
          // style of ls -R.
          writer.printf("%n%s:%n", dir);
          return CONTINUE;
        }

        @Override
        public FileVisitResult visitFile(Path file, BasicFileAttributes fileAttributes)
            throws IOException
        {
          // Symbolic links and entries that are neither links nor regular files are reported on
          // the console only and never appear in the listing.
          if (fileAttributes.isSymbolicLink())
          {
            tool.println(listItem(0, raw("Symbolic link: %s", file)));
          }
          else if (fileAttributes.isRegularFile())
          {
            // DOS attributes carry no owner, so the owner is looked up separately. Any other
            // platform gets a second read of POSIX attributes for the permissions, owner and
            // group. An IOException from either read ends the walk and is printed by run.
            if (fileAttributes instanceof DosFileAttributes)
            {
              DosFileAttributes fileModes = (DosFileAttributes) fileAttributes;
              // A read-only, archived, visible file prints as "-ar-", then owner, size,
              // modification time and name, separated by tabs.
              writer.printf("-%s%s%s\t%s\t%s\t%s\t%s%n",
                  fileModes.isArchive() ? "a" : "-",
                      fileModes.isReadOnly() ? "r" : "-",
                          fileModes.isHidden() ? "h" : "-",
                              Files.getOwner(file),
                              fileAttributes.size(),
                              fileAttributes.lastModifiedTime(),
                              file.getFileName());
            }
            else
            {
              final PosixFileAttributes unixFileAttributes =
                  Files.readAttributes(file, PosixFileAttributes.class);
              writer.printf("%s\t%s\t%s\t%s\t%s\t%s%n",
                  PosixFilePermissions.toString(unixFileAttributes.permissions()),
                      unixFileAttributes.owner().getName(),
                      unixFileAttributes.group().getName(),
                      unixFileAttributes.size(),
                      unixFileAttributes.lastModifiedTime(),
                      file.getFileName());
            }
          }
          else
          {
            tool.println(listItem(0, raw("Other: %s ", file)));
          }
          return CONTINUE;
        }

        @Override
        public FileVisitResult visitFileFailed(Path file, IOException exc)
        {
          // An unreadable entry is noted and the walk goes on, so the rest of the listing is kept.
          tool.println(listItem(0, raw("File visit failed: %s", file)));
          return CONTINUE;
        }
      });
    }
    catch (ClientException ex)
    {
      tool.errPrintln(valueOf(ex.getMessage()));
    }
  }
}
