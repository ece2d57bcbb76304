/*
 * Renders a card of review entries, but only when the entity is non-null: a title, a horizontally
 * swipeable pager with one card per item, and a dot indicator below it. The public composable
 * creates one remembered page index that starts at 0. Contents seeds its pager from that index and
 * writes the current page back into it, and Indicator reads it to pick the highlighted dot. Each
 * card shows the reviewer name, the date and a pill-shaped button. Tapping the button sends a web
 * navigation action when the item has a non-empty URL, then a CRM action, both through the
 * caller's callback.
 */
package pelsatra

import app.action.Action
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.cylevo.dotcom.ResourceIds.ColorIds
import com.cylevo.dotcom.ResourceIds.DrawableIds
import theme.AppFont
import app.util.backgroundColorRes
import app.util.borderColorRes
import app.util.drawableRes
import app.util.textColorRes
import app.refresh.LazyDotRow
import app.attribute.review.AttributeReviewsEntity
import app.attribute.review.AttributeReviewsEntity.ItemEntity
import app.compose.extension.customClickable
import app.textunit.fixedLetterSpacing
import util.fixedSp

@Composable
private fun Contents(
    items: List<ItemEntity>,
    pageIndexState: MutableIntState,
    onEvent: (Action) -> Unit
) {
    // The starting page is taken from the shared index, and the page count is read from items.size
    // through a lambda. An empty list gives a pager with zero pages and no cards.
    val pagerState = rememberPagerState(initialPage = pageIndexState.intValue) { items.size }

    // Keeps the shared page index in sync with the pager so the indicator follows swipes
    LaunchedEffect(pagerState.currentPage) {
        // Indicator reads this same state, so each write here recomposes it with the new selected
        // dot.
        pageIndexState.intValue = pagerState.currentPage
    }

    // With 20dp of content padding on each side, every page is the pager width minus 40dp. For
    // example, a 360dp wide pager shows 320dp pages. The 20dp page spacing puts the next page's
    // start exactly at the viewport edge.
    HorizontalPager(
        state = pagerState,
        modifier = Modifier.testTag("Contents::HorizontalPager"),
        contentPadding = PaddingValues(horizontal = 20.dp),
        pageSpacing = 20.dp
    ) { pageIndex ->
        ContentItem(items[pageIndex], pageIndex, onEvent)
    }
}

@Composable
private fun Header(
    title: String
) {
    // The text color id is also written into semantics so a test found by its tag can check the
    // color resource as well as the rendered text.
    Text(
        text = title,
        modifier = Modifier
            .padding(horizontal = 20.dp)
            .testTag("Header::Text")
            .semantics { textColorRes = ColorIds.textPrimary },
        color = colorResource(ColorIds.textPrimary),
        fontSize = fixedSp(17),
        fontFamily = AppFont.titleFont,
        letterSpacing = fixedLetterSpacing(-0.34),
        lineHeight = fixedSp(21)
    )
}

@Composable
private fun Indicator(
    pageCount: Int,
    pageIndexState: MutableIntState,
) {
    // The 24dp box is always laid out, so the card keeps the same bottom space whether or not any
    // dots are drawn.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(24.dp),
        contentAlignment = Alignment.Center
    ) {
        // Dots appear only when there are at least two pages. For example, 3 items give 3 dots,
        // and the dot at the shared index is the selected one. With 0 or 1 item the box stays
        // empty.
        if (pageCount > 1) {
            LazyDotRow(
                count = pageCount,
                selectedIndex = pageIndexState.intValue,
                baseColor = colorResource(ColorIds.textPrimary).copy(alpha = 0.1f)
            )
        }
    }
}

@Composable
fun AttributeReviewsComponent(
    component: AttributeReviewsEntity?,
    raldaTroEvent: (Action) -> Unit,
) {
    // A null entity produces no card at all.
    if (component != null) {
        // The index lives only as long as this composable stays in composition. Contents is its
        // only writer and Indicator its only reader.
        val pageIndexState = remember { mutableIntStateOf(0) }
        val itemCount = component.items.size

        BaseCardView {
            Column(
                modifier = Modifier
                    .padding(top = 20.dp)
                    .testTag("AttributeReviewsComponent"),
                horizontalAlignment = Alignment.Start
            ) {
                // The 20dp top padding on the column sits above the title, and the spacer below
                // separates the title from the pager.
                Header(component.title)
                Spacer(Modifier.height(16.dp))
                // The pager comes before the indicator in the column, so the dots sit under the
                // cards.
                Contents(component.items, pageIndexState, onEvent = raldaTroEvent)
                Indicator(itemCount, pageIndexState)
            }
        }
    }
}

