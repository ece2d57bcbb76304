/*
 * Renders a fixed-height card with a header, a swipeable page per spot item and a dot indicator,
 * or nothing when there is no spot or it has no items. SpotComponent creates one PagerState and
 * passes it to both SpotContents and Indicator, so swiping changes currentPage and the indicator
 * reads it to pick the highlighted dot. Taps leave the component only through the raldaTroEvent
 * callback, and each tap sends a MoveWebEvent first, then a SendButtonCrm whose properties hold
 * buttonCatg "spot".
 */
package pelsatra

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.action.Action
import androidx.compose.ui.graphics.Color
import common.extension.colorValueOrDefault
import app.compose.extension.rippleClickable
import app.refresh.LazyDotRow
import app.util.AppTypography
import coil.compose.AsyncImage
import coil.request.ImageRequest
import common.extension.toSp
import com.cylevo.dotcom.ResourceIds.ColorIds
import com.cylevo.dotcom.ResourceIds.DrawableIds
import com.cylevo.dotcom.ResourceIds.StringIds
import spot2.SpotEntity

@Composable
fun SpotComponent(
    spot: SpotEntity?,
    raldaTroEvent: (Action) -> Unit
){
    // The return comes before rememberPagerState, so no pager state exists for an empty list, and
    // items[page] below is never read with zero pages.
    if( spot == null || spot.items.isEmpty())
        return

    // An out-of-range saved index falls back to the first page. With 3 items, currentIndex 5
    // starts on page 0, while currentIndex 2 starts on page 2.
    val pagerState = rememberPagerState(
        initialPage = if (spot.currentIndex >= spot.items.size) 0 else spot.currentIndex
    ) {
        // The pager calls this lambda for its page count, so the count follows spot.items.size on
        // each recomposition.
        spot.items.size
    }

    BaseCardView() {

        // The fixed 192dp holds a 20dp spacer, a 20dp header and an 88dp + 39.5dp page, which is
        // 167.5dp, leaving about 24.5dp for the indicator row.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(192.dp),
            verticalArrangement = Arrangement.Top
        ) {
            Spacer(modifier = Modifier.height(20.dp))
            SpotHeader(spot.title) {
                // Navigation goes out before the CRM event, so a receiver that handles events in
                // order sees the move first.
                raldaTroEvent(Action.MoveWebEvent(spot.orderUrl))
                raldaTroEvent(Action.SendButtonCrm(buttonName = "더보기", properties = mapOf("buttonCatg" to "spot")))
            }
            // SpotContents and Indicator receive the same pagerState, which keeps the highlighted
            // dot on the visible page.
            SpotContents(pagerState, spot.items, raldaTroEvent)
            Indicator(spot.items.size, pagerState)
        }
    }
}

/**
 * Lays out the spot title and a clickable view-more link on one 20dp-high row with 20dp side
 * insets.
 */
@Composable
private fun SpotHeader(title: String, onClick: () -> Unit) {
    Row (
        modifier = Modifier
            .fillMaxWidth()
            .height(20.dp)
            .padding(horizontal = 20.dp),
        verticalAlignment = Alignment.CenterVertically
    ){
        // weight(1f) gives the title all width the link does not need, which pushes the link to
        // the end edge.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = colorResource(ColorIds.textPrimary),
            fontSize = 17.toSp,
            fontFamily = AppTypography.boldFont,
            letterSpacing = (-0.34).toSp,
            lineHeight = 21.toSp
        )

        // An unbounded ripple lets the touch feedback spread past the small text bounds.
        Text(
            modifier = Modifier.rippleClickable(bounded = false, onClick = { onClick() }),
            text = stringResource(StringIds.viewMore),
            color = colorResource(ColorIds.moreText),
            fontSize = 12.toSp,
            fontFamily = AppTypography.mediumFont,
            textDecoration = TextDecoration.Underline,
            letterSpacing = (-0.24).toSp,
            lineHeight = 17.toSp
        )
    }
}

