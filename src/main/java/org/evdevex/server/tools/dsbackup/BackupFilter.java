package org.evdevex.server.tools.dsbackup;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.function.BinaryOperator;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.evdevex.server.backup.Backup;

/** Selects and orders the backups that the list subcommand prints. */
final class BackupFilter {
  private final List<String> backendNames;
  private final List<String> serverIds;
  private final boolean last;

  /**
   * Creates a filter; an empty list puts no condition on its field.
   *
   * @param backendNames the backends whose backups are kept
   * @param serverIds the servers whose backups are kept
   * @param last whether to keep only the most recent backup of each backend
   */
  BackupFilter(List<String> backendNames, List<String> serverIds, boolean last) {
    this.backendNames = backendNames;
    this.serverIds = serverIds;
    this.last = last;
  }

  /** Returns the backups that pass the filter, sorted by backend name, then from oldest to newest. */
  Collection<Backup> filterAndSortBackups(Collection<Backup> backups) {
    Stream<Backup> selected = backups.stream()
        .filter(b -> backendNames.isEmpty() || backendNames.contains(b.getBackendName()))
        .filter(b -> serverIds.isEmpty() || serverIds.contains(b.getServerId()));
    if (last) {
      selected = selected.collect(Collectors.groupingBy(Backup::getBackendName,
          Collectors.reducing(BinaryOperator.maxBy(Backup::compareTo)))).values().stream().map(Optional::get);
    }
    return selected.sorted(Comparator.comparing(Backup::getBackendName).thenComparing(Comparator.naturalOrder()))
        .collect(Collectors.toList());
  }
}
