/*
 * Builds the full-screen main menu: a search bar, a horizontal row of sticky tabs, and a vertical
 * list where each menu entry gets a layout chosen from its htmlTypeCode. All data and click
 * handling go through one MenuViewModel obtained from Hilt. Its badgeText holds the id of the
 * selected tab and links the tab row to the list. Two effects keep the tab row and the list in
 * step, and the isPinSelected flag tells a tab tap apart from a user scroll so neither effect
 * undoes the other. Item taps report a 1-based position to the view model.
 */
package compose.main

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items as gridItems
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.cylevo.dotcom.R
import theme.AppFont
import app.util.AppUtils
import event2.HanaEvent
import app.exhibit.ExhibitMenu
import app.exhibit.PopularArea
import app.exhibit.RecommendWord
import app.compose.extension.advancedClickable
import app.compose.extension.NavigationBarsPaddingCompatModifier.navigationBarsPaddingCompat
import extension.scrollToItemIfNeeded
import app.compose.extension.StatusBarsPaddingCompatModifier.statusBarsPaddingCompat
import kotlinx.coroutines.Dispatchers
import app.menu.MenuViewModel
import org.greenrobot.eventbus.EventBus
import util.letterSp
import common.extension.pxToDp
import common.extension.toSp

@SuppressLint("SuspiciousIndentation")
@Composable
fun MainMenuComponent(onFinish: () -> Unit) {
    // hiltViewModel takes the view model from the nearest ViewModelStoreOwner, so every child
    // composable below receives this same instance and shares its state, badgeText included.
    val menuViewModel: MenuViewModel = hiltViewModel()
    // The current recommendation is handed to TopSearchComponent, which accepts null and then
    // shows no hint text.
    val menuState = menuViewModel.menuState.value
    val menus = menuViewModel.menuItems
    val pinnedCircleItems = menuViewModel.areaItems
    val pinnedItems = menuViewModel.pinnedItems
    // listState drives the vertical menu list and listState2 drives the tab row; both effects
    // below move them.
    val listState = rememberLazyListState()
    val listState2 = rememberLazyListState()

    // Starts true so that on first display the scroll-follow effect may pick the tab. A tab tap
    // sets it false, which marks the next badgeText change as coming from a tap that must move the
    // list.
    val isPinSelected = remember { mutableStateOf(true) }
    // Assigned on every composition, so the view model always holds the latest onFinish.
    menuViewModel.onDismissAction = onFinish

    // Keyed on Unit, so the HIDE event is posted once when the menu enters composition, not again
    // on recomposition.
    LaunchedEffect(Unit) {
        EventBus.getDefault().post(HanaEvent(HanaEvent.GnbEvent.HIDE))
    }

    // A tab was picked: scroll the menu list and the tab row to it
    LaunchedEffect(menuViewModel.badgeText.value) {
        // With the flag true, the change came from the scroll effect below, which already shows
        // the right item, so scrolling again is skipped.
        if (isPinSelected.value) return@LaunchedEffect
        // Example: tapping the tab whose menuId matches menus[5] scrolls the list so item 5 is
        // first, and the tab row scroll uses the same index 5.
        listState.scrollToItem(menus.indexOfFirstItem(menuViewModel.badgeText.value))
        listState2.scrollToItemIfNeeded(menus.indexOfFirstItem(menuViewModel.badgeText.value))
        // Restoring the flag lets later user scrolls update the selected tab again once the jump
        // is done.
        isPinSelected.value = true
    }

    // The menu list was scrolled: follow with the selected tab
    LaunchedEffect(listState.firstVisibleItemIndex) {
        // While a tap is being handled the flag is false, so the first-visible indexes passed
        // during the jump do not overwrite the tapped tab.
        if (isPinSelected.value) {
            // An index beyond menus, or an entry without a menuId, leaves the selected tab
            // unchanged.
            val menu = menus.getOrNull(listState.firstVisibleItemIndex) ?: return@LaunchedEffect
            val menuId = menu.menuId ?: return@LaunchedEffect
            // Setting badgeText relaunches the effect above, which returns at once because the
            // flag is true.
            menuViewModel.badgeText.value = menuId
            listState2.scrollToItemIfNeeded(menus.indexOfFirstItem(menuId))
        }
    }

    // The bar insets come before the background in the modifier chain, so the white background is
    // drawn only inside the padded area and not under the system bars.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPaddingCompat()
            .navigationBarsPaddingCompat()
            .background(colorResource(R.color.white))
    ) {
        // This header stays fixed; only the LazyColumn below scrolls.
        Column {
            Spacer(modifier = Modifier.height(4.dp))
            TopSearchComponent(menuViewModel, menuState)
            Spacer(modifier = Modifier.height(18.dp))
            TopStickyComponent(menuViewModel, pinnedItems, listState2, isPinSelected)
        }
        LazyColumn(
            state = listState
        ) {
            // Every menu gets exactly one LazyColumn item, even one with an unknown htmlTypeCode
            // that renders nothing. This keeps list indexes equal to indexes in menus, which both
            // effects rely on (getOrNull(firstVisibleItemIndex) and
            // scrollToItem(indexOfFirstItem)).
            items(menus) {
                // htmlTypeCode is matched against the code of each ActionType, and the branch
                // picks the composable that draws this entry.
                when (it.htmlTypeCode) {
                    ActionType.ON_AREA_PANEL.code -> {
                        // The area panel draws its circles from the view model's areaItems, not
                        // from the menu's children; only its title comes from the menu.
                        CircleImageComponent(menuViewModel, pinnedCircleItems, it.menuName)
                    }

                    ActionType.ON_BLUE_TXT.code -> {
                        IconBlueBulletComponent(menuViewModel, it)
                    }

                    ActionType.ON_PURPLE_TXT.code -> {
                        IconPurpleBulletComponent(menuViewModel, it)
                    }

                    // The separation line ignores the menu's fields and draws only a gray band.
                    ActionType.ON_SEPARATION_LINE.code -> {
                        TypeDivideView()
                    }

                    ActionType.ON_LINE_TXT.code -> {
                        PurpleTextComponent(menuViewModel, it)
                    }

                    ActionType.ON_RECOMMENDED_BOX.code -> {
                        RoundedBoxComponent(menuViewModel, it)
                    }

                    else -> {
                        // Do nothing
                    }
                }
            }
        }
    }
}

