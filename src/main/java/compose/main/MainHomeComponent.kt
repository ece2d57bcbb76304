/*
 * Builds the home screen from the tabs and components held by MainHomeViewModel. MainHomeComponent
 * loads the front page once when it enters composition, reacts to flags on HomeStateHolder
 * (loading, first load, visibility, tab move, refresh), and shows either one TabInnerView or a
 * MainTabView pager of them, plus popups and a floating player. TabInnerView turns a tab's
 * component list into LazyColumn items, with swipe-to-refresh, a sticky tab header and a one-shot
 * scroll to a requested component. Deep-link targets pass through startTabId/startComponentId and
 * then selectedTabIdStateInt, and each holder is reset to -1 once used. SetScrollingTab reports
 * which component sits under the sticky tab, and Popup drives the marketing popup from request to
 * dismissal.
 */
package compose.main

import app.crm.MainCrmUseCase
import app.crm.ScreenId
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import com.cylevo.dotcom.AppGlobals
import com.cylevo.dotcom.R
import com.cylevo.dotcom.ui.activity.MainActivity
import app.home2.MainHomeViewModel
import app.home2.MarketingPopupViewModel
import common.ui.AppFonts
import app.util.FileLogger
import app.util.AppUtils
import analytics.AnalyticsSource.ComponentType
import event2.HanaEvent
import app.util.findActivity
import floating.FloatingBanner
import presentation.viewmodel.raldatro.RaldaTroViewModel
import ui.model.ComponentData
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import app.ui.fragment.FalseFlags
import app.content.Tab
import app.compose.extension.singleClickable
import org.greenrobot.eventbus.EventBus
import draravex.DraraVexViewModel as PlayerViewModel
import popup.PushAgreementPopup
import keyword.KeywordTab as ProductTabData
import app.refresh.DialogComponent
import com.google.accompanist.swiperefresh.SwipeRefreshIndicator
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import section.SectionType
import app.shimmer.MainHomeShimmerComponent
import app.pricing.MDProductHeader as MdPickHeader
import common.extension.dpToPx
import util.scaledSp
import common.extension.booleanToYn
import app.pip.LiveEnums
import common.extension.toPx

/**
 * Root of the home screen. It composes nothing when the current context does not resolve to a
 * MainActivity. Otherwise it wires HomeStateHolder flags to MainHomeViewModel calls through the
 * effects below, then lays out the tab content, the popups and the floating player.
 */
