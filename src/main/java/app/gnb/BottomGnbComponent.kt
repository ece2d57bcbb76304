/*
 * Draws an app's bottom navigation bar and a popup menu sheet that slides up from behind it, all
 * driven by state held in BottomGnbViewModel. BottomGnbComponent stacks, from back to front, a dim
 * layer, the popup sheet, the sliding bar, an optional floating AI action and a filler behind the
 * system navigation bar. The bar lays out a left edge spacer, a tab per menu item, a raised round
 * button for the "raldatro" item and a trailing U-shaped background. The popup reports when it has
 * finished opening or starts closing, and the bar hides its top dividers and U background while
 * the sheet is open. Taps on tabs, the round button and menu items go back to the view model,
 * which owns the URL, expansion and visibility state.
 */
package app.gnb

import app.shimmer.AiFloatingActionComponent
import android.view.animation.AccelerateInterpolator
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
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
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.net.toUri
import com.cylevo.dotcom.R
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.airbnb.lottie.compose.LottieAnimatable
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieClipSpec
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import common.extension.colorValueOrDefault
import app.compose.extension.singleClickable
import androidx.compose.foundation.layout.navigationBarsPadding
import app.compose.extension.throttledClickable
import kotlinx.coroutines.delay
import belnefen.BottomGnb
import belnefen.InitAppTabBarMenu
import app.util.AppTypography
import app.util.AppUtils
import common.extension.dpToPx
import util.fixedSp
import app.home2.BottomGnbViewModel
import app.home2.ToggleAction

/**
 * Shows a looping Lottie tooltip on a tab, but only when the tab id passed as text is "like" and
 * aiTooltipShown is true. The timer effect is keyed on that flag, so it restarts each time the
 * flag flips.
 */
@Composable
private fun AiTooltip(text: String?, viewModel: BottomGnbViewModel) {
    val showLike = text == "like" && viewModel.aiTooltipShown.value
    if (showLike) {
        val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.ai_tooltip))
        // Hides the tooltip again after five seconds
        LaunchedEffect(viewModel.aiTooltipShown.value) {
            if (viewModel.aiTooltipShown.value) {
                delay(5000L)
                viewModel.setAiTooltipShown(false)
            }
        }
        // The 200x24dp box is shifted up 5dp inside the tab's TopCenter-aligned box, so it
        // overlaps the tab's top edge.
        Box(Modifier.size(200.dp, 24.dp).offset(y = (-5).dp)) {
            LottieAnimation(composition, Modifier.fillMaxSize(), iterations = LottieConstants.IterateForever)
        }
    }
}

/**
 * Renders nothing until gnbData is loaded. raldaTroEvent is called by the round button, but only
 * while the bar is visible.
 */
@Composable
fun BottomGnbComponent(bottomGnbViewModel: BottomGnbViewModel, raldaTroEvent: () -> Unit) {
    // While the popup is expanded, system back collapses it. The handler is composed only in that
    // state, so back behaves normally otherwise.
    if (bottomGnbViewModel.gnbExpanded.value) {
        BackHandler {
            bottomGnbViewModel.setGnbExpanded(false)
        }
    }
    val gnbData = bottomGnbViewModel.gnbData.value
    if (gnbData != null) {
        val booleanValue = bottomGnbViewModel.gnbVisible.value
        val items = bottomGnbViewModel.menuItems
        // The bar sits at 0 when gnbVisible is true and slides down by 71dp, converted to pixels,
        // when it is false.
        val exitX = (if (booleanValue) 0 else 71).dpToPx.toFloat()
        // The slide lasts 400ms only while bottomVisible is true; otherwise the duration is 0ms
        // and the bar jumps to its target.
        val targetValue = if (bottomGnbViewModel.bottomVisible.value) 400 else 0
        // Wraps the platform AccelerateInterpolator as a Compose Easing, remembered so the tween
        // gets the same instance on each recomposition.
        val easing = remember { Easing { f: Float -> AccelerateInterpolator().getInterpolation(f) } }
        val transition by animateFloatAsState(exitX, tween(durationMillis = targetValue, easing = easing), label = "")
        // True while the popup is not fully open. The popup callback passes true once it is open,
        // making this false, and passes false when closing begins, making it true again.
        var value by remember { mutableStateOf(true) }

        // Children draw in declaration order, so the dim lies under the sheet and the sheet under
        // the bar, which covers the sheet's bottom.
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
            PopupMenuDim(bottomGnbViewModel)
            PopupMenuComponent(bottomGnbViewModel) { value = !it }
            // The translation is applied in the graphics layer, so the bar moves on screen without
            // changing the layout of its siblings.
            Box(
                Modifier.graphicsLayer(translationY = transition)
                    .wrapContentHeight()
                    .align(Alignment.BottomCenter)
            ) {
                // Lifts the bar above the system navigation bar; the slide still moves the whole
                // padded box.
                Box(Modifier.navigationBarsPadding()) {
                    // Consumes taps on the bar so they don't reach the content behind it
                    Row(
                        Modifier.fillMaxWidth().clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) { },
                        verticalAlignment = Alignment.Bottom
                    ) {
                        EdgeSpacer(7.dp, value)
                        // Tabs keep the view model's order, and GnbButton may draw nothing for
                        // "home" or "menu".
                        items.forEach { item ->
                            if (item.id == "raldatro") {
                                RaldaTroButton(bottomGnbViewModel, raldaTroEvent)
                            } else {
                                GnbButton(item, bottomGnbViewModel, value)
                            }
                        }
                        GnbUBackground(value)
                    }
                }
            }
            // The AI floating action needs aiTooltipVisible and at least one of gnbVisible or
            // bottomVisible.
            if (bottomGnbViewModel.aiTooltipVisible.value && (bottomGnbViewModel.gnbVisible.value || bottomGnbViewModel.bottomVisible.value)) {
                AiFloatingActionComponent(bottomGnbViewModel)
            }
            // An empty box whose height comes only from navigationBarsPadding. Because the
            // background is applied before the padding, it paints the system navigation bar area
            // in bottomColor.
            Box(
                Modifier.align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .background(Color.colorValueOrDefault(bottomGnbViewModel.bottomColor.value))
                    .navigationBarsPadding()
            )
        }
    }
}

