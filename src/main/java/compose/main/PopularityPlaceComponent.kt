/*
 * Shows a horizontally scrolling row of image cards built from the view model's `sydeLixState`,
 * followed by one closing "more" card. `PopularityPlaceComponent` reads that state, lays out the
 * row and decides what a click does. It passes each entry to `SydeLixItem` and appends
 * `SydeLixMoreItem` at the end. A card click goes through `vm.moveToLink` and is tracked only if
 * that call returns true. The `expanded` flag on the component data is shared with the caller: it
 * scrolls the row back to the start and is then cleared.
 */
package compose.main

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.cylevo.dotcom.ResourceIds.ColorIds
import com.cylevo.dotcom.ResourceIds.DrawableIds
import com.cylevo.dotcom.ResourceIds.StringIds
import android.text.Html
import app.content.Item
import app.util.AppUtils
import app.util.AppTypography
import app.shimmer.ComponentMarginSpacer
import app.crm.MainCrmUseCase
import app.home2.MainHomeViewModel
import ui.model.ComponentData
import app.compose.extension.LazyRowNestedScrollConnection as ScrollPositionConnection
import app.compose.extension.rippleClickable
import app.link.DeepLinkHandler
import common.extension.toSp
import app.util.StringResources

/**
 * Draws one 188dp-wide card with 16dp rounded corners, with the title stacked over the image in
 * the `Box`. The clip comes before `rippleClickable`, so the ripple stays inside the rounded
 * shape.
 */
@Composable
private fun SydeLixItem(item: Item, onClickItem: () -> Unit) {
    val mediaDisplayInfo = item.media
    Box(
        modifier = Modifier
            .width(188.dp)
            .clip(RoundedCornerShape(16.dp))
            .rippleClickable { onClickItem() },
        contentAlignment = Alignment.TopStart,
    ) {
        // A missing media URL is replaced by an empty string before resizing. The placeholder
        // drawable shows while loading, and the same drawable is shown if the load fails. Multiply
        // blending scales each pixel by the tint colour, so the picture can only stay the same or
        // get darker.
        AsyncImage(
            model =
                ImageRequest
                    .Builder(LocalContext.current)
                    .data(AppUtils.toResizedImageUrl(mediaDisplayInfo?.url ?: ""))
                    .placeholder(DrawableIds.sydeLixPlaceholder)
                    .error(DrawableIds.sydeLixPlaceholder)
                    .build(),
            contentDescription = "",
            modifier =
                Modifier
                    .fillMaxSize(),
            contentScale = ContentScale.Crop,
            colorFilter = ColorFilter.tint(
                colorResource(ColorIds.sydeLixImageTint),
                blendMode = BlendMode.Multiply,
            ),
        )
        // The title may contain HTML markup. `fromHtml` parses it, and `toString` drops the
        // styling spans, so only plain text is drawn. A null title or display info yields empty
        // text. This `Text` is declared after the image, so the `Box` draws it on top.
        Text(
            Html.fromHtml(item.displayInfo?.title.orEmpty(), Html.FROM_HTML_MODE_LEGACY).toString(),
            modifier =
                Modifier
                    .padding(start = 20.dp, top = 26.dp),
            color = colorResource(ColorIds.sydeLixCardBase),
            fontSize = 20.toSp,
            fontFamily = AppTypography.fontFamily(),
        )
    }
}

/**
 * Closing card with the same width and corners as the image cards. `shadow` comes before `clip`,
 * so the shadow is drawn outside the clipped area rather than being cut off by it.
 */
@Composable
fun SydeLixMoreItem(onClickItem: () -> Unit) {
    Column(
        modifier = Modifier
            .shadow(
                3.dp,
                RoundedCornerShape(16.dp),
            ).width(188.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(colorResource(ColorIds.sydeLixCardBase))
            .rippleClickable { onClickItem() },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            stringResource(StringIds.sydeLixMoreTitle),
            color = colorResource(ColorIds.sydeLixMoreTitle),
            fontSize = 14.toSp,
            fontFamily = AppTypography.labelFontFamily(),
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.height(16.dp))
        // This pill is only drawn and has no click handler of its own; taps on it reach the card's
        // `rippleClickable`. The border is applied before the padding, so the padding sits inside
        // the outline.
        Text(
            stringResource(StringIds.sydeLixMoreButton),
            modifier =
                Modifier
                    .clip(RoundedCornerShape(55.dp))
                    .border(
                        1.dp,
                        colorResource(ColorIds.sydeLixMoreButtonBorder),
                        RoundedCornerShape(55.dp),
                    ).padding(horizontal = 16.dp, vertical = 12.dp),
            color = colorResource(ColorIds.sydeLixMoreButtonText),
            fontSize = 13.toSp,
            fontFamily = AppTypography.labelFontFamily(),
        )
    }
}

/**
 * Builds the popular-places row for one component, using `vm` both for the data and for handling
 * clicks.
 */
@Composable
fun PopularityPlaceComponent(
    item: ComponentData,
    vm: MainHomeViewModel,
) {
    // While the state value is null, the component emits nothing, not even the margin spacer.
    val sydeLixData = vm.sydeLixState.value ?: return
    val sydeLixItems = sydeLixData.data
    val lazyRowState = rememberLazyListState()
    // The component's `id` is what gets passed as the third argument when tracking clicks.
    val margin = item.component.id
    // The effect restarts whenever `expanded` changes. For example, when it becomes true the row
    // animates to index 0 and the flag is reset to false, so a later true can trigger the scroll
    // again.
    LaunchedEffect(item.expanded) {
        if (item.expanded) {
            lazyRowState.animateScrollToItem(0)
            item.expanded = false
        }
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ComponentMarginSpacer(
            text = item.component.margin,
        )

        // The nested-scroll connection receives the list state's `canScrollBackward` and
        // `canScrollForward` values as they are read during composition.
        LazyRow(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .nestedScroll(
                        ScrollPositionConnection(
                            lazyRowState.canScrollBackward,
                            lazyRowState.canScrollForward,
                        ),
                    ),
            state = lazyRowState,
            contentPadding = PaddingValues(horizontal = AppUtils.EDGE_MARGIN),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            items(
                count = sydeLixItems.size,
                itemContent = { index ->
                    val sydeLixItem = sydeLixItems[index]
                    SydeLixItem(sydeLixItem) {
                        // Click is tracked only when the view model accepted the link
                        if (vm.moveToLink(sydeLixItem.anchor)) {
                            // The position is 1-based, so the first card is tracked as 1.
                            MainCrmUseCase.trackPlaceClick(index + 1, sydeLixItem, margin)
                        }
                    }
                },
            )

            // The "more" card always comes after every data card, at index `sydeLixItems.size`.
            item {
                SydeLixMoreItem {
                    // The link is looked up from string resources at click time and handed to the
                    // deep-link handler. This path does not call `moveToLink` and does not track
                    // the click.
                    DeepLinkHandler.handle(
                        StringResources.getStringResource(StringIds.sydeLixMoreLink),
                    )
                }
            }
        }
    }
}
