/*
 * Draws a footer for a list item, passing it the current login status, and launches the view
 * model's logout request when the footer's callback fires.
 */
package compose.main

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import belnefen.InitAppFooter
import app.home2.MainHomeViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TabInnerBannerContent(
    private val footer: InitAppFooter,
    private val viewModel: MainHomeViewModel,
    private val scope: CoroutineScope
) {

    @Composable
    fun RenderBanner(item: LazyItemScope) {
        // This is read again on each recomposition, so the footer gets the status as it was at
        // that moment.
        val isLoggedStatus = viewModel.isLoggedIn()
        FooterComponent(footer, isLoggedStatus) {
            // The request runs on the injected scope rather than in composition, so it lives as
            // long as that scope does.
            scope.launch {
                viewModel.requestLogout()
            }
        }
    }
}