/**
 * A 54dp strip in the bar colour, the same height as each tab's background band (66dp minus 12dp
 * top padding), so the edges line up with the tabs. The top divider is drawn only while visible.
 */
@Composable
private fun EdgeSpacer(width: Dp, visible: Boolean) {
    Box(Modifier.width(width).height(54.dp).background(colorResource(R.color.gnb_background))) {
        if (visible) {
            Spacer(Modifier.fillMaxWidth().height(1.dp).background(colorResource(R.color.gnb_divider)))
        }
    }
}

/**
 * A weighted tab with a Lottie icon loaded from item.media.url and a title. Selection is worked
 * out from the current URL and mapped to a progress clip that plays, freezes or resets the icon.
 * One of "home" or "menu" is skipped, and taps reach onTabSelected only while the bar is visible.
 */
@Composable
private fun RowScope.GnbButton(item: InitAppTabBarMenu, viewModel: BottomGnbViewModel, visible: Boolean) {
    val url = viewModel.currentUrl
    val composition by rememberLottieComposition(LottieCompositionSpec.Url(item.media.url))
    val lottieAnimatable = remember { LottieAnimatable() }
    val textColor = remember { mutableIntStateOf(R.color.gnb_text_default) }
    // rememberSaveable keeps both progress bounds across recreation, so a restored icon shows the
    // same frame.
    val animatedTheLastOneValue = rememberSaveable { mutableFloatStateOf(0.0f) }
    val animatedSelectedScale = rememberSaveable { mutableFloatStateOf(0.0f) }
    val gnbVisible = viewModel.gnbVisible

    // Runs again whenever the URL changes. For example, a URL with path "/home" selects a tab
    // whose targetUrl is "/home". An empty targetUrl compares against targetAction instead, a null
    // URL gives an empty path, and "menu" is never selected.
    LaunchedEffect(url.value) {
        val path = url.value?.toUri()?.path ?: ""
        val selected = path == item.targetUrl.ifEmpty { item.targetAction } && item.id != "menu"
        textColor.intValue = if (selected) R.color.gnb_text_selected else R.color.gnb_text_default
        // Start progress. A selected tab while animationState is OFF starts at 1.0, giving a 1..1
        // clip that shows the last frame without playing; every other case starts at 0.
        animatedTheLastOneValue.floatValue = if (selected) {
            when (viewModel.animationState.value) {
                ToggleAction.OFF -> 1.0f
                else -> 0.0f
            }
        } else {
            0.0f
        }
        // End progress. A selected tab plays from 0 to 1 unless frozen as above, and an unselected
        // tab gets a 0..0 clip that holds the first frame.
        animatedSelectedScale.floatValue = if (selected) 1.0f else 0.0f
    }

    // Replays the clip when the composition finishes loading (it is null until then) or when
    // either bound changes.
    LaunchedEffect(composition, animatedTheLastOneValue.floatValue, animatedSelectedScale.floatValue) {
        lottieAnimatable.animate(
            composition,
            clipSpec = LottieClipSpec.Progress(animatedTheLastOneValue.floatValue, animatedSelectedScale.floatValue)
        )
    }

    // Either the menu or the home button is left out, depending on the view model
    if (viewModel.nonHomeTab.value) {
        // The returns come after both effects, so a hidden tab still loads its animation and still
        // tracks selection.
        if (item.id == "menu") return
    } else if (item.id == "home") {
        return
    }

    // Weight 1 shares the width left by the spacers, the round button and the U slot equally among
    // the shown tabs.
    Box(Modifier.weight(1f), contentAlignment = Alignment.TopCenter) {
        Column(
            Modifier.fillMaxWidth()
                .height(66.dp)
                .padding(top = 12.dp)
                .background(colorResource(R.color.gnb_background))
                .throttledClickable(showRipple = false) {
                    // Taps are throttled and are ignored while the bar is slid away.
                    if (gnbVisible.value) viewModel.onTabSelected(item)
                }
                .testTag("BottomGnbComponent::GnbButton::" + item.id),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Progress is passed as a lambda, so it is read while drawing.
            LottieAnimation(composition, { lottieAnimatable.value }, Modifier.size(24.dp))
            Text(
                text = item.title,
                modifier = Modifier.padding(top = 3.5.dp),
                color = colorResource(textColor.intValue),
                fontSize = fixedSp(9),
                fontFamily = AppTypography.regular
            )
        }
        // The 12dp top padding puts the divider on the top edge of the 54dp band, level with the
        // EdgeSpacer dividers.
        if (visible) {
            Spacer(Modifier.padding(top = 12.dp).height(1.dp).fillMaxWidth().background(colorResource(R.color.gnb_divider)))
        }
        // The tab id is passed as the tooltip text, so only the "like" tab can show it.
        AiTooltip(item.id, viewModel)
    }
}

