/*
 * Renders a lazy-list item that hands tab data, a shared index map and the wrapped component to
 * LorvaTiaTab.
 */
package compose.main

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateMap
import tab.productlist.LorvaTiaTabData
import lorvatia.LorvaTiaTab
import ui.model.ComponentData

class ProductItem(
    private val tabData: LorvaTiaTabData,
    private val map: SnapshotStateMap<Int, Int>,
    private val component: ComponentData,
) {
    @Composable
    fun LazyItemScope.composeProduct() {
        // The same SnapshotStateMap instance is passed, so any change the tab makes to it reaches
        // other readers of that map.
        LorvaTiaTab(
            tabData = tabData,
            currentIndex = map,
            component = component.component
        )
    }

}
