/*
 * Combines two tasks into one that takes the outcome of whichever finishes first with a result or
 * an exception. Both tasks get the same continuation, run directly on the completing thread. A
 * canceled task is ignored unless the other is canceled too, and then the combined task is
 * canceled.
 */
package app.tasks;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TaskRace {

  /**
   * Runs each continuation on the thread that completes the task, with no handoff.
   */
  public static final Executor DIRECT_EXECUTOR = Runnable::run;

  public static Task<Object> onRaceTaskComplete(
      TaskCompletionSource<Object> tcs,
      AtomicBoolean didRace,
      CancellationTokenSource cancellationCts,
      Task<?> task) throws Exception {
    if (task.isSuccessful()) {
      // The trySet calls let the first outcome win, and later ones are ignored.
      tcs.trySetResult(task.getResult());
    } else if (task.getException() != null) {
      tcs.trySetException(task.getException());
    } else if (didRace.getAndSet(true)) {
      // Both tasks were canceled, so cancel the result as well.
      cancellationCts.cancel();
    }
    return Tasks.forResult(null);
  }

  @SuppressWarnings("unchecked")
  public static <T> Task<T> race(
      Task<T> task1,
      Task<T> task2) {
    CancellationTokenSource cancellationCts = new CancellationTokenSource();
    // Binding tcs to the token makes cancellationCts.cancel() cancel the returned task.
    TaskCompletionSource<Object> tcs = new TaskCompletionSource<>(cancellationCts.getToken());
    AtomicBoolean didRace = new AtomicBoolean(false);
    Continuation<T, Task<Object>> onCompleteTask =
        task -> onRaceTaskComplete(
            tcs, didRace, cancellationCts, task);
    task1.continueWithTask(DIRECT_EXECUTOR, onCompleteTask);
    task2.continueWithTask(DIRECT_EXECUTOR, onCompleteTask);
    return (Task<T>) tcs.getTask();
  }
}
