/*
 * Renders a two-part quick menu: a component with exactly two categories becomes one horizontally
 * scrolling row, with a grid for each category and a divider between them. QuickMenuV3Component
 * works out one cell width from the screen width and the total item count. It then sizes each
 * MenuGrid to the full length of its items with gridHeight, so the grids themselves do not scroll
 * and only the outer row moves. Each grid draws its items through menuItem and lays its category
 * label on top with SpeechBubble. Clicks go back to the caller as QuickMenuAction events through
 * the onEvent lambdas.
 */
package compose.main

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyHorizontalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.content.Category
import app.content.Item
import app.constant.AppIconType
import app.shimmer.ComponentMarginSpacer
import app.util.AppTypography
import app.util.AppUtils
import app.compose.extension.HorizontalNestedScrollConnection as ScrollOffsetConnection
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.cylevo.dotcom.R
import common.extension.colorValueOrDefault
import common.extension.pxToDp
import common.extension.toSp
import menu.QuickMenuAction
import menu.QuickMenuAction.MoveQuickMenu
import menu.QuickMenuAction.SendClickEventCrm as SendQuickMenuClick
import ui.model.ComponentData

/**
 * Lays out one category in a grid of maxLine rows that is 160dp tall and as wide as the gridHeight
 * argument. isFirstLine picks which outer side gets rounded corners and 8dp padding, so the first
 * grid, the divider and the second grid read as one rounded block. The grid's own scrolling is off
 * and the enclosing row scrolls instead, which relies on the width from gridHeight fitting every
 * column.
 */
@Composable
fun MenuGrid(
    maxLine :Int,
    gridHeight : Dp,
    gridWidth : Dp,
    category: Category,
    isFirstLine: Boolean,
    componentId: Int?,
    onEvent: (QuickMenuAction) -> Unit
) {
    // The first grid is rounded on its outer left and the second on its outer right; the inner
    // edges stay square where they meet the divider.
    var gridShape = RoundedCornerShape(topStart = 12.dp, bottomStart = 12.dp)
    if(!isFirstLine){
        gridShape = RoundedCornerShape(topEnd = 12.dp, bottomEnd = 12.dp)
    }
    val gridModifier = Modifier
        .height(160.dp)
        .width(gridHeight)
        .clip(gridShape)
        .background(color = colorResource(id = R.color.quick_menu_background))
    // Padding goes only on the outer side, matching the 8.dp that gridHeight adds. The 12dp top
    // and 16dp bottom are repeated on the divider so their contents line up.
    val contentPadding = if(isFirstLine) {
        PaddingValues(
            start = 8.dp,
            top = 12.dp,
            end = 0.dp,
            bottom = 16.dp
        )
    } else {
        PaddingValues(
            start = 0.dp,
            top = 12.dp,
            end = 8.dp,
            bottom = 16.dp
        )
    }

    // The Box stacks the label bubble over the grid's top-start corner; it is drawn after the
    // grid, so it sits on top.
    Box {
        LazyHorizontalGrid(
            rows = GridCells.Fixed(maxLine),
            modifier = gridModifier,
            contentPadding = contentPadding,
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            userScrollEnabled = false
        ) {
            val itemsList = category.items
            // Each item's index is passed on so the click event can report its position.
            itemsIndexed(itemsList) { index, menu ->
                menuItem(menu, index, componentId, gridWidth, isFirstLine, onEvent)
            }
        }

        SpeechBubble(
            isFirstLine,
            category
        )
    }
}

/**
 * Renders only when getBlocks returns exactly two categories. Any other count, or null, draws
 * nothing at all, not even the margin spacer.
 */
