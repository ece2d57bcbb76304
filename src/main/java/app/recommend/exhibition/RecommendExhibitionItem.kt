/*
 * Renders one recommended exhibition as a white, elevated card: a cropped banner image loaded
 * through Coil, overlaid by a column with a title and a subtitle. The item's layout type selects a
 * Manager entry. That entry then drives the text column's padding, its anchor corner, the text
 * alignment and the line limits. Taps on the image go through bounceClick and delayClick, and the
 * item itself is handed to onItemClick.
 */
package app.recommend.exhibition

import coil.transition.CrossfadeTransition
import kotlinx.coroutines.Dispatchers
import android.graphics.Color as AndroidColor
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest
import common.extension.toSp
import app.compose.extension.bounceClick
import app.compose.extension.delayClick
import app.compose.extension.toAnnotatedString
import app.util.AppTypography
import com.cylevo.dotcom.ResourceIds
import recommend.RecommendEntity

@Composable
fun RecommendExhibitionItem(
    item: RecommendEntity.RecommendItem,
    delayMillis: Int = 200,
    onClick: () -> Unit = {},
    onItemClick: (RecommendEntity.RecommendItem) -> Unit = {}
) {
    val context = LocalContext.current
    // If no Manager entry's type equals the item's layout type, the composable returns before
    // emitting anything, so this item takes no space in the list.
    val selectedManager = Manager.entries.find {
        it.type == item.options?.layoutType
    } ?: return

    CardDefaults.cardColors(
        containerColor = Color.White
    ).let { cardColors ->
        Card(
            modifier = Modifier.clip(RoundedCornerShape(16.dp)),
            colors = cardColors,
            elevation = CardDefaults.cardElevation(
                defaultElevation = 10.dp
            )
        ) {
            // This when is used as an expression, so it must cover every Manager entry, and any
            // new entry needs a branch here. TYPE_A's extra 40dp bottom padding lifts the text off
            // the image's bottom edge, where the column is anchored.
            val modifierY = when(selectedManager) {
                Manager.TYPE_A -> Modifier
                    .padding(horizontal = 20.dp)
                    .padding(bottom = 40.dp)
                    .fillMaxWidth()
                Manager.TYPE_B -> Modifier
                    .padding(horizontal = 20.dp)
                    .fillMaxWidth()
            }

            // These fall back to the AdBanner defaults when options or the color is null. The
            // strings go to parseColor below, which throws IllegalArgumentException for text it
            // cannot parse, such as a name without '#'.
            val titleColor = item.options?.titleColor ?: AdBanner.TITLE.color
            val subTitleColor = item.options?.subtitleColor ?: AdBanner.SUB_TITLE.color
            // TYPE_A anchors the text column to the bottom-left of the image and TYPE_B to the
            // top-left.
            val gravity = if (Manager.TYPE_A == selectedManager) Alignment.BottomStart else Alignment.TopStart

            // The image fixes the Box's size through its aspect ratio, and the Column is overlaid
            // on it through align rather than stacked below.
            Box(
                modifier = Modifier,
                contentAlignment = Alignment.Center
            ) {
                // The disk cache key is the URL itself, so items with the same URL share one
                // cached file. The placeholder drawable shows while loading, on error, and when
                // the URL is null. The 16:8.4 ratio makes the height about 0.525 of the width, for
                // example about 189dp for a 360dp-wide card.
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .diskCacheKey(item.media.url)
                        .diskCachePolicy(CachePolicy.ENABLED)
                        .dispatcher(Dispatchers.IO)
                        .transitionFactory(CrossfadeTransition.Factory())
                        .error(ResourceIds.DrawableIds.placeholder_image)
                        .fallback(ResourceIds.DrawableIds.placeholder_image)
                        .placeholder(ResourceIds.DrawableIds.placeholder_image)
                        .data(item.media.url)
                        .build(),
                    contentDescription = "",
                    modifier = Modifier
                        .aspectRatio(16f / 8.4f)
                        .bounceClick(
                            scaleDown = 1.1f,
                            alpha = 1f
                        )
                        .delayClick(
                            delayMillis = delayMillis,
                            // onClick only runs when a delay is set
                            actionBefore = { if (delayMillis > 0) onClick() },
                            action = { onItemClick(item) }
                        ),
                    contentScale = ContentScale.Crop
                )

                // modifierY is applied before align, so its padding insets the column inside the
                // corner that gravity picks.
                Column(
                    modifier = Modifier
                        .then(modifierY)
                        .align(gravity),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // TYPE_A gives a start-aligned, single-line title with a 4dp gap below it.
                    // TYPE_B centres the title, allows up to three lines and leaves an 8dp gap.
                    val titleAlign = if (Manager.TYPE_A == selectedManager) TextAlign.Start else TextAlign.Center
                    val titleMaxlines = if (Manager.TYPE_A == selectedManager) 1 else 3
                    val titlePadding = if (Manager.TYPE_A == selectedManager) 4.dp else 8.dp

                    Text(
                        modifier = Modifier
                            .padding(bottom = titlePadding)
                            .fillMaxWidth(),
                        text = item.displayInfo.title.toAnnotatedString(),
                        color = Color(AndroidColor.parseColor(titleColor)),
                        fontSize = 18.toSp,
                        fontFamily = AppTypography.fontBold,
                        letterSpacing = (-0.01).em,
                        textAlign = titleAlign,
                        lineHeight = 23.toSp,
                        maxLines = titleMaxlines
                    )

                    // The subtitle follows the same split as the title: one start-aligned line for
                    // TYPE_A, and up to two centred lines for TYPE_B.
                    val align = if (Manager.TYPE_A == selectedManager) TextAlign.Start else TextAlign.Center
                    val maxLines = if (Manager.TYPE_A == selectedManager) 1 else 2

                    Text(
                        modifier = Modifier.fillMaxWidth(),
                        text = item.displayInfo.subtitle.toAnnotatedString(),
                        color = Color(AndroidColor.parseColor(subTitleColor)),
                        fontSize = 13.toSp,
                        fontFamily = AppTypography.fontRegular,
                        letterSpacing = (-0.02).em,
                        textAlign = align,
                        lineHeight = 17.toSp,
                        maxLines = maxLines
                    )
                }
            }
        }
    }
}
