package org.evdevex.server.tools.supportextract;

import static com.braledex.opendj.cli.ReturnCode.ERROR_UNEXPECTED;
import static org.evdevex.messages.AdminToolMessages.ERR_SUPPORT_EXTRACT_TASK_ERRORS;

import com.braledex.opendj.cli.ClientException;
import com.braledex.opendj.cli.Tool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.evdevex.server.tools.supportextract.PackageManager.ZipDirectory;

/**
 * Runs the tasks in order, each in its own archive folder. A failed task is reported and the next
 * one runs; the failed ones are named at the end.
 */
final class TaskGroup {
  private final Tool tool;
  private final SupportToolsTask[] tasks;

  TaskGroup(final Tool tool, final SupportToolsTask... tasks) {
    this.tool = tool;
    this.tasks = tasks;
  }

  /**
   * Runs every task.
   *
   * @param context the settings shared by every task
   * @param root the root folder of the archive
   * @throws ClientException naming the tasks that failed, if any
   */
  void run(final SupportToolsContext context, final ZipDirectory root) throws ClientException {
    final List<String> failed = new ArrayList<>();
    for (final SupportToolsTask task : tasks) {
      try (ZipDirectory dir = root.pushDirectory(task.getPackageScope())) {
        task.run(context, dir);
      } catch (ClientException e) {
        tool.errPrintln(e.getMessageObject());
        failed.add(task.getPackageScope());
      } catch (IOException e) {
        tool.errPrintln(PackageManager.internalPackagingError(e).getMessageObject());
        failed.add(task.getPackageScope());
      }
    }
    if (!failed.isEmpty()) {
      throw new ClientException(ERROR_UNEXPECTED, ERR_SUPPORT_EXTRACT_TASK_ERRORS.get(String.join(", ", failed)));
    }
  }
}
