/*
 * Renders a Compose grid of selectable tabs, one LazyRow per group in the tab data, and stores the
 * chosen tab's id per component in a shared mutable map. LorvaTiaTab works out the widths, the row
 * height and each tab's flat position, then calls TabItem for each tab. TabItem picks colors, font
 * and shape from the selected flag and splits the label into at most two lines. setRound gives
 * each unselected tab rounded corners only where it sits on the grid's outer edge.
 */
package lorvatia

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.compose.extension.rippleClickableWithDefaults
import app.content.Component
import app.util.AppTypography
import app.util.AppUtils
import com.cylevo.dotcom.R
import common.extension.dpToPx
import common.extension.toSp
import common.extension.pxToDp
import common.extension.truncate
import tab.productlist.LorvaTiaTabData

/**
 * Renders nothing when the component's idValue is null. On first render it selects the first tab
 * of the first group, so tabGroupList and its first group must not be empty, because first()
 * throws on an empty list.
 */
@Composable
internal fun LorvaTiaTab(
    tabData: LorvaTiaTabData,
    currentIndex: MutableMap<Int, Int>,
    component: Component
) {

    val context: Context = LocalContext.current
    // Splits the screen width, less an edge margin on each side, evenly among tabData.tabsPerLine
    // tabs. The result is in pixels, and TabItem converts it back to dp.
    val tabWidth = (AppUtils.getScreenWidth(context) - AppUtils.getEdgeMarginInt().times(2).dpToPx) / tabData.tabsPerLine
    // Allows 52dp per group, the same fixed height that TabItem gives each tab, so three groups
    // take 156dp.
    val lineHeight: Dp = (52 * tabData.tabGroupList.size).dp

    // Gives the flat-index stride that setRound expects. Counts 2, 4 and 5 use 2 per row and all
    // other counts use 3. For example, 5 tabs lay out as 2+2+1.
    val tabPerLine: Int = if (listOf(2, 4, 5).contains(tabData.tabCount)) 2 else 3

    component.idValue?.toInt()?.let {
        componentId ->
        if(!currentIndex.containsKey(componentId))
        {
            // Writes the default selection only when the map has no entry for this component, so a
            // tab chosen earlier is kept.
            currentIndex[componentId] = tabData.tabGroupList.first().first().idValue
        }

        Column(
            modifier = Modifier
                .padding(horizontal = AppUtils.EDGE_MARGIN)
                .fillMaxWidth()
                .height(lineHeight)
        )
        {
            // mapIndexed is used only to emit one LazyRow per group, and its returned list is not
            // used.
            tabData.tabGroupList.mapIndexed { index, tabList ->
                LazyRow(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    tabList.mapIndexed { i, tabInfo ->
                        val item = index * tabPerLine + i
                        // Selection is decided by id, not by position, so it holds only while tab
                        // ids are distinct.
                        val isTabInfoCurrentIndex = currentIndex[componentId] == tabInfo.idValue
                        item {
                            TabItem(
                                isTabInfo = isTabInfoCurrentIndex,
                                item = item,
                                tabName = tabInfo.displayInfoValue.label() ?: "",
                                tabWidth = tabWidth,
                                tabCount = tabData.tabCount,
                                onClick = { currentIndex[componentId] = tabInfo.idValue }
                            )
                        }
                    }
                }
            }
        }

    }


}

/**
 * Draws one fixed-size tab. A selected tab gets all four corners rounded, while an unselected tab
 * gets the position-based shape from setRound.
 */
