/*
 * Declares the purge subcommand's arguments and runs it either in this process through PurgeRunner
 * or online by filling a purge task entry. Both paths call checkSelection first, so exactly one of
 * backupId, keepCount and olderThan must be given and its value must be valid. Invalid input
 * surfaces as LocalizedIllegalArgumentException. The olderThan text is parsed by parseDuration in
 * both paths: the runner gets a Duration, and the task entry gets that Duration's ISO-8601 text.
 */
package org.evdevex.server.tools.dsbackup;

import static org.evdevex.messages.BackupMessages.*;
import static org.evdevex.server.tools.dsbackup.DsBackup.backendNameArgumentBuilder;
import static org.evdevex.server.tools.dsbackup.DsBackup.backupLocationArgumentBuilder;
import static org.evdevex.server.tools.dsbackup.DsBackup.getCurrentWorkingDirectory;
import static org.evdevex.server.tools.dsbackup.DsBackup.storagePropertyArgument;

import com.braledex.opendj.cli.Argument;
import com.braledex.opendj.cli.BooleanArgument;
import com.braledex.opendj.cli.ClientException;
import com.braledex.opendj.cli.IntegerArgument;
import com.braledex.opendj.cli.MapArgument;
import com.braledex.opendj.cli.ReturnCode;
import com.braledex.opendj.cli.StringArgument;
import com.braledex.opendj.cli.SubCommand;
import com.braledex.opendj.cli.SubCommandArgumentParser;

import java.time.Duration;
import java.time.temporal.ChronoUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.braledex.i18n.LocalizedIllegalArgumentException;
import org.braledex.opendj.ldap.Entry;
import org.braledex.opendj.ldap.LinkedAttribute;
import org.braledex.util.Supplier;
import org.evdevex.server.backends.task.Task;
import org.evdevex.server.core.ServerContext;
import org.evdevex.server.tasks.PurgeTask;
import org.evdevex.server.tools.TaskCommand;
import org.evdevex.server.tools.tasks.TaskToolHelper;
import org.evdevex.server.types.Cancellable;

/** Handles the execution of the purge sub-command of {@link DsBackup}. */
class DsBackupPurge implements TaskCommand
{
  /** A duration as typed on the command line: a number and a unit, days, hours, minutes or seconds. */
  private static final Pattern DURATION = Pattern.compile("(\\d+)([dhms])");
  /**
   * Indexed by the unit letter's position in "dhms" in parseDuration, so this order must match
   * that string: "36h" gives index 1, HOURS, so PT36H.
   */
  private static final ChronoUnit[] DURATION_UNITS =
      { ChronoUnit.DAYS, ChronoUnit.HOURS, ChronoUnit.MINUTES, ChronoUnit.SECONDS };

  /**
   * Called only in processLocal and only after the arguments pass checkSelection, so building a
   * task entry never starts an offline server.
   */
  private final Supplier<ServerContext, ClientException> offlineServerContextSupplier;
  private final StringArgument backupLocation;
  private final StringArgument backendNames;
  private final StringArgument backupIds;
  private final IntegerArgument keepCount;
  private final StringArgument olderThan;
  private final BooleanArgument force;
  private final MapArgument storageProperty;

  DsBackupPurge(final Supplier<ServerContext, ClientException> offlineServerContextSupplier,
                final SubCommandArgumentParser parser)
  {
    this.offlineServerContextSupplier = offlineServerContextSupplier;
    SubCommand subCommand = new SubCommand(parser, "purge", DSBACKUP_PURGE_DESCRIPTION.get());
    this.backupLocation = backupLocationArgumentBuilder()
        .description(DSBACKUP_BACKUP_LOCATION_DESC_FOR_READING.get())
        .buildAndAddToSubCommand(subCommand);
    this.backendNames = backendNameArgumentBuilder()
        .description(DSBACKUP_PURGE_BACKEND_NAME_DESC.get())
        .buildAndAddToSubCommand(subCommand);
    this.backupIds = StringArgument.builder("backupId")
        .multiValued()
        .valuePlaceholder(DSBACKUP_BACKUP_ID_PLACEHOLDER.get())
        .description(DSBACKUP_PURGE_BACKUP_ID_DESC.get())
        .buildAndAddToSubCommand(subCommand);
    this.keepCount = IntegerArgument.builder("keepCount")
        .valuePlaceholder(DSBACKUP_PURGE_KEEP_COUNT_PLACEHOLDER.get())
        .description(DSBACKUP_PURGE_KEEP_COUNT_DESC.get())
        .buildAndAddToSubCommand(subCommand);
    this.olderThan = StringArgument.builder("olderThan")
        .valuePlaceholder(DSBACKUP_PURGE_OLDER_THAN_PLACEHOLDER.get())
        .description(DSBACKUP_PURGE_OLDER_THAN_DESC.get())
        .buildAndAddToSubCommand(subCommand);
    this.force = BooleanArgument.builder("force")
        .description(DSBACKUP_PURGE_FORCE_DESC.get())
        .buildAndAddToSubCommand(subCommand);
    this.storageProperty = storagePropertyArgument(subCommand);
  }

