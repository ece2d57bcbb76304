/*
 * Renders a stack of platform reservation cards, where each card holds a horizontal pager of
 * reservation items. PlatformReservations owns one selected-card index and hands the same
 * MutableIntState to every ReservationCard. Tapping a card's title bar writes that card's index
 * into the shared state and reports a CRM action through raldaTroEvent. Each card keeps its own
 * saved pager start page, which Contents uses to build the pager, the item layout (ContentItem,
 * ContentDescription, ContentStatus) and the page dots. The title-bar tap and the
 * reservation-detail link are the only places that send actions outward.
 */
package pelsatra

import android.graphics.Color as AndroidColor
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.cylevo.dotcom.ResourceIds.ColorIds
import com.cylevo.dotcom.ResourceIds.DrawableIds
import com.cylevo.dotcom.ResourceIds.StringIds
import app.action.Action
import app.travel.model.DetailEntity
import app.travel.model.PlatformEntity
import app.travel.model.PlatformReservationsEntity
import app.travel.model.ReservationEntity
import app.refresh.LazyDotRow
import app.util.AppTypography
import common.extension.toSp
import event2.HanaEvent

// Number of platform cards; the title bar shows its toggle icon only when there is more than one.
val LocalCardCount = compositionLocalOf { 0 }

/**
 * Draws nothing when entity is null or has no platforms. Otherwise every platform becomes one
 * ReservationCard inside a single Box, so list order is also drawing order and the last platform
 * is painted on top.
 */
@Composable
fun PlatformReservations(entity: PlatformReservationsEntity?, raldaTroEvent: (Action) -> Unit) {
    entity?.let {
        // The selected index starts at entity.index and survives configuration changes. Every card
        // reads and writes this one state, so selecting a card changes isSelected for all cards on
        // the next recomposition.
        val selectedIndex = rememberSaveable { mutableIntStateOf(it.index) }
        if (entity.platforms.isNotEmpty()) {
            CompositionLocalProvider(LocalCardCount provides entity.platforms.size) {
                BaseCardView {
                    Box(contentAlignment = Alignment.TopCenter) {
                        // The cards overlap instead of being laid out in sequence. With three
                        // platforms, card 2 is padded 74 dp down, so the Box is 74 + 205.5 = 279.5
                        // dp tall, and cards 0 and 1 show only their top 37 dp.
                        entity.platforms.mapIndexed { index, reservationEntity ->
                            ReservationCard(index, selectedIndex, reservationEntity, raldaTroEvent)
                        }
                    }
                }
            }
        }
    }
}


/**
 * Renders one card of the stack: a title bar on top and, below it, the card's reservation pager.
 * Its vertical offset comes from its position in the list.
 */
@Composable
private fun ReservationCard(
    index: Int,
    pageState: MutableIntState,
    platform: PlatformEntity,
    raldaTroEvent: (Action) -> Unit
) {
    // Selection affects only the colors here. The selected card gets a white background and the
    // selected toggle icon, but it is not moved in front of later cards.
    val isSelected = index == pageState.intValue
    // Selecting writes the index before sending the CRM event. The event carries the platform
    // title as its name and a fixed button category.
    val onCardActionClick: () -> Unit = {
        pageState.intValue = index
        raldaTroEvent(
            Action.SendButtonCrm(
                platform.title,
                mapOf("buttonCatg" to "예약속성전환")
            )
        )
    }
    // Each card saves its own start page, seeded from platform.reservationIndex. Contents reads it
    // only to pick the pager's initial page.
    val currentPageState = rememberSaveable { mutableIntStateOf(platform.reservationIndex) }

    // The top padding of index × 37 dp equals the CardTitleBar height, which keeps each earlier
    // card's title bar uncovered. AndroidColor.parseColor throws IllegalArgumentException on a
    // string it cannot parse, so borderColor and backgroundColor must be valid color strings.
    Column(
        modifier = Modifier
            .alpha(1f)
            .padding(top = (index * 37).dp)
            .fillMaxWidth()
            .height(205.5.dp)
            .clip(RoundedCornerShape(12.dp))
            .border(
                1.dp,
                Color(AndroidColor.parseColor(platform.borderColor)),
                RoundedCornerShape(12.dp)
            )
            .background(if (isSelected) Color.White else Color(AndroidColor.parseColor(platform.backgroundColor)))
    ) {
        // The title bar is the only part of the card that triggers selection. The pager below
        // handles its own swipes.
        CardTitleBar(
            isSelected,
            platform,
            onCardActionClick
        )
        Box(modifier = Modifier.fillMaxSize()) {
            Contents(currentPageState, platform.reservations, raldaTroEvent)
            // For every card except the first and the currently selected one, a second copy of the
            // title bar is drawn over the top 37 dp of the content area. Both copies share the
            // same click handler.
            if (index != 0 && index != pageState.intValue) {
                CardTitleBar(isSelected, platform, onCardActionClick)
            }
        }
    }
}

