/*
 * Launches one IO coroutine per tab id in the given scope. Each one fetches the tab page, stores
 * its raw response and version through the repository, then passes the first container's
 * components to the view model. Each job catches its own exceptions, so one failed tab is only
 * logged and the other tabs still load.
 */
package app.home2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.util.FileLogger

class FetchTabsCoroutine(
    private val tabIds: List<Int>,
    private val viewModel: MainHomeViewModel,
    private val forceRefresh: Boolean
) {
    suspend fun run(scope: CoroutineScope) {
        // run only launches the jobs and returns without waiting for them.
        for (tabId in tabIds) {
            scope.launch(Dispatchers.IO) {
                try {
                    val result = viewModel.mainHomeRepository.fetchPage(tabId, false)
                    val json = result?.readData()
                    val components = json?.body?.containers?.firstOrNull()?.components

                    FileLogger.logVerbose("MainViewModel > 탭 $tabId 조회 완료: $components")

                    // A response without a version is stored with version 0.
                    val time: Int = json?.body?.version ?: 0
                    viewModel.mainHomeRepository.updateItem(tabId, result?.readOriginString(), time)

                    viewModel.refreshTabs(
                        components = components,
                        tabId = tabId,
                        forceRefresh = forceRefresh
                    )

                } catch (e: Exception) {
                    FileLogger.logInfo("MainViewModel > 탭 $tabId 조회 실패: ${e.message}")
                }
            }
        }
    }
}