/**
 * A fixed 100x66dp slot whose lower 54dp shows the U image only while visible and is blank
 * otherwise, followed by the right edge spacer.
 */
@Composable
private fun GnbUBackground(visible: Boolean) {
    Row(verticalAlignment = Alignment.Bottom) {
        Box(
            Modifier.align(Alignment.Bottom).width(100.dp).height(66.dp),
            contentAlignment = Alignment.BottomCenter
        ) {
            if (visible) {
                Image(
                    painterResource(R.drawable.bg_gnb_u),
                    "",
                    Modifier.fillMaxWidth().height(54.dp),
                    contentScale = ContentScale.FillWidth
                )
            }
        }
        // The right edge is EDGE_MARGIN wide unless MOBILE_COMPOSE is set, in which case it is
        // 2dp.
        if (!AppUtils.MOBILE_COMPOSE) EdgeSpacer(AppUtils.EDGE_MARGIN, visible) else EdgeSpacer(2.dp, visible)
    }
}

/**
 * A white 53dp box shifted up 17.5dp, so the 52dp circular card rises above the bar's top edge. It
 * has no weight, so it keeps its own width between the tabs.
 */
@Composable
private fun RaldaTroButton(viewModel: BottomGnbViewModel, onClick: () -> Unit) {
    val gnbVisible = viewModel.gnbVisible
    Box(Modifier.background(Color.White).height(53.dp).offset(y = (-17.5).dp)) {
        Card(
            modifier = Modifier.shadow(5.dp, CircleShape, spotColor = Color.Black)
                .clip(CircleShape)
                .size(52.dp)
                .singleClickable {
                    if (gnbVisible.value) onClick()
                },
            colors = CardDefaults.cardColors(containerColor = colorResource(R.color.hana_on_button_background))
        ) {
            Row(
                Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text("⬡", fontSize = 24.sp)
                Text("U", fontSize = 24.sp, fontWeight = FontWeight.Bold)
            }
        }
    }
}

/**
 * A bottom sheet grid of the current tab's menu contents. A transition state follows gnbExpanded,
 * and AnimatedVisibility slides the sheet in or out from below. The callback receives true once
 * the sheet is fully open and false as closing starts. Item taps go to onMenuItemClicked.
 */
