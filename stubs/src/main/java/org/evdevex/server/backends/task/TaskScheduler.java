/*
 * Stand-in for the directory server runtime: runs the task entries added below cn=Scheduled Tasks,cn=Tasks.
 */
package org.evdevex.server.backends.task;

import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedAddRequest;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedAddResult;
import com.unboundid.ldap.listener.interceptor.InMemoryOperationInterceptor;
import com.unboundid.ldap.sdk.AddRequest;
import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.LDAPInterface;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;
import com.unboundid.ldap.sdk.ResultCode;

import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.braledex.opendj.ldap.LinkedHashMapEntry;
import org.evdevex.server.core.ServerContext;
import org.evdevex.server.util.StaticUtils;

/**
 * Runs each entry added below {@code cn=Scheduled Tasks,cn=Tasks} as the {@link Task} named by its
 * {@code ds-task-class-name} (an unknown name refuses the add), on a worker thread, keeping
 * {@code ds-task-state} and {@code ds-task-log-message} of the entry up to date.
 */
public final class TaskScheduler extends InMemoryOperationInterceptor {
  private static final ThreadLocal<Task> CURRENT = new ThreadLocal<>();
  final ServerContext serverContext;
  private final Supplier<LDAPInterface> ldap;
  private final ExecutorService executor = Executors.newCachedThreadPool();
  private final Set<Task> running = ConcurrentHashMap.newKeySet();
  private final Handler logHandler = new Handler() {
    @Override
    public void publish(LogRecord r) {
      final Task task = CURRENT.get();
      if (task != null && r.getLevel().intValue() >= Level.INFO.intValue() && r.getMessage() != null) {
        modify(task, ModificationType.ADD, "ds-task-log-message", r.getMessage());
      }
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }
  };

  /** Creates the scheduler of a server; {@code ldap} gives the LDAP server holding the task entries. */
  public TaskScheduler(ServerContext serverContext, Supplier<LDAPInterface> ldap) {
    this.serverContext = serverContext;
    this.ldap = ldap;
  }

  @Override
  public void processAddRequest(InMemoryInterceptedAddRequest request) throws LDAPException {
    final com.unboundid.ldap.sdk.Entry entry = request.getRequest().toEntry();
    if (!new DN("cn=Scheduled Tasks,cn=Tasks").equals(entry.getParsedDN().getParent())) {
      return;
    }
    final String className = entry.getAttributeValue("ds-task-class-name");
    final Task task;
    try {
      task = Class.forName(String.valueOf(className), false, Task.class.getClassLoader()).asSubclass(Task.class)
          .getConstructor().newInstance();
    } catch (ReflectiveOperationException | RuntimeException e) {
      throw new LDAPException(ResultCode.UNWILLING_TO_PERFORM, "Unknown task class " + className, e);
    }
    // The task is marked as waiting on its start time, but this stub never reads a scheduled start
    // time and runs the task as soon as the add succeeds, unlike the server's own scheduler, which
    // holds a task until its ds-task-scheduled-start-time.
    entry.setAttribute("ds-task-state", TaskState.WAITING_ON_START_TIME.name());
    task.entry = new LinkedHashMapEntry(entry);
    task.scheduler = this;
    request.setRequest(new AddRequest(entry));
    request.setProperty("task", task);
  }

  @Override
  public void processAddResult(InMemoryInterceptedAddResult result) {
    final Task task = (Task) result.getProperty("task");
    if (task != null && result.getResult().getResultCode() == ResultCode.SUCCESS) {
      running.add(task);
      executor.execute(() -> run(task));
    }
  }

  private void run(Task task) {
    final Logger root = Logger.getLogger("");
    if (!Arrays.asList(root.getHandlers()).contains(logHandler)) {
      root.addHandler(logHandler);
    }
    CURRENT.set(task);
    TaskState state;
    try {
      replace(task, "ds-task-state", TaskState.RUNNING.name());
      state = task.runTask();
    } catch (Exception e) {
      modify(task, ModificationType.ADD, "ds-task-log-message", StaticUtils.getExceptionMessage(e).toString());
      state = TaskState.STOPPED_BY_ERROR;
    } finally {
      CURRENT.remove();
      running.remove(task);
    }
    replace(task, "ds-task-state", task.getCancellable().isCancelled() ? TaskState.STOPPED_BY_SHUTDOWN.name()
        : state.name());
  }

  void replace(Task task, String name, Object... values) {
    modify(task, ModificationType.REPLACE, name, Arrays.stream(values).map(String::valueOf).toArray(String[]::new));
  }

  private void modify(Task task, ModificationType type, String name, String... values) {
    try {
      ldap.get().modify(task.entry.getName().toString(), new Modification(type, name, values));
    } catch (LDAPException e) {
      // the entry is gone, or the message is already there
    }
  }

  /** Asks the running tasks to stop and waits for them. */
  public void stop() throws InterruptedException {
    running.forEach(task -> task.getCancellable().cancel());
    executor.shutdown();
    executor.awaitTermination(1, TimeUnit.MINUTES);
    Logger.getLogger("").removeHandler(logHandler);
  }
}