@Composable
fun MainHomeComponent(
    isTopBarSelected: Boolean,
    startTabId: MutableState<Int>,
    startComponentId: MutableState<Int>,
    homeStateHolder: HomeStateHolder,
    raldaTroViewModel: RaldaTroViewModel,
    marketingPopupViewModel: MarketingPopupViewModel
) {
    // The cast result is needed by hiltViewModel(activity) below, so the early return comes before
    // any state or effect is created.
    val activity = LocalContext.current.findActivity() as? MainActivity ?: return

    // Passing the activity as owner scopes this view model to the activity instead of the nearest
    // navigation entry, so its status is shared with other callers that use the same owner.
    val playerViewModel: PlayerViewModel = hiltViewModel(activity)

    // Uses the default owner from the composition, unlike the player view model above.
    val mainHomeViewModel: MainHomeViewModel = hiltViewModel()
    val coroutineScope = rememberCoroutineScope()
    val tabs = mainHomeViewModel.tabs
    val isMarketingPopupVisible = marketingPopupViewModel.popupVisibleState

    // Either refreshes one tab (tabId given) or loads the whole front page (tabId null, using
    // isFirstLoad). Loading is set to true before the coroutine starts, so the isLoading effect
    // sees it flip to true and later back to false. Once the call returns, the loading, refreshing
    // and skeleton flags are all cleared. This is what hides the shimmer and the swipe indicator.
    fun loadData(tabId: Int? = null) {
        homeStateHolder.setLoading(true)
        coroutineScope.launch {
            if (tabId != null) {
                mainHomeViewModel.refreshTabData(tabId)
            } else {
                mainHomeViewModel.getFrontMain(homeStateHolder.isFirstLoad)
            }
            homeStateHolder.setLoading(false)
            homeStateHolder.setRefreshing(false)
            homeStateHolder.setSkeletonVisible(false)
        }
    }

    // Keyed on Unit, so it loads once each time this composable enters composition and releases
    // the players when it leaves. Leaving and re-entering composition loads again.
    DisposableEffect(Unit) {
        loadData()
        onDispose {
            mainHomeViewModel.releaseExoPlayers()
        }
    }

    // Runs on the first composition and again on every change of isLoading. The popup check comes
    // before setFirstLoad(false), so it still sees isFirstLoad as true on the load that just
    // finished. Any finished load, shown popup or not, ends the first-load phase.
    LaunchedEffect(homeStateHolder.isLoading) {
        if (!homeStateHolder.isLoading && homeStateHolder.isFirstLoad && !isTopBarSelected) {
            marketingPopupViewModel.requestShow()
        }
        if (!homeStateHolder.isLoading) {
            homeStateHolder.setFirstLoad(false)
        }
    }

    // Deep-link target. A positive startTabId is applied at once when components exist. Otherwise
    // it is parked in the view model through setSelectedTabId/setSelectedIndex. Example: tab ids
    // [10, 20, 30] with startTabId 20 gives index 1, while 99 gives the isMainHome tab's index, or
    // 0 if there is none.
    LaunchedEffect(startTabId.value, startComponentId.value) {
        if (startTabId.value > 0) {
            if (mainHomeViewModel.componentsByTab.isNotEmpty()) {
                // Unknown tab ids fall back to the default tab, then to the first one
                val tabIndex = mainHomeViewModel.tabs.indexOfFirst { it.id == startTabId.value }
                    .takeIf { it != -1 }
                    ?: mainHomeViewModel.tabs.indexOfFirst { it.isMainHome }.takeIf { it != -1 }
                    ?: 0
                // This state receives a list position, not a tab id.
                mainHomeViewModel.selectedTabIdState.value = tabIndex
                // The component id is passed on to TabInnerView's scroll effect, which consumes it
                // and resets it to -1.
                mainHomeViewModel.selectedTabIdStateInt.value = startComponentId.value
            } else {
                // Components are not loaded yet, so the target is kept for later
                mainHomeViewModel.setSelectedTabId(startTabId.value)
                mainHomeViewModel.setSelectedIndex(startComponentId.value)
            }
        }
        // Resetting both to -1 makes the target one-shot. The key change restarts this effect
        // once, but -1 fails the check above, and writing -1 again changes nothing, so it stops
        // there.
        startTabId.value = -1
        startComponentId.value = -1
    }

    // Copies the holder's visibility into the view model on each change.
    LaunchedEffect(homeStateHolder.isHomeVisible) {
        mainHomeViewModel.isHomeVisible.value = homeStateHolder.isHomeVisible
    }

    // A tab move refreshes only the selected tab. A non-positive selected id is passed as null.
    // The refresh is skipped while a load is running, but the request flag is cleared either way,
    // so a skipped request is not retried. Unlike loadData, this path does not touch the loading
    // or refreshing flags.
    LaunchedEffect(homeStateHolder.isTabMoveRequested) {
        if (homeStateHolder.isTabMoveRequested && !homeStateHolder.isLoading) {
            mainHomeViewModel.refreshTabData(mainHomeViewModel.getSelectedTabId().takeIf { it > 0 })
        }
        homeStateHolder.setTabMoveRequested(false)
    }

    // Clears the tab components on request. The flag is reset only after acting on it, so the
    // restart caused by setting it false does nothing.
    LaunchedEffect(homeStateHolder.isRefreshRequested) {
        if (homeStateHolder.isRefreshRequested) {
            mainHomeViewModel.resetTabComponents()
            homeStateHolder.setRefreshRequested(false)
        }
    }

    // Box is inline, so a return inside its content returns from MainHomeComponent itself.
    Box(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        // With fewer than two tabs no pager is used. With zero tabs the return leaves the whole
        // function, so the popups, dialogs and floating player below are not composed either.
        if (tabs.size < 2) {
            if (tabs.isEmpty()) return

            // The only tab counts as the current page, so it registers its list state with the
            // holder. A reload from it passes its tab id to loadData.
            TabInnerView(
                homeStateHolder,
                tabs.first(),
                true,
                mainHomeViewModel,
                ::loadData
            )
        } else {
            // Each page gets a TabInnerView, and only the page equal to currentPage passes true.
            // The holder therefore keeps the list state of the visible page only. The third
            // argument is false while a load is running.
            MainTabView(
                mainHomeViewModel,
                raldaTroViewModel,
                !homeStateHolder.isLoading
            ) { page, currentPage ->
                TabInnerView(
                    homeStateHolder,
                    tabs[page],
                    page == currentPage,
                    mainHomeViewModel
                ) { tabId ->
                    loadData(tabId)
                }
            }
        }

        // Marketing and push-agreement popups. They are composed only when the tabs list is not
        // empty.
        Popup(
            isTopBarSelected,
            tabs,
            isMarketingPopupVisible,
            mainHomeViewModel,
            marketingPopupViewModel,
            raldaTroViewModel
        )

        // The three permission dialogs each decide for themselves whether to show, based on view
        // model state.
        SystemPushPermissionPopup(mainHomeViewModel)

        SubscribePermissionPopup(mainHomeViewModel)

        CylevoPushPermissionPopup(mainHomeViewModel)

        // Reading statusState.value during composition makes this block recompose when the player
        // mode changes. The floating player is hidden in PIP and full-screen modes.
        val playerMode = playerViewModel.statusState.value
        if (playerMode != LiveEnums.ScreenMode.PIP_MODE && playerMode != LiveEnums.ScreenMode.FULL_SCREEN_MODE) {
            DraraVexFloating(mainHomeViewModel)
        }
    }
}