/**
 * The fixed 37 dp height must match the per-index offset in ReservationCard. The row is clickable
 * without a ripple, and its background always uses platform.backgroundColor, even when the card is
 * selected.
 */
@Composable
private fun CardTitleBar(isSelected: Boolean, platform: PlatformEntity, onClick: () -> Unit = {}) {
    val context = LocalContext.current
    Row(
        modifier = Modifier
            .height(37.dp)
            .fillMaxWidth()
            .background(Color(AndroidColor.parseColor(platform.backgroundColor)))
            .padding(horizontal = 20.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {

        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(platform.icon)
                .placeholder(DrawableIds.img_placeholder)
                .error(DrawableIds.img_placeholder)
                .build(),
            contentDescription = "",
            modifier = Modifier.size(14.dp)
        )

        Text(
            text = platform.title,
            color = Color(AndroidColor.parseColor(platform.textColor)),
            fontSize = 14.toSp,
            fontFamily = AppTypography.titleFont,
            letterSpacing = (-0.28).toSp,
            lineHeight = 19.toSp,
            modifier = Modifier
                .padding(start = 6.dp)
                .weight(1f)
        )

        // LocalCardCount defaults to 0 when nothing provides it. A single card, or no provider,
        // therefore shows no toggle icon.
        if (LocalCardCount.current > 1) {
            Icon(
                painter = painterResource(if (isSelected) DrawableIds.ic_title_selected else DrawableIds.ic_title_unselected),
                contentDescription = "",
                modifier = Modifier.size(14.dp),
                tint = Color(AndroidColor.parseColor(platform.textColor))
            )
        }
    }
}

/**
 * Lays out up to two detail lines, each with a small cropped icon and then the detail's content
 * strings in one row. An empty list draws nothing.
 */
@Composable
private fun ContentDescription(it: List<DetailEntity>) {
    val context = LocalContext.current
    // Only the first two details are shown, and each gets a 6 dp gap above it.
    it.take(2).mapIndexed { _, details ->
        Spacer(Modifier.height(6.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            AsyncImage(
                model = ImageRequest.Builder(context)
                    .data(details.icon)
                    .placeholder(DrawableIds.img_placeholder)
                    .error(DrawableIds.img_placeholder)
                    .build(),
                contentDescription = "",
                modifier = Modifier.size(16.dp, 11.dp),
                contentScale = ContentScale.Crop
            )
            Spacer(Modifier.width(6.dp))
            // A 1 × 10 dp divider with 6 dp of padding on each side goes before every string
            // except the first. Contents ["A", "B", "C"] give A | B | C with two dividers. Each
            // string is cut to one line with an ellipsis.
            details.contents.mapIndexed { index, s ->
                if (index != 0) Spacer(
                    modifier = Modifier
                        .padding(horizontal = 6.dp)
                        .size(1.dp, 10.dp)
                        .background(colorResource(ColorIds.divider))
                )
                Text(
                    text = s,
                    color = colorResource(ColorIds.text_primary),
                    fontSize = 13.toSp,
                    fontFamily = AppTypography.bodyFont,
                    lineHeight = 20.toSp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }
    }
}

/**
 * Builds one pager page: a title row with an optional detail link, then the details, then the
 * status box. The title list must be non-empty, because first() and last() throw
 * NoSuchElementException on an empty list.
 */
@Composable
private fun ContentItem(reservation: ReservationEntity, raldaTroEvent: (Action) -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    modifier = Modifier.weight(1f),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A single title fills the whole width. With two or more entries, only the
                    // first and last are shown, separated by an icon, so a three-entry list drops
                    // its middle entry.
                    if (reservation.title.size == 1){
                        Text(
                            text = reservation.title.first(),
                            color = colorResource(ColorIds.text_primary),
                            fontSize = 15.toSp,
                            fontFamily = AppTypography.titleFont,
                            letterSpacing = (-0.3).toSp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            modifier = Modifier.fillMaxWidth()
                        )
                    } else {
                        // A weight of 0.5 with fill = false lets each title take at most half of
                        // the shared width while shrinking to its own text when shorter. The link
                        // on the right is measured outside this weighted row.
                        Text(
                            text = reservation.title.first(),
                            color = colorResource(ColorIds.text_primary),
                            fontSize = 15.toSp,
                            fontFamily = AppTypography.titleFont,
                            letterSpacing = (-0.3).toSp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            modifier = Modifier.weight(0.5f, fill = false)
                        )
                        Image(
                            imageVector = ImageVector.vectorResource(DrawableIds.ic_title_separator),
                            contentDescription = "",
                            modifier = Modifier
                                .padding(horizontal = 4.dp)
                                .size(12.dp)
                        )
                        Text(
                            text = reservation.title.last(),
                            color = colorResource(ColorIds.text_primary),
                            fontSize = 15.toSp,
                            fontFamily = AppTypography.titleFont,
                            letterSpacing = (-0.3).toSp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            modifier = Modifier.weight(0.5f, fill = false)
                        )
                    }
                }
                // The detail link appears only when reservationDetailUrl is non-empty.
                if (reservation.reservationDetailUrl.length > 0){
                    Row(
                        modifier = Modifier
                            .padding(start = 12.dp)
                            .clickable (interactionSource = remember { MutableInteractionSource() }, indication = null){
                                // Navigation happens before the CRM event is sent. The event uses
                                // a fixed name and category rather than anything from the
                                // reservation.
                                HanaEvent.moveToUrl(reservation.reservationDetailUrl)
                                raldaTroEvent(
                                    Action.SendButtonCrm(
                                        "예약상세",
                                        mapOf("buttonCatg" to "예약관리")
                                    )
                                )
                            },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = stringResource(id = StringIds.reservation_detail),
                            color = colorResource(ColorIds.text_link),
                            fontSize = 12.toSp,
                            fontFamily = AppTypography.linkFont
                        )
                        Icon(
                            painter = painterResource(DrawableIds.ic_link_arrow), contentDescription = "",
                            modifier = Modifier
                                .padding(start = 2.dp)
                                .size(12.dp),
                            tint = colorResource(ColorIds.text_link)
                        )
                    }
                }
            }
            Spacer(Modifier.height(6.dp))
            ContentDescription(reservation.details)
            Spacer(Modifier.height(12.dp))
            ContentStatus(reservation.status)
        }
    }
}

