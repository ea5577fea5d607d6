package org.evdevex.server.tools.tasks;

import java.util.Date;
import java.util.List;

/** When and how a server task is to run, as the user asked (see {@link TaskScheduleArgs}). */
public class TaskScheduleUserData {
  /** What the server does with a task when a task it depends on fails. */
  public enum FailedDependencyAction {
    /** Run the task anyway. */
    PROCESS,
    /** Cancel the task. */
    CANCEL,
    /** Disable the task. */
    DISABLE
  }

  private boolean startNow;
  private Date startDate;
  private List<String> dependencyIds = List.of();
  private FailedDependencyAction failedDependencyAction;
  private List<String> notifyUponErrorEmailAddresses = List.of();
  private List<String> notifyUponCompletionEmailAddresses = List.of();
  private String recurringDateTime;

  public boolean isStartNow() {
    return startNow;
  }

  public void setStartNow(boolean startNow) {
    this.startNow = startNow;
  }

  /** Returns the start time, or null to start as soon as possible. */
  public Date getStartDate() {
    return startDate;
  }

  public void setStartDate(Date startDate) {
    this.startDate = startDate;
  }

  public List<String> getDependencyIds() {
    return dependencyIds;
  }

  public void setDependencyIds(List<String> dependencyIds) {
    this.dependencyIds = dependencyIds;
  }

  /** Returns the action on a failed dependency, or null for the server's default. */
  public FailedDependencyAction getFailedDependencyAction() {
    return failedDependencyAction;
  }

  public void setFailedDependencyAction(FailedDependencyAction failedDependencyAction) {
    this.failedDependencyAction = failedDependencyAction;
  }

  public List<String> getNotifyUponErrorEmailAddresses() {
    return notifyUponErrorEmailAddresses;
  }

  public void setNotifyUponErrorEmailAddresses(List<String> addresses) {
    this.notifyUponErrorEmailAddresses = addresses;
  }

  public List<String> getNotifyUponCompletionEmailAddresses() {
    return notifyUponCompletionEmailAddresses;
  }

  public void setNotifyUponCompletionEmailAddresses(List<String> addresses) {
    this.notifyUponCompletionEmailAddresses = addresses;
  }

  /** Returns the recurring schedule (crontab format), or null for a task run once. */
  public String getRecurringDateTime() {
    return recurringDateTime;
  }

  public void setRecurringDateTime(String recurringDateTime) {
    this.recurringDateTime = recurringDateTime;
  }
}