/**
 * Horizontal tab row. It shares listState2 with the effects in MainMenuComponent so they can
 * scroll it to the selected tab.
 */
@Composable
private fun TopStickyComponent(
    menuViewModel: MenuViewModel,
    menus: List<ExhibitMenu>,
    listState: LazyListState,
    pin: MutableState<Boolean>,
) {
    LazyRow(
        state = listState,
        contentPadding = PaddingValues(start = AppUtils.EDGE_MARGIN)
    ) {
        items(menus) {
            // indexOf gives the position of the first equal element, which is passed on for event
            // reporting. A tab is drawn as selected when its menuId equals badgeText.
            TopStickyItem(
                menus.indexOf(it),
                it,
                menuViewModel.badgeText.value == it.menuId,
                menuViewModel,
                pin
            )
        }
    }
}

/**
 * One tab: the title text above an underline, both colored by the selected flag.
 */
@Composable
private fun TopStickyItem(
    index: Int,
    it: ExhibitMenu,
    selected: Boolean,
    menuViewModel: MenuViewModel,
    pin: MutableState<Boolean>
) {
    // rememberTextMeasurer keeps one measurer across recompositions; the measure call below still
    // runs on every composition.
    val textMeasurer = rememberTextMeasurer()
    // The underline is as wide as the measured tab title
    val underlineWidth = textMeasurer.measure(
        text = it.menuName,
        style = TextStyle(fontSize = 15.toSp, fontFamily = AppFont.regular)
    ).size.width.pxToDp

    // Tap handler with a 500 ms throttleTime and no ripple.
    Column(modifier = Modifier
        .advancedClickable(throttleTime = 500L, enableRipple = false) {
            // The flag is cleared only when a different tab is tapped. Tapping the already
            // selected tab leaves badgeText unchanged, so no effect relaunches and the list does
            // not jump, though the tab event is still sent.
            if (menuViewModel.badgeText.value != it.menuId) pin.value = false
            menuViewModel.badgeText.value = it.menuId
            // The index here is 0-based, unlike the item click calls elsewhere, which add one.
            menuViewModel.sendAllTabMenuEvent(it.menuName, index)
        }
        .testTag("MainMenuComponent::TopStickyComponent::TopStickyItem")
    ) {
        Text(
            text = it.menuName,
            color = if (selected) {
                colorResource(R.color.text_primary)
            } else {
                colorResource(R.color.text_secondary)
            },
            fontSize = 15.toSp,
            fontFamily = AppFont.regular,
            letterSpacing = (-0.6).letterSp,
            lineHeight = 25.toSp,
        )

        Spacer(modifier = Modifier.height(8.dp))
        // The width comes from the measured pixel width converted by pxToDp, so the bar follows
        // the title length at the current density.
        Box(
            modifier = Modifier
                .width(underlineWidth.dp)
                .height(2.dp)
                .background(
                    colorResource(if (selected) R.color.text_primary else R.color.tab_indicator_unselected)
                )
        )
    }
}