/**
 * Shows the reservation status as one centered, ellipsized line in a rounded box of fixed height.
 */
@Composable
private fun ContentStatus(statusValue: String) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(39.5.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(colorResource(ColorIds.status_background))
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.Center
    ) {

        Text(
            text = statusValue,
            color = colorResource(ColorIds.text_primary),
            fontSize = 13.toSp,
            fontFamily = AppTypography.bodyFont,
            letterSpacing = (-0.26).toSp,
            lineHeight = 19.toSp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * Hosts one card's reservations in a HorizontalPager, with page dots below it when there is more
 * than one reservation. The saved pageState is read only for the initial page, and pager swipes
 * are tracked by cardPagerState alone.
 */
@Composable
private fun Contents(
    pageState: MutableIntState,
    reservations: List<ReservationEntity>,
    raldaTroEvent: (Action) -> Unit
) {
    // An out-of-range saved index falls back to the first page. For example, reservationIndex 3
    // with two reservations starts on page 0, while 1 starts on page 1. pageCount is a lambda, so
    // it is re-read from the current list.
    val cardPagerState = rememberPagerState(
        initialPage = if (pageState.intValue >= reservations.size) 0 else pageState.intValue,
        pageCount = { reservations.size }
    )
    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        // A single reservation gets 16 dp of top space. Multiple reservations get 12 dp, leaving
        // room for the dot row's 8 dp top padding, 6 dp dots and 12.5 dp bottom padding.
        Spacer(Modifier.height(if (reservations.size > 1) 12.dp else 16.dp))
        HorizontalPager(
            state = cardPagerState,
            modifier = Modifier.fillMaxWidth()
        ) { position ->
            ContentItem(reservations[position], raldaTroEvent)
        }
        // The dots follow cardPagerState.currentPage, so they update as the user swipes. They are
        // omitted for zero or one reservation.
        if (reservations.size > 1) {
            LazyDotRow(
                count = reservations.size,
                selectedIndex = cardPagerState.currentPage,
                modifier = Modifier.padding(top = 8.dp, bottom = 12.5.dp),
                dotSize = 6.dp,
            )
        }
    }
}
