package app.home2

import analytics.AnalyticsSource

class LaunchOnceCoroutine(
    private val block: suspend () -> Unit,
    private val viewModel: MainHomeViewModel,
    private val key: AnalyticsSource.ComponentType
) {
    /**
     * If block throws, the exception still propagates after the key is removed.
     */
    suspend fun run() {
        try {
            block()
        } finally {
            // Release the key whether the block finished or failed.
            viewModel.refreshJobsOf.remove(key)
        }
    }
}
