/*
 * Draws the floating buttons at the bottom of the home screen and decides when each one and a
 * tooltip appear. HomeFloatingComponent reads the login state and data from RaldaTroViewModel and
 * the list scroll state from HomeStateHolder, then derives flags that feed two button composables
 * stacked in a column. Clicking the top button scrolls the shared list state back to its start.
 * Clicking the other button reports the click and starts the view model's flow. A LaunchedEffect
 * keyed on the flags posts a tooltip event through the EventBus.
 */
package compose.main

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.cylevo.dotcom.R
import pelsatra.RaldaTroTooltip
import app.action.RaldaTroConstants.EntryPoint
import app.action.RaldaTroConstants.RaldaTroStatus
import event2.HanaEvent
import extension.isScrollTop
import presentation.viewmodel.raldatro.RaldaTroViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import app.shimmer.ScreenType
import app.util.AppUtils

@Composable
fun RaldaTroFab(enabled: Boolean, onClick: () -> Unit) {
    // Returning early emits nothing, so the 12dp spacer below also disappears when the button is
    // hidden.
    if (!enabled) return
    // This is emitted into the caller's Column ahead of the button, which puts a 12dp gap between
    // it and the button above.
    Spacer(modifier = Modifier.height(12.dp))
    Box(
        modifier = Modifier
            .shadow(elevation = 6.dp, shape = CircleShape, spotColor = Color.Black)
            .size(42.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            ),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(id = R.drawable.hana_on_fab_background),
            contentDescription = null,
            modifier = Modifier.fillMaxSize()
        )
        // The 32x14dp label is centred over the full-size background by the Box's
        // contentAlignment.
        Image(
            painter = painterResource(id = R.drawable.hana_on_fab_label),
            contentDescription = null,
            modifier = Modifier.size(32.dp, 14.dp)
        )
    }
}

@Composable
fun MoveTopFab(enabled: Boolean, onClick: () -> Unit) {
    if (!enabled) return
    // RoundedCornerShape(100) means 100 percent corners, so on the square 42dp size both the
    // shadow and the clip are circles.
    Card(
        modifier = Modifier
            .shadow(elevation = 6.dp, shape = RoundedCornerShape(100), spotColor = Color.Black)
            .size(42.dp)
            .clip(RoundedCornerShape(100))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            ),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 10.dp),
        content = {
            Image(
                painter = painterResource(id = R.drawable.ic_floating_top),
                contentDescription = null,
                modifier = Modifier.fillMaxSize()
            )
        }
    )
}

@Composable
fun BoxScope.HomeFloatingComponent(
    raldaTroViewModel: RaldaTroViewModel,
    homeStateHolder: HomeStateHolder,
    suppressHaiTooltip: Boolean
) {
    // These flags are recomputed on every composition from the view model's current values.
    val loggedIn = raldaTroViewModel.isLoggedIn()
    // This is false only while logged in with no data yet. A logged-out user, or a logged-in user
    // whose data has arrived, gets true.
    val showLoadingHaiTooltip = !(loggedIn && raldaTroViewModel.raldaTroData.value == null)
    val travelerData = raldaTroViewModel.raldaTroData.value
    // The button shows only when data exists and its header status parses to anything other than
    // NO_RESERVATION. Null data hides it.
    val showRaldaTroNavigationButton = if (travelerData != null) {
        RaldaTroStatus.fromNameIgnoreCase(travelerData.header.status) != RaldaTroStatus.NO_RESERVATION
    } else false
    val scope = rememberCoroutineScope()
    val showMoveTop = remember { mutableStateOf(false) }
    // This holds true whenever isScrollTop reports that the list is not at the top, which shows
    // the top button.
    showMoveTop.value = !isScrollTop(homeStateHolder.listState)

    // 조건 충족 시 HAI 툴팁 표시 이벤트 전송
    LaunchedEffect(showLoadingHaiTooltip, showRaldaTroNavigationButton, suppressHaiTooltip) {
        // The effect reruns whenever one of its three keys changes. It posts only when loading
        // allows it, the button is hidden and the caller has not suppressed the tooltip.
        if (showLoadingHaiTooltip && !showRaldaTroNavigationButton && !suppressHaiTooltip) {
            EventBus.getDefault().post(
                HanaEvent(HanaEvent.GnbEvent.SHOW_HAI_TOOLTIP).also {
                    // The event carries ScreenType.Main under the "ENUM" key.
                    it.putAny("ENUM", ScreenType.Main)
                }
            )
        }
    }

    Box(
        modifier = Modifier.align(Alignment.BottomCenter)
    ) {
        // The Column sits 71dp above the bottom edge with Alignment.End, so the buttons line up on
        // the right, inset 31dp, plus EDGE_MARGIN when MOBILE_COMPOSE is false.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(bottom = 71.dp)
                .padding(horizontal = if (AppUtils.MOBILE_COMPOSE) 31.dp else AppUtils.EDGE_MARGIN + 31.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End
        ) {
            // Declared first, so this button stacks above the other one when both are visible.
            MoveTopFab(
                enabled = showMoveTop.value,
                onClick = {
                    scope.launch(Dispatchers.Main) {
                        // scrollToItem is a suspend call, so it runs in the remembered scope. It
                        // jumps straight to item 0 at offset 0 with no animation.
                        homeStateHolder.listState.scrollToItem(0, 0)
                    }
                }
            )
            // The click first reports the menu click, then starts the flow with the GNB entry
            // point.
            RaldaTroFab(
                enabled = showRaldaTroNavigationButton,
                onClick = {
                    raldaTroViewModel.trackMenuClick()
                    raldaTroViewModel.initRaldaTro(EntryPoint.GNB)
                }
            )
        }

        // Declared after the Column, so the popup draws over the buttons. It only appears while
        // the RaldaTro button is shown.
        if (showRaldaTroNavigationButton && raldaTroViewModel.popupShown.value) RaldaTroTooltip(
            onHide = { raldaTroViewModel.setPopupShown(false) },
        )
    }
}