/**
 * Section break: 20dp of space, then a full-width 8dp gray band.
 */
@Composable
private fun TypeDivideView() {
    Spacer(modifier = Modifier.height(20.dp))
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(8.dp)
            .background(colorResource(R.color.gray_background))
    )
}

/**
 * Area panel: a section title over a horizontal row of circular thumbnails.
 */
@Composable
private fun CircleImageComponent(
    viewModel: MenuViewModel,
    pinnedCircleItems: List<PopularArea>?,
    title: String
) {
    TypeTitleComponent(title)
    Spacer(modifier = Modifier.height(20.dp))
    LazyRow(
        contentPadding = PaddingValues(horizontal = AppUtils.EDGE_MARGIN)
    ) {
        // A null list still shows the title and spacing, just above an empty row.
        if (pinnedCircleItems != null) {
            // Each circle's position comes from indexOf, which finds the first matching element.
            items(pinnedCircleItems) { circleItem ->
                CircleImageItem(viewModel, pinnedCircleItems.indexOf(circleItem), circleItem)
            }
        }
    }
}

@Composable
private fun TypeTitleComponent(title: String) {
    // Shared section header: 20dp of top space, then the bold title inset by the edge margin.
    Column(
        modifier = Modifier
            .padding(horizontal = AppUtils.EDGE_MARGIN)
    ) {
        Spacer(modifier = Modifier.height(20.dp))
        Text(
            text = title,
            color = colorResource(R.color.text_primary),
            fontSize = 14.toSp,
            fontFamily = AppFont.bold,
            letterSpacing = (-0.84).letterSp,
            lineHeight = 25.toSp,
        )
    }
}

@Composable
private fun CircleImageItem(
    viewModel: MenuViewModel,
    index: Int,
    circleItem: PopularArea
) {
    // The Context is needed to build Coil's ImageRequest.
    val context = LocalContext.current

    Column(
        modifier = Modifier
            .width(70.dp)
            .advancedClickable(enableRipple = false) {
                // Reports the 1-based position, so the first circle sends 1.
                viewModel.onItemClick(circleItem, index + 1)
            }
            .testTag("MainMenuComponent::Item"),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A non-null thumbnail URL goes through AppUtils.toResizedImageUrl before loading. The
        // circle placeholder is set on the request, which runs on the IO dispatcher.
        // RoundedCornerShape(100) is given in percent, so the 66dp image is clipped to a circle.
        AsyncImage(
            model = ImageRequest.Builder(
                context
            )
                .data(circleItem.thumbnailUrl?.let { url ->
                    AppUtils.toResizedImageUrl(url)
                })
                .placeholder(R.drawable.placeholder_circle)
                .dispatcher(Dispatchers.IO)
                .build(),
            contentDescription = "",
            modifier = Modifier
                .size(66.dp)
                .clip(RoundedCornerShape(100)),
            contentScale = ContentScale.Crop
        )
        Spacer(modifier = Modifier.height(12.dp))
        // maxLines 1 keeps each 70dp column to a single line of name.
        Text(
            text = circleItem.name,
            color = colorResource(R.color.text_primary),
            fontSize = 13.toSp,
            fontFamily = AppFont.regular,
            letterSpacing = (-0.78).letterSp,
            textAlign = TextAlign.Center,
            lineHeight = 25.toSp,
            maxLines = 1,
        )
    }
}

/**
 * Blue bullet section: a title plus one row per child. The children sit in a plain Column, not a
 * lazy list, because the whole section is a single LazyColumn item.
 */
@Composable
private fun IconBlueBulletComponent(
    viewModel: MenuViewModel,
    menu: ExhibitMenu
) {
    TypeTitleComponent(menu.menuName)
    Column(modifier = Modifier.padding(horizontal = AppUtils.EDGE_MARGIN)) {
        menu.children.forEachIndexed { index, it ->
            IconBlueBulletItem(viewModel, it, index)
        }
    }
}

