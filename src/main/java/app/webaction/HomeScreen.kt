/*
 * Builds the home screen and keeps its top bar and global navigation bar in step with login,
 * refresh, scroll and foreground changes. It gets a CommonMainViewModel from Hilt and remembers
 * one HomeStateHolder, which all effects and child composables share. Each LaunchedEffect reacts
 * to one input and posts HanaEvent show/hide messages on the default EventBus. The column shows
 * the toolbar and then either SimpleHomeView or MainHomeComponent, depending on simpleHomeEnabled.
 * Refreshes go through refreshHome.
 */
package app.webaction

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.hilt.navigation.compose.hiltViewModel
import app.compose.extension.ConsumeClickModifier.consumeClick
import app.compose.extension.nonTappable
import app.home2.CommonMainViewModel
import app.home2.MarketingPopupViewModel
import compose.main.HomeFloatingComponent
import compose.main.HomeStateHolder
import compose.main.HomeTabEvent
import compose.main.MainToolBar
import compose.main.MainHomeComponent
import event2.HanaEvent
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import org.greenrobot.eventbus.EventBus
import presentation.viewmodel.raldatro.RaldaTroViewModel
import simplehome2.SimpleHomeView

@Composable
fun HomeScreen(
    startTabId: MutableState<Int>,
    startComponentId: MutableState<Int>,
    raldaTroViewModel: RaldaTroViewModel,
    marketingPopupViewModel: MarketingPopupViewModel,
    isBackground: MutableState<Boolean>,
    isFragmentHidden: MutableState<Boolean>,
    refreshData: MutableState<Boolean>
) {
    val refContext = LocalContext.current
    val commonMainViewModel = hiltViewModel<CommonMainViewModel>()
    // There are no remember keys, so the same holder lives for as long as HomeScreen stays in
    // composition.
    val stateHolder = remember {
        HomeStateHolder()
    }

    // Keyed on Unit, this effect starts once per entry into composition. collectLatest keeps
    // collecting, so openNativeHome and syncPedometer run only at that start, not on each login
    // change.
    LaunchedEffect(Unit) {
        commonMainViewModel.openNativeHome()
        commonMainViewModel.syncPedometer()

        // Refresh the home whenever the login state changes
        commonMainViewModel.observeLoginState().collectLatest { isLogin ->
            refreshHome(stateHolder, isBackground)
            // reset is called before initRaldaTro, so the reload starts from a cleared view model
            // rather than the previous login's state.
            raldaTroViewModel.reset()
            // The personal travel home is loaded again for the member now signed in (START).
            raldaTroViewModel.initRaldaTro()
            // Marketing banner info is loaded only when the new state is logged out.
            if (!isLogin) {
                commonMainViewModel.loadMarketingBannerInfo()
            }

        }
    }

    // This is keyed on the flag's value, and the flag is set back to false once the refresh runs.
    // Another refresh then needs a new true value. Writing true while it is still true does not
    // restart the effect.
    LaunchedEffect(refreshData.value) {
        if (refreshData.value) {
            refreshHome(stateHolder, isBackground)
            refreshData.value = false
        }
    }


    LaunchedEffect(stateHolder.listState) {
        // The result is true at the very top (item 0, offset 0) or at the end of the list. For
        // example, resting on item 3 mid-list gives false, which posts an animated HIDE.
        // distinctUntilChanged means events are posted only when this value flips.
        snapshotFlow {
            (stateHolder.listState.firstVisibleItemIndex == 0 &&
                    stateHolder.listState.firstVisibleItemScrollOffset == 0) ||
                    !stateHolder.listState.canScrollForward
        }.distinctUntilChanged().collect {
            // While the fragment is hidden the flag is not updated and nothing is posted, so the
            // holder keeps its last visibility.
            if (!isFragmentHidden.value) {
                stateHolder.setTopBannerVisible(it)
                val gnbEvent: HanaEvent =
                    HanaEvent(if (!stateHolder.isTopBannerVisible) HanaEvent.GnbEvent.HIDE else HanaEvent.GnbEvent.SHOW)
                gnbEvent.putBoolean("BOOLEAN_ANIM", true)
                EventBus.getDefault().post(gnbEvent)
            }
        }
    }

    // On return to the foreground the unread count is fetched and the bar state is re-posted to
    // match the stored banner visibility. Only HIDE carries the animation flag.
    LaunchedEffect(isBackground.value) {

        if (!isBackground.value) {
            commonMainViewModel.fetchUnreadMessageCount()
            var gnbEvent: HanaEvent = if (stateHolder.isTopBannerVisible)
                HanaEvent(HanaEvent.GnbEvent.SHOW) else HanaEvent(HanaEvent.GnbEvent.HIDE)
            if (!stateHolder.isTopBannerVisible) gnbEvent.putBoolean("BOOLEAN_ANIM", true)
            EventBus.getDefault().post(gnbEvent)
        }
        stateHolder.setMenuExpanded(isBackground.value)
    }

    Box(
        modifier = Modifier
            .consumeClick()
            .nonTappable()
            .testTag("HomeScreen")
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            MainToolBar(
                homeStateHolder = stateHolder,
                commonMainViewModel.unreadMessageCount.value,
                commonMainViewModel.simpleHomeEnabled.value,
            ) { event ->
                when (event) {
                    HomeTabEvent.MoveToHomeTab -> {
                        stateHolder.setErrorShown(true)
                        commonMainViewModel.trackHeaderIconClick()
                    }

                    HomeTabEvent.ToggleSimpleHome -> {
                        commonMainViewModel.toggleSimpleHome()
                        // location is passed as null when countryInfo or defaultCity is null.
                        commonMainViewModel.trackHomeToggle(commonMainViewModel.countryInfo?.defaultCity?.location)
                    }

                    HomeTabEvent.MoveToOpenChat -> commonMainViewModel.openChatScreen(refContext)
                }
            }
            if (commonMainViewModel.simpleHomeEnabled.value) {
                // This callback leaves simple home: it marks popular visible, then the toggle
                // flips simpleHomeEnabled, which switches this branch to MainHomeComponent.
                SimpleHomeView(stateHolder, raldaTroViewModel, commonMainViewModel) {
                    stateHolder.setPopularVisible(true)
                    commonMainViewModel.toggleSimpleHome()
                }
            } else {
                MainHomeComponent(
                    commonMainViewModel.isFirstStart,
                    startTabId,
                    startComponentId,
                    stateHolder,
                    raldaTroViewModel,
                    marketingPopupViewModel
                )
            }
        }
        // It is placed after the Column inside the Box, so it is drawn on top of the home content.
        HomeFloatingComponent(raldaTroViewModel, stateHolder, isFragmentHidden.value)
    }
}

/**
 * The banner is forced visible, and SHOW is posted only in the foreground. The live floating
 * refresh is always posted, and the refreshing flag is set last.
 */
private fun refreshDraraVex(stateHolder: HomeStateHolder, isBackground: MutableState<Boolean>) {
    stateHolder.setTopBannerVisible(true)
    if (!isBackground.value) {
        EventBus.getDefault().post(HanaEvent(HanaEvent.GnbEvent.SHOW))
    }
    EventBus.getDefault().post(HanaEvent(HanaEvent.LiveDialogEvent.REFRESH_HANA_LIVE_FLOATING))
    stateHolder.setRefreshing(true)
}

/**
 * Both the login effect and the refreshData effect call this.
 */
private fun refreshHome(stateHolder: HomeStateHolder, isBackground: MutableState<Boolean>) {
    refreshDraraVex(stateHolder, isBackground)
}
