package org.evdevex.server.tools.supportextract;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.braledex.i18n.LocalizableMessage.valueOf;
import static org.evdevex.messages.AdminToolMessages.*;

import com.braledex.opendj.cli.ClientException;
import com.braledex.opendj.cli.Tool;
import com.braledex.opendj.util.Version;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.nio.file.FileStore;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HexFormat;
import java.util.List;
import java.util.TreeMap;

import org.braledex.i18n.LocalizableMessage;
import org.evdevex.server.tools.supportextract.PackageManager.ZipDirectory;

/**
 * Collects the host's data: the environment, the operating system and its release, the processors,
 * the network interfaces, the disks, /proc data and, when the server PID is known, the environment
 * of the server process. Files are read and the JDK asked; no command is run. A step that fails is
 * reported and the next one runs.
 */
final class SystemNodeInfoTask extends SupportToolsBaseTask {
  /** Files of /proc copied as they are, when they exist. */
  private static final List<String> PROC_FILES =
      List.of("/proc/version", "/proc/meminfo", "/proc/loadavg", "/proc/uptime", "/proc/mounts");

  /** One step writing into the task's folder. */
  private interface Step {
    void run(ZipDirectory dir) throws ClientException, IOException;
  }

  /** The text of one archive entry. */
  private interface Content {
    void print(PrintWriter writer) throws IOException;
  }

  SystemNodeInfoTask(Tool tool) {
    super(tool, "node");
  }

  @Override
  void run(final ZipDirectory dir) {
    tool.println(INFO_COLLECTING_NODE_INFO.get());
    final Integer pid = getContext().getServerPid();
    step(dir, INFO_COLLECTING_DS_ENV.get(), d -> write(d, "environment.txt", this::environment));
    step(dir, INFO_COLLECTING_OS_INFO.get(), d -> write(d, "os.txt", SystemNodeInfoTask::osInfo));
    step(dir, INFO_COLLECTING_OS_RELEASE.get(), d -> copyIfExists(d, Paths.get("/etc/os-release")));
    step(dir, INFO_COLLECTING_PROCESSOR_INFO.get(), d -> copyIfExists(d, Paths.get("/proc/cpuinfo")));
    step(dir, INFO_COLLECTING_NETWORK_INFO.get(), d -> write(d, "network.txt", SystemNodeInfoTask::networkInfo));
    step(dir, INFO_COLLECTING_DISK_INFO.get(), d -> write(d, "disks.txt", SystemNodeInfoTask::diskInfo));
    step(dir, INFO_COLLECTING_OS_PROC_INFO.get(), d -> {
      for (final String file : PROC_FILES) {
        copyIfExists(d, Paths.get(file));
      }
      if (pid != null) {
        try (ZipDirectory process = d.pushDirectory("process-" + pid)) {
          copyIfExists(process, Paths.get("/proc", pid.toString(), "status"));
          copyIfExists(process, Paths.get("/proc", pid.toString(), "limits"));
        }
      }
    });
    final Path environ = pid != null ? Paths.get("/proc", pid.toString(), "environ") : null;
    if (environ != null && Files.exists(environ)) {
      // The variables are separated by NUL characters: one per line in the archive.
      step(dir, INFO_COLLECTING_PROC_ENVIRON_FILE.get(), d -> write(d, "environ-" + pid + ".txt",
          w -> w.println(new String(Files.readAllBytes(environ), UTF_8).replace('\0', '\n').trim())));
    }
  }

  private void step(final ZipDirectory dir, final LocalizableMessage title, final Step step) {
    tool.println(listItem(0, title));
    try {
      step.run(dir);
    } catch (ClientException | IOException e) {
      tool.errPrintln(listItem(1, valueOf(e.getMessage() != null ? e.getMessage() : e)));
    }
  }

  private static void write(final ZipDirectory dir, final String name, final Content content)
      throws ClientException, IOException {
    try (PrintWriter writer = dir.createEntry(name)) {
      content.print(writer);
    }
  }

  private static void copyIfExists(final ZipDirectory dir, final Path file) throws ClientException {
    if (Files.exists(file)) {
      dir.copyFile(file);
    }
  }

  /** The installation, the Java runtime and the environment variables of this tool. */
  private void environment(final PrintWriter w) {
    w.println("Version: " + Version.binaryVersion());
    w.println("Instance root: " + getContext().getInstanceDirectory());
    w.println("Configuration file: " + getContext().getConfigFile());
    w.println("Server PID: " + getContext().getServerPid());
    w.println("Java: " + System.getProperty("java.vendor") + " " + System.getProperty("java.runtime.version")
        + " in " + System.getProperty("java.home"));
    w.println();
    new TreeMap<>(System.getenv()).forEach((name, value) -> w.println(name + "=" + value));
  }

  /** What uname and free tell: the system, the host, the processors and the memory. */
  private static void osInfo(final PrintWriter w) throws IOException {
    final com.sun.management.OperatingSystemMXBean os =
        (com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
    w.println("Operating system: " + os.getName() + " " + os.getVersion() + " " + os.getArch());
    w.println("Host name: " + InetAddress.getLocalHost().getCanonicalHostName());
    w.println("Processors: " + os.getAvailableProcessors());
    w.println("Load average: " + os.getSystemLoadAverage());
    w.println("Memory: total " + os.getTotalMemorySize() + ", free " + os.getFreeMemorySize());
    w.println("Swap: total " + os.getTotalSwapSpaceSize() + ", free " + os.getFreeSwapSpaceSize());
  }

  /** Each network interface: its state, MTU, hardware address and addresses. */
  private static void networkInfo(final PrintWriter w) throws IOException {
    for (final NetworkInterface nif : (Iterable<NetworkInterface>) NetworkInterface.networkInterfaces()::iterator) {
      final byte[] mac = nif.getHardwareAddress();
      w.println(nif.getName() + ": " + (nif.isUp() ? "UP" : "DOWN") + (nif.isLoopback() ? " LOOPBACK" : "")
          + " mtu " + nif.getMTU() + (mac != null ? " ether " + HexFormat.ofDelimiter(":").formatHex(mac) : ""));
      for (final InterfaceAddress address : nif.getInterfaceAddresses()) {
        w.println("    inet " + address.getAddress().getHostAddress() + "/" + address.getNetworkPrefixLength());
      }
    }
  }

  /** Each file store, like df: size, used and available bytes, type and mount point. */
  private static void diskInfo(final PrintWriter w) {
    w.println("Filesystem\tType\tSize\tUsed\tAvailable\tMounted on");
    for (final FileStore store : FileSystems.getDefault().getFileStores()) {
      final String mount = store.toString().replace(" (" + store.name() + ")", "");
      try {
        w.println(store.name() + "\t" + store.type() + "\t" + store.getTotalSpace() + "\t"
            + (store.getTotalSpace() - store.getUnallocatedSpace()) + "\t" + store.getUsableSpace() + "\t" + mount);
      } catch (IOException e) {
        w.println(store.name() + "\t" + store.type() + "\t" + e.getMessage() + "\t" + mount);
      }
    }
  }
}