/**
 * One child row: an optional icon, the name, a blue badge for memoTitleName, and an info tooltip
 * for remark.
 */
@Composable
private fun IconBlueBulletItem(
    viewModel: MenuViewModel,
    it: ExhibitMenu,
    index: Int
) {
    val context = LocalContext.current
    // rememberSaveable keeps an open tooltip open when the activity is recreated. isShowIcon uses
    // plain remember, so a failed icon stays hidden only while the item remains in composition.
    val isShowTooltip = rememberSaveable { mutableStateOf(false) }
    val isShowIcon = remember {
        mutableStateOf(true)
    }

    // The outer Box lets RemarkTooltip overlay the right end of the row instead of adding to its
    // width.
    Box(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 10.dp)
                .advancedClickable(enableRipple = false) {
                    // Child position plus one, so the first child reports 1.
                    viewModel.onItemClick(it, index + 1)
                }
                .testTag("MainMenuComponent::Item"),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null iconUrl shows no icon and no gap. A load error sets isShowIcon false, which
            // removes both the image and its 8dp spacer so the text starts at the row edge.
            it.iconUrl?.let { iconUrl ->
                if (isShowIcon.value) {
                    AsyncImage(
                        model = ImageRequest.Builder(
                            context
                        )
                            .data(iconUrl)
                            .dispatcher(Dispatchers.IO)
                            .build(),
                        contentDescription = "",
                        modifier = Modifier
                            .size(20.dp),
                        onError = { isShowIcon.value = false },
                        contentScale = ContentScale.Fit
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                }
            }

            Text(
                text = it.menuName,
                color = colorResource(R.color.text_primary),
                fontSize = 16.toSp,
                fontFamily = AppFont.regular,
                letterSpacing = (-0.96).letterSp,
                lineHeight = 25.toSp,
            )
            // A null or blank memoTitleName shows no badge and no spacer.
            if (it.memoTitleName.isNullOrBlank().not()) {
                Spacer(modifier = Modifier.width(8.dp))
                Box(
                    modifier = Modifier
                        .height(16.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(colorResource(R.color.blue_badge))
                        .padding(horizontal = 4.dp, vertical = 1.dp)
                ) {
                    Text(
                        text = it.memoTitleName,
                        modifier = Modifier.align(Alignment.Center),
                        color = colorResource(R.color.white),
                        fontSize = 9.toSp,
                        fontFamily = AppFont.regular,
                        letterSpacing = (-0.05).letterSp,
                    )
                }
            }
        }
        // A null or blank remark shows no info icon at all.
        if (it.remark.isNullOrBlank().not()) {
            RemarkTooltip(it.remark, isShowTooltip)
        }
    }
}

/**
 * Same layout as the blue section, but each child is drawn with IconPurpleBulletItem.
 */
@Composable
private fun IconPurpleBulletComponent(
    viewModel: MenuViewModel,
    menu: ExhibitMenu
) {
    TypeTitleComponent(menu.menuName)
    Column(modifier = Modifier.padding(horizontal = AppUtils.EDGE_MARGIN)) {
        menu.children.forEachIndexed { index, it ->
            IconPurpleBulletItem(viewModel, it, index)
        }
    }
}

/**
 * Differs from IconBlueBulletItem only in the purple badge color and in the 8dp spacer after the
 * text, which here is added even when no badge follows.
 */
