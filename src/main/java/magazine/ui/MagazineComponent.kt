/*
 * Renders a magazine carousel section: a title, a horizontally scrolling row of magazine cards
 * drawn over a shorter colored band, and an optional button below. MagazineComponent pulls the
 * content and the thumbnail list out of the ComponentData, then passes its LazyRow scope to
 * MagazineRow, which adds one MagazineItem card per thumbnail. Card taps and the button both go
 * back through MainHomeViewModel, and card taps carry the component index. The item's expanded
 * flag is shared with the caller: when it reads true, the row jumps back to its first card and the
 * flag is reset to false.
 */
package magazine.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.cylevo.dotcom.R
import common.ComponentTitle
import ui.model.ComponentData
import common.extension.letterSpacingSp
import util.textSp
import app.compose.extension.HorizontalNestedScrollConnection
import extensions.htmlToAnnotatedString
import extensions.zoom
import kotlinx.coroutines.Dispatchers
import app.content.Content
import app.content.link
import app.content.text
import compose.main.componentNode
import compose.main.index
import model.MagazineThumbnail
import theme.AppFontFamily
import theme.HomeUi
import app.home2.MainHomeViewModel

@Composable
fun MagazineComponent(
    item: ComponentData,
    mainViewModel: MainHomeViewModel
) {
    // The index may be null and is handed unchanged to every card's click handler.
    val componentIndex = item.componentNode.index
    // If either the content or the thumbnail list is missing, the function returns before anything
    // is drawn, so the section title is skipped too.
    val content = item.asContentData() ?: return
    val thumbnails = item.asMagazineRowContent()?.items ?: return
    // One state object is shared by the reset effect, the nested scroll connection and the
    // LazyRow, so all three see the same scroll position.
    val rowState = rememberLazyListState()

    // Scroll the carousel back to the first item when requested
    LaunchedEffect(item.expanded) {
        if (item.expanded) {
            // Setting the flag back to false after scrolling means a later change to true changes
            // the effect key again, so the scroll can run again.
            rowState.scrollToItem(0, 0)
            item.expanded = false
        }
    }

    ComponentTitle(item.componentNode.title)

    // Bottom alignment pins the 264dp band to the bottom of the Column. With the button shown, the
    // Column is 384 + 24 + 40 = 448dp tall, so the band sits behind the button area and the lower
    // 200dp of the cards.
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.BottomCenter
    ) {
        Spacer(
            Modifier
                .fillMaxWidth()
                .height(264.dp)
                .background(colorResource(R.color.magazine_background))
        )

        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The connection gets the row's current ability to scroll in each direction, read from
            // rowState when this recomposes.
            LazyRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(384.dp)
                    .nestedScroll(
                        HorizontalNestedScrollConnection(
                            rowState.canScrollBackward,
                            rowState.canScrollForward
                        )
                    ),
                state = rowState,
                contentPadding = PaddingValues(horizontal = HomeUi.horizontalPadding()),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) { MagazineRow(thumbnails, mainViewModel, componentIndex, this) }

            SeeMoreButton(
                content,
                onClick = { mainViewModel.openLink(content.more.link, false) }
            )
        }
    }
}

/**
 * This is not a composable. It must be called inside a LazyRow content lambda, because it only
 * registers items on the scope it is given.
 */
fun MagazineRow(
    thumbnails: List<MagazineThumbnail>,
    mainViewModel: MainHomeViewModel,
    componentIndex: Int?,
    scope: LazyListScope,
) {
    scope.items(thumbnails) { thumbnail ->
        MagazineItem(thumbnail) {
            // Each card forwards its own thumbnail together with the section's index.
            mainViewModel.onMagazineClick(thumbnail, componentIndex)
        }
    }
}

