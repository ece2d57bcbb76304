package app.bradaro

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import app.content.Item
import app.home2.MainHomeViewModel

internal class BradaRoPagerItem(
    private val pageCount: Int,
    private val viewModel: MainHomeViewModel,
    private val items: List<Item>,
    private val index: Int?,
) {

    @Composable
    fun PagerScope.drawPagerItem(page: Int) {
        // the pager repeats endlessly, so map the page back onto the item list
        val realPage = page % pageCount
        BradaRoItem(viewModel, realPage, items[realPage], selectedIndex = index)
    }
}
