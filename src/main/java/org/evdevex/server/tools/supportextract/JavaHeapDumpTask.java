package org.evdevex.server.tools.supportextract;

import static org.braledex.i18n.LocalizableMessage.raw;
import static org.braledex.i18n.LocalizableMessage.valueOf;
import static org.evdevex.messages.AdminToolMessages.INFO_COLLECTING_JVM_HEAPDUMP;

import com.braledex.opendj.cli.ClientException;
import com.braledex.opendj.cli.Tool;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.evdevex.server.tools.supportextract.PackageManager.ZipDirectory;

/**
 * Optional dedicated task used to get a heap dump. This task runs the
 * jmap tool against the server and simply prints out progress while the
 * dump is added to the archive. If the underlying jmap operation fails, it
 * is not detected and the messages output may be misleading.
 */
final class JavaHeapDumpTask extends SupportToolsBaseTask
{
  /** Creates the task for the given tool. */
  JavaHeapDumpTask(Tool tool)
  {
    super(tool, "jmap");
  }

  /**
   * Dumps the heap of the running server with jmap, adds the dump to the
   * archive and deletes the temporary dump file.
   *
   * @param dir
   *            Output directory
   * @throws ClientException
   *             If jmap cannot be run, the wait is interrupted or the heap
   *             dump file cannot be deleted.
   */
  @Override
  void run(ZipDirectory dir) throws ClientException
  {
    SupportToolsContext context = getContext();
    // No heap dump is taken unless the server is running and a dump was requested.
    if (!context.isServerRunning() || !context.isNeedJavaHeapDump())
    {
      return;
    }

    tool.println(INFO_COLLECTING_JVM_HEAPDUMP.get());
    final Path heapFilePath = context.getTmpDir().resolve(getDatedNameFor("heapdump") + ".bin");

    final String[] cmd = javaCmdFor("jmap", "-dump:format=b,file=" + heapFilePath, context.getServerPid().toString());
    try
    {
      // The exit status of jmap is ignored, so a failed dump shows up only when the copy or delete
      // fails.
      Runtime.getRuntime().exec(cmd).waitFor();
    }
    catch (InterruptedException e)
    {
      // The interrupt flag is restored before the exception is thrown.
      Thread.currentThread().interrupt();
      throw ClientException.newClientException(e);
    }
    catch (IOException e)
    {
      throw ClientException.newClientException(e);
    }

    // The copy runs on its own thread so that this thread can print a dot roughly each second.
    // join returns early once the copy ends.
    final AddJavaHeapDumpThread thread = new AddJavaHeapDumpThread(dir, heapFilePath);
    thread.start();

    while (thread.isAlive())
    {
      tool.print(raw("."));
      tool.getOutputStream().flush();
      try
      {
        thread.join(1000);
      }
      catch (InterruptedException e)
      {
        Thread.currentThread().interrupt();
        throw ClientException.newClientException(e);
      }
    }
    tool.println();

    try
    {
      // The temporary dump is deleted even if the copy failed. If the file does not exist, the
      // delete fails with a ClientException.
      Files.delete(heapFilePath);
    }
    catch (IOException e)
    {
      throw ClientException.newClientException(e);
    }
  }

  private final class AddJavaHeapDumpThread extends Thread
  {
    private ZipDirectory dir;
    private Path heapFilePath;

    AddJavaHeapDumpThread(ZipDirectory dir, Path file)
    {
      this.dir = dir;
      heapFilePath = file;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void run()
    {
      try
      {
        dir.copyFile(heapFilePath);
      }
      catch (ClientException e)
      {
        tool.errPrintln(valueOf(e.getMessage()));
      }
    }
  }
}
