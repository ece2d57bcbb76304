/*
 * Shows a home component as a horizontal scrolling strip of two-row columns, with the top row
 * taken from the first block of the component data and the bottom row from an optional second
 * block. The two item lists are paired by index, and each column draws up to two QuickMenuItem
 * cells. A spacer stands in for a missing cell in a partly filled column. The strip scrolls back
 * to its start whenever the view model's refresh trigger changes.
 */
package compose.main

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import app.action.ComponentAction
import ui.model.ComponentData
import app.compose.extension.LazyRowNestedScrollConnection
import app.content.Category
import app.util.toFontSize
import common.extension.toLetterSpacing
import common.extension.truncate
import app.home2.MainHomeViewModel
import app.shimmer.ComponentMarginSpacer
import app.util.AppTypography
import app.util.AppUtils
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.cylevo.dotcom.R

private const val COLUMN_COUNT = 9

/**
 * QuickMenuV2 컴포넌트
 * - 두 블록의 항목을 인덱스별로 짝지어 가로 스크롤 목록으로 표시합니다.
 */
@Composable
fun QuickMenuV2Component(
    item: ComponentData,
    vm: MainHomeViewModel
) {
    val columnCount = item.component.columnCount
    // Without a first block nothing is composed at all, while a missing second block only leaves
    // the bottom row empty.
    val category1 = item.getBlock() ?: return
    val category2 = item.getBlock(rowIndex = 1)

    val refreshTrigger = vm.refreshTrigger
    val listState = rememberLazyListState()

    val itemsLine1 = category1.items
    val itemsLine2 = category2?.items
    // The strip is as long as the longer row; for example, 5 top items and 3 bottom items give 5
    // columns, and columns 3 and 4 have only a top cell.
    val cellCount = itemsLine1.size.coerceAtLeast(itemsLine2?.size ?: 0)

    // Out-of-range indexes become null through getOrNull, so each pair is null on whichever side
    // is shorter.
    val pairedItems = (0 until cellCount).map { index ->
        itemsLine1.getOrNull(index) to itemsLine2?.getOrNull(index)
    }

    // 새로고침 시 목록을 처음 위치로 되돌립니다.
    LaunchedEffect(refreshTrigger) {
        // The effect runs on first composition and again on each new refreshTrigger value, and
        // scrollToItem jumps to the first column without animating.
        listState.scrollToItem(0)
    }

    Column(modifier = Modifier.fillMaxWidth()) {
        ComponentMarginSpacer(item.component.margin)

        // Both edge flags are read during composition, so the scroll connection is built with the
        // list's current ability to scroll back and forward.
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .nestedScroll(
                    LazyRowNestedScrollConnection(
                        listState.canScrollBackward,
                        listState.canScrollForward
                    )
                ),
            state = listState,
            contentPadding = PaddingValues(horizontal = AppUtils.EDGE_MARGIN),
            content = {
                itemsIndexed(pairedItems) { index, _ ->
                    val (upper, lower) = pairedItems[index]
                    Column(modifier = Modifier.padding(vertical = 4.dp)) {
                        // QuickMenuItem fetches the cell again from the category by index, so the
                        // paired value is only used here to choose between a cell and a spacer.
                        if (upper != null) {
                            QuickMenuItem(
                                category = category1,
                                index = index,
                                action = vm,
                                sectionIndex = columnCount,
                            )
                        } else if(lower != null) {
                            // A 64 dp spacer takes the place of a missing top cell so the bottom
                            // cell stays in the lower row.
                            Spacer(Modifier.width(64.dp).height(64.dp))
                        }
                        if (lower != null) {
                            QuickMenuItem(
                                category = category2,
                                index = index,
                                action = vm,
                                sectionIndex = columnCount,
                            )
                        } else if(upper != null) {
                            // When the bottom cell is missing, a shorter 40 dp spacer keeps the
                            // column's height closer to that of full columns.
                            Spacer(Modifier.width(64.dp).height(40.dp))
                        }
                    }
                }
            }
        )
    }
}

@Composable
fun QuickMenuItem(
    category: Category?,
    index: Int,
    action: ComponentAction?,
    sectionIndex : Int?
) {
    // A null category or an index past the end of its items leaves the item null, and the function
    // then shows only the placeholder spacer.
    val item = category?.items?.getOrNull(index)
    // Column returns Unit, so the let block never yields null and the trailing 60 by 64 dp spacer
    // appears only when there is no item, which keeps the cell width in the strip.
    item?.let { menuItem ->
        val title = menuItem.displayInfo?.title ?: ""
        Column(
            modifier = Modifier
                .width(60.dp)
                .height(64.dp)
                .clip(RoundedCornerShape(6.dp)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The icon and the subtitle badge share this Box, so the top-centred badge is drawn
            // over the top of the icon.
            Box {
                // 메인 아이콘
                when (menuItem.media?.type) {
                    "IMAGE" -> {
                        // The placeholder drawable is shown while the image loads and also if
                        // loading fails. The media!! is safe here because matching on type already
                        // required media to be non-null.
                        AsyncImage(
                            model = ImageRequest.Builder(LocalContext.current)
                                .placeholder(R.drawable.placeholder)
                                .error(R.drawable.placeholder)
                                .data(menuItem.media!!.url)
                                .build(),
                            contentDescription = "",
                            modifier = Modifier
                                .padding(top = 6.dp)
                                .size(40.dp)
                                .align(Alignment.TopCenter)
                                .clip(RoundedCornerShape(6.dp)),
                        )
                    }

                    "LOTTIE" -> {
                        // The composition is loaded from the URL and stays null until it arrives,
                        // and the animation loops without end. Any other media type, or none,
                        // leaves the icon area empty.
                        val composition by rememberLottieComposition(
                            LottieCompositionSpec.Url(menuItem.media!!.url)
                        )
                        LottieAnimation(
                            composition = composition,
                            modifier = Modifier
                                .padding(top = 6.dp)
                                .size(40.dp)
                                .align(Alignment.Center),
                            iterations = LottieConstants.IterateForever,
                        )
                    }
                }

                // 부제목 배지
                val subTitle = menuItem.displayInfo?.subtitle
                // The badge appears only for a non-empty subtitle, and its text is passed through
                // truncate(6) like the title below.
                if(!subTitle.isNullOrEmpty()) {
                    Box(
                        modifier = Modifier
                            .height(15.dp)
                            .clip(RoundedCornerShape(55.dp))
                            .background(colorResource(id = R.color.quick_menu_badge_background))
                            .padding(horizontal = 6.dp, vertical = 3.dp)
                            .align(Alignment.TopCenter)
                    ) {
                        Text(
                            text = subTitle.truncate(6),
                            fontFamily = AppTypography.fontFamily,
                            letterSpacing = (-0.32).toLetterSpacing(),
                            fontSize = 8.toFontSize(),
                            color = colorResource(id = R.color.quick_menu_badge_text),
                        )
                    }
                }
            }
            // The title sits under the icon box inside the fixed 64 dp cell height.
            Spacer(modifier = Modifier.height(2.dp))
            Text(
                text = title.truncate(6),
                fontFamily = AppTypography.fontFamily,
                letterSpacing = (-0.72).toLetterSpacing(),
                fontSize = 11.toFontSize(),
            )
        }
    } ?: Spacer(
        modifier = Modifier
            .size(60.dp, 64.dp)
            .clip(RoundedCornerShape(6.dp))
    )
}
