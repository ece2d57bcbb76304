/*
 * Renders a horizontal pager of post-travel review cards from the view model's review state, one
 * card per list entry, with a dot indicator when there is more than one card. Each card shows the
 * tags drawn by ReviewTagContent, a close icon that removes the whole component through the view
 * model, the trip dates with a night and day count, the product name, and up to two buttons that
 * open web pages. AppUtils.MOBILE_COMPOSE switches the layout between a fixed-height pager with
 * stacked rows and full-width buttons, and a wrapped-height pager with dates and buttons on one
 * row. The component's expanded flag works as a one-shot signal that sends the pager back to the
 * first card.
 */
package app.review.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.cylevo.dotcom.AppGlobals
import com.cylevo.dotcom.R
import ui.model.ComponentData
import app.serverconfig.ServerEnvironment
import app.review4.AfterTravelInfoEntity
import app.review4.ButtonItemEntity
import event2.HanaEvent
import event2.HanaToast
import app.compose.extension.PagerNestedScrollConnection
import app.compose.extension.rippleClickableWithDefaults
import app.refresh.DotIndicator
import app.shimmer.ComponentMarginSpacer
import app.home2.MainHomeViewModel
import review.model.ReviewButtonType
import app.util.AppTypography
import app.util.AppUtils
import util.dotYmdToCompactDotDate
import util.dotYmdToMillis
import common.extension.toSp

@Composable
fun ReviewComponentView(item: ComponentData, vm: MainHomeViewModel) {

    // When the review state, its data or the list is null, the function returns before drawing
    // anything, so not even the margin spacer appears.
    val listData = vm.reviewState.value?.dataValue?.afterTravelListValue ?: return
    val count = listData.size
    // The page count lambda reads count from this composition, so the pager follows the list size
    // when the list changes.
    val listState = rememberPagerState { count }

    // Keyed on the expanded flag: when it turns true the pager jumps to the first card, and the
    // flag is set back to false so the jump happens once per expansion. The restart caused by that
    // reset finds false and does nothing.
    LaunchedEffect(item.expanded) {
        if (item.expanded) {
            listState.scrollToPage(0)
            item.expanded = false
        }
    }

    ComponentMarginSpacer(
        text = item.componentNode.label()
    )

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // The nested scroll connection gets the pager's current backward and forward scroll limits
        // so that scrolling can be shared with the enclosing scroll container.
        HorizontalPager(
            state = listState,
            modifier = Modifier
                .then(
                    if (AppUtils.MOBILE_COMPOSE) {
                        // Mobile layouts pin each page to 200dp, and every card fills it through
                        // fillMaxSize.
                        Modifier.height(200.dp)
                    } else {
                        Modifier.wrapContentHeight()
                    }
                )
                .fillMaxWidth()
                .nestedScroll(connection = PagerNestedScrollConnection(listState.canScrollBackward, listState.canScrollForward)),
            contentPadding = PaddingValues(horizontal = AppUtils.EDGE_MARGIN, vertical = 12.dp),
            pageSpacing = 7.dp
        ) { page ->
            showReviewItem(item = listData[page], component = item, vm = vm)
        }

        // A single card needs no position hint, so the indicator appears only for two or more
        // entries.
        if (count > 1) {
            DotIndicator(
                pageCount = listState.pageCount,
                currentPage = listState.currentPage,
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .height(10.dp),
                activeColor = colorResource(R.color.indicator_active),
                inactiveColor = colorResource(R.color.review_border)
            )
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun showReviewItem(
    item: AfterTravelInfoEntity,
    component: ComponentData,
    vm: MainHomeViewModel
) {
    // The string is read here because stringResource can only be called during composition, not
    // inside the click callback that shows the toast.
    val removedMessage = stringResource(R.string.review_removed_message)

    Card(
        modifier = Modifier
            .fillMaxSize()
            .shadow(
                elevation = 12.dp,
                shape = RoundedCornerShape(16.dp),
                spotColor = colorResource(R.color.card_shadow)
            ),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = colorResource(R.color.review_surface))
    ) {
        // Only the first two buttons are used; a list with fewer yields that many, and an empty
        // list yields no buttons.
        val tags = item.buttons.take(2)

        Column(
            modifier = Modifier.padding(20.dp)
        ) {

            // 헤더
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start
            ) {
                // On mobile each row of the FlowRow holds one item, so the nickname and title
                // stack vertically; otherwise both sit on one line.
                FlowRow(
                    modifier = Modifier.weight(1f),
                    maxItemsInEachRow = if (AppUtils.MOBILE_COMPOSE) 1 else 2
                ) {
                    ReviewTagContent(vm, item).renderTags(this)
                }

                // The close icon has no ripple. A click sets AppGlobals.ready, removes the entire
                // review component (not just this card) and then shows the removal toast.
                Image(
                    painter = painterResource(R.drawable.ic_close),
                    contentDescription = "",
                    modifier = Modifier
                        .size(16.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null, onClick = {
                                AppGlobals.ready = true

                                vm.removeComponent(component = component)

                                HanaToast.show(message = removedMessage)
                            }
                        ),
                    contentScale = ContentScale.Fit
                )
            }

            // On mobile, dates, product name and buttons stack vertically.
            if (AppUtils.MOBILE_COMPOSE) {
                showReviewDateInfo(item = item)
                showReviewProductName(item = item)
                showReviewReportButton(tags = tags)
            } else {
                // 모바일이 아닐 때: 날짜·상품명과 버튼을 한 줄에 배치
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Bottom
                ) {
                    Column(
                        modifier = Modifier.weight(1f)
                    ) {
                        showReviewDateInfo(item = item)
                        showReviewProductName(item = item)
                    }

                    showReviewReportButton(tags = tags)
                }
            }
        }
    }
}

