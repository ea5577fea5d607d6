/*
 * Collects thread stack dumps from a running server process, plus per-thread top output on Linux,
 * and streams each sample into the given ZIP directory as a text entry. run tries the stack-dump
 * commands in list order and stops after the first one whose ten samples finish without a
 * ClientException or IOException. A failure prints an error and moves on to the next command.
 * Samples are taken one second apart, with the stack dump before top. For the kill-based command,
 * server.out is backed up before sampling. Afterwards its content is copied to the stacks path and
 * the backup is moved back over it.
 */
package org.evdevex.server.tools.supportextract;

import com.braledex.opendj.cli.ClientException;
import com.braledex.opendj.cli.Tool;
import com.braledex.opendj.util.OperatingSystem;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.evdevex.messages.AdminToolMessages;

final class ProcessStatisticsTask extends SupportToolsBaseTask {
  /**
   * Each sample is followed by a one-second sleep, so a successful command takes at least ten
   * seconds.
   */
  private static final int NB_STATISTIC_SAMPLES = 10;

  /**
   * Order matters: the first command that completes ends the search, so later ones serve only as
   * fallbacks.
   */
  private static final List<String> STACK_DUMP_COMMANDS = Arrays.asList("jcmd", "jstack", "signal 3");

  ProcessStatisticsTask(Tool tool) {
    super(tool, "processStats");
  }

  @Override
  void run(final PackageManager.ZipDirectory dir) throws ClientException {
    // Either condition skips all collection, so no entries are added to the directory.
    if (!getContext().isServerRunning() || getContext().isNoServerInteraction()) {
      tool.println(AdminToolMessages.INFO_NO_JVM_STACK_DUMP.get());
    } else {
      Path serverOutPath = getContext().getServerOutPath();
      Path serverOutCopyPath = getContext().getServerOutCopyPath();
      Path serverOutStacksPath = getContext().getServerOutStacksPath();

      tool.println(AdminToolMessages.INFO_COLLECTING_PROCESS_STATISTICS.get());
      OperatingSystem os = OperatingSystem.getOperatingSystem();
      List<String> topCmd = getTopCommand(os);

      for (String name : STACK_DUMP_COMMANDS) {
        try {
          String[] stackCmd = getStackGeneratingCommand(name, getContext().getServerPid().toString());

          // The backup must exist before the first signal is sent, since the restore step after
          // sampling depends on it.
          if (name.equals("signal 3")) {
            copyServerOutFile(serverOutPath, serverOutCopyPath);
          }

          // Printed once per attempted command, not once per sample.
          if (topCmd.isEmpty()) {
            tool.println(AdminToolMessages.INFO_TOP_NOT_SUPPORTED_ON_OS.get(os, name));
          }

          for (int sample = 1; sample <= NB_STATISTIC_SAMPLES; sample++) {
            // For sample 3 the entry is named like the dated jstackdump name followed by "-3.txt".
            collectStackSample(stackCmd, sample, dir, name, getContext().getServerPid());

            if (!topCmd.isEmpty()) {
              collectProcessThreadInfoSample(topCmd, sample, dir);
            }

            Thread.sleep(1000);
          }

          // Only runs when this command made a backup. The dumps appended to server.out go to the
          // stacks file, then server.out gets back its saved content.
          if (name.equals("signal 3") && Files.exists(serverOutCopyPath)) {
            copyServerOutToStacksFile(serverOutPath, serverOutStacksPath);
            restoreOriginalServerOutFile(serverOutPath, serverOutCopyPath);
          }

          // The command succeeded: no need to try the next ones.
          break;
        } catch (InterruptedException e) {
          // Restores the interrupt flag before aborting, so the remaining commands are not tried.
          Thread.currentThread().interrupt();
          throw ClientException.newClientException(e);
        } catch (ClientException | IOException e) {
          // Entries already written for this command remain in the archive while the loop falls
          // through to the next command.
          tool.errPrintln(AdminToolMessages.ERR_INTERNAL_PACKAGING_ERROR.get(e.getLocalizedMessage()));
        }
      }
    }
  }

  private void collectStackSample(final String[] cmd,
      final int sample,
      final PackageManager.ZipDirectory dir,
      String cmdName, int serverPid) throws ClientException, IOException {
    tool.println(listItem(0,
        AdminToolMessages.INFO_GENERATING_STACK_DUMP.get(sample, cmdName, serverPid)));

    final String entryName = getDatedNameFor("jstackdump") + "-" + sample + ".txt";

    // Only the process's standard output is read, until end of stream. createEntry copies it into
    // a new entry and then closes that entry.
    final InputStream in = Runtime.getRuntime().exec(cmd).getInputStream();
    dir.createEntry(entryName, in);
  }

