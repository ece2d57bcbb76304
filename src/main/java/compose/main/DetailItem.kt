/*
 * Renders one lazy-list item for a ComponentData by handing its section data, together with the
 * view model, to DetailContent.
 */
package compose.main

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.home2.MainHomeViewModel
import lorvatia.DetailContent
import ui.model.ComponentData

class DetailItem(
    private val component: ComponentData,
    private val viewModel: MainHomeViewModel,
) {
    @Composable
    fun LazyItemScope.composeDetail() {
        // A null from getSection composes nothing for this item.
        component.getSection()?.let { detailData ->
            DetailContent(
                viewModel = viewModel,
                data = detailData
            )
        }
    }
}