/**
 * HorizontalPager needs the experimental foundation opt-in.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun SpotContents(pagerState: PagerState, items: List<SpotEntity.ItemEntity>, onEvent: (Action) -> Unit){
    // The context is read once here, outside the page lambda, and reused by every page's
    // ImageRequest.
    val context = LocalContext.current

    // Each page is the viewport width minus 40dp. With 20dp spacing, a neighbouring page starts
    // just past the viewport edge. On a 360dp screen a page is 320dp wide and the next one begins
    // at 360dp.
    HorizontalPager(
        state = pagerState,
        modifier = Modifier.fillMaxWidth(),
        contentPadding = PaddingValues( horizontal = 20.dp),
        pageSpacing = 20.dp,
    ) { page ->
        val item = items[page]

        // Each page stacks the item row above the schedule box, for a total height of 88dp +
        // 39.5dp.
        Column {
            // 88dp minus 16dp top and 12dp bottom padding leaves 60dp, exactly the logo height.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(88.dp)
                    .padding(
                        top = 16.dp,
                        bottom = 12.dp
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // logo img
                Box(
                    modifier = Modifier
                        .size(60.dp)
                        .clip(RoundedCornerShape(8.dp))
                ) {
                    // The placeholder drawable is shown until the image from item.mainImage is
                    // available.
                    AsyncImage(
                        ImageRequest.Builder(context)
                            .data(item.mainImage)
                            .placeholder(DrawableIds.imagePlaceholder)
                            .build(),
                        contentDescription = "",
                        contentScale = ContentScale.Crop
                    )

                    // badge over the top-start corner, only when both label and colour are set
                    if (!item.bulletTitle.isNullOrEmpty() && !item.bulletBgColor.isNullOrEmpty()) {
                        // The badge is drawn inside the logo Box after the image, so it sits on
                        // top. Only its top-start and bottom-end corners are rounded, and the
                        // top-start corner matches the logo's 8dp clip.
                        Box(
                            modifier = Modifier
                                .height(20.dp)
                                .clip(
                                    RoundedCornerShape(
                                        topStart = 8.dp,
                                        topEnd = 0.dp,
                                        bottomEnd = 8.dp,
                                        bottomStart = 0.dp
                                    )
                                )
                                .background(
                                    color = Color.colorValueOrDefault(
                                        item.bulletBgColor
                                    )
                                )
                                .padding(
                                    horizontal = 8.dp
                                )
                                .align(Alignment.TopStart)
                        ) {
                            // The badge has a 20dp height and only horizontal padding, so its
                            // width follows the label length.
                            Text(
                                text = item.bulletTitle,
                                modifier = Modifier.align(Alignment.Center),
                                color = colorResource(ColorIds.bulletText),
                                fontSize = 11.toSp,
                                fontFamily = AppTypography.boldFont,
                                letterSpacing = (-0.22).toSp,
                                lineHeight = 15.toSp
                            )
                        }
                    }
                }

                // Gap between the 60dp logo and the text column.
                Spacer(modifier = Modifier.width(12.5.dp))

                // weight(1f) gives the text column all width left after the logo and the spacer.
                Column(
                    modifier = Modifier.weight(1f)
                ) {
                    // A long title wraps to two lines and then ends in an ellipsis.
                    Text(
                        text = item.title,
                        color = colorResource(ColorIds.textPrimary),
                        fontSize = 14.toSp,
                        fontFamily = AppTypography.semiBoldFont,
                        lineHeight = 18.toSp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )

                    Spacer(modifier = Modifier.height(6.dp))

                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The product type takes the leftover width, which keeps the reservation
                        // link pinned to the end of the row.
                        Text(
                            modifier = Modifier.weight(1f),
                            text = item.productTypeText,
                            color = colorResource(ColorIds.textPrimary),
                            fontSize = 13.toSp,
                            fontFamily = AppTypography.mediumFont
                        )

                        // 예약상세
                        Row(
                            modifier = Modifier.rippleClickable(bounded = false, onClick = {
                                onEvent(Action.MoveWebEvent(item.reservationUrl))
                                onEvent(Action.SendButtonCrm(buttonName = "예약상세", properties = mapOf("buttonCatg" to "spot")))
                            }),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The label and the arrow sit inside one clickable Row, so a tap on
                            // either sends the same two events.
                            Text(
                                text = stringResource(StringIds.reserveDetail),
                                color = colorResource(ColorIds.reserveText),
                                fontSize = 12.toSp,
                                fontFamily = AppTypography.lightFont
                            )

                            // A thin gap between the label and the 12dp arrow icon.
                            Spacer(modifier = Modifier.width(1.5.dp))

                            // arrow button
                            Icon(
                                imageVector = ImageVector.vectorResource(DrawableIds.iconArrow),
                                contentDescription = "",
                                modifier = Modifier.size(12.dp),
                                tint = colorResource(ColorIds.reserveText)
                            )
                        }
                    }
                }
            }

            // Vertical padding of 12dp on each side of the 39.5dp box leaves 15.5dp for the
            // schedule text.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(39.5.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(colorResource(ColorIds.boxBackground))
                    .padding(
                        horizontal = 16.dp,
                        vertical = 12.dp
                    )
            ){
                // The text shows item.scheduleText as given, with ellipsis overflow and no
                // maxLines set.
                Text(
                    text = item.scheduleText,
                    color = colorResource(ColorIds.textPrimary),
                    fontSize = 13.toSp,
                    fontFamily = AppTypography.mediumFont,
                    letterSpacing = (-0.26).toSp,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }
}

/**
 * fillMaxSize lets the Box take the height left in the card's Column, so the dot row sits in the
 * space under the pager.
 */
@Composable
private fun Indicator(count: Int, pagerState: PagerState) {
    Box(
        modifier = Modifier.fillMaxSize()
    ){
        // dots only when there is more than one page
        if(count > 1){

            // selectedIndex reads pagerState.currentPage, so the highlighted dot moves when a
            // swipe settles on another page. Unselected dots use textPrimary at 10% alpha.
            LazyDotRow(
                count = count,
                selectedIndex = pagerState.currentPage,
                modifier = Modifier.padding(top = 8.dp),
                dotColor = colorResource(ColorIds.indicatorSelected),
                baseColor = colorResource(ColorIds.textPrimary).copy(alpha = 0.10f)
            )
        }
    }
}
