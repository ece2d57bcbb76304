/*
 * Draws a keyword tile component from the first block of a ComponentData, inside a box whose
 * width-to-height ratio depends on the tile count and on AppUtils.MOBILE_COMPOSE. In mobile mode
 * the tiles stack in a Column: a triple row on top and, for five tiles, a pair row beneath.
 * Otherwise they sit in a single Row: the triple on the left and, for five tiles, a vertical pair
 * on the right. Every tile tap goes through one shared onItemClick, which checks the anchor with
 * the view model before sending a TileClickEvent.
 */
package ui.tilekeyword

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import analytics.AnalyticsSource
import app.content.Item
import app.home2.MainHomeViewModel
import app.shimmer.ComponentMarginSpacer
import app.shimmer.TripleItemComponent
import app.shimmer.VerticalDoubleItemComponent
import app.shimmer.WeightWidthImage
import app.util.AppUtils
import tile.TileClickEvent
import ui.model.ComponentData

@Composable
fun TileKeywordComponent(
    item: ComponentData,
    viewModel: MainHomeViewModel,
) {
    // The same margin serves as every gap between tiles and rows, and it is also passed to the
    // tile helpers as widthDp.
    val margin = if (AppUtils.MOBILE_COMPOSE) 8.dp else 12.dp
    // The component id is reported as the event's index, not a tile position.
    val pos = item.component.id
    // Only the first block is used; a null or empty block list renders nothing.
    item.getBlocks()?.firstOrNull()?.let { category ->
        val items = category.items
        val onItemClick: (Item) -> Unit = {
            if (viewModel.hasValidAction(it.anchor)) {
                viewModel.onTileClick(
                    TileClickEvent(
                        tappedItem = it,
                        item = category,
                        count = items.indexOf(it),
                        type = AnalyticsSource.ComponentType.TILE_KEYWORD,
                        index = pos
                    )
                )
            }
        }
        // Any tile count other than 3 or 5 returns before ComponentMarginSpacer, so the component draws
        // nothing at all, not even its title.
        val aspectRatio = when (items.size) {
            // The ratio is width over height after the horizontal padding, so 344dp of width at
            // 1.7204301 gives a box about 200dp tall.
            3 -> if (AppUtils.MOBILE_COMPOSE) 1.7204301f else 1.6972973f
            // The mobile five-tile ratio is lower, giving a taller box, because a second row is
            // stacked beneath the first.
            5 -> if (AppUtils.MOBILE_COMPOSE) 1.1307421f else 2.584362f
            // only layouts with 3 or 5 tiles are rendered
            else -> return
        }
        ComponentMarginSpacer(item.component.margin)
        if(AppUtils.MOBILE_COMPOSE) {
            Column(
                modifier = Modifier
                    .padding(horizontal = AppUtils.EDGE_MARGIN)
                    .fillMaxWidth()
                    .aspectRatio(aspectRatio)
            ) {
                // The weights split the Column height 2:1 after the fixed spacer; with three tiles
                // this row is the only weighted child and takes the full height.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(2f),
                ) {
                    TripleItemComponent(
                        widthDp = margin,
                        items,
                        onItemClick,
                    )
                }
                if (items.size == 5) {
                    Spacer(
                        modifier = Modifier
                            .height(margin)
                    )
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                    ) {
                        // Indices 3 and 4 exist here because this branch runs only when there are
                        // exactly five items.
                        WeightWidthImage(
                            items[3],
                            { onItemClick(items[3]) },
                        )
                        Spacer(
                            modifier = Modifier
                                .width(margin)
                        )
                        WeightWidthImage(
                            items[4],
                            { onItemClick(items[4]) },
                        )
                    }

                }
            }
        } else {
            Row(
                modifier = Modifier
                    .padding(horizontal = AppUtils.EDGE_MARGIN)
                    .fillMaxWidth()
                    .aspectRatio(aspectRatio)
                ,
            ) {
                TripleItemComponent(
                    widthDp = margin,
                    items,
                    onItemClick,
                )
                if(items.size == 5) {
                    Spacer(
                        modifier = Modifier
                            .width(margin)
                    )
                    // subList(3, 5) holds tiles 3 and 4, and taps still resolve their count
                    // against the full list.
                    VerticalDoubleItemComponent(
                        widthDp = margin,
                        items.subList(3, 5),
                        onItemClick,
                    )
                }
            }
        }
    }
}
