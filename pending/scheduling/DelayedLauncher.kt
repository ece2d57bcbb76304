/*
 * Delays a task launch by delayMillis and lets it be cancelled by its token; both methods guard
 * pendingLaunches with the same lock, and calls to the scheduler happen outside it.
 */
package scheduling

import tasks.LaunchToken
import tasks.TaskLauncher
import future.RunnableScheduler
import java.util.concurrent.TimeUnit

class DelayedLauncher @JvmOverloads constructor(
    val runnableScheduler: RunnableScheduler,
    val launcher: TaskLauncher,
    val delayMillis: Long = TimeUnit.MINUTES.toMillis(90),
) {

    val lock = Any()

    val pendingLaunches = mutableMapOf<LaunchToken, Runnable>()

    /**
     * Only a runnable still held in the map is cancelled; an unknown token does nothing.
     */
    fun cancel(token: LaunchToken) {
        synchronized(lock) {
            pendingLaunches.remove(token)
        }?.let(runnableScheduler::cancel)
    }

    fun schedule(token: LaunchToken) {
        val runnable = Runnable { launcher.launch(token, 3) }

        synchronized(lock) {
            pendingLaunches.put(token, runnable)
        }
        runnableScheduler.schedule(delayMillis, runnable)
    }
}