/**
 * Renders one tab as a pull-to-refresh LazyColumn. stickyHeader is what needs the experimental
 * opt-in.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun TabInnerView(
    homeStateHolder: HomeStateHolder,
    tab: Tab,
    isTopBannerVisible: Boolean,
    viewModel: MainHomeViewModel,
    onTabSelected: (Int) -> Unit
) {
    val coroutineScope = rememberCoroutineScope()
    // A 60dp sticky-tab height in pixels, e.g. 180 px at density 3. SetScrollingTab computes the
    // same 60dp on its own, so the two values must change together.
    val stickyTabHeightPx = 60.dp.toPx().roundToInt()
    // Id of the component under the sticky tab. SetScrollingTab writes it and StickyHeaderItem
    // reads it.
    val currentShowingComponentId = remember { mutableIntStateOf(0) }
    // While true, user scrolling is disabled and SetScrollingTab stops updating the highlighted
    // component.
    val isAutoScrollingByStickyTab = remember { mutableStateOf(false) }
    // Saveable, so it survives configuration changes. It is true once the list is off its very
    // top.
    val isScrolled = rememberSaveable { mutableStateOf(false) }
    // One map is handed to both ProductItem and ListItemGroup, so the tab and content sections of
    // a component share a single selection store.
    val selectedProductTabs = remember { mutableStateMapOf<Int, Int>() }
    val listState = rememberLazyListState()

    // This runs on every recomposition of the visible page, so the holder always points at the
    // current page's list state.
    if (isTopBannerVisible) {
        homeStateHolder.setListState(listState)
    }

    // snapshotFlow emits only when the Boolean changes, so isScrolled is written on crossings of
    // the top edge, not on every scroll frame.
    LaunchedEffect(listState) {
        snapshotFlow { listState.firstVisibleItemIndex > 0 || listState.firstVisibleItemScrollOffset > 0 }
            .collect { scrolled ->
                isScrolled.value = scrolled
            }
    }

    // A tab without its own components shows the components of all tabs
    val components = viewModel.componentsByTab[tab.id] ?: mutableStateListOf<ComponentData>().apply {
        // Combines all tabs in the map's iteration order, keeping duplicates. This list is rebuilt
        // on each recomposition rather than remembered.
        for ((_, tabComponents) in viewModel.componentsByTab) {
            addAll(tabComponents)
        }
    }

    // One-shot scroll to a requested component. Component positions are used as item indices.
    // Example: ids [5, 7, 9, 11], a sticky tab at index 1, target 11 → scrollToItem(3, -180) at
    // density 3, so the target starts 180 px down, just below the pinned tab. With no target, only
    // the first visit to a tab scrolls to the top, and later visits keep their position.
    LaunchedEffect(components, viewModel.selectedTabIdStateInt.value) {
        val targetComponentId = viewModel.selectedTabIdStateInt.value
        if (targetComponentId > 0 && components.any { it.component.id == targetComponentId }) {
            val targetIndex = components.indexOfFirst { it.component.id == targetComponentId }.coerceAtLeast(0)
            val stickyTabIndex = components.indexOfFirst { it.componentType == ComponentType.STICKY_TAB }
            // Items below the sticky tab are shifted so that the tab does not cover them
            listState.scrollToItem(targetIndex, if (stickyTabIndex != -1 && targetIndex > stickyTabIndex) -stickyTabHeightPx else 0)
        } else if (!viewModel.scrollOffset.contains(tab.id)) {
            listState.scrollToItem(0, 0)
        }
        // Consumes the target and records the tab as positioned, so later runs neither repeat the
        // scroll nor reset the position.
        viewModel.selectedTabIdStateInt.value = -1
        viewModel.scrollOffset.add(tab.id)
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
    ) {
        // The positional arguments map to the library's state, onRefresh, modifier, swipeEnabled
        // (off while loading) and refreshTriggerDistance (70dp).
        SwipeRefresh(
            rememberSwipeRefreshState(homeStateHolder.isRefreshing),
            {
                // Order matters here. The refreshing flag shows the indicator first. Then
                // onTabSelected reloads this tab through loadData, which clears the flag when
                // done. Tracking comes last.
                isScrolled.value = false
                homeStateHolder.setRefreshing(true)
                onTabSelected(tab.id)
                MainCrmUseCase.openDcrTab(tab.id)
            },
            Modifier.background(colorResource(R.color.background)),
            !homeStateHolder.isLoading,
            70.dp,
            indicator = { state, triggerDistance ->
                SwipeRefreshIndicator(state, triggerDistance)
            }
        ) {
            // The shimmer replaces the list, sticky tracking and floating banner until loadData
            // hides the skeleton.
            if (homeStateHolder.isSkeletonVisible) {
                MainHomeShimmerComponent()
            } else {
                // User scrolling is turned off while the sticky tab scrolls the list itself, so
                // the two scrolls do not fight.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.White),
                    state = listState,
                    userScrollEnabled = !isAutoScrollingByStickyTab.value
                ) {
                    // Each component becomes at most one lazy item. The logging runs every time
                    // the list content is rebuilt.
                    components.forEachIndexed { index, component ->
                        FileLogger.d("$index, ${component.componentType}")
                        when (component.componentType) {
                            // The sticky tab stays pinned at the top once scrolled past. It is
                            // given no key.
                            ComponentType.STICKY_TAB -> stickyHeader {
                                with(StickyHeaderItem(
                                    component,
                                    currentShowingComponentId,
                                    isScrolled,
                                    isAutoScrollingByStickyTab,
                                    components,
                                    coroutineScope,
                                    listState,
                                    stickyTabHeightPx
                                )) { composeStickyHeader() }
                            }

                            // apiData must be null or a Pair whose first value is a SectionType;
                            // any other type throws ClassCastException. The section type decides
                            // which part of the MD pick list this component draws, and sections
                            // other than HEADER and CONTENT draw nothing.
                            ComponentType.MD_PICK_PRODUCT_LIST -> {
                                val data = component.apiData as Pair<*, *>?
                                if (data != null) {
                                    when (data.first as SectionType) {
                                        SectionType.HEADER -> {
                                            val pair = component.apiData as Pair<*, *>?
                                            if (pair != null) {
                                                val header = pair.second as ComponentData.ComponentHeaderData?
                                                if (header != null) {
                                                    // The header key is the bare component id, and
                                                    // LazyColumn rejects duplicate keys, so a header's
                                                    // id must not repeat among items.
                                                    item(
                                                        key = "${component.component.id}",
                                                        contentType = "${component.componentType}${data.first}"
                                                    ) {
                                                        MdPickHeader(header)
                                                    }
                                                }
                                            }
                                        }

                                        SectionType.CONTENT -> {
                                            val pair = component.apiData as Pair<*, *>?
                                            if (pair != null) {
                                                // Adding the index keeps keys unique when one
                                                // component id has several content rows, e.g. id 42
                                                // at index 3 gives "42_3".
                                                item(
                                                    key = "${component.component.id}_$index",
                                                    contentType = "${component.componentType}${data.first}"
                                                ) {
                                                    // The generic cast is unchecked because of type
                                                    // erasure, so a wrong element type fails only when
                                                    // an element is used.
                                                    with(PairItem(pair as Pair<SectionType, List<app.content.Item>>, viewModel, component)) { composePairItem() }
                                                }
                                            }
                                        }

                                        else -> Unit
                                    }
                                }
                            }

                            // Product type B lists are split into HEADER, CONTENT, TAB and FOOTER
                            // components, each with its own item. contentType joins the component
                            // type and section, so item compositions are reused only between rows
                            // of the same kind.
                            ComponentType.PRODUCT_TYPE_B_LIST -> {
                                val data = component.apiData as Pair<*, *>?
                                if (data != null) {
                                    when (data.first as SectionType) {
                                        SectionType.HEADER -> {
                                            val pair = component.apiData as Pair<*, *>?
                                            if (pair != null) {
                                                val header = pair.second as ComponentData.ComponentHeaderData?
                                                if (header != null) {
                                                    item(
                                                        key = "${component.component.id}",
                                                        contentType = "${component.componentType}${data.first}"
                                                    ) {
                                                        with(SectionItem(header)) { composeSection() }
                                                    }
                                                }
                                            }
                                        }

                                        SectionType.CONTENT -> {
                                            val pair = component.apiData as Pair<*, *>?
                                            if (pair != null) {
                                                val products = pair.second as List<*>?
                                                if (products != null) {
                                                    // The key joins id, section and index, e.g. id 42,
                                                    // CONTENT, index 5 gives "42CONTENT5".
                                                    item(
                                                        key = "${component.component.id}${data.first}$index",
                                                        contentType = "${component.componentType}${data.first}"
                                                    ) {
                                                        with(ListItemGroup(products as List<keyword.KeywordRow>, selectedProductTabs, component, viewModel)) { composeListGroup() }
                                                    }
                                                }
                                            }
                                        }

                                        SectionType.TAB -> {
                                            val pair = component.apiData as Pair<*, *>?
                                            if (pair != null) {
                                                // At most one TAB item per component id fits, since
                                                // its key has no index.
                                                val tabData = pair.second as ProductTabData?
                                                if (tabData != null) {
                                                    item(
                                                        key = "${component.component.id}${data.first}",
                                                        contentType = "${component.componentType}${data.first}"
                                                    ) {
                                                        with(ProductItem(tabData, selectedProductTabs, component)) { composeProduct() }
                                                    }
                                                }
                                            }
                                        }

                                        // The footer does not read the pair's second value, only
                                        // the component itself.
                                        SectionType.FOOTER -> {
                                            item(
                                                key = "${component.component.id}${data.first}",
                                                contentType = "${component.componentType}${data.first}"
                                            ) {
                                                with(DetailItem(component, viewModel)) { composeDetail() }
                                            }
                                        }

                                        else -> Unit
                                    }
                                }
                            }

                            else -> item(
                                key = "$index+${component.componentType}",
                                contentType = component.componentType
                            ) {
                                // Every other type is keyed by its position, so its key changes
                                // whenever items before it are added or removed.
                                TabInnerItemContent(component, viewModel, components).RenderTab(this)
                            }
                        }
                    }

                    // An optional footer is added after all components. Logout runs in this
                    // composable's coroutine scope.
                    val footer = AppGlobals.versionInfo?.footer
                    if (footer != null) {
                        item {
                            FooterComponent(footer, viewModel.isLoggedIn()) {
                                coroutineScope.launch { viewModel.requestLogout() }
                            }
                        }
                    }
                }

                // Only composed while the list is shown, so sticky tracking starts again after
                // each skeleton phase.
                SetScrollingTab(components, listState, currentShowingComponentId, isAutoScrollingByStickyTab)

                FloatingBanner(viewModel, components)
            }
        }

        // This dialog sits outside SwipeRefresh, so it can show during the skeleton phase too.
        DialogComponent(viewModel.dialogState)
    }
}

/**
 * Shows the push-agreement popup when the top bar is selected, and drives the marketing popup from
 * request to dismissal.
 */