@Composable
private fun IconPurpleBulletItem(
    viewModel: MenuViewModel,
    it: ExhibitMenu,
    index: Int
) {
    val context = LocalContext.current
    val isShowTooltip = rememberSaveable { mutableStateOf(false) }
    val isShowIcon = remember {
        mutableStateOf(true)
    }

    Box(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 10.dp)
                .advancedClickable(enableRipple = false) {
                    viewModel.onItemClick(it, index + 1)
                }
                .testTag("MainMenuComponent::Item"),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A failed icon hides itself as in the blue row.
            it.iconUrl?.let { iconUrl ->
                if (isShowIcon.value) {
                    AsyncImage(
                        model = ImageRequest.Builder(
                            context
                        )
                            .data(iconUrl)
                            .dispatcher(Dispatchers.IO)
                            .build(),
                        contentDescription = "",
                        modifier = Modifier
                            .size(20.dp),
                        onError = { isShowIcon.value = false },
                        contentScale = ContentScale.Fit
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                }
            }

            Text(
                text = it.menuName,
                color = colorResource(R.color.text_primary),
                fontSize = 16.toSp,
                fontFamily = AppFont.regular,
                letterSpacing = (-0.96).letterSp,
                lineHeight = 25.toSp,
            )
            Spacer(modifier = Modifier.width(8.dp))
            if (it.memoTitleName.isNullOrBlank().not()) {
                Box(
                    modifier = Modifier
                        .height(16.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(colorResource(R.color.purple_badge))
                        .padding(horizontal = 4.dp, vertical = 1.dp)
                ) {
                    Text(
                        text = it.memoTitleName,
                        modifier = Modifier.align(Alignment.Center),
                        color = colorResource(R.color.white),
                        fontSize = 9.toSp,
                        fontFamily = AppFont.regular,
                        letterSpacing = (-0.05).letterSp,
                    )
                }
            }
        }
        if (it.remark.isNullOrBlank().not()) {
            RemarkTooltip(it.remark, isShowTooltip)
        }
    }
}

// Info icon at the end of a bullet row that toggles a tooltip with the remark
@Composable
private fun androidx.compose.foundation.layout.BoxScope.RemarkTooltip(
    remark: String,
    isShowTooltip: MutableState<Boolean>
) {
    // Aligned CenterEnd in the row's BoxScope, so the icon and the tooltip sit at the right edge
    // on top of the row.
    Box(modifier = Modifier.align(Alignment.CenterEnd)) {
        // The popup exists only while the flag is true; the info icon below toggles it and the
        // close icon clears it.
        if (isShowTooltip.value) {
            // Modifier order matters here. The white background is drawn before the 28dp end
            // padding, so it reaches under the info icon, while the border is drawn only around
            // the inner box. Height is capped at 50dp.
            Box(
                modifier = Modifier
                    .heightIn(max = 50.dp)
                    .wrapContentWidth()
                    .background(colorResource(R.color.white))
                    .align(Alignment.CenterEnd)
                    .padding(end = 28.dp)
                    .border(1.dp, colorResource(R.color.tooltip_border), RoundedCornerShape(8.dp))
                    .padding(horizontal = 12.dp, vertical = 8.dp)
            ) {
                // The 24dp end padding keeps the two ellipsized lines clear of the close icon in
                // the top-right corner.
                Text(
                    text = remark,
                    modifier = Modifier
                        .padding(end = 24.dp)
                        .align(Alignment.CenterEnd),
                    color = colorResource(R.color.text_primary),
                    fontSize = 12.toSp,
                    fontFamily = AppFont.bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
                // Because padding comes after clickable, the whole 20dp stays touchable while the
                // drawn icon shrinks.
                Icon(
                    painter = painterResource(R.drawable.ic_close_small),
                    contentDescription = "",
                    modifier = Modifier
                        .size(20.dp)
                        .align(Alignment.TopEnd)
                        .clickable {
                            isShowTooltip.value = false
                        }
                        .padding(start = 4.dp, top = 4.dp, bottom = 4.dp)
                )
            }
        }
        // Declared after the tooltip, so it is drawn above it and stays tappable while the tooltip
        // is open. A null indication removes the ripple.
        Icon(
            painter = painterResource(R.drawable.ic_info),
            contentDescription = "",
            modifier = Modifier
                .size(24.dp)
                .align(Alignment.CenterEnd)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    isShowTooltip.value = !isShowTooltip.value
                }
                .padding(2.dp)
        )
    }
}

/**
 * Purple text section: a 20dp gap above each child and a divider between children.
 */
@Composable
private fun PurpleTextComponent(
    viewModel: MenuViewModel,
    menu: ExhibitMenu
) {
    TypeTitleComponent(menu.menuName)
    Column(modifier = Modifier.padding(horizontal = AppUtils.EDGE_MARGIN)) {
        menu.children.forEachIndexed { index, it ->
            Spacer(modifier = Modifier.height(20.dp))
            // isLastChild is true only for the final index; with 3 children that is index 2, so no
            // divider follows it.
            PurpleTextItem(viewModel, it, index, index == menu.children.size - 1)
        }
    }
}

