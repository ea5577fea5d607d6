/*
 * Empties the replication server's changelog database directory while the server is offline. run
 * first refuses to continue if the server is running, then builds a tool-mode server context from
 * the instance configuration file. From that context it reads the "Multimaster synchronization"
 * provider, and only when that provider has a replication server does it delete everything under
 * the configured changelog directory, keeping the directory itself. Configuration or
 * initialization failures and file deletion failures are reported as different ClientExceptions.
 */
package org.braledex.opendj.tools.dsrepl;

import com.braledex.opendj.cli.ClientException;
import com.braledex.opendj.cli.Tool;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;

import org.braledex.opendj.config.server.ConfigException;
import org.braledex.opendj.server.config.server.ReplicationSynchronizationProviderCfg;
import org.braledex.opendj.setup.model.Installation;
import org.evdevex.messages.AdminToolMessages;
import org.evdevex.messages.SetupMessages;
import org.evdevex.messages.ToolMessages;
import org.evdevex.server.core.DirectoryServer;
import org.evdevex.server.core.ServerContext;
import org.evdevex.server.types.InitializationException;
import org.evdevex.server.util.StaticUtils;

/**
 * Implementation for <b>dsrepl clear-changelog</b>.
 */
final class ClearChangelogSubCommand implements DsReplSubCommand
{
    /**
     * Receives the progress text and the final status line.
     */
    final Tool tool;

    ClearChangelogSubCommand(Tool tool)
    {
        this.tool = tool;
    }

    @Override
    public void run() throws ClientException
    {
        // The changelog files are deleted straight from disk, so this check runs before any
        // configuration is loaded.
        if (StaticUtils.isServerRunning())
        {
            throw ClientException.unexpectedError(ToolMessages.ERR_SERVER_MUST_NOT_BE_ONLINE.get());
        }
        try
        {
            // The context gives access to both the root configuration and the instance root that
            // the deletion path is resolved against.
            final ServerContext serverContext =
                    new DirectoryServer.InitializationBuilder(Installation.instanceConfigFilePath())
                            .requireStubsForTools()
                            .initialize();

            // This is printed without a line break; either the "done" line or the "nothing to do"
            // line completes it.
            tool.print(DsReplUtils.withPoints(AdminToolMessages.INFO_DSREPL_CLEAR_CHANGELOG_PROGRESS.get()));
            ReplicationSynchronizationProviderCfg replCfg =
                    (ReplicationSynchronizationProviderCfg) serverContext.getRootConfig()
                            .getSynchronizationProvider("Multimaster synchronization");
            // With no replication server configured there is no changelog to clear, so the disk is
            // left untouched.
            if (replCfg.hasReplicationServer())
            {
                clearChangelogDbDirectory(serverContext, replCfg);
                tool.println(SetupMessages.INFO_PROGRESS_DONE.get());
            }
            else
            {
                tool.println(AdminToolMessages.INFO_DSREPL_CLEAR_CHANGELOG_NOTHING_TO_DO.get());
            }
        }
        catch (ConfigException | InitializationException e)
        {
            // This covers failures to read the configuration and failures to initialize the server
            // context.
            throw ClientException.unexpectedError(
                    AdminToolMessages.ERR_DSREPL_CANNOT_READ_CONFIGURATION.get(StaticUtils.getExceptionMessage(e)), e);
        }
        catch (IOException e)
        {
            // I/O errors from the tree walk end up here, so some files may already have been
            // deleted.
            throw ClientException.unexpectedError(
                    AdminToolMessages.ERR_DSREPL_CLEAR_CHANGELOG_DELETE_FAILED.get(
                            StaticUtils.getExceptionMessage(e)), e);
        }
    }

    private void clearChangelogDbDirectory(ServerContext serverContext,
            ReplicationSynchronizationProviderCfg replCfg) throws ConfigException, IOException
    {
        final String relativeChangelogDir =
                replCfg.getReplicationServer().getReplicationDbDirectory();
        // A relative value is resolved under the instance root, so "changelogDb" under /opt/ds
        // becomes /opt/ds/changelogDb; an absolute value is used as it stands.
        final Path changelogDir = serverContext.getInstanceRoot().resolve(relativeChangelogDir);

        // The walk is depth-first: files are deleted as they are visited and each directory after
        // its contents.
        Files.walkFileTree(changelogDir, new SimpleFileVisitor<Path>()
        {
            @Override
            public FileVisitResult visitFile(Path file, BasicFileAttributes ignored) throws IOException
            {
                // A failed delete throws, which stops the walk and reaches run as an IOException.
                Files.delete(file);
                return FileVisitResult.CONTINUE;
            }

            @Override
            public FileVisitResult postVisitDirectory(Path dir, IOException e) throws IOException
            {
                // A directory that could not be listed to its end is not empty: its error is reported.
                if (e != null)
                {
                    throw e;
                }
                // The root changelog directory is kept, so only its contents are cleared.
                if (!dir.equals(changelogDir))
                {
                    Files.delete(dir);
                }
                return FileVisitResult.CONTINUE;
            }
        });
    }
}