  private void collectProcessThreadInfoSample(final List<String> cmd, final int sample, final PackageManager.ZipDirectory dir)
      throws IOException, ClientException {
    tool.println(listItem(0, AdminToolMessages.INFO_COLLECTING_PROCESS_THREAD_INFO.get(sample)));

    // Names repeat on each run but are unique per sample within the current ZIP directory.
    String entryName = "top-" + sample + ".txt";

    // Add the top output file content to the zip.
    final InputStream in = Runtime.getRuntime().exec(cmd.toArray(new String[0])).getInputStream();
    dir.createEntry(entryName, in);
  }

  //
  // Commands.
  //

  private List<String> getTopCommand(final OperatingSystem osInfo)  {
    switch (osInfo) {
      case LINUX:
        // -H lists threads, -b gives batch output without a terminal, -n 1 takes one iteration,
        // and -p limits the output to the server pid.
        return Arrays.asList("/usr/bin/top", "-H", "-n", "1", "-b", "-p", getContext().getServerPid().toString());
      // macOS falls through to default, and run treats the resulting empty list as top being
      // unsupported.
      case MACOSX:
      default:
        // Not supported on other systems.
        return Collections.emptyList();
    }
  }

  private String getKillCommand(final OperatingSystem osInfo) {
    switch (osInfo) {
      case LINUX:
        return "/usr/bin/kill";
      case MACOSX:
        return "/bin/kill";
      default:
        // This is unchecked and is not caught by run's catch clauses, so it propagates out of run.
        throw new RuntimeException("Not implemented for the operating system type: " + osInfo);
    }
  }

  private String[] getStackGeneratingCommand(final String commandName, String serverPid) throws ClientException {
    switch (commandName) {
      case "jstack":
        return javaCmdFor(commandName, serverPid);

      case "jcmd":
        return javaCmdFor(commandName, serverPid, "Thread.print");

      case "signal 3":
        // Sends signal 3 to the server pid. The JVM then prints its thread dump on its own
        // standard output, not in the kill process output.
        return javaCmdFor(getKillCommand(OperatingSystem.getOperatingSystem()), "-3", serverPid);

      default:
        throw new RuntimeException("Not implemented for the java command: " + commandName);
    }
  }

  // Backup server.out.
  private void copyServerOutFile(Path originalName, Path copyName) throws NoSuchFileException, IOException {
    try {
      // REPLACE_EXISTING overwrites a backup left by an earlier run. A missing original only
      // prints a message.
      Files.copy(originalName, copyName, StandardCopyOption.REPLACE_EXISTING);
      tool.println(AdminToolMessages.INFO_COPYING_SERVEROUT_FILE.get(originalName.getFileName()));
    } catch (NoSuchFileException e) {
      tool.errPrintln(AdminToolMessages.INFO_SERVEROUT_NOT_FOUND_ERR.get(originalName.getFileName()));
    } catch (IOException e) {
      tool.errPrintln(AdminToolMessages.ERR_INTERNAL_PACKAGING_ERROR.get(e.getLocalizedMessage()));
    }
  }

  // Copy server.out to server.stacks before server.out restoration.
  private void copyServerOutToStacksFile(Path originalName, Path copyName) throws NoSuchFileException, IOException {
    try {
      // Without REPLACE_EXISTING, an existing stacks file makes the copy fail, and the failure is
      // reported through the IOException branch.
      Files.copy(originalName, copyName);
      tool.println(AdminToolMessages.INFO_COPYING_SERVEROUT_TO_STACKS_FILE.get(originalName.getFileName(),
          copyName.getFileName()));
    } catch (NoSuchFileException e) {
      tool.errPrintln(AdminToolMessages.INFO_SERVEROUT_NOT_FOUND_ERR.get(originalName.getFileName()));
    } catch (IOException e) {
      tool.errPrintln(AdminToolMessages.ERR_INTERNAL_PACKAGING_ERROR.get(e.getLocalizedMessage()));
    }
  }

  // Restore server.out.
  private void restoreOriginalServerOutFile(Path originalName, Path copyName) throws IOException {
    try {
      tool.println(AdminToolMessages.INFO_RESTORING_SERVEROUT_FILE.get(originalName.getFileName()));
      // The move puts the saved content back in place of the current server.out and removes the
      // backup file.
      Files.move(copyName, originalName, StandardCopyOption.REPLACE_EXISTING);
    } catch (IOException e) {
      tool.errPrintln(AdminToolMessages.ERR_INTERNAL_PACKAGING_ERROR.get(e.getLocalizedMessage()));
    }
  }
}
