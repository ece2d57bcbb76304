/*
 * Runs operations one at a time, in the order they are enqueued, on a caller-supplied
 * ExecutorService. Each enqueue method chains its operation onto tailTask with continueWithTask
 * under lock and makes the resulting task the new tail. An operation therefore starts only after
 * the previous link, including any task that link returned, has completed. The chain continues
 * past failures, since the continuations ignore the previous task except in continueOnSuccess.
 * execute() hands the runnable straight to the service, outside the chain.
 */
package app.tasks;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import androidx.annotation.VisibleForTesting;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

public class SerialTaskExecutor implements Executor {

  public final ExecutorService executorService;

  /**
   * Held while reading and replacing tailTask, so two concurrent enqueues cannot both chain onto
   * the same tail.
   */
  public final Object lock = new Object();

  /**
   * Starts as an already completed task, so the first enqueued operation runs as soon as the
   * executor picks it up.
   */
  public Task<?> tailTask = Tasks.forResult(null);

  public SerialTaskExecutor(ExecutorService executorService) {
    this.executorService = executorService;
  }



  @Override
  public void execute(Runnable runnable) {
    executorService.execute(runnable);
  }

  // Waits up to 30 seconds for the work enqueued before this call to finish.
  @VisibleForTesting
  public void awaitIdle() throws ExecutionException, InterruptedException, TimeoutException {
    // The chain runs in order, so noOp finishing means every operation enqueued earlier has
    // finished, whether it succeeded or failed.
    Tasks.await(enqueue(SerialTaskExecutor::noOp), 30, TimeUnit.SECONDS);
    Thread.sleep(1);
  }

  public ExecutorService getExecutorService() {
    return executorService;
  }

  public static void noOp() {}

  @CanIgnoreReturnValue
  public Task<Void> enqueue(Runnable op) {
    synchronized (lock) {
      // runRunnable ignores the previous task, so a failed earlier operation does not stop this
      // one.
      tailTask = tailTask.continueWithTask(executorService, task -> runRunnable(op, task));
      return (Task<Void>) tailTask;
    }
  }

  public static Task<Object> runRunnable(Runnable op, Task<?> task)
      throws Exception {
    // If run() throws, the returned task fails with that exception; later operations still run.
    op.run();
    return Tasks.forResult(null);
  }

  @CanIgnoreReturnValue
  public <T> Task<T> enqueueCallable(Callable<T> op) {
    synchronized (lock) {
      tailTask = tailTask.continueWithTask(executorService, task -> callCallable(op, task));
      return (Task<T>) tailTask;
    }
  }

  public static <T> Task<T> callCallable(Callable<T> op, Task<?> task)
      throws Exception {
    return Tasks.forResult(op.call());
  }

  @CanIgnoreReturnValue
  public <T> Task<T> enqueueTask(Callable<Task<T>> op) {
    synchronized (lock) {
      // The task returned by op becomes the tail, so the next operation waits for that task to
      // complete, not only for op.call() to return.
      tailTask = tailTask.continueWithTask(executorService, task -> callTaskCallable(op, task));
      return (Task<T>) tailTask;
    }
  }

  public static <T> Task<T> callTaskCallable(
      Callable<Task<T>> op, Task<?> task) throws Exception {
    return op.call();
  }

  @CanIgnoreReturnValue
  public <T, R> Task<R> enqueueAndContinueWith(Callable<Task<T>> op, Continuation<T, Task<R>> then) {
    synchronized (lock) {
      // then receives the operation's own task, failed or not, and the task it returns becomes the
      // tail.
      tailTask = tailTask.continueWithTask(executorService, task -> callTaskCallableChained(op, task))
          .continueWithTask(executorService, then);
      return (Task<R>) tailTask;
    }
  }

  @CanIgnoreReturnValue
  public <T, R> Task<R> enqueueAndContinueWithSuccess(
      Callable<Task<T>> op, SuccessContinuation<T, R> then) {
    synchronized (lock) {
      tailTask = tailTask.continueWithTask(executorService, task -> callTaskCallableNested(op, task));
      // This second link sees only the task from op, so then runs only when that task succeeded.
      tailTask = tailTask.continueWithTask(executorService, task -> continueOnSuccess(then, task));
      return (Task<R>) tailTask;
    }
  }

  public static <T> Task<T> callTaskCallableChained(
      Callable<Task<T>> op, Task<?> task) throws Exception {
    return op.call();
  }

  public static <T> Task<T> callTaskCallableNested(
      Callable<Task<T>> op, Task<?> task) throws Exception {
    return op.call();
  }

  @SuppressWarnings("unchecked")
  public static <T, R> Task<R> continueOnSuccess(
      SuccessContinuation<T, R> then, Task<?> task) throws Exception {
    // Example: if op's task failed with an exception, that exception is passed on and then is
    // never called; if it was canceled without an exception, the result is canceled too.
    if (task.isSuccessful()) {
      return then.then((T) task.getResult());
    } else if (task.getException() != null) {
      return Tasks.forException(task.getException());
    } else {
      return Tasks.forCanceled();
    }
  }
}