@Composable
private fun TabItem(
    isTabInfo: Boolean,
    item: Int,
    tabName: String,
    tabWidth: Int,
    tabCount: Int,
    onClick: () -> Unit
) {
    val backgroundColor = if (isTabInfo) R.color.tab_selected_background else R.color.tab_unselected_background
    val typographyFont = if (isTabInfo) AppTypography.emphasisFontFamily() else AppTypography.defaultFontFamily()
    val colorForText = if (isTabInfo) R.color.tab_selected_content else R.color.tab_unselected_text
    val padding = setRound(item, tabCount)
    // The same shape is used for clipping and for the border, so the border follows the rounded
    // corners.
    val shape= if (isTabInfo) RoundedCornerShape(8.dp) else padding

    // The label may contain "<br>"; long first lines are wrapped after 7 characters
    val name = tabName.split("<br>", ignoreCase = true)

    val text =
        when {
            // When the first segment is longer than 7 characters, any segment after "<br>" is
            // dropped. The second line is then taken from characters 7 up to at most 14. For
            // example, a 10-character first segment gives characters 7 to 9 as the second line.
            name.first().length > 7 -> "${name.first().truncate(7)}\n${
                name.first().subSequence(
                    7, if (name.first().length < 14) name.first().length else 14
                )
            }"

            // Only a first segment of 7 characters or fewer reaches this branch. Segments after
            // the second are ignored.
            name.size == 1 -> name.first()
            else -> "${name.first()}\n${name[1].truncate(7)}"
        }
    Box(
        modifier = Modifier
            .width(tabWidth.pxToDp.dp)
            .height(52.dp)
            .clip(
                shape = shape,
            )
            .background(
                colorResource(backgroundColor)
            )
            .border(1.dp, colorResource(if (isTabInfo) R.color.tab_selected_content else R.color.tab_unselected_border), shape)
            .rippleClickableWithDefaults(rippleColor = colorResource(R.color.tab_unselected_text).copy(alpha = 0.2f)) {
                onClick.invoke()
            },
        contentAlignment = Alignment.Center
    ) {

        // A fixed 85dp text width with at most 2 lines and an ellipsis clips anything the split
        // above still leaves too long.
        Text(
            modifier = Modifier.width(85.dp),
            textAlign = TextAlign.Center,
            text = text,
            fontSize = 14.toSp,
            color = colorResource(colorForText),
            fontFamily = typographyFont,
            lineHeight = 16.toSp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
    }
}

// Rounds only the outer corners of the tab grid, depending on the tab count and the tab's position
@Composable
private fun setRound(item: Int, tabCount: Int): RoundedCornerShape {
    // Each branch matches the grid that tabPerLine builds for that count. 2 and 3 are single rows,
    // 4 is 2x2, 5 is 2+2+1 and 6 is 3+3.
    return when (tabCount) {
        0, 1 -> RoundedCornerShape(0.dp)
        2 -> {
            when (item) {
                0 -> {
                    RoundedCornerShape(topStart = 8.dp, bottomStart = 8.dp)
                }

                else -> {
                    RoundedCornerShape(topEnd = 8.dp, bottomEnd = 8.dp)
                }
            }
        }

        3 -> when (item) {
            0 -> {
                RoundedCornerShape(topStart = 8.dp, bottomStart = 8.dp)
            }

            1 -> {
                RoundedCornerShape(
                    0.dp
                )
            }

            2 -> {
                RoundedCornerShape(topEnd = 8.dp, bottomEnd = 8.dp)
            }

            else -> {
                RoundedCornerShape(0.dp)
            }
        }

        4 -> {
            when (item) {
                0 -> {
                    RoundedCornerShape(topStart = 8.dp)
                }

                1 -> {
                    RoundedCornerShape(topEnd = 8.dp)
                }

                2 -> {
                    RoundedCornerShape(bottomStart = 8.dp)
                }

                else -> {
                    RoundedCornerShape(bottomEnd = 8.dp)
                }
            }
        }


        // In the 2+2+1 layout, item 3 rounds only bottomEnd, because item 2 sits below it in the
        // bottom-left corner. Item 4 alone on the last row rounds both bottom corners.
        5 -> {
            when (item) {
                0 -> {
                    RoundedCornerShape(topStart = 8.dp)
                }

                1 -> {
                    RoundedCornerShape(topEnd = 8.dp)
                }

                2 -> {
                    RoundedCornerShape(0.dp)
                }

                3 -> {
                    RoundedCornerShape(bottomEnd = 8.dp)
                }

                4 -> {
                    RoundedCornerShape(bottomEnd = 8.dp, bottomStart = 8.dp)
                }

                else -> {
                    RoundedCornerShape(0.dp)
                }
            }
        }


        // For two rows of three, the middle items 1 and 4 stay square.
        6 -> {
            when (item) {
                0 -> {
                    RoundedCornerShape(topStart = 8.dp)
                }

                1 -> {
                    RoundedCornerShape(0.dp)
                }

                2 -> {
                    RoundedCornerShape(topEnd = 8.dp)
                }

                3 -> {
                    RoundedCornerShape(bottomStart = 8.dp)
                }

                4 -> {
                    RoundedCornerShape(0.dp)
                }

                5 -> {
                    RoundedCornerShape(bottomEnd = 8.dp)
                }

                else -> {
                    RoundedCornerShape(0.dp)
                }
            }
        }

        else -> {
            // Counts above 6, and positions outside a count's grid in the 3, 5 and 6 branches, get
            // square corners. In the 2 and 4 branches, any other position falls into the last
            // corner case.
            RoundedCornerShape(0.dp)
        }

    }
}
