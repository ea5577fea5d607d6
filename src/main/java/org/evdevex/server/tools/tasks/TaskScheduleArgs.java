package org.evdevex.server.tools.tasks;

import static org.evdevex.messages.AdminToolMessages.*;
import static org.evdevex.messages.ToolMessages.ERR_INVALID_ARGUMENT_VALUE;

import com.braledex.opendj.cli.Argument;
import com.braledex.opendj.cli.ArgumentException;
import com.braledex.opendj.cli.StringArgument;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.evdevex.server.tools.tasks.TaskScheduleUserData.FailedDependencyAction;

/**
 * The options scheduling a server task (long names only, so they clash with no connection option):
 * {@code --start yyyyMMddHHmmss[Z]} (local time, or UTC with Z; {@code 0} means now), {@code --recurringTask},
 * {@code --dependency}, {@code --failedDependencyAction}, {@code --errorNotify} and {@code --completionNotify}.
 */
public class TaskScheduleArgs {
  private static final String NOW = "0";
  private static final DateTimeFormatter START = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
  private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+");

  private final StringArgument start = StringArgument.builder("start")
      .description(INFO_TASK_START_DATE_PROMPT.get()).valuePlaceholder(INFO_EXTRACT_LOGS_AFTER_DATE_PLACEHOLDER.get())
      .buildArgument();
  private final StringArgument recurringTask = StringArgument.builder("recurringTask")
      .description(INFO_TASK_RECURRING_SCHEDULE_PROMPT.get()).buildArgument();
  private final StringArgument dependency = StringArgument.builder("dependency").multiValued()
      .description(INFO_TASK_DEPENDENCIES_PROMPT.get()).buildArgument();
  private final StringArgument failedDependencyAction = StringArgument.builder("failedDependencyAction")
      .description(INFO_TASK_FAILED_DEPENDENCY_ACTION_PROMPT.get()).buildArgument();
  private final StringArgument errorNotify = StringArgument.builder("errorNotify").multiValued()
      .description(INFO_HAS_ERROR_NOTIFICATION_PROMPT.get()).buildArgument();
  private final StringArgument completionNotify = StringArgument.builder("completionNotify").multiValued()
      .description(INFO_COMPLETION_NOTIFICATION_PROMPT.get()).buildArgument();

  private Date startDate;
  private FailedDependencyAction action;

  /** Returns the options, to add to a parser or subcommand. */
  public List<Argument> getArguments() {
    return List.of(start, recurringTask, dependency, failedDependencyAction, errorNotify, completionNotify);
  }

  /** Checks the parsed values: the start time, the action name and the e-mail addresses. */
  public void validateArgs() throws ArgumentException {
    if (start.isPresent() && !NOW.equals(start.getValue())) {
      final String value = start.getValue();
      try {
        final boolean utc = value.endsWith("Z");
        startDate = Date.from(LocalDateTime.parse(utc ? value.substring(0, value.length() - 1) : value, START)
            .atZone(utc ? ZoneOffset.UTC : ZoneId.systemDefault()).toInstant());
      } catch (DateTimeParseException e) {
        throw invalid(start, "yyyyMMddHHmmss[Z]");
      }
    }
    if (failedDependencyAction.isPresent()) {
      try {
        action = FailedDependencyAction.valueOf(failedDependencyAction.getValue().toUpperCase(Locale.ROOT));
      } catch (IllegalArgumentException e) {
        throw invalid(failedDependencyAction, List.of(FailedDependencyAction.values()).toString());
      }
    }
    for (String address : getNotifyUponErrorEmailAddresses()) {
      checkEmail(address);
    }
    for (String address : getNotifyUponCompletionEmailAddresses()) {
      checkEmail(address);
    }
  }

  private static void checkEmail(String address) throws ArgumentException {
    if (!EMAIL.matcher(address).matches()) {
      throw new ArgumentException(ERR_INVALID_EMAIL_ADDRESS.get(address));
    }
  }

  private static ArgumentException invalid(StringArgument argument, String expected) {
    return new ArgumentException(
        ERR_INVALID_ARGUMENT_VALUE.get(argument.getValue(), argument.getLongIdentifier(), expected));
  }

  /** Tells whether the task runs now: no option is given other than {@code --start 0}. */
  public boolean isStartNow() {
    return startDate == null && getArguments().stream().allMatch(a -> a == start || !a.isPresent());
  }

  /** Returns the start time, or null. */
  public Date getStartDateTime() {
    return startDate;
  }

  public List<String> getDependencyIds() {
    return dependency.getValues();
  }

  /** Returns the action on a failed dependency, or null. */
  public FailedDependencyAction getFailedDependencyAction() {
    return action;
  }

  public List<String> getNotifyUponErrorEmailAddresses() {
    return errorNotify.getValues();
  }

  public List<String> getNotifyUponCompletionEmailAddresses() {
    return completionNotify.getValues();
  }

  /** Returns the recurring schedule, or null. */
  public String getRecurringDateTime() {
    return recurringTask.getValue();
  }
}