/**
 * Lays out up to two buttons in a 42dp-high row. On mobile a lone button fills the width and two
 * buttons split it equally, while otherwise they get fixed widths of 280dp for one and 130dp each
 * for two. An empty list leaves an empty row of the same height.
 */
@Composable
fun showReviewReportButton(tags: List<ButtonItemEntity>) {
    Row(
        modifier = Modifier
            .padding(top = if (AppUtils.MOBILE_COMPOSE) 12.dp else 0.dp)
            .then(
                if (AppUtils.MOBILE_COMPOSE) {
                    Modifier.fillMaxWidth()
                } else {
                    Modifier.wrapContentWidth()
                }
            )
            .height(42.dp),
        horizontalArrangement = Arrangement.Center
    ) {
        // The 8dp gap goes only before the second button, so a single button has no gap.
        tags.forEachIndexed { index, tag ->
            if (index == 1) {
                Spacer(modifier = Modifier.width(8.dp))
            }

            showReviewButton(
                button = tag,
                modifier = if (AppUtils.MOBILE_COMPOSE) {
                    if (tags.size == 1) {
                        Modifier.fillMaxWidth()
                    } else {
                        Modifier.weight(1f)
                    }
                } else {
                    if (tags.size == 1) {
                        Modifier.width(280.dp)
                    } else {
                        Modifier.width(130.dp)
                    }
                }
            )
        }
    }
}

/**
 * Shows the product name on one line after an icon, cut off with an ellipsis when it is too long.
 */
@Composable
fun showReviewProductName(item: AfterTravelInfoEntity) {
    Row(
        modifier = Modifier.padding(top = 3.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(R.drawable.ic_review_product),
            contentDescription = "",
            modifier = Modifier
                .size(12.dp)
        )
        Text(
            modifier = Modifier.padding(start = 4.dp),
            text = item.productNameValue,
            color = colorResource(R.color.text_primary),
            fontSize = 12.toSp,
            fontFamily = AppTypography.boldFont(),
            lineHeight = 15.toSp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * Formats the travel period as two compact dates followed by a day-trip label or a nights and days
 * count. Both counts come from the whole days between the two parsed dates.
 */
@Composable
fun showReviewDateInfo(item: AfterTravelInfoEntity) {

    val startDateMillis = item.startDateValue.dotYmdToMillis()
    val endDateMillis = item.endDateValue.dotYmdToMillis()
    // Milliseconds in one day, 86,400,000, used to turn the millisecond difference into whole
    // days.
    val millis = 24 * 60 * 60 * 1000L

    // Integer division drops any partial day. A difference of 172,800,000 ms gives 2, so the label
    // gets 2 nights and 3 days. A zero difference takes the day-trip string with the argument 1.
    val travelInfo = "${item.startDateValue.dotYmdToCompactDotDate()} - ${item.endDateValue.dotYmdToCompactDotDate()} (${
        if ((endDateMillis - startDateMillis) / millis == 0L) {
            stringResource(R.string.review_day_trip, 1)
        } else {
            stringResource(
                R.string.review_nights_days,
                ((endDateMillis - startDateMillis) / millis).toInt(),
                (endDateMillis - startDateMillis) / millis + 1
            )
        }})"

    Row(
        modifier = Modifier.padding(top = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(R.drawable.ic_review_date),
            contentDescription = "",
            modifier = Modifier
                .size(12.dp)
        )
        Text(
            modifier = Modifier.padding(start = 4.dp),
            text = travelInfo,
            color = colorResource(R.color.text_primary),
            fontSize = 12.toSp,
            fontFamily = AppTypography.boldFont(),
            lineHeight = 15.toSp
        )
    }
}

/**
 * Draws one pill-shaped button whose icon, text and colour depend on its ReviewButtonType; a click
 * opens the button's URL path on the web server base URL.
 */
@Composable
fun showReviewButton(
    button: ButtonItemEntity,
    modifier: Modifier = Modifier
) {
    // A type value with no matching ReviewButtonType gives null.
    val style = ReviewButtonType.fromValue(value = button.buttonTypeValue)

    // Buttons with an unknown type draw nothing, which leaves an empty slot beside any valid
    // button.
    if (null != style) {
        Row(
            modifier =
                modifier
                    .fillMaxHeight()
                    .clip(RoundedCornerShape(200.dp))
                    .background(colorResource(R.color.review_surface))
                    .border(1.dp, colorResource(R.color.review_border), RoundedCornerShape(200.dp))
                    .rippleClickableWithDefaults(onClick = {
                        HanaEvent.moveToUrl("${ServerEnvironment.WEB.url}${button.buttonUrlValue}")
                    }),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Guide buttons show no icon and use the primary text colour; every other type gets
            // the icon and the point colour.
            if (style != ReviewButtonType.GUIDE_TYPE) {
                Image(
                    painter = painterResource(R.drawable.ic_review_button),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(end = 4.dp)
                        .size(16.dp)
                )
            }

            Text(
                text = stringResource(style.buttonText),
                color = colorResource(if (style == ReviewButtonType.GUIDE_TYPE) R.color.text_primary else R.color.text_point),
                fontSize = 13.toSp,
                fontFamily = AppTypography.mediumFont()
            )
        }
    }
}
