/*
 * Draws the home screen's schedule section. It shows a padded header with a title and a link, then
 * a horizontally scrolling row of schedule cards that ends in a fixed-size more card.
 * ScheduleComponent reads the schedule list from the view model's state and draws nothing until
 * that list is present. It also consumes the item's isExpanded flag by scrolling the row back to
 * its first entry and clearing the flag. The header link and both actions in ScheduleMoreItem open
 * the same schedules URL through HanaEvent.moveToUrl.
 */
package app.mainhome.schedule

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.serverconfig.ServerEnvironment
import event2.HanaEvent
import app.home2.MainHomeViewModel
import app.shimmer.titleComponent
import app.shimmer.ComponentMarginSpacer
import app.util.AppTypography
import app.util.AppUtils
import app.compose.extension.rippleClickable
import app.compose.extension.LazyRowNestedScrollConnection
import com.cylevo.dotcom.ResourceIds
import common.extension.toSp
import ui.model.ComponentData

/**
 * Takes the section's component config and the home view model; label, title, maxCount and the
 * isExpanded flag come from item, and the schedule list comes from vm.schedulesState.
 */
@Composable
fun ScheduleComponent(item: ComponentData, vm: MainHomeViewModel) {
    // Returns before any layout when either the state value or its data is null, so the section
    // takes no space; an empty list still draws the header and the more card.
    val data = vm.schedulesState.value?.data ?: return
    // One remembered state is shared by the LazyRow, its nested scroll connection and the effect
    // below, which is how the effect can move the row.
    val lazyListState = rememberLazyListState()
    // The same maxCount is handed to every card in the row.
    val maxCount = item.content.maxCount

    // Keyed on isExpanded, so the effect restarts whenever the flag changes, but it only acts when
    // the flag is true.
    LaunchedEffect(item.isExpanded) {
        if (item.isExpanded) {
            lazyListState.animateScrollToItem(0)
            // Cleared only after the scroll finishes, so one request scrolls once; a later run
            // with the flag false does nothing.
            item.isExpanded = false
        }
    }
    Column(modifier = Modifier.fillMaxWidth()) {
        ComponentMarginSpacer(item.content.label)
        // The title and the link share this Box, and the link Row is aligned to its bottom end, so
        // the link sits at the right edge, level with the bottom of the title; indication = null
        // means tapping the link shows no ripple.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AppUtils.EDGE_MARGIN)
        ) {
            titleComponent(item.content.title)

            /** Schedules URL */
            Row(
                modifier = Modifier
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = { HanaEvent.moveToUrl(ServerEnvironment.SCHEDULES.url) })
                    .padding(vertical = 3.dp)
                    .align(Alignment.BottomEnd),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = AnnotatedString(stringResource(id = ResourceIds.StringIds.scheduleLinkText)),
                    modifier = Modifier.fillMaxHeight(),
                    fontSize = 13.toSp,
                    fontFamily = AppTypography.fontFamily,
                    letterSpacing = (-0.04).toSp
                )
                // With a null content description, accessibility services skip the icon and
                // announce only the text beside it.
                Icon(
                    painterResource(id = ResourceIds.DrawableIds.scheduleLinkIcon),
                    contentDescription = null,
                    modifier = Modifier.size(12.dp)
                )
            }
        }

        Spacer(modifier = Modifier.height(12.dp))
        // The nested scroll connection is built from the canScrollBackward and canScrollForward
        // values read at this composition; contentPadding uses the header's EDGE_MARGIN, so the
        // first card lines up with the title while cards still scroll to the screen edge.
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .nestedScroll(LazyRowNestedScrollConnection(lazyListState.canScrollBackward, lazyListState.canScrollForward)),
            state = lazyListState,
            contentPadding = PaddingValues(horizontal = AppUtils.EDGE_MARGIN),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // One ScheduleCard per entry, in list order.
            items(data) { schedule ->
                ScheduleCard(schedule, maxCount)
            }
            // A single more card always follows the schedules, so with an empty list it is the
            // only item in the row.
            item {
                // Both callbacks open the same schedules URL as the header link.
                ScheduleMoreItem(
                    onCreateSchedule = { HanaEvent.moveToUrl(ServerEnvironment.SCHEDULES.url) },
                    onNavigateToRegionSchedule = { HanaEvent.moveToUrl(ServerEnvironment.SCHEDULES.url) }
                )
            }
        }
    }
}

/**
 * 스케쥴 > 더보기 아이템
 */
@Composable
internal fun ScheduleMoreItem(onCreateSchedule: () -> Unit, onNavigateToRegionSchedule: () -> Unit) {
    // Shadow comes before clip in the chain, so the shadow is drawn outside the rounded clip
    // instead of being cut off; size fixes the card at 258 by 277 dp whatever its content.
    Card(
        modifier = Modifier
            .shadow(
                elevation = 12.dp,
                shape = RoundedCornerShape(16.dp),
                spotColor = colorResource(id = ResourceIds.ColorIds.moreItemShadow)
            )
            .size(258.dp, 277.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(Color.White),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        border = BorderStroke(5.dp, Color.Transparent)
    ) {
        // The Column fills the card, so this background covers the card's white container.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(id = ResourceIds.ColorIds.moreItemBackground)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Vertical spacing is fixed: 75 dp above the title, 20 dp under it, then 32 dp under
            // the button.
            Spacer(modifier = Modifier.height(75.dp))
            Text(
                text = stringResource(id = ResourceIds.StringIds.moreItemTitle),
                color = colorResource(id = ResourceIds.ColorIds.moreItemTitleText),
                fontSize = 19.toSp,
                fontFamily = AppTypography.fontFamily,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(20.dp))
            // clip comes before rippleClickable, so the ripple stays inside the pill shape;
            // padding comes after it, so the whole padded pill answers taps.
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(55.dp))
                    .border(
                        1.dp,
                        colorResource(id = ResourceIds.ColorIds.moreItemButtonBorder),
                        RoundedCornerShape(55.dp)
                    )
                    .rippleClickable {
                        onCreateSchedule()
                    }
                    .padding(horizontal = 40.dp, vertical = 12.dp)
            ) {
                Image(
                    painterResource(id = ResourceIds.DrawableIds.moreItemButtonIcon),
                    contentDescription = "",
                    modifier = Modifier.size(12.dp)
                )
                Spacer(modifier = Modifier.width(4.dp))
                Text(
                    text = stringResource(id = ResourceIds.StringIds.moreItemButtonLabel),
                    color = colorResource(id = ResourceIds.ColorIds.moreItemButtonText),
                    fontSize = 13.toSp,
                    fontFamily = AppTypography.fontFamily
                )
            }
            Spacer(modifier = Modifier.height(32.dp))
            // Padding after rippleClickable widens the tap area by 8 dp on each side of the text.
            Text(
                text = stringResource(id = ResourceIds.StringIds.moreItemLinkLabel),
                modifier = Modifier
                    .rippleClickable { onNavigateToRegionSchedule() }
                    .padding(8.dp),
                color = colorResource(id = ResourceIds.ColorIds.moreItemLinkText),
                fontSize = 12.toSp,
                fontFamily = AppTypography.fontFamily,
                textDecoration = TextDecoration.Underline
            )
        }
    }
}