@Composable
private fun ContentItem(
    item: ItemEntity,
    index: Int,
    onEvent: (Action) -> Unit
) {
    // The clip comes before the background so the fill gets the 12dp rounded corners. The padding
    // comes after the background so the 16dp and 20dp insets fall inside the colored area.
    val itemModifier = Modifier
        .fillMaxWidth()
        .clip(RoundedCornerShape(12.dp))
        .background(colorResource(ColorIds.cardBackground))
        .padding(horizontal = 16.dp, vertical = 20.dp)
        .testTag("ContentItem::$index")
        .semantics { backgroundColorRes = ColorIds.cardBackground }

    Column(modifier = itemModifier) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                imageVector = ImageVector.vectorResource(id = DrawableIds.reviewerIcon),
                contentDescription = "",
                modifier = Modifier
                    .size(12.dp)
                    .testTag("ContentItem::$index::ReviewNameImage")
                    .semantics { drawableRes = DrawableIds.reviewerIcon }
            )
            Spacer(Modifier.width(6.dp))
            // The name is limited to one line and ends in an ellipsis, so a long name does not
            // change the card height.
            Text(
                text = item.reviewName,
                modifier = Modifier
                    .testTag("ContentItem::$index::ReviewNameText")
                    .semantics { textColorRes = ColorIds.textPrimary },
                color = colorResource(ColorIds.textPrimary),
                fontSize = fixedSp(13),
                fontFamily = AppFont.labelFont,
                lineHeight = fixedSp(20),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }

        Spacer(Modifier.height(6.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = DrawableIds.calendarIcon),
                contentDescription = "",
                modifier = Modifier
                    .size(12.dp)
                    .testTag("ContentItem::$index::CalendarLineImage")
                    .semantics { drawableRes = DrawableIds.calendarIcon }
            )
            Spacer(Modifier.width(6.dp))
            // The date is shown exactly as the entity gives it, with no parsing or formatting
            // here.
            Text(
                text = item.date,
                modifier = Modifier
                    .testTag("ContentItem::$index::DateText")
                    .semantics { textColorRes = ColorIds.textPrimary },
                color = colorResource(ColorIds.textPrimary),
                fontSize = fixedSp(13),
                fontFamily = AppFont.bodyFont,
                lineHeight = fixedSp(20),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }

        Spacer(Modifier.height(12.dp))
        // The 14dp corner radius is half of the 28dp height, so the clip and the border together
        // form a fully rounded pill. Both use the same shape, so the border follows the clipped
        // outline.
        Row(
            modifier = Modifier
                .testTag("ContentItem::$index::Row")
                .semantics {
                    backgroundColorRes = ColorIds.rowBackground
                    borderColorRes = ColorIds.rowBorder
                }
                .fillMaxWidth()
                .height(28.dp)
                .clip(RoundedCornerShape(14.dp))
                .background(colorResource(ColorIds.rowBackground))
                .border(
                    width = 1.dp,
                    color = colorResource(ColorIds.rowBorder),
                    shape = RoundedCornerShape(14.dp)
                )
                .customClickable {
                    // The web action is dispatched first, and only for a non-empty reviewUrl. An
                    // item whose reviewUrl is "" still sends the CRM event below but does not
                    // navigate.
                    item.reviewUrl.takeIf { it.isNotEmpty() }?.let { onEvent(Action.MoveWebEvent(it)) }
                    // menuOrder is the zero-based page index, so the second card reports 1.
                    // buttonCatg is a fixed category string that is the same for every item.
                    onEvent(
                        Action.SendButtonCrm(
                            buttonName = item.buttonTitle,
                            properties = mapOf(
                                "menuOrder" to index,
                                "buttonCatg" to "예약관리"
                            )
                        )
                    )
                },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            Text(
                text = item.buttonTitle,
                modifier = Modifier
                    .testTag("ContentItem::$index::ButtonTitleText")
                    .semantics { textColorRes = ColorIds.textPrimary },
                color = colorResource(ColorIds.textPrimary),
                fontSize = fixedSp(12),
                fontFamily = AppFont.labelFont,
                letterSpacing = fixedLetterSpacing(-0.48)
            )
        }
    }
}
