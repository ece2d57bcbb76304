/*
 * Shows a dismissible tooltip bubble with a title row, a close icon, a message and an upward
 * arrow, animated in and out. It is visible only while `vm.tooltipVisible()` is true and
 * `vm.isTooltipSuppressed()` is false. Tapping the bubble or the close icon calls
 * `vm.dismissTooltip()`. `AppUtils.MOBILE_COMPOSE` switches the layout: on mobile the title row
 * wraps its content. Otherwise the message text reports its laid-out width into a remembered
 * state, and the title row takes that width on the next recomposition.
 */
package app.searchhome

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.util.AppTypography
import app.util.AppUtils
import com.cylevo.dotcom.ResourceIds
import common.extension.dpToPx
import common.extension.toSp
import common.extension.pxToDp
import searchhome2.SearchViewModel

@Composable
fun SearchHomeTooltipComponent(vm:SearchViewModel) {

    // End padding of the outer box: 32dp on mobile, none otherwise.
    val arrowPositionX = if(AppUtils.MOBILE_COMPOSE) {32.dp} else{0.dp}
    // Measured width (px) of the message text; sizes the title row when not on mobile
    val menuPadding = remember {
        mutableIntStateOf(0)
    }
    val titleRowModifier = if(AppUtils.MOBILE_COMPOSE) {
        Modifier.wrapContentWidth()
    } else {
        // Converts the stored pixel width to dp. On the first composition the state is still 0, so
        // the row starts 0dp wide until the message lays out and triggers a recomposition.
        Modifier.width(menuPadding.value.pxToDp.dp)
    }
    // The bubble fades in from alpha 0 over 1000ms while rising from 20dp-in-pixels below its
    // resting place. On exit it slides down by its full height over 300ms, with no fade.
    AnimatedVisibility(
        visible = vm.tooltipVisible().value && !vm.isTooltipSuppressed(),
        enter = fadeIn(animationSpec = tween(durationMillis = 1000), initialAlpha = 0f) +
                slideInVertically(tween(durationMillis = 1000)) { 20.dpToPx },
        exit = slideOutVertically(tween(durationMillis = 300)) { it },
    ) {
        // Clickable comes after both paddings, so only the area inside them reacts. The null
        // indication shows no ripple on tap.
        Box(
            modifier = Modifier
                .padding(top = 42.dp, bottom = 20.dp)
                .wrapContentSize()
                .padding(start = 32.dp, end = arrowPositionX)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {
                        vm.dismissTooltip()
                    }
                ),
            contentAlignment = Alignment.TopStart,
        ) {
            // The 14dp top padding leaves room for the arrow, drawn later in the same Box at the
            // top start. The shadow is applied before the clip so the clip does not cut it off.
            Column (
                modifier = Modifier
                    .padding(top = 14.dp)
                    .wrapContentSize()
                    .shadow(3.dp, shape = RoundedCornerShape(12.dp))
                    .clip(RoundedCornerShape(12.dp))
                    .background(colorResource(ResourceIds.ColorIds.tooltipBackground))
                    .padding(start = 16.dp, end = 12.dp, bottom = 12.dp, top = 12.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The weighted title fills the leftover width, and SpaceBetween keeps the close
                // icon at the end of the row.
                Row(horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically, modifier = titleRowModifier) {
                    Text(
                        text = stringResource(ResourceIds.StringIds.tooltipTitle),
                        modifier = Modifier.weight(1f).wrapContentHeight(),
                        color = colorResource(ResourceIds.ColorIds.tooltipText),
                        fontSize = 15.toSp,
                        fontFamily = AppTypography.titleFontFamily(),
                    )
                    // The close icon has its own click handler, so it dismisses the tooltip just
                    // as a tap on the bubble does.
                    Image(
                        painter = painterResource(ResourceIds.DrawableIds.tooltipClose),
                        contentDescription = null,
                        modifier = Modifier
                            .size(12.dp)
                            .clickable {
                                vm.dismissTooltip()
                            },
                    )
                }
                Spacer(modifier = Modifier.height(4.dp))
                // On non-mobile builds the width reported here drives the title row's width, which
                // keeps the title and the message aligned.
                Text(
                    text = stringResource(ResourceIds.StringIds.tooltipMessage),
                    color = colorResource(ResourceIds.ColorIds.tooltipText),
                    fontSize = 13.toSp,
                    fontFamily = AppTypography.bodyFontFamily(),
                    onTextLayout = {
                        menuPadding.intValue = it.size.width
                    }
                )
            }
            // Arrow pointing up from the tooltip bubble
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(start = if(AppUtils.MOBILE_COMPOSE) {38.dp} else{19.dp})
                    .offset(y = 3.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The arrow is 14dp tall and pushed down 3dp, so it overlaps the bubble, which
                // starts 14dp down, by 3dp. Its start padding is 38dp on mobile and 19dp
                // otherwise.
                Image(
                    painter = painterResource(ResourceIds.DrawableIds.tooltipArrow),
                    contentDescription = null,
                    modifier = Modifier
                        .width(16.dp)
                        .height(14.dp),
                )
            }
        }
    }
}
