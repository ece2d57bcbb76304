/*
 * Draws one row of a home component that lists themes as round icons with captions. It takes its
 * header and items from the same ComponentData through homeSectionHeader and homeSectionItems, so
 * a header row draws only the title and a content row draws only the icons. Each icon's image
 * loads asynchronously through Coil. A click is passed up through onMenuEvent, and the caller
 * carries out the move and the tracking.
 */
package compose.main

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.pricing.MDProductHeader
import app.util.AppTypography
import app.util.AppUtils
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.cylevo.dotcom.R
import common.extension.toSp
import menu.MenuAction
import ui.model.ComponentData

/**
 * Theme menu (THEME_MENU_DOTCOM): the header row shows the component's title, the content row one
 * icon per theme. A theme with a link sends MoveThemeMenu and then its click report (1-based
 * position); one without a link does nothing.
 */
@Composable
fun IconThemeComponent(
    componentData: ComponentData,
    onMenuEvent: (MenuAction) -> Unit,
) {
    // The header is non-null only for a HEADER row or a component without rows, so a content row
    // skips this block.
    val header = componentData.homeSectionHeader()
    if (header != null) {
        MDProductHeader(headerData = header)
    }
    // A header row gets an empty list here and returns at the next line, after drawing its header.
    val items = componentData.homeSectionItems()
    if (items.isEmpty()) return
    // Read once and shared by the image requests of every icon in the row.
    val context = LocalContext.current
    LazyRow(
        modifier = Modifier.padding(top = 14.dp),
        contentPadding = PaddingValues(horizontal = AppUtils.EDGE_MARGIN),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The index is 0-based and the click report adds 1; for example, the third icon reports
        // position 3.
        itemsIndexed(items) { index, item ->
            val title = item.displayInfo?.title.orEmpty()
            Column(
                modifier = Modifier
                    .width(64.dp)
                    .clickable {
                        // An item without an anchor sends no events, so its click has no effect.
                        item.anchor?.let { anchor ->
                            onMenuEvent(MenuAction.MoveThemeMenu(anchor))
                            // Sent after MoveThemeMenu. The bullet flag is false when options is
                            // null, and the component id is passed on even when it is null.
                            onMenuEvent(
                                MenuAction.SendClickEventCrm(
                                    title,
                                    anchor.url,
                                    index + 1,
                                    componentData.component.id,
                                    item.options?.useNbullet == true
                                )
                            )
                        }
                    },
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The same grey drawable shows while the image loads and when loading fails.
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .data(item.media?.url)
                        .placeholder(R.drawable.placeholder_bg)
                        .error(R.drawable.placeholder_bg)
                        .build(),
                    contentDescription = title,
                    modifier = Modifier
                        .size(56.dp)
                        .clip(CircleShape),
                    contentScale = ContentScale.Crop,
                )
                // An item without displayInfo gets an empty caption and an empty
                // contentDescription. Long titles are cut to one line with an ellipsis.
                Text(
                    text = title,
                    modifier = Modifier.padding(top = 6.dp),
                    color = colorResource(id = R.color.text_primary),
                    fontSize = 12.toSp,
                    fontFamily = AppTypography.regular(),
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}