@Composable
fun QuickMenuV3Component(
    item: ComponentData,
    quickMenuV3ComponentEvent: (QuickMenuAction) -> Unit,
) {
    val context = LocalContext.current
    val sections = item.getBlocks()
    if(sections != null && sections.size == 2) {
        val categories = sections.take(2)
        val firstLineCategory = categories[0]
        val secondLineCategory = categories[1]
        val itemCount = firstLineCategory.items.size + secondLineCategory.items.size
        val maxHorizontalCount = 2

        val backgroundColor = Color.colorValueOrDefault(item.component.backgroundColor)
        // Ten or more items in total switch the cell width from four visible columns to five; see
        // menuItemWidth.
        val isGridMinCount = itemCount < 10
        val horizontalPadding = AppUtils.getEdgeMarginFor14Dp(needMargin = true)

        val widthDp = LocalConfiguration.current.screenWidthDp
        // The width is recomputed only when the screen width or the column mode changes.
        val gridWidth = remember(widthDp, isGridMinCount) {
            menuItemWidth(context, isGridMinCount, horizontalPadding)
        }
        val scrollState = rememberScrollState()
        // Each grid gets a length from its own item count, while both share the same cell width;
        // the second grid's length is computed inline below.
        val gridHeight = firstLineCategory.items.gridHeight(gridWidth, maxHorizontalCount)
        Column(modifier = Modifier
            .fillMaxWidth()
            .background(color = backgroundColor)
        ) {
            ComponentMarginSpacer(item.component.margin, item.component.backgroundColor)

            // Leaves 8dp of headroom when either category has a label, matching the -8dp vertical
            // offset that SpeechBubble applies.
            if (firstLineCategory.options?.labelText?.isNotEmpty() == true
                || secondLineCategory.options?.labelText?.isNotEmpty() == true
            ) {
                Spacer(modifier = Modifier.height(8.dp))
            }

            // The nested scroll connection gets the scroll state's current ability to move
            // backward and forward. The padding comes after horizontalScroll, so it belongs to the
            // scrolled content and scrolls with it.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .nestedScroll(ScrollOffsetConnection(scrollState.canScrollBackward, scrollState.canScrollForward))
                    .horizontalScroll(scrollState)
                    .padding(horizontal = AppUtils.getEdgeMarginFor14Dp(needMargin = true)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                MenuGrid(
                    maxHorizontalCount,
                    gridHeight,
                    gridWidth,
                    firstLineCategory,
                    true,
                    item.component.id,
                    quickMenuV3ComponentEvent
                )
                // A 25dp width with 12dp of padding on each side leaves room for the 1dp line. Its
                // background matches the grids, so the row reads as one panel, and its width is
                // the 25.dp subtracted in menuItemWidth.
                VerticalDivider(
                    modifier = Modifier
                        .height(160.dp)
                        .width(25.dp)
                        .background(color = colorResource(id = R.color.quick_menu_background))
                        .padding(top = 12.dp, bottom = 16.dp)
                        .padding(horizontal = 12.dp),
                    thickness = 1.dp,
                    color = colorResource(id = R.color.quick_menu_divider)
                )
                MenuGrid(
                    maxHorizontalCount,
                    secondLineCategory.items.gridHeight(gridWidth, maxHorizontalCount),
                    gridWidth,
                    secondLineCategory,
                    false,
                    item.component.id,
                    quickMenuV3ComponentEvent
                )
            }
        }
    }
}

/**
 * Draws the category label as a small bubble when labelText is non-empty; the bubble colour comes
 * from labelBackgroundColor through colorValueOrDefault.
 */
@Composable
fun SpeechBubble(
    isFirstLine:Boolean,
    category: Category
) {
    val color = Color.colorValueOrDefault(category.options?.labelBackgroundColor)
    category.options?.labelText?.let { speechBubble ->
        if(speechBubble.isNotEmpty()) {
            Box(
                modifier = Modifier
                    .offset(
                        x = if (isFirstLine) 0.dp else (-12).dp,
                        y = (-8).dp
                    )
                    .background(color = color, shape = SpeechBubbleShape(speechBubble.length == 1))
                    .padding(
                        horizontal = if (speechBubble.length == 1) 5.dp else 4.dp,
                        vertical = 2.dp
                    ),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = speechBubble,
                    color = colorResource(id = R.color.quick_menu_background),
                    fontSize = 8.toSp,
                    fontFamily = AppTypography.labelFontFamily
                )
            }
        }
    }
}

// Length of a grid line: the items spread over the given lines, plus content padding and item spacing
private fun List<Item>.gridHeight(gridHeight: Dp, columnCount : Int) : Dp{
    // Length of one grid along the scroll axis, used as its width. Items over columnCount rows
    // give size/columnCount columns, rounded up, of cell width each. The 8.dp matches the grid's one-sided
    // content padding and the 4.dp matches its spacedBy(4.dp). For example, 10 items, 2 rows and
    // 60dp cells give 300 + 8 + 4*4 = 324dp. The column count is rounded up, so 9 items
    // count 5 columns. An empty list yields 4.dp.
    val columns = (this.size + columnCount - 1) / columnCount
    return ( gridHeight * columns) + 8.dp + 4.dp * (columns - 1)
}

// Screen width without edge margins, grid padding, spacing and divider, shared by the visible columns
private fun menuItemWidth(context: Context, isGridMinCount:Boolean, horizontalPadding:Dp):Dp{
    val calcMod = 4.dp
    // Fewer than 10 items give four columns and two 4dp gaps; otherwise there are five columns and
    // three gaps. For a 360dp screen with 14dp padding, four columns give (360 - 28 - 16 - 8 - 25)
    // / 4 = 70.75dp and five give (360 - 28 - 16 - 12 - 25) / 5 = 55.8dp.
    val maxColumn = if(!isGridMinCount) 5 else 4
    val minusMod = if(isGridMinCount) 2 else 3
    // The 16.dp covers the two 8dp outer content paddings of the grids, and the 25.dp is the
    // divider width.
    return (AppUtils.getScreenWidth(context).pxToDp.dp - horizontalPadding * 2 - (16.dp) - calcMod * minusMod - (25.dp)) / maxColumn
}