  @Override
  public ReturnCode processLocal() throws ClientException
  {
    try
    {
      // Usage errors are reported before the server is initialized.
      checkSelection();
      // Reached only after checkSelection succeeds, so a usage error costs no server startup.
      ServerContext serverContext = offlineServerContextSupplier.get();
      // An absent keepCount or olderThan is passed as null. The force flag travels with olderThan,
      // as its second argument.
      new PurgeRunner()
        .serverContext(serverContext)
        .baseDirectory(getCurrentWorkingDirectory())
        .storage(backupLocation.getValue(), storageProperty.getValueAsMap())
        .backendNames(backendNames.getValuesAsSet())
        .backupIds(backupIds.getValuesAsSet())
        .keepCount(keepCount.isPresent() ? Integer.valueOf(keepCount.getValue()) : null)
        .olderThan(olderThan.isPresent() ? parseDuration(olderThan.getValue()) : null, force.isPresent())
        .interruptWith(new Cancellable())
        .run();
    }
    catch (LocalizedIllegalArgumentException e)
    {
      // Errors from checkSelection, parseDuration or the runner become a user-data error. Any
      // ClientException thrown inside the try passes through unchanged.
      throw new ClientException(ReturnCode.ERROR_USER_DATA, e.getMessageObject());
    }
    return ReturnCode.SUCCESS;
  }

  /** Checks that exactly one of backupId, keepCount and olderThan is given, with a valid value. */
  private void checkSelection()
  {
    // Counts the selector arguments that are present. None, or two or more (for example keepCount
    // with olderThan, count 2), is rejected.
    if (Stream.of(backupIds, keepCount, olderThan).filter(Argument::isPresent).count() != 1)
    {
      throw new LocalizedIllegalArgumentException(DSBACKUP_PURGE_ONE_SELECTOR_REQUIRED.get(
          backupIds.getLongIdentifier(), keepCount.getLongIdentifier(), olderThan.getLongIdentifier()));
    }
    if (keepCount.isPresent())
    {
      // Checked here so that a bad count fails before the server starts or a task is sent.
      PurgeRunner.KeepCount.checkValue(Integer.parseInt(keepCount.getValue()));
    }
    if (olderThan.isPresent())
    {
      // The result is discarded; the call only checks the format, throwing if it is invalid.
      parseDuration(olderThan.getValue());
    }
  }

  private Duration parseDuration(String value)
  {
    // Trimming allows surrounding spaces, but matches() needs the whole text to fit one number and
    // one unit. So "7d" passes, while "7 d", "7days" and "1h30m" are rejected.
    Matcher matcher = DURATION.matcher(value.trim());
    if (!matcher.matches())
    {
      throw new LocalizedIllegalArgumentException(
          DSBACKUP_PURGE_INVALID_DURATION.get(value, olderThan.getLongIdentifier()));
    }
    // Duration.of takes DAYS as exactly 24 hours, so "7d" becomes 7 days, or PT168H.
    return Duration.of(Long.parseLong(matcher.group(1)), DURATION_UNITS["dhms".indexOf(matcher.group(2))]);
  }

  @Override
  public Class<? extends Task> getTaskClass()
  {
    return PurgeTask.class;
  }

  @Override
  public String getTaskObjectClass()
  {
    return "ds-task-purge";
  }

  @Override
  public void addTaskAttributes(Entry taskEntry)
  {
    // Runs the same checks as processLocal, because the online path does not go through
    // processLocal.
    checkSelection();
    taskEntry.addAttribute(new LinkedAttribute("ds-backup-location", backupLocation.getValue()));
    // These helper calls add an attribute only when its argument was given on the command line.
    TaskToolHelper.addAttributeIfArgumentPresent(taskEntry, "ds-task-backup-storage-property", storageProperty);
    TaskToolHelper.addAttributeIfArgumentPresent(taskEntry, "ds-task-purge-backend-id", backendNames);
    TaskToolHelper.addAttributeIfArgumentPresent(taskEntry, "ds-task-purge-backup-id", backupIds);
    TaskToolHelper.addAttributeIfArgumentPresent(taskEntry, "ds-task-purge-keep-count", keepCount);
    if (olderThan.isPresent())
    {
      // Sent in ISO-8601 form (e.g. PT168H for 7d), which the server task reads with Duration.parse.
      taskEntry.addAttribute(new LinkedAttribute("ds-task-purge-older-than",
          parseDuration(olderThan.getValue()).toString()));
    }
    if (force.isPresent())
    {
      // The flag is sent as true only when given; otherwise the attribute is left out.
      taskEntry.addAttribute(new LinkedAttribute("ds-task-purge-force", true));
    }
  }
}
