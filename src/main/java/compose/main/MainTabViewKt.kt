/*
 * Draws a header row of tabs above a horizontal pager whose pages are supplied by the caller, with
 * the tab row, its underline indicator and the pager all driven by one PagerState. Tabs come from
 * the home view model, and each tab's measured label width is written into the view model's
 * per-tab width map, which then sizes the indicator under the current tab. Effects keyed on pager
 * state consume pending tab requests, report swipes and settled tabs to MainCrmUseCase, pass the
 * settled tab id to the other view model and store the current page as the pending position. A 1dp
 * divider and the pager are both top-aligned in a Box, and their offsets grow when subtitles are
 * shown. Taps and swipes only work while logged in.
 */
package compose.main

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.cylevo.dotcom.AppGlobals
import com.cylevo.dotcom.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.content.Tab
import presentation.viewmodel.raldatro.RaldaTroViewModel
import app.banner.swipe.HanaScrollableTabRow as CustomScrollableTabRow
import androidx.compose.material.TabRowDefaults
import app.banner.swipe.tabIndicatorOffset as customTabIndicatorOffset
import app.crm.MainCrmUseCase
import app.util.AppTypography
import app.util.AppUtils
import common.extension.isYes
import common.extension.pxToDp
import common.extension.toSp
import app.home2.MainHomeViewModel

