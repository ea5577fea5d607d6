package org.evdevex.server.tools;

import com.braledex.opendj.cli.ClientException;
import com.braledex.opendj.cli.ReturnCode;

import org.braledex.opendj.ldap.Entry;
import org.evdevex.server.backends.task.Task;

/** A tool command that runs either locally (offline) or as a task of the running server. */
public interface TaskCommand
{
  /**
   * Runs the command in this process, on the server files.
   *
   * @return the return code of the command
   * @throws ClientException if the command fails
   */
  ReturnCode processLocal() throws ClientException;

  /**
   * Returns the server task that runs the command online.
   *
   * @return the task class, named in {@code ds-task-class-name}
   */
  Class<? extends Task> getTaskClass();

  /**
   * Returns the object class of the task entry that is specific to the command.
   *
   * @return the object class, e.g. {@code ds-task-backup}
   */
  String getTaskObjectClass();

  /**
   * Adds the command's own attributes to the task entry.
   *
   * @param taskEntry the task entry
   * @throws org.braledex.i18n.LocalizedIllegalArgumentException if the arguments cannot make a task
   */
  void addTaskAttributes(Entry taskEntry);
}
