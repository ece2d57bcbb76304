/*
 * Wraps executor work and coroutines as ListenableFuture values built with
 * CallbackToFutureAdapter. Each function registers a cancellation listener on DailyWeather before
 * starting the work. It then settles the completer with the result or thrown error, and for
 * coroutines it can also settle it as cancelled.
 */
package future

import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Executor 작업과 코루틴을 ListenableFuture로 변환하는 함수 모음
 */

/**
 *  이 Executor 위에서 실행되는 [block]을 감싸는 ListenableFuture를 생성한다.
 */
fun <T> Executor.futureFromExecutor(
    debugTag: String,
    block: () -> T
): ListenableFuture<T> =
    CallbackToFutureAdapter.getFuture { completer ->
        val cancelled = AtomicBoolean(false)
        // The listener only sets a flag. A task already queued sees the flag when it starts and
        // returns without running block; a block already running is not interrupted.
        completer.addCancellationListener({ cancelled.set(true) }, DailyWeather)
        execute {
            if (cancelled.get()) {
                return@execute
            }
            try {
                completer.set(block())
            } catch (t: Throwable) {
                completer.setException(t)
            }
        }
        // The resolver's return value becomes the future's debug label shown by toString.
        debugTag
    }

/**
 * CoroutineContext 기반으로 코루틴을 실행하고 ListenableFuture로 변환한다.
 */
fun <T> launchFuture(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> T
): ListenableFuture<T> =
    CallbackToFutureAdapter.getFuture { completer ->
        val job = context[Job]
        // Cancellation reaches the coroutine only when context carries a Job, because cancelling
        // that Job cancels the launched child.
        completer.addCancellationListener({ job?.cancel() }, DailyWeather)
        CoroutineScope(context).launch(start = start) {
            try {
                completer.set(block())
            } catch (cancelled: CancellationException) {
                // Coroutine cancellation arrives as CancellationException, so the future ends
                // cancelled rather than failed.
                completer.setCancelled()
            } catch (t: Throwable) {
                completer.setException(t)
            }
        }
    }