@Composable
private fun MagazineItem(
    thumbnail: MagazineThumbnail,
    onClick: () -> Unit
) {
    // The context is needed to build the Coil image request.
    val context = LocalContext.current
    val width = 308.dp
    val padding = 16.dp
    // A missing media entry or thumbnail URL becomes an empty string, which is still passed
    // through HomeUi.imageUrl.
    val imageUrl = thumbnail.media?.thumbnailUrl ?: ""

    // aspectRatio is width divided by height, so the 308dp width gives a card about 360dp tall,
    // which fits inside the 384dp row.
    Box(
        modifier = Modifier
            .width(width)
            .aspectRatio(0.85470086f)
            .clip(RoundedCornerShape(padding)),
        contentAlignment = Alignment.TopStart
    ) {
        // The interaction source is remembered per card. With indication set to null, a tap shows
        // no ripple.
        val interactionSource = remember { MutableInteractionSource() }
        // The same placeholder drawable is shown while the image loads and when loading fails. The
        // tap handler is attached only to this image, not to the overlays drawn above it.
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(HomeUi.imageUrl(imageUrl))
                .placeholder(R.drawable.img_placeholder)
                .error(R.drawable.img_placeholder)
                .dispatcher(Dispatchers.IO)
                .build(),
            contentDescription = "",
            modifier = Modifier
                .fillMaxSize()
                .zoom(1.1f, 1.0f)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = onClick
                ),
            contentScale = ContentScale.Crop
        )

        // Issue badge in the top end corner
        Column(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 24.dp, end = padding)
                .size(52.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(Color.White),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The top line of the badge shows playtime as text, or is left blank when options or
            // playtime is null.
            Text(
                thumbnail.options?.playtime?.toString() ?: "",
                color = colorResource(R.color.magazine_badge_text),
                fontSize = textSp(11),
                fontFamily = AppFontFamily.bold
            )

            // The issue number is formatted through a string resource only when it exists.
            // Otherwise the second line is an empty Text.
            val issue = thumbnail.options?.issueNumber?.let {
                stringResource(R.string.magazine_issue_format, it)
            }
            Text(
                issue ?: "",
                color = colorResource(R.color.magazine_badge_text),
                fontSize = textSp(19),
                fontFamily = AppFontFamily.bold
            )
        }

        // The bottom-left overlay stacks an icon, the title and the description inside the card's
        // 16dp side padding.
        Column(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .fillMaxWidth()
                .padding(horizontal = padding),
            horizontalAlignment = Alignment.Start
        ) {
            Image(
                painterResource(R.drawable.ic_magazine),
                "",
                Modifier.size(12.dp)
            )

            // The title has no line limit, while the description below is capped at three lines
            // with an ellipsis.
            Text(
                htmlToAnnotatedString(thumbnail.displayInfo?.title ?: ""),
                modifier = Modifier.padding(top = 8.dp),
                fontFamily = AppFontFamily.extraBold,
                fontSize = textSp(20),
                color = Color.White,
                letterSpacing = -letterSpacingSp(0.072)
            )

            Text(
                htmlToAnnotatedString(thumbnail.displayInfo?.description ?: ""),
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.padding(top = 8.dp, bottom = 24.dp),
                fontFamily = AppFontFamily.regular,
                fontSize = textSp(13),
                color = colorResource(R.color.magazine_description),
                letterSpacing = -letterSpacingSp(0.072),
                maxLines = 3
            )
        }
    }
}

/**
 * Draws a pill-shaped outlined button whose label is the content's "more" text.
 */
@Composable
fun SeeMoreButton(
    content: Content,
    onClick: () -> Unit
) {
    val more = content.more.text
    // A null or empty label draws nothing at all, so the 24dp top gap is dropped along with the
    // button.
    if (more == null) {
        return
    }

    if (more.isEmpty()) {
        return
    }

    val interactionSource = remember { MutableInteractionSource() }
    // The 55dp corner radius is more than half the 40dp height, so both ends are fully round. The
    // clip and the border use the same shape so they line up.
    Box(
        Modifier
            .padding(top = 24.dp)
            .size(240.dp, 40.dp)
            .clip(RoundedCornerShape(55.dp))
            .border(1.dp, colorResource(R.color.magazine_more_border), RoundedCornerShape(55.dp))
            .background(Color.Transparent)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick
            ),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = more,
            fontSize = textSp(13),
            color = colorResource(R.color.magazine_more_text),
            fontFamily = AppFontFamily.medium
        )
    }
}