@Composable
fun Popup(
    isTopBarSelected: Boolean,
    tabs: SnapshotStateList<Tab>,
    isMarketingPopupVisible: MutableState<Boolean>,
    viewModel: MainHomeViewModel,
    marketingPopupViewModel: MarketingPopupViewModel,
    raldaTroViewModel: RaldaTroViewModel
) {
    // A function taken from a composition local. It is called each time a decision is made.
    val isMainTabSelected = FalseFlags.falseProvider.current
    if (tabs.isNotEmpty()) {
        if (isTopBarSelected) {
            // Changing the checkbox updates the marketing flag on the spot. Confirming then asks
            // for the marketing popup, so it follows the agreement.
            PushAgreementPopup(
                { isChecked ->
                    viewModel.getTmsManagerAlias().setConfigOnlyMktFlag(isChecked.booleanToYn(), callback = null)
                },
                {
                    viewModel.onPushAgreementConfirmed()
                    marketingPopupViewModel.requestShow()
                }
            )
        }

        // Every path out of here sets the popup as dismissed in RaldaTroViewModel, whether shown,
        // empty, refused by canShow or missing.
        if (isMarketingPopupVisible.value && isMainTabSelected()) {
            // A null list ends the flow. A list that is empty, or refused by canShow, is cleared
            // before finishing. These branches run during composition.
            val popupList = viewModel.getComponentList()
            if (popupList != null) {
                if (marketingPopupViewModel.canShow(isMainTabSelected()) && popupList.isNotEmpty()) {
                    // Closing stores the do-not-show-today choice, finishes and tracks it. A
                    // tapped item is tracked only when moveToLink reports that it handled the
                    // link. The third callback clears the list, marks it shown and calls
                    // hide(false) instead of finish.
                    MarketingPopUpComponent(
                        popupList,
                        { dontShowToday ->
                            marketingPopupViewModel.setDoNotShowToday(dontShowToday)
                            marketingPopupViewModel.finish()
                            MainCrmUseCase.trackPopupClose(dontShowToday)
                        },
                        { item, index ->
                            if (viewModel.moveToLink(item.anchor, false)) {
                                MainCrmUseCase.trackMarketingPopupClick(item, index)
                            }
                        },
                        {
                            viewModel.clearComponentList()
                            raldaTroViewModel.setPopupShown(true)
                            marketingPopupViewModel.hide(false)
                        }
                    )
                } else {
                    viewModel.clearComponentList()
                    marketingPopupViewModel.finish()
                    raldaTroViewModel.setPopupShown(true)
                }
            } else {
                marketingPopupViewModel.finish()
                raldaTroViewModel.setPopupShown(true)
            }
        }
    }
}

