/*
 * Lays out three clickable remote images inside a row, with one tile on the left and two tiles
 * stacked on the right. TripleItemComponent passes the first item to WeightWidthImage and the next
 * two to VerticalDoubleItemComponent, which shows each in a WeightHeightImage. Tapping a tile
 * passes its Item to the event callback.
 */
package app.shimmer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.compose.extension.rippleClickable
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.cylevo.dotcom.ResourceIds
import app.content.Item

/**
 * Shows the first item on the left and the next two items stacked on the right.
 */
@Composable
fun RowScope.TripleItemComponent(
    widthDp: Dp,
    items: List<Item>,
    event: (Item) -> Unit
) {
    // The list must hold at least three items, because first() throws on an empty list and
    // subList(1, 3) throws when there are fewer than three; items past index 2 are not shown.
    WeightWidthImage(
        item = items.first(),
        event = { event(items.first()) }
    )
    // widthDp is the gap size both here and between the stacked tiles, so the spacing matches.
    Spacer(modifier = Modifier.width(widthDp))
    VerticalDoubleItemComponent(
        widthDp = widthDp,
        items = items.subList(1, 3),
        event = event
    )
}

@Composable
fun RowScope.VerticalDoubleItemComponent(
    widthDp: Dp,
    items: List<Item>,
    event: (Item) -> Unit
) {
    // Weight 1 matches the left image's weight, so each side gets half of the row width left after
    // the gap.
    Column(
        modifier = Modifier.weight(1.0f).fillMaxHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Both tiles have weight 1 in the column, so they split the height left after the spacer
        // equally.
        WeightHeightImage(
            item = items[0],
            event = { event(items[0]) }
        )
        Spacer(modifier = Modifier.height(widthDp))
        WeightHeightImage(
            item = items[1],
            event = { event(items[1]) }
        )
    }
}

@Composable
fun ColumnScope.WeightHeightImage(
    item: Item,
    event: () -> Unit
) {
    val context = LocalContext.current
    // The same placeholder drawable shows while loading and on error; FillBounds stretches the
    // image to the tile and ignores its aspect ratio.
    AsyncImage(
        ImageRequest.Builder(context)
            .placeholder(ResourceIds.DrawableIds.placeholderImage).error(ResourceIds.DrawableIds.placeholderImage)
            .data(item.media?.url).build(), "",
        Modifier
            .clip(RoundedCornerShape(8.dp))
            .weight(1.0f)
            .fillMaxWidth()
            .rippleClickable(onClick = { event() }),
        contentScale = ContentScale.FillBounds
    )
}

@Composable
fun RowScope.WeightWidthImage(
    item: Item,
    event: () -> Unit
) {
    val context = LocalContext.current
    // Row version of WeightHeightImage: the weight sets its share of the width and it fills the
    // row height.
    AsyncImage(
        ImageRequest.Builder(context)
            .placeholder(ResourceIds.DrawableIds.placeholderImage).error(ResourceIds.DrawableIds.placeholderImage)
            .data(item.media?.url).build(), "",
        Modifier
            .clip(RoundedCornerShape(8.dp))
            .weight(1.0f)
            .fillMaxHeight()
            .rippleClickable(onClick = { event() }),
        contentScale = ContentScale.FillBounds
    )
}