/**
 * Draws one cell 62dp tall and as wide as the gridHeight argument: the icon at the top, an
 * optional badge over the icon's lower edge, and a one-line title at the bottom.
 */
@Composable
fun menuItem(
    item: Item,
    index: Int,
    componentId: Int?,
    gridHeight : Dp,
    isFirstLine: Boolean,
    onEvent: (QuickMenuAction) -> Unit
) {
    // Items without displayInfo emit nothing, so their grid cell stays blank but still takes up
    // its slot.
    val displayInfo = item.displayInfo ?: return

    val menuItemModifier = Modifier
    .size(width = gridHeight, height = 62.dp)
    .clip(RoundedCornerShape(4.dp))

    Box(
        modifier = menuItemModifier.clickable {
            // A click does nothing when there is no anchor. With one, the move action is sent
            // before the click-tracking action, which reports the position as index + 1.
            item.anchor?.let { anchor ->
                onEvent(MoveQuickMenu(item.anchor))
                onEvent(
                    SendQuickMenuClick(
                        displayInfo.title,
                        anchor.url,
                        index + 1, componentId, isFirstLine,
                        displayInfo.subtitle)
                )
            }
        }
    ) {
        // Media types other than IMAGE and LOTTIE leave the icon area empty, as does a missing
        // media.
        item.media?.let { media ->
            when (media.mediaType) {
                AppIconType.MediaType.IMAGE -> {
                    // The same placeholder is shown while loading and on failure, so a broken URL
                    // still shows an icon.
                    AsyncImage(
                        model = ImageRequest.Builder(LocalContext.current)
                            .placeholder(R.drawable.menu_icon_placeholder)
                            .error(R.drawable.menu_icon_placeholder)
                            .data(media.url)
                            .build(),
                        contentDescription = "",
                        modifier = Modifier
                            .size(44.dp)
                            .clip(RoundedCornerShape(4.dp))
                            .align(Alignment.TopCenter)
                    )
                }
                AppIconType.MediaType.LOTTIE -> {
                    // The composition is loaded from media.url; while it loads, a 44dp tile
                    // holding a vector icon at 40% of its size stands in.
                    val composition = rememberLottieComposition(LottieCompositionSpec.Url(media.url))
                    if (composition.isLoading) {
                        Box(
                            modifier = Modifier
                                .size(44.dp)
                                .clip(RoundedCornerShape(4.dp))
                                .background(color = colorResource(id = R.color.menu_icon_loading_background))
                                .align(Alignment.TopCenter)
                        ) {
                            Image(
                                imageVector = ImageVector.vectorResource(id = R.drawable.menu_icon_loading),
                                contentDescription = "",
                                modifier = Modifier
                                    .align(Alignment.Center)
                                    .fillMaxSize(0.4f)
                            )
                        }
                    } else {
                        // Int.MAX_VALUE iterations keep the animation looping.
                        LottieAnimation(
                            composition = composition.value,
                            modifier = Modifier
                                .size(44.dp)
                                .clip(RoundedCornerShape(12.dp))
                                .align(Alignment.TopCenter),
                            iterations = Int.MAX_VALUE
                        )
                    }
                }
                else -> {}
            }
        }

        // The subtitle becomes a pill badge starting 34dp down, so it overlaps the bottom 10dp of
        // the 44dp icon; empty text draws no badge.
        displayInfo.subtitle?.let { title ->
            if(title.isNotEmpty()) {
                Box(
                    modifier = Modifier
                        .padding(top = 34.dp)
                        .height(12.dp)
                        .clip(RoundedCornerShape(50.dp))
                        .background(color = colorResource(id = R.color.menu_badge_background))
                        .padding(horizontal = 4.dp)
                        .align(Alignment.TopCenter)
                ) {
                    Text(
                        text = title,
                        modifier = Modifier.align(Alignment.Center),
                        color = colorResource(id = R.color.menu_badge_text),
                        fontSize = 8.toSp,
                        fontFamily = AppTypography.badgeFontFamily,
                        maxLines = 1
                    )
                }
            }
        }

        // The title is aligned to the bottom and cut to one line, with tightened letter spacing.
        displayInfo.title?.let {
            Text(
                it,
                modifier = Modifier.align(Alignment.BottomCenter),
                color = colorResource(id = R.color.menu_name_text),
                fontSize = 11.toSp,
                fontFamily = AppTypography.menuNameFontFamily,
                letterSpacing = -0.5.toSp,
                lineHeight = 15.toSp,
                maxLines = 1
            )
        }
    }
}