@Composable
private fun PurpleTextItem(
    viewModel: MenuViewModel,
    it: ExhibitMenu,
    index: Int,
    isLastChild: Boolean
) {
    Row(
        modifier = Modifier
            .advancedClickable(enableRipple = false) {
                // Reports the child's position plus one.
                viewModel.onItemClick(it, index + 1)
            }
            .testTag("MainMenuComponent::Item"),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = it.menuName,
            color = colorResource(R.color.purple),
            fontSize = 16.toSp,
            fontFamily = AppFont.regular,
            letterSpacing = (-0.64).letterSp,
            lineHeight = 15.toSp,
        )
        Spacer(modifier = Modifier.width(8.dp))
        // Only a null remark is skipped here; unlike the bullet rows, a blank remark still adds an
        // empty text.
        it.remark?.let { remark ->
            Text(
                text = remark,
                color = colorResource(R.color.text_tertiary),
                fontSize = 11.toSp,
                fontFamily = AppFont.bold,
                letterSpacing = (-0.44).letterSp,
                lineHeight = 12.toSp,
                maxLines = 1,
            )
        }
    }
    // A divider follows every child except the last, 14dp below the row.
    if (isLastChild.not()) {
        Spacer(modifier = Modifier.height(14.dp))
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(colorResource(R.color.divider))
        )
    }
}

/**
 * Recommended box: the menu's children in a two-column grid inside a rounded panel, followed by a
 * fixed row of three links.
 */
@Composable
private fun RoundedBoxComponent(
    viewModel: MenuViewModel,
    menu: ExhibitMenu
) {
    // Three fixed name and path pairs, built anew on each composition. Each name is the shown
    // label and, with spaces removed, the name reported on click.
    val recommendProducts = arrayOf(
        RecommendProduct("\uace0\uac1d\uc13c\ud130", "/com/cuc/CHPC0CUC0100M100"),
        RecommendProduct("\uc790\uc8fc \ubb3b\ub294 \uc9c8\ubb38", "/com/cuc/CHPC0CUC0001M100"),
        RecommendProduct("\uacf5\uc9c0\uc0ac\ud56d", "/com/cuc/CHPC0CUC0004M100")
    )

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.rounded_box_outer_background))
    ) {
        Spacer(modifier = Modifier.height(20.dp))
        // The title and the grid share this Box; the grid's 50dp top padding leaves room for the
        // title drawn at TopStart.
        Box(
            modifier = Modifier
                .padding(horizontal = AppUtils.EDGE_MARGIN)
                .clip(RoundedCornerShape(10.dp))
                .background(colorResource(R.color.rounded_box_background))
        ) {
            Text(
                text = menu.menuName,
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(start = 28.dp, top = 20.dp, end = 28.dp),
                color = colorResource(R.color.text_primary),
                fontSize = 13.toSp,
                fontFamily = AppFont.regular,
                letterSpacing = (-0.78).letterSp,
                lineHeight = 25.toSp,
            )
            // A vertical lazy grid inside a LazyColumn item needs a bounded height, or Compose
            // throws on the infinite constraint. heightIn caps it at 200dp, and beyond that the
            // grid scrolls inside itself.
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                modifier = Modifier
                    .heightIn(max = 200.dp)
                    .padding(start = 28.dp, top = 50.dp, end = 28.dp, bottom = 20.dp)
            ) {
                val children = menu.children
                gridItems(children) {
                    // indexOf gives the child's first matching position, which RoundedBoxItem
                    // turns into a 1-based number.
                    RoundedBoxItem(it, viewModel, children.indexOf(it))
                }
            }
        }

        Box(
            modifier = Modifier
                .padding(
                    start = AppUtils.EDGE_MARGIN,
                    top = 20.dp,
                    end = AppUtils.EDGE_MARGIN,
                    bottom = 41.dp
                )
                .fillMaxWidth()
        ) {
            Row(
                modifier = Modifier.align(Alignment.Center),
                verticalAlignment = Alignment.Top
            ) {
                // The row of labels is centered as a group. The per-index text alignment sets the
                // first label to End, the middle to Center and the last to Start.
                recommendProducts.forEachIndexed { index, product ->
                    Text(
                        text = product.name,
                        modifier = Modifier.clickable {
                            // Spaces are stripped from the name before it is passed, together with
                            // the link's 1-based position.
                            viewModel.openMenuLink(product.url, product.name.replace(" ", ""), index + 1)
                        },
                        color = colorResource(R.color.text_tertiary),
                        fontSize = 12.toSp,
                        fontFamily = AppFont.regular,
                        letterSpacing = (-0.72).letterSp,
                        textAlign = when (index) {
                            0 -> TextAlign.End
                            1 -> TextAlign.Center
                            else -> TextAlign.Start
                        },
                        lineHeight = 17.toSp,
                    )
                    // Dot separator between the links
                    if (index != 2) {
                        // A dot follows only the first and second links, giving two dots among
                        // three links. The 9dp top padding moves the dot down within the
                        // top-aligned row.
                        Row(
                            modifier = Modifier.padding(top = 9.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Spacer(modifier = Modifier.width(8.dp))
                            Box(
                                modifier = Modifier
                                    .size(2.dp)
                                    .clip(RoundedCornerShape(100))
                                    .background(colorResource(R.color.text_hint))
                            )
                            Spacer(modifier = Modifier.width(8.dp))
                        }
                    }
                }
            }
        }
    }
}

