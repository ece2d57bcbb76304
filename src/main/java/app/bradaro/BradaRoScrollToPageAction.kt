/*
 * Suspends while the given pager state animates to the page fixed at construction.
 */
package app.bradaro

import androidx.compose.foundation.pager.PagerState

internal class BradaRoScrollToPageAction(
    private val pagerState: PagerState,
    private val page: Int
) {
    suspend operator fun invoke() {
        pagerState.animateScrollToPage(page)
    }
}
