/*
 * Draws a keyword tile component as two images side by side and sends a tile click to the view
 * model when one is tapped. The component's first block is taken as a Category. Its items feed
 * both the images and the click handler, which is remembered per view model, items, category and
 * component id. Each image passes its fixed position, 0 or 1, through the extension helpers to
 * dispatchKeywordClick.
 */
package ui.tilekeyword

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.content.Category
import app.content.Item
import app.home2.MainHomeViewModel
import app.shimmer.ComponentMarginSpacer
import app.shimmer.WeightWidthImage
import app.util.AppUtils
import analytics.AnalyticsSource
import ui.model.ComponentData
import tile.TileClickEvent

@Composable
fun TileKeywordDotcomComponent(item: ComponentData, viewModel: MainHomeViewModel) {
  val gapSize = if (AppUtils.MOBILE_COMPOSE) 8.dp else 12.dp
  item.getBlocks()?.firstOrNull()
    ?.let {
      // A first block that is not a Category makes this cast throw; a null or empty block list
      // draws nothing.
      val category = it as Category
      val items = category.items
      val tabIndex = item.component.id
      val onItemClick: (Int) -> Unit = remember(viewModel, items, category, tabIndex) {
        // onItemClick is depend on tabIndex
        { selectedItemIndex ->
          dispatchKeywordClick(viewModel, items, category, tabIndex, selectedItemIndex)
        }
      }

      // Only the two-item layout is rendered
      when (items.size) {
        2 -> {
          ComponentMarginSpacer(item.component.margin)

          // The row's height is its width divided by this ratio, so a row 360 dp wide is about 100
          // dp tall with the first value.
          val ruleRatio = if (AppUtils.MOBILE_COMPOSE) 3.5955057f else 3.50838f
          Row(
            modifier = Modifier
              .padding(horizontal = AppUtils.EDGE_MARGIN)
              .fillMaxWidth()
              .aspectRatio(ruleRatio),
            verticalAlignment = Alignment.CenterVertically,
          ) {
            WeightWidthImage(category.items[0], event = { onItemClick.selectFirstTab() })
            Spacer(modifier = Modifier.width(gapSize))
            WeightWidthImage(category.items[1], event = { onItemClick.selectSecondTab() })
          }
        }
      }
    }
}

/**
 * 키워드형 타일(dotcom) 전용 클릭 핸들러.
 *
 * ViewModel dispatch만 수행한다.
 */
private fun dispatchKeywordClick(
  viewModel: MainHomeViewModel,
  items: List<Item>,
  category: Category,
  tabIndex: Int?,
  selectedItemIndex: Int,
) {
  // Clicks whose anchor the view model does not accept are dropped without any feedback. The event
  // carries the component id as tabIndex, which may be null.
  if (viewModel.hasValidAction(items[selectedItemIndex].anchor)) {
    viewModel.onTileClick(
      TileClickEvent(
        items[selectedItemIndex],
        category,
        selectedItemIndex,
        AnalyticsSource.ComponentType.TILE_KEYWORD_DOTCOM,
        tabIndex,
      )
    )
  }
}

private fun ((Int) -> Unit).selectFirstTab(){
  this(0)
}

private fun ((Int) -> Unit).selectSecondTab(){
  this(1)
}