/**
 * Grid cell: a 3dp round dot, a 6dp gap and a single-line bold name, with the whole cell
 * clickable.
 */
@Composable
private fun RoundedBoxItem(
    it: ExhibitMenu,
    viewModel: MenuViewModel,
    index: Int
) {
    Row(
        modifier = Modifier
            .advancedClickable(enableRipple = false) {
                // Reports the cell's position plus one.
                viewModel.onItemClick(it, index + 1)
            }
            .padding(top = 4.5.dp, bottom = 4.5.dp)
            .testTag("MainMenuComponent::Item"),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .size(3.dp)
                .clip(RoundedCornerShape(100))
                .background(colorResource(R.color.text_hint))
        )
        Spacer(modifier = Modifier.width(6.dp))
        Text(
            text = it.menuName,
            color = colorResource(R.color.text_secondary),
            fontSize = 13.toSp,
            fontFamily = AppFont.bold,
            letterSpacing = (-0.78).letterSp,
            lineHeight = 20.toSp,
            maxLines = 1,
        )
    }
}

/**
 * Search header. RecommendWord supplies the hint text srwrNm and the link lnkUrlAdrs; a null value
 * leaves the box without hint text.
 */
@Composable
private fun TopSearchComponent(viewModel: MenuViewModel, it: RecommendWord?) =
    Row(
        modifier = Modifier
            .height(52.dp)
            .padding(start = AppUtils.EDGE_MARGIN, end = 20.dp)
            .background(colorResource(R.color.white))
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the search box the width left after the two 36dp icons. clickable comes
        // before clip, so the touch area is not cut to the rounded corners.
        Box(
            modifier = Modifier
                .weight(1f)
                .height(44.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    viewModel.navigateToFragment()
                }
                .clip(RoundedCornerShape(8.dp))
                .background(colorResource(R.color.gray_background))
                .padding(horizontal = 12.dp)
        ) {
            // With no recommendation, or no srwrNm in it, the box shows no hint text.
            it?.srwrNm?.let { keyword ->
                Text(
                    text = keyword,
                    modifier = Modifier.align(Alignment.CenterStart),
                    color = colorResource(R.color.text_hint),
                    fontSize = 15.toSp,
                    fontFamily = AppFont.light,
                    textAlign = TextAlign.Start,
                    lineHeight = 31.toSp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }
        Spacer(modifier = Modifier.width(4.dp))
        Icon(
            painter = painterResource(R.drawable.ic_search),
            contentDescription = "",
            modifier = Modifier
                .size(36.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    // The search icon opens the recommendation's lnkUrlAdrs, not the screen
                    // reached by tapping the box.
                    viewModel.openUrl(it?.lnkUrlAdrs ?: "")
                }
                .padding(6.dp),
            tint = colorResource(R.color.icon_tint)
        )
        Icon(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = "",
            modifier = Modifier
                .size(36.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    // The close icon hands dismissal to the view model.
                    viewModel.invokeOnDismiss()
                }
                .padding(6.dp)
        )
    }

/**
 * Returns the position of the first menu whose menuId equals the given id, or -1 when none does. A
 * null id matches the first menu whose menuId is null. Example: ids [a, b, b] with "b" give 1.
 */
private fun List<ExhibitMenu>.indexOfFirstItem(menuId: String?): Int =
    indexOfFirst { it.menuId == menuId }