/**
 * Only acts when the list has a sticky tab. The effect is keyed on the list object, and
 * stickyTabIndex is captured when it launches.
 */
@Composable
fun SetScrollingTab(
    list: List<ComponentData>,
    listState: LazyListState,
    currentShowingComponentId: MutableState<Int>,
    isAutoScrollingByStickyTab: MutableState<Boolean>
) {
    val stickyTabHeightPx = 60.dp.toPx().roundToInt()

    val stickyTabIndex = list.indexOfFirst { it.componentType == ComponentType.STICKY_TAB }

    if (stickyTabIndex != -1) {
        LaunchedEffect(list) {
            // Example with stickyTabHeightPx 180: item 4 at offset 100 with size 60 ends at 160,
            // still covered, so it is skipped. Item 5 at offset 160 with size 300 ends at 460 and
            // is chosen. Item indices are used as positions in list, so an index past its end
            // (such as the footer) gives null and leaves the id unchanged.
            snapshotFlow { listState.layoutInfo.visibleItemsInfo }
                .collect { visibleItems ->
                    // The highlighted tab is left alone while the sticky tab scrolls the list itself
                    if (isAutoScrollingByStickyTab.value) return@collect

                    val firstItemBelowTab = visibleItems.firstOrNull {
                        it.index > stickyTabIndex && it.offset + it.size > stickyTabHeightPx
                    } ?: return@collect

                    val componentId = list.getOrNull(firstItemBelowTab.index)?.component?.id
                    if (componentId != null) {
                        currentShowingComponentId.value = componentId
                    }
                }
        }
    }
}