@Composable
private fun PopupMenuComponent(viewModel: BottomGnbViewModel, function: (Boolean) -> Unit) {
    val popupMenuVisible = remember { MutableTransitionState(false) }
    val animatedClose = viewModel.currentTab
    // The slide lasts 400ms when dimEnabled is true and is instant otherwise.
    val targetValue = if (viewModel.dimEnabled) 400 else 0
    val easedDelta = remember { Easing { f: Float -> AccelerateInterpolator().getInterpolation(f) } }
    val animatedPopupScale = tween<IntOffset>(durationMillis = targetValue, easing = easedDelta)
    // The current tab's type is handed to each item as the suffix for its icon lookup.
    val menuItems = animatedClose.value?.type
    val expanded = viewModel.gnbExpanded.value

    // Copies the expansion flag into the transition target; AnimatedVisibility then animates
    // toward it.
    LaunchedEffect(expanded) { popupMenuVisible.targetState = viewModel.gnbExpanded.value }
    // Reports when the popup has finished opening or has started closing
    LaunchedEffect(popupMenuVisible.isIdle) {
        // When opening, the non-idle phase still has currentState false, so only the later idle
        // state with currentState true fires true. When closing, the target becomes false while
        // currentState is still true, which fires false.
        if (popupMenuVisible.isIdle && popupMenuVisible.currentState) {
            function(true)
        } else if (!popupMenuVisible.isIdle && popupMenuVisible.currentState && !popupMenuVisible.targetState) {
            function(false)
        }
    }

    // Slide offsets equal the full height, so the sheet enters from and leaves to below its own
    // bottom edge.
    AnimatedVisibility(
        visibleState = popupMenuVisible,
        modifier = Modifier.wrapContentHeight().fillMaxWidth(),
        enter = slideInVertically(animatedPopupScale) { it },
        exit = slideOutVertically(animatedPopupScale) { it }
    ) {
        // The 80dp bottom padding keeps the last grid row above the part of the sheet that the bar
        // covers.
        Box(
            Modifier.clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
                .background(colorResource(R.color.gnb_background))
                .fillMaxWidth()
                .heightIn(min = 188.dp)
                .navigationBarsPadding()
                .padding(top = 8.dp, bottom = 80.dp)
        ) {
            val size = animatedClose.value?.contents?.firstOrNull()?.items?.size ?: 0
            // Column count comes from the first group only, capped at 4 with a minimum of 1: 0
            // items gives 1, 3 gives 3, 7 gives 4. Larger later groups wrap at that count.
            val columnCount = if (size >= 4) 4 else size.coerceAtLeast(1)
            LazyVerticalGrid(
                columns = GridCells.Fixed(columnCount),
                modifier = Modifier.padding(horizontal = 16.dp)
            ) {
                // All groups go into one grid, but the index restarts at 0 in each group, so
                // onMenuItemClicked gets the position within its group.
                animatedClose.value?.contents?.forEach { group ->
                    itemsIndexed(group.items) { index, item ->
                        PopupMenuItem(item, menuItems) { viewModel.onMenuItemClicked(index, item) }
                    }
                }
            }
        }
    }
}

@Composable
private fun PopupMenuDim(viewModel: BottomGnbViewModel) {
    // The full-screen dim exists only while expanded. A tap on it, outside the sheet drawn above,
    // collapses the popup without a ripple.
    if (viewModel.gnbExpanded.value) {
        Box(
            Modifier.fillMaxSize()
                .background(colorResource(R.color.dim))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) { viewModel.setGnbExpanded(false) }
        )
    }
}

/**
 * One popup menu cell: an icon, a bold title with a badge for "chatting", and a subtitle.
 */
@Composable
private fun PopupMenuItem(item: BottomGnb.GNBPopupTypes.Contents.Items, title: String?, onClick: () -> Unit) {
    val context = LocalContext.current
    // The icon is looked up by item id plus the tab type; the lookup can return null, hence the
    // safe call on iconId.
    val popupMenuIcon = BottomGnbPopupMenuItemIcon.fromIdAndSuffix(item.id, title)
    Column(
        Modifier.fillMaxSize()
            .heightIn(min = 100.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(Modifier.fillMaxWidth().height(52.dp), contentAlignment = Alignment.BottomCenter) {
            // The same placeholder drawable is shown while loading and when loading fails.
            AsyncImage(
                model = ImageRequest.Builder(context)
                    .placeholder(R.drawable.ic_popup_menu_placeholder)
                    .error(R.drawable.ic_popup_menu_placeholder)
                    .data(popupMenuIcon?.iconId)
                    .build(),
                contentDescription = "",
                modifier = Modifier.width(44.dp)
            )
        }
        Spacer(Modifier.height(8.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = item.title,
                color = colorResource(R.color.popup_menu_title),
                fontSize = fixedSp(12),
                fontFamily = AppTypography.bold,
                textAlign = TextAlign.Center
            )
            // Only the "chatting" item gets the small badge after its title.
            if (item.id == "chatting") {
                Image(
                    painterResource(R.drawable.ic_chatting_badge),
                    "",
                    Modifier.padding(start = 2.dp).size(12.dp)
                )
            }
        }
        Text(
            text = item.subTitle,
            modifier = Modifier.padding(top = 4.dp),
            color = colorResource(R.color.popup_menu_description),
            fontSize = fixedSp(10),
            fontFamily = AppTypography.regular,
            textAlign = TextAlign.Center
        )
    }
}
