/*
 * Renders a lazy-list item that hands a list of contents, a tab-position map and a view model to
 * TabTypeProductLisContents.
 */
package compose.main

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateMap
import app.home2.MainHomeViewModel
import tab.productlist.LorvaTiaContentsData
import lorvatia.TabTypeProductLisContents
import ui.model.ComponentData

class ListItemGroup(
    private val list: List<LorvaTiaContentsData>,
    private val map: SnapshotStateMap<Int, Int>,
    private val component: ComponentData,
    private val viewModel: MainHomeViewModel,
) {
    @Composable
    fun LazyItemScope.composeListGroup() {
        // The map reference itself is passed on, so any writes to it are seen by every holder, and
        // the wrapped inner component is passed rather than the ComponentData.
        TabTypeProductLisContents(
            contentsData = list,
            lorvaTiaCurrentTab = map,
            component = component.component,
            viewModel = viewModel
        )
    }
}
