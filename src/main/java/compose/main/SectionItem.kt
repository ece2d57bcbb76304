/*
 * Holds a header ComponentData and renders it inside a lazy-list item by passing it to
 * MDProductHeader, as BannerItem does.
 */
package compose.main

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.pricing.MDProductHeader
import ui.model.ComponentData

class SectionItem(
    private val header: ComponentData.ComponentHeaderData
) {
    @Composable
    fun LazyItemScope.composeSection() {
        MDProductHeader(
            headerData = header
        )
    }
}
