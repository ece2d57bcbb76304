/*
 * Renders a row of service shortcuts in a white, shadowed card that sits on a full-width band in
 * the component's own background colour. MajorServiceV3Component takes the item list from the
 * component's block and passes each entry, with its index and the component id, to menuItem.
 * menuItem draws a thumbnail and title for the entry. On tap, it reports events through the
 * callback the caller supplied.
 */
package app.mainhome.majorservice

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import app.content.Item
import app.menu.action.MenuEvent
import app.util.AppUtils
import app.util.AppTypography
import common.extension.colorValueOrDefault as fromHex
import app.util.nonScaledSp
import app.shimmer.ComponentMarginSpacer
import com.cylevo.dotcom.R
import ui.model.ComponentData
import coil.compose.AsyncImage
import coil.request.ImageRequest

@Composable
fun MajorServiceV3Component(
    item: ComponentData,
    majorServiceV3ComponentEvent: (MenuEvent) -> Unit
) {
    val backgroundColor = Color.fromHex(item.component.backgroundColor)
    // Returning here leaves the composable before any layout, so a null block, null items or an
    // empty list draw nothing at all, not even the margin spacer or the background band.
    val itemList = item.getBlock()?.items?.takeIf { it.isNotEmpty() } ?: return
    Column(modifier = Modifier
        .fillMaxWidth()
        .background(color = backgroundColor)) {
        // The spacer receives the raw colour string as well as the margin, so it can match the
        // band drawn behind it.
        app.shimmer.ComponentMarginSpacer(item.component.margin, item.component.backgroundColor)
        Card(
            modifier = Modifier
                .padding(horizontal = AppUtils.EDGE_MARGIN)
                .fillMaxWidth()
                .shadow(
                    elevation = 4.dp,
                    shape = RoundedCornerShape(12.dp),
                    ambientColor = colorResource(R.color.card_shadow),
                    spotColor = colorResource(R.color.card_shadow)
                ),
            colors = CardDefaults.cardColors(containerColor = Color.White)
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The index counts every entry in the list, including entries that menuItem later
                // skips for lacking a title. The divider check also uses the full list size, so it
                // counts those entries too.
                itemList.forEachIndexed { index, serviceItem ->
                    menuItem(
                        integer = item.component.id,
                        index = index,
                        item = serviceItem,
                        onEvent = majorServiceV3ComponentEvent
                    )
                    // Divider between menu items, none after the last one
                    if (index != itemList.size - 1) {
                        VerticalDivider(modifier = Modifier
                            .height(14.dp), thickness = 1.dp, color = colorResource(R.color.divider))
                    }
                }
            }
        }
        // This bottom gap lies inside the coloured column, so the band extends 12dp below the
        // card.
        Spacer(modifier = Modifier.height(12.dp))
    }
}


@Composable
private fun RowScope.menuItem(
    integer: Int?,
    item: Item,
    index: Int,
    onEvent: (MenuEvent) -> Unit
) {
    // An item with no display title returns before its Row exists. It therefore takes no weight
    // share, and the titled items split the row between them.
    val title = item.displayInfo?.title ?: return
    // weight(1f) needs the RowScope receiver and gives each titled item an equal width. For
    // example, three titled items get one third each.
    Row(
        modifier = Modifier
            .weight(1f)
            .clickable {
                // An item without an anchor is still clickable, but a tap on it sends no events.
                item.anchor?.let { anchor ->
                    onEvent(MenuEvent.MoveItemMenu(anchor))
                    // The reported position is 1-based, so the first item is sent as 1, and the
                    // component's id goes along with it. This event is sent after the
                    // move event.
                    onEvent(MenuEvent.SendClickEventCrm(title, anchor.url, index + 1, integer))
                }
            }
            .padding(vertical = 12.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Coil uses the same placeholder drawable while the thumbnail loads and when the load
        // fails.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .placeholder(R.drawable.placeholder_image)
                .error(R.drawable.placeholder_image)
                .data(item.media?.thumbnailUrl)
                .build(),
            contentDescription = "",
            modifier = Modifier
                .size(20.dp)
                .clip(RoundedCornerShape(4.dp))
        )
        Spacer(modifier = Modifier.width(6.dp))
        // The title uses the primary text colour and the app's font family at a fixed 14 units.
        Text(
            text = title,
            color = colorResource(R.color.text_primary),
            fontSize = 14.nonScaledSp,
            fontFamily = AppTypography.fontFamily
        )
    }
}