@SuppressLint("UnrememberedMutableState")
@Composable
fun MainTabView(
    mainViewModel: MainHomeViewModel,
    raldaTroViewModel: RaldaTroViewModel,
    isLoggedIn: Boolean,
    content: @Composable (Int, Int) -> Unit,
) {
    // Used as vertical padding and as horizontal padding around every tab, so edgePadding
    // subtracts it to keep the outermost labels at AppUtils.EDGE_MARGIN from the screen edge.
    val tabSpacing = 8.dp
    val tabs = mainViewModel.tabs
    // Page at which the current drag gesture started
    var dragStartPage = -1
    // pageCount is a lambda that reads tabs.size on each call, so the pager follows the current
    // size of the tab list, and the start page comes from the view model's saved index.
    val pagerState = rememberPagerState(
        initialPage = mainViewModel.tabIndexState.intValue,
        pageCount = { tabs.size }
    )
    // Passed to the tab row so its horizontal scroll position is kept across recompositions.
    val scrollState = rememberScrollState()
    // Switches on the subtitle line and the larger offsets: divider at 52dp and pager at 53dp,
    // otherwise 38dp and 39dp.
    val isPaddingLarge = AppGlobals.navigationState.useSubtitle
    // Map from tab id to a mutable width state; a tab id with no entry is skipped by the ?. calls,
    // and its indicator falls back to 0.dp.
    val tabWidths = mainViewModel.loadedTabIds

    // Jump to a requested tab index, then clear the request
    LaunchedEffect(mainViewModel.selectedTabIdState.value) {
        // A value of -1 means no request; any other value is used directly as a page index.
        if (mainViewModel.selectedTabIdState.value >= 0) {
            pagerState.scrollToPage(mainViewModel.selectedTabIdState.value)
            // Resetting to -1 changes this effect's key, so a later request for the same index
            // changes the key again and is handled again.
            mainViewModel.selectedTabIdState.value = -1
        }
    }

    // Track drags that end on another page
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this collector runs for as long as the composable stays in
        // composition.
        launch {
            pagerState.interactionSource.interactions.collect { interaction ->
                if (interaction is DragInteraction.Start) {
                    dragStartPage = pagerState.currentPage
                }
                // currentPage is read when the drag stops; a drag from page 2 that snaps back
                // sends nothing, while one ending on page 3 reports tab 3 with (3, 2).
                if (interaction is DragInteraction.Stop && dragStartPage != pagerState.currentPage) {
                    val page = pagerState.currentPage
                    MainCrmUseCase.trackHeaderTabSwipe(tabs[page], page, dragStartPage)
                }
            }
        }
    }

    // Re-runs when login state flips or the pager settles; settledPage only changes once scrolling
    // ends, so pages passed during a swipe or animation are not reported.
    LaunchedEffect(!isLoggedIn, pagerState.settledPage) {
        if (isLoggedIn) {
            raldaTroViewModel.position = tabs[pagerState.settledPage].readTabId()
            MainCrmUseCase.openDcrTab(tabs[pagerState.settledPage].readTabId())
        }
    }

    // currentPage changes during a swipe, so the pending position follows each page the pager
    // passes.
    LaunchedEffect(pagerState.currentPage) {
        mainViewModel.setPendingPosition(pagerState.currentPage)
    }

    Box {
        // Drawn first in the Box, so the tab row and pager that follow are drawn over it.
        HorizontalDivider(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.TopCenter)
                .padding(top = if (isPaddingLarge) 52.dp else 38.dp),
            thickness = 1.dp,
            color = colorResource(R.color.tab_divider)
        )
        Column {
            val coroutineScope = rememberCoroutineScope()
            // Falls back to 0.dp when the current page has no tab, the tab id has no map entry or
            // no width has been measured yet.
            val indicatorWidth = tabs.getOrNull(pagerState.currentPage)?.readTabId()
                ?.let { tabWidths[it]?.value } ?: 0.dp
            CustomScrollableTabRow(
                selectedTab = pagerState.currentPage,
                indicator = { tabPositions ->
                    if (tabPositions.isNotEmpty()) {
                        // The underline is placed at the current tab's position but sized to the
                        // measured label width rather than the full padded tab.
                        TabRowDefaults.Indicator(
                            modifier = Modifier.customTabIndicatorOffset(
                                tabPositions[pagerState.currentPage],
                                indicatorWidth
                            ),
                            height = 3.dp,
                            color = colorResource(R.color.primary)
                        )
                    }
                },
                containerColor = Color.Transparent,
                contentColor = Color.Transparent,
                edgePadding = AppUtils.EDGE_MARGIN - tabSpacing,
                divider = {},
                tabs = {
                    tabs.forEachIndexed { index, tab: Tab ->
                        Box(
                            modifier = Modifier
                                .padding(top = tabSpacing, bottom = 11.dp)
                                .wrapContentHeight()
                                .padding(horizontal = tabSpacing)
                        ) {
                            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                if (isPaddingLarge) {
                                    // Shown for every tab while the flag is on, with an empty
                                    // string when a tab has no subtitle, so all titles keep the
                                    // same vertical position.
                                    Text(
                                        text = tab.readSubtitle()?.trim() ?: "",
                                        modifier = Modifier
                                            .wrapContentSize()
                                            .padding(bottom = 2.dp),
                                        color = colorResource(R.color.tab_subtitle),
                                        fontSize = 10.toSp,
                                        fontFamily = AppTypography.regular,
                                    )
                                }
                                // This Box wraps only the label, so the width it reports includes
                                // the 4dp padding from commonModifier but not the tabSpacing
                                // padding.
                                Box(
                                    modifier = Modifier
                                        .wrapContentHeight()
                                        .wrapContentWidth()
                                        // Store the measured tab width for the indicator
                                        .onGloballyPositioned { coordinate ->
                                            val width = coordinate.size.width.pxToDp.dp
                                            // Writing only when the width differs avoids a state
                                            // change on every layout pass, which would otherwise
                                            // trigger recomposition again and again.
                                            if (tabWidths[tab.readTabId()]?.value != width) {
                                                tabWidths[tab.readTabId()]?.value = width
                                            }
                                        },
                                    contentAlignment = Alignment.TopCenter
                                ) {
                                    // Remembered per tab slot; once an image load fails, that tab
                                    // shows its title text for as long as the slot stays composed.
                                    var isImageError by remember { mutableStateOf(false) }
                                    val interactionSource = remember { MutableInteractionSource() }
                                    // Shared by the image and the text so both get the same
                                    // padding and tap handling; indication null removes the
                                    // ripple, and taps are disabled while logged out.
                                    val commonModifier = Modifier
                                        .padding(horizontal = 4.dp)
                                        .clickable(
                                            interactionSource = interactionSource,
                                            indication = null,
                                            enabled = isLoggedIn,
                                        ) {
                                            // animateScrollToPage suspends until the animation
                                            // ends, so the click is tracked afterwards; if the
                                            // animation is cancelled by another scroll, the
                                            // cancellation skips the tracking call.
                                            coroutineScope.launch {
                                                pagerState.animateScrollToPage(index)
                                                MainCrmUseCase.trackMenuHeaderClick(tab, index)
                                            }
                                        }
                                    // An image is used only when the tab has a media URL and it
                                    // has not failed before; otherwise the title text is shown.
                                    if (!tab.readMediaUrl().isNullOrEmpty() && !isImageError) {
                                        // Width comes from the tab's own width value and height is
                                        // capped at 20dp, with Crop filling that box.
                                        AsyncImage(
                                            model = ImageRequest.Builder(LocalContext.current)
                                                .data(tab.readMediaUrl())
                                                .placeholder(R.drawable.tab_image_placeholder)
                                                .dispatcher(Dispatchers.IO)
                                                .build(),
                                            contentDescription = "",
                                            modifier = commonModifier
                                                .width(tab.readWidth().dp)
                                                .sizeIn(maxHeight = 20.dp),
                                            onError = { isImageError = true },
                                            contentScale = ContentScale.Crop,
                                        )
                                    } else {
                                        // Color and weight follow currentPage, so the highlight
                                        // moves during a swipe before the pager settles.
                                        Text(
                                            text = tab.readTitle().trim(),
                                            modifier = commonModifier,
                                            color = colorResource(
                                                if (index == pagerState.currentPage) R.color.primary else R.color.tab_unselected
                                            ),
                                            fontSize = 16.toSp,
                                            fontFamily = if (index == pagerState.currentPage) AppTypography.bold else AppTypography.regular,
                                            textAlign = TextAlign.Center,
                                        )
                                    }
                                }
                            }
                            // Small 4dp dot at the tab's top-end corner, pushed down 14dp when the
                            // subtitle row is present and nudged 4dp right when it is not.
                            if (tab.readEmphasis().isYes()) {
                                Box(
                                    modifier = Modifier
                                        .offset(
                                            if (isPaddingLarge) 0.dp else 4.dp,
                                            if (isPaddingLarge) 14.dp else 0.dp
                                        )
                                        .size(4.dp)
                                        .align(Alignment.TopEnd)
                                        .clip(CircleShape)
                                        .background(colorResource(R.color.primary))
                                )
                            }
                        }
                    }
                },
                scrollState = scrollState,
            )
        }
        // Composed last in the Box, so it is drawn above the divider and the tab row.
        ClipHorizontalPager(
            pagerState = pagerState,
            isLoggedIn = isLoggedIn,
            content = content,
            isPaddingLarge = isPaddingLarge,
        )
    }
}

/**
 * Needs the BoxScope receiver to top-align the pager within the caller's Box, and takes the same
 * subtitle flag so its offset matches the divider's.
 */
@Composable
fun BoxScope.ClipHorizontalPager(
    pagerState: PagerState,
    isLoggedIn: Boolean,
    content: @Composable (Int, Int) -> Unit,
    isPaddingLarge: Boolean,
) {
    // Offset one dp more than the divider so pages start right below the 1dp line; user swiping is
    // off while logged out.
    HorizontalPager(
        state = pagerState,
        modifier = Modifier
            .align(Alignment.TopCenter)
            .padding(top = if (isPaddingLarge) 53.dp else 39.dp),
        flingBehavior = PagerDefaults.flingBehavior(
            state = pagerState,
            snapPositionalThreshold = 0.2f,
        ),
        userScrollEnabled = isLoggedIn
    ) { page ->
        Box(modifier = Modifier.fillMaxSize()) {
            // Each page gets its own index and the settled page, so page 1 receives (1, 0) while
            // the pager is still settled on page 0.
            content(page, pagerState.settledPage)
        }
    }
}