/**
 * Shown while showSubscribeDialog is true. Back press and outside taps are ignored, so only its
 * two buttons close it through hideSubscribeDialog.
 */
@Composable
fun SubscribePermissionPopup(mainHomeViewModel: MainHomeViewModel) {
    // The path on the right is used only when versionInfo carries no subscription URL.
    val subscriptionUrl = AppGlobals.versionInfo?.others?.draraVexSubscription ?: "/dcr/promotion/plan/PM0000114901#3"

    if (mainHomeViewModel.showSubscribeDialog.value) {
        // With usePlatformDefaultWidth off, this width applies as is: full width minus 20dp
        // margins in mobile compose mode, otherwise a fixed 308dp.
        val modifier = if (AppUtils.MOBILE_COMPOSE) {
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
        } else {
            Modifier
                .width(308.dp)
        }
        // The highlighted lead phrase is bold and colored, then a space, then the plain
        // description.
        val description = buildAnnotatedString {
            withStyle(
                SpanStyle(
                    color = colorResource(R.color.highlight_text),
                    fontFamily = AppFonts.bold
                )
            ) {
                append(stringResource(R.string.subscribe_popup_desc_highlight))
            }
            append(" ")
            append(stringResource(R.string.subscribe_popup_desc))
        }
        // The click handlers run outside composition, where stringResource cannot be called, so
        // they read labels through this context.
        val context = LocalContext.current

        Dialog(
            onDismissRequest = {},
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false
            )
        ) {
            Column(
                modifier = Modifier
                    .then(modifier)
                    .clip(RoundedCornerShape(15.dp))
                    .background(Color.White)
                    .heightIn(min = 144.dp)
            ) {
                Text(
                    text = stringResource(R.string.subscribe_popup_title),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 30.dp)
                        .padding(horizontal = 26.dp),
                    color = colorResource(R.color.text_primary),
                    fontSize = 18.scaledSp(),
                    fontFamily = AppFonts.medium
                )
                Text(
                    text = stringResource(R.string.subscribe_popup_subtitle),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 12.dp)
                        .padding(horizontal = 26.dp),
                    color = colorResource(R.color.text_secondary),
                    fontSize = 14.scaledSp(),
                    fontFamily = AppFonts.regular
                )
                Text(
                    text = description,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp)
                        .padding(horizontal = 26.dp),
                    color = colorResource(R.color.text_description),
                    fontSize = 15.scaledSp(),
                    fontFamily = AppFonts.regular
                )
                // Its divider background shows through the 1dp top padding as a line over the
                // buttons. The 1dp Spacer between the buttons shows it as a vertical line.
                Row(
                    modifier = Modifier
                        .padding(top = 24.dp)
                        .fillMaxWidth()
                        .height(60.dp)
                        .background(colorResource(R.color.divider))
                        .padding(top = 1.dp)
                ) {
                    Row(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .background(colorResource(R.color.background))
                            .singleClickable(rippleEnabled = false) {
                                // Close only hides the dialog and tracks the button label.
                                mainHomeViewModel.hideSubscribeDialog()
                                val params = mutableStateMapOf<String, String>()
                                params["buttonNm"] = context.getString(R.string.close)
                                mainHomeViewModel.trackEvent(ScreenId.LIVE_ALERT_POPUP.key, params)
                            },
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = stringResource(R.string.close),
                            modifier = Modifier.padding(start = 8.dp),
                            color = colorResource(R.color.text_primary),
                            fontSize = 15.scaledSp(),
                            fontFamily = AppFonts.medium
                        )
                    }
                    Spacer(Modifier.width(1.dp))
                    Row(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .background(colorResource(R.color.background))
                            .singleClickable(rippleEnabled = false) {
                                // Confirm hides the dialog, opens the subscription URL, then
                                // tracks the confirm label.
                                mainHomeViewModel.hideSubscribeDialog()
                                HanaEvent.moveToUrl(subscriptionUrl)
                                val params = mutableStateMapOf<String, String>()
                                params["buttonNm"] = context.getString(R.string.subscribe_popup_confirm)
                                mainHomeViewModel.trackEvent(ScreenId.LIVE_ALERT_POPUP.key, params)
                            },
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = stringResource(R.string.subscribe_popup_confirm),
                            modifier = Modifier.padding(start = 8.dp),
                            color = colorResource(R.color.highlight_text),
                            fontSize = 16.scaledSp(),
                            fontFamily = AppFonts.medium
                        )
                    }
                }
            }
        }
    }
}

