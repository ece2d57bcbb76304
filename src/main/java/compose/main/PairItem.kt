/*
 * Renders a lazy-list item that hands a list of Items and the view model to MDProductContents.
 */
package compose.main

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import section.SectionType as ContentCategory
import app.content.Item
import app.home2.MainHomeViewModel
import app.pricing.MDProductContents
import ui.model.ComponentData

class PairItem(
    private val pair: Pair<ContentCategory, List<Item>>,
    private val viewModel: MainHomeViewModel,
    private val component: ComponentData,
) {
    @Composable
    fun LazyItemScope.composePairItem() {
        // The items come from the pair's second element, and sort is set to the id of the wrapped
        // component, not to a position.
        MDProductContents(
            list = pair.second,
            vm = viewModel,
            sort = component.component.id,
        )
    }
}
