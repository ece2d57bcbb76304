/*
 * Renders a horizontal row of pill-shaped tabs built from a component's item list and keeps one
 * tab highlighted. StickyTabView owns the selected index and the list scroll state. It resolves
 * the externally supplied component id to a tab position through indexOfItemId, scrolls there and
 * marks that tab selected. Each StickyTabItem only reports taps upward, so the selection changes
 * only after the caller updates currentShowingComponentId. The bar's measured vertical position
 * decides whether it counts as shown or pinned at the top, which switches its shadow, its top
 * margin and the scroll reset.
 */
package compose.main

import theme.AppDimens
import app.util.AppTypography
import app.shimmer.ComponentMarginSpacer
import app.compose.extension.HorizontalNestedScrollConnection
import app.compose.extension.advancedClickable
import app.content.Item
import app.content.Margin
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.cylevo.dotcom.ResourceIds
import kotlinx.coroutines.delay
import common.extension.toSp
import ui.model.ComponentData

@Composable
private fun StickyTabItem(
    index: Int,
    item: Item,
    selected: Boolean,
    enabled: Boolean,
    onItemClick: (Int, Int) -> Unit, // (주입) action(connect component id), position 전달
) {
    // Items without a display title render nothing, yet they still occupy their index, so the
    // positions reported upward keep matching the list.
    val title = item.displayInfo?.title ?: return

    val backGroundColor = colorResource(if (selected) ResourceIds.ColorIds.tabSelected else ResourceIds.ColorIds.tabUnselectedBackground)
    val textStyle = if (selected) AppTypography.selectedFontFamily else AppTypography.defaultFontFamily
    val textColor = colorResource(if (selected) ResourceIds.ColorIds.tabSelectedText else ResourceIds.ColorIds.tabUnselectedText)
    val borderColor = colorResource(if (selected) ResourceIds.ColorIds.tabSelected else ResourceIds.ColorIds.tabOutline)

    val shadowColor = colorResource(ResourceIds.ColorIds.tabClickShadow)

    // Taps on items with no options are dropped; otherwise the item's connectComponentId and its
    // list position are passed on.
    fun invokeItemClick(it: Item) {
        it.options?.let {
            onItemClick(it.connectComponentId, index)
        }
    }

    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(20.dp))
            .background(backGroundColor)
            .border(1.dp, borderColor, RoundedCornerShape(20.dp))
            .advancedClickable(
                0L,
                enabled,
                shadowColor = shadowColor,
                onClick = {
                    invokeItemClick(item)
                }
            )
            .padding(12.dp),
        horizontalArrangement = Arrangement.Center,
    ) {
        Text(
            text = title,
            color = textColor,
            fontSize = 13.toSp,
            fontFamily = textStyle,
        )
    }

}

/**
 * 화면 상단에 고정되는 탭 목록.
 * @param item ComponentData
 */
@Composable
fun StickyTabView(
    item: ComponentData,
    currentShowingComponentId: MutableState<Int>,
    isSticky: Boolean,
    isEnabled: Boolean,
    itemClicked: (Int) -> Unit,
) {

    val itemCount = item.getItems()?.size
    val items = item.getItems() ?: return
    val lazyRowState = rememberLazyListState()

    // 현재 선택된 탭 위치
    val currentIndex = rememberSaveable { mutableIntStateOf(0) }
    // This is set during the layout pass below: it is true whenever the bar's top is not at root y
    // = 0, and false while the bar sits at y = 0.
    val isVisible = remember { mutableStateOf(false) }

    // This effect reruns whenever the expanded flag or visibility changes. An expanded flag resets
    // the selection to the first tab and is then cleared, so the reset happens once per expansion.
    // Otherwise, once the bar becomes visible, the row jumps back to its start after a 50 ms
    // pause.
    LaunchedEffect(item.expanded, isVisible.value) {
        if (item.expanded) {
            currentIndex.intValue = 0
            item.expanded = false
            lazyRowState.animateScrollToItem(0)
        } else {
            if(!isVisible.value) return@LaunchedEffect
            // 노출된 뒤 잠시 기다렸다가 처음 위치로 이동
            delay(50)
            lazyRowState.scrollToItem(0)
        }
    }

    // This effect maps the shown component id to a tab, and -1 means none. An id that matches no
    // tab leaves the selection and the scroll unchanged. The negative offset leaves about 300 px
    // before the tab: for example, an id matching index 5 scrolls so tab 5 sits 300 px in from the
    // start edge, where the list allows, keeping earlier tabs in view.
    LaunchedEffect(currentShowingComponentId.value) {
        if (currentShowingComponentId.value != -1) {
            indexOfItemId(items, currentShowingComponentId.value).let {
                if (it != -1) {
                    lazyRowState.animateScrollToItem(it, -300)
                    currentIndex.intValue = it
                }
            }
        }
    }

    // The 8 dp shadow and the outline ambient color apply only while the bar sits at y = 0 and
    // isSticky is true.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(
                elevation = if (!isVisible.value && isSticky) 8.dp else 0.dp,
                ambientColor = colorResource(
                    if (!isVisible.value && isSticky) ResourceIds.ColorIds.tabOutline else ResourceIds.ColorIds.stickyTabDefaultShadow
                ),
            )
            .background(Color.White)
            .onGloballyPositioned {
                // 세로 위치가 0이 아니면 노출된 상태로 본다.
                isVisible.value = it.positionInRoot().y != 0f
            }
    ) {
        // 노출 여부에 따라 위쪽 여백을 다르게 그린다.
        ComponentMarginSpacer(if (isVisible.value) item.component.margin else Margin.defaultMargin())
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .height(60.dp)
                .nestedScroll(
                    HorizontalNestedScrollConnection(lazyRowState.canScrollBackward, lazyRowState.canScrollForward)
                ),
            state = lazyRowState,
            contentPadding = PaddingValues(horizontal = AppDimens.horizontalPadding),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The click callback ignores the component id and reports only the tab position to
            // itemClicked, so the highlight does not move here.
            itemsIndexed(
                items = items,
            ) { index, item ->
                StickyTabItem(
                    index = index,
                    item = item,
                    selected = index == currentIndex.intValue,
                    enabled = isEnabled,
                    onItemClick = { value, index ->
                        itemClicked(index)
                    }
                )
            }
        }
    }
}

/**
 * This does a linear scan and returns the first position whose options.connectComponentId equals
 * id, skipping items without options, or -1 if none match. For example, connect ids [none, 7, 9]
 * with id 9 give 2.
 */
fun indexOfItemId(itemList: List<Item>, id: Int): Int {
    itemList.forEachIndexed { index, item ->
        item.options?.let {
            if (it.connectComponentId == id) {
                return index
            }
        }
    }
    return -1
}