@Composable
fun SystemPushPermissionPopup(viewModel: MainHomeViewModel) {
    // All display logic for this dialog lives in DialogComponent and pushPermissionDialogState.
    DialogComponent(viewModel.pushPermissionDialogState)
}

@Composable
fun CylevoPushPermissionPopup(viewModel: MainHomeViewModel) {
    // The dialog shows while this data is non-null. The same value is captured for the alarm event
    // sent on allow.
    val liveAlarmData = viewModel.draraVexDialog.value
    if (liveAlarmData != null) {
        val modifier = if (AppUtils.MOBILE_COMPOSE) {
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
        } else {
            Modifier
                .width(308.dp)
        }

        // Like the subscribe popup, back press and outside taps are ignored, and only the two
        // buttons below close it.
        Dialog(
            onDismissRequest = {},
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false
            )
        ) {
            Column(
                modifier = Modifier
                    .then(modifier)
                    .clip(RoundedCornerShape(15.dp))
                    .background(Color.White)
                    .heightIn(min = 144.dp)
            ) {
                Text(
                    text = stringResource(R.string.push_popup_title),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 30.dp)
                        .padding(horizontal = 26.dp),
                    color = colorResource(R.color.text_primary),
                    fontSize = 19.scaledSp(),
                    fontFamily = AppFonts.medium
                )
                Text(
                    text = stringResource(R.string.push_popup_desc),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 12.dp)
                        .padding(horizontal = 26.dp),
                    color = colorResource(R.color.text_primary),
                    fontSize = 14.scaledSp(),
                    fontFamily = AppFonts.medium
                )
                Text(
                    text = stringResource(R.string.push_popup_sub_desc),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp)
                        .padding(horizontal = 26.dp),
                    color = colorResource(R.color.text_secondary),
                    fontSize = 13.scaledSp(),
                    fontFamily = AppFonts.regular
                )
                Row(
                    modifier = Modifier
                        .padding(top = 24.dp)
                        .fillMaxWidth()
                        .height(60.dp)
                        .background(colorResource(R.color.divider))
                        .padding(top = 1.dp)
                ) {
                    Row(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .background(colorResource(R.color.background))
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) {
                                // Deny only clears the dialog data. It changes no flags and posts
                                // no event.
                                viewModel.setDraraVexDialog(null)
                            },
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_popup_close),
                            contentDescription = "",
                            modifier = Modifier.size(12.dp),
                            tint = colorResource(R.color.icon_tint)
                        )
                        Text(
                            text = stringResource(R.string.push_popup_deny),
                            modifier = Modifier.padding(start = 8.dp),
                            color = colorResource(R.color.text_primary),
                            fontSize = 15.scaledSp(),
                            fontFamily = AppFonts.medium
                        )
                    }
                    Spacer(Modifier.width(1.dp))
                    Row(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .background(colorResource(R.color.background))
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) {
                                // Allow sets both config flags to "Y". The callback posts the
                                // alarm event with the captured data under "DATA". The dialog is
                                // cleared on the next line without waiting for that callback, and
                                // because the data is captured in the closure, the event still
                                // carries it.
                                viewModel.getTmsManagerAlias().setConfigAllFlag("Y", "Y") {
                                    val event = HanaEvent(HanaEvent.LiveCommand.SET_HANA_LIVE_ALARM)
                                    event.putAny("DATA", liveAlarmData)
                                    EventBus.getDefault().post(event)
                                }
                                viewModel.setDraraVexDialog(null)
                            },
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_popup_check),
                            contentDescription = "",
                            modifier = Modifier.size(12.dp),
                            tint = colorResource(R.color.icon_tint)
                        )
                        Text(
                            text = stringResource(R.string.push_popup_allow),
                            modifier = Modifier.padding(start = 8.dp),
                            color = colorResource(R.color.text_primary),
                            fontSize = 15.scaledSp(),
                            fontFamily = AppFonts.medium
                        )
                    }
                }
            }
        }
    }
}
