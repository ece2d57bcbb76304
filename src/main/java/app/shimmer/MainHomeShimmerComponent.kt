/*
 * Draws a grey placeholder layout of a home screen out of rounded boxes, each passed through
 * shimmerLoadingAnimationWithDefaults. MainHomeShimmerComponent creates one remembered
 * MutableState<Boolean> and hands it down to every section and item, so all blocks share the same
 * flag. Sections are stacked in a fixed order, and AppUtils.MOBILE_COMPOSE picks between phone and
 * wide variants or hides whole sections. Many widths come from the screen width, read with
 * AppUtils.getScreenWidth and turned into dp with pxToDp and .dp, minus AppUtils.EDGE_MARGIN. This
 * keeps the placeholders close to the padding the callers apply.
 */
package app.shimmer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import com.cylevo.dotcom.R
import common.extension.dpToPx
import common.extension.pxToDp
import app.compose.extension.shimmerLoadingAnimationWithDefaults
import app.util.AppUtils

/**
 * Lays out a single row of icon placeholders. On phones the spacing is computed so the icons
 * spread across the screen. On wide layouts a fixed 20dp gap is used after a 32dp start inset.
 */
@Composable
private fun SkeletonIconService(skeletonLoading: MutableState<Boolean>) {
    // The icon count sets both how many items repeat draws and the number of gaps, iconCount - 1,
    // in the spacing formula.
    val iconCount = if (AppUtils.MOBILE_COMPOSE) 6 else 10
    // The screen width here is the full width, not the parent's width. So the formula below only
    // holds while the caller's padding matches edgePadding.
    val screenWidth = AppUtils.getScreenWidth(LocalConfiguration.current).pxToDp.dp
    val edgePadding = 8.dp
    // This must stay equal to the 56dp width of SkeletonIconItem, or the computed gaps will no
    // longer add up to the screen width.
    val itemWidth = 56.dp
    // 화면 폭에 아이콘을 균등하게 배치하기 위한 간격
    val iconSpacing = (screenWidth - edgePadding * 2 - itemWidth * iconCount) / (iconCount - 1)

    // Example with a 360dp phone screen: (360 - 16 - 6 * 56) / 5 = 1.6dp per gap. The caller's 8dp
    // start padding plus these gaps leaves 8dp free at the end. Below 352dp the formula gives a
    // value under zero.
    Row(
        modifier = Modifier
            .height(84.dp)
            .fillMaxWidth()
            .padding(start = if (AppUtils.MOBILE_COMPOSE) 0.dp else 32.dp, top = edgePadding),
        horizontalArrangement = Arrangement.spacedBy(if (!AppUtils.MOBILE_COMPOSE) 20.dp else iconSpacing)
    ) {
        // repeat composes every icon at once. Unlike the lazy rows elsewhere, nothing is deferred
        // until it scrolls into view.
        repeat(iconCount) {
            SkeletonIconItem(skeletonLoading)
        }
    }
}

/**
 * Draws a banner beside keyword tiles. The phone and wide branches use different structures, and
 * each sizes its parts so the two sides come out the same height.
 */
@Composable
private fun SkeletonKeyword(skeletonLoading: MutableState<Boolean>) {
    if (AppUtils.MOBILE_COMPOSE) {
        // The left column holds a 180dp banner, an 8dp gap and one 86dp tile, for 274dp. The right
        // list holds three 86dp tiles with two 8dp gaps, also 274dp. Change itemHeight, the banner
        // or the gaps together to keep the sides level.
        val itemHeight = 86.dp
        Row {
            Column(modifier = Modifier.weight(1f)) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(180.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(colorResource(R.color.shimmer_block))
                        .shimmerLoadingAnimationWithDefaults(skeletonLoading)
                )

                Spacer(modifier = Modifier.height(8.dp))

                SkeletonKeywordItem(skeletonLoading, itemHeight)
            }

            Spacer(modifier = Modifier.width(8.dp))

            LazyColumn(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The list is filled by the LazyListScope extension below, which adds exactly
                // three tiles.
                keywordColumnItems(skeletonLoading, itemHeight)
            }
        }
    } else {
        // The grid holds two rows of 116dp tiles with one 8dp gap, 240dp in total, inside the
        // 242.5dp box shared with the banner.
        val itemHeight = 116.dp
        val bannerHeight = 242.5.dp
        Row {
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(bannerHeight)
                    .clip(RoundedCornerShape(8.dp))
                    .background(colorResource(R.color.shimmer_block_light))
                    .shimmerLoadingAnimationWithDefaults(skeletonLoading)
            )

            Spacer(modifier = Modifier.width(10.dp))

            // With weights 1f and 2f, the banner takes one third of the row width after the 10dp
            // spacer, and the two-column grid takes two thirds.
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                modifier = Modifier
                    .weight(2f)
                    .height(bannerHeight),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                keywordGridItems(skeletonLoading, itemHeight)
            }
        }
    }
}

/**
 * Adds three equal tiles to a lazy column. The count is part of the height match in
 * SkeletonKeyword's phone branch.
 */
private fun LazyListScope.keywordColumnItems(
    skeletonLoading: MutableState<Boolean>,
    itemHeight: Dp
) {
    items(3) {
        SkeletonKeywordItem(skeletonLoading, itemHeight)
    }
}

/**
 * Adds four tiles. Under GridCells.Fixed(2) they fill two rows of two.
 */
private fun LazyGridScope.keywordGridItems(
    skeletonLoading: MutableState<Boolean>,
    itemHeight: Dp
) {
    items(4) {
        SkeletonKeywordItem(skeletonLoading, itemHeight)
    }
}

/**
 * Draws one tile that takes the full width its parent offers and the height the caller passes in.
 * That lets the same block serve both the list and the grid cells.
 */
@Composable
private fun SkeletonKeywordItem(
    skeletonLoading: MutableState<Boolean>,
    itemHeight: Dp
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(itemHeight)
            .clip(RoundedCornerShape(8.dp))
            .background(colorResource(R.color.shimmer_block))
            .shimmerLoadingAnimationWithDefaults(skeletonLoading)
    )
}

/**
 * Splits the content width into four equal slots with 12dp gaps. For example, a 328dp content
 * width gives (328 - 3 * 12) / 4 = 73dp per item.
 */
@Composable
private fun SkeletonMajorService(skeletonLoading: MutableState<Boolean>) {
    val contentWidth = AppUtils.getScreenWidth(LocalConfiguration.current).pxToDp.dp -
        AppUtils.EDGE_MARGIN * 2
    val spacing = 12.dp
    // 한 줄에 4개가 들어가도록 계산한 아이템 폭
    val itemWidth = (contentWidth - 3 * spacing) / 4

    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(spacing)
    ) {
        // The LazyRow receiver is passed explicitly because the helper takes its scope as a plain
        // parameter, not as an extension receiver.
        majorServiceRowItems(4, itemWidth, skeletonLoading, this)
    }
}

/**
 * Adds count items of the given width to the scope it receives. It does the same job as an
 * extension function, but the scope is passed as an argument.
 */
private fun majorServiceRowItems(
    count: Int,
    itemWidth: Dp,
    skeletonLoading: MutableState<Boolean>,
    scope: LazyListScope
) {
    scope.items(count) {
        SkeletonMajorV2Item(skeletonLoading, itemWidth)
    }
}

/**
 * Draws a 24dp icon, a 10dp gap and a 56dp label, 90dp of content, centred inside a row of fixed
 * width itemWidth.
 */
@Composable
private fun SkeletonMajorV2Item(
    skeletonLoading: MutableState<Boolean>,
    itemWidth: Dp
) {
    Row(
        modifier = Modifier.width(itemWidth),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .size(24.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(colorResource(R.color.shimmer_block))
                .shimmerLoadingAnimationWithDefaults(skeletonLoading)
        )

        Spacer(modifier = Modifier.width(10.dp))

        Box(
            modifier = Modifier
                .width(56.dp)
                .height(20.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(colorResource(R.color.shimmer_block))
                .shimmerLoadingAnimationWithDefaults(skeletonLoading)
        )
    }
}

/**
 * Draws a 48dp card with three equal slots. The caller's EDGE_MARGIN padding is expected to make
 * the card as wide as contentWidth.
 */
@Composable
private fun SkeletonMajorV2Service(skeletonLoading: MutableState<Boolean>) {
    val screenWidth = AppUtils.getScreenWidth(LocalConfiguration.current).pxToDp.dp
    val horizontalPadding = AppUtils.EDGE_MARGIN
    val contentWidth = screenWidth - horizontalPadding * 2
    // cardPadding is used both as the corner radius and as the 16dp per side that the LazyRow
    // padding below takes away. The second use is why it is subtracted twice in itemWidth.
    val cardPadding = 16.dp
    // 카드 안에 3개가 들어가도록 계산한 아이템 폭
    val itemWidth = (contentWidth - cardPadding * 2) / 3

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp),
        shape = RoundedCornerShape(cardPadding),
        colors = CardDefaults.cardColors(
            containerColor = Color.White
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 4.dp
        )
    ) {
        // The 12dp vertical padding leaves 24dp inside the 48dp card, which matches the 24dp icon
        // height of SkeletonMajorV2Item.
        LazyRow(
            modifier = Modifier
                .fillMaxHeight()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            items(3) {
                SkeletonMajorV2Item(skeletonLoading, itemWidth)
            }
        }
    }
}

/**
 * Draws a fixed 628dp bar. It is shown only in the wide layout, and SkeletonQuickMenu uses the
 * same 628dp as its span.
 */
@Composable
private fun SkeletonMiddleBar(skeletonLoading: MutableState<Boolean>) {
    Box(
        modifier = Modifier
            .width(628.dp)
            .height(64.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(colorResource(R.color.shimmer_block_light))
            .shimmerLoadingAnimationWithDefaults(skeletonLoading)
    )
}

/**
 * Places 60dp quick-menu items across the same 628dp span as the middle bar. On phones the gap is
 * zero.
 */
@Composable
private fun SkeletonQuickMenu(skeletonLoading: MutableState<Boolean>) {
    val itemCount = if (AppUtils.MOBILE_COMPOSE) 6 else 7
    // 628dp 폭에 아이템을 균등하게 배치하기 위한 간격(px)
    val itemSpacing = if (AppUtils.MOBILE_COMPOSE) {
        0.dpToPx
    } else {
        (628.dpToPx - 60.dpToPx * itemCount) / (itemCount - 1)
    }

    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(itemSpacing.pxToDp.dp)
    ) {
        quickMenuRowItems(itemCount, skeletonLoading, this)
    }
}

/**
 * Adds count quick-menu items to the given lazy scope, which is passed as a parameter.
 */
private fun quickMenuRowItems(
    count: Int,
    skeletonLoading: MutableState<Boolean>,
    scope: LazyListScope
) {
    scope.items(count) {
        SkeletonQuickMenuItem(skeletonLoading)
    }
}

/**
 * Item width 60dp must match the 60dp used in SkeletonQuickMenu's spacing formula. Inside it sits
 * a 36dp icon, a 2dp gap and a 12dp label.
 */
@Composable
private fun SkeletonQuickMenuItem(skeletonLoading: MutableState<Boolean>) {
    Column(
        modifier = Modifier.width(60.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .size(36.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(colorResource(R.color.shimmer_block_light))
                .shimmerLoadingAnimationWithDefaults(skeletonLoading)
        )

        Spacer(modifier = Modifier.height(2.dp))

        Box(
            modifier = Modifier
                .width(36.dp)
                .height(12.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(colorResource(R.color.shimmer_block_light))
                .shimmerLoadingAnimationWithDefaults(skeletonLoading)
        )
    }
}

/**
 * Draws a shaded panel with two icon groups of two and three columns, separated by a 1dp divider.
 * Only the items shimmer; the panel and the divider stay plain.
 */
@Composable
private fun SkeletonQuickMenuV3(skeletonLoading: MutableState<Boolean>) {
    // The padding comes after background, so it insets the content inside the coloured area. 160dp
    // minus 24dp of vertical padding leaves 136dp, which holds the 132dp divider and the two item
    // rows.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(160.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(colorResource(R.color.shimmer_background))
            .padding(horizontal = 8.dp, vertical = 12.dp)
    ) {
        Row {
            // 첫 번째 그룹 (2열)
            SkeletonQuickMenuV3Grid(skeletonLoading, 2)

            Spacer(modifier = Modifier.width(12.dp))

            // 구분선
            Box(
                modifier = Modifier
                    .width(1.dp)
                    .height(132.dp)
                    .background(colorResource(R.color.shimmer_block))
            )

            Spacer(modifier = Modifier.width(12.dp))

            // 두 번째 그룹 (3열)
            SkeletonQuickMenuV3Grid(skeletonLoading, 3)
        }
    }
}

/**
 * Draws two identical rows of itemCount items with an 8dp gap between them. Each item is 44 + 2 +
 * 16 = 62dp tall, so the grid is 62 * 2 + 8 = 132dp, the divider's height.
 */
@Composable
private fun SkeletonQuickMenuV3Grid(
    skeletonLoading: MutableState<Boolean>,
    itemCount: Int
) {
    val screenWidth = AppUtils.getScreenWidth(LocalConfiguration.current).pxToDp.dp
    // Assumes the parent has already taken EDGE_MARGIN from each side, as MainHomeShimmerComponent
    // does for this section.
    val contentPadding = AppUtils.EDGE_MARGIN
    val contentWidth = screenWidth - contentPadding * 2
    // spacing * 2 below stands for the panel's 8dp horizontal padding on each side, and the same
    // 8dp sets the vertical gap between rows.
    val spacing = 8.dp
    // 구분선 영역과 5개 아이템 폭을 뺀 나머지를 아이템 간격으로 사용
    val itemSpacing = (
        contentWidth - spacing * 2 -
            (if (AppUtils.MOBILE_COMPOSE) 25 else 51).dp -
            (if (AppUtils.MOBILE_COMPOSE) 56 else 112).dp * 5
        ) / 3

    Column(
        verticalArrangement = Arrangement.spacedBy(spacing)
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(itemSpacing)
        ) {
            repeat(itemCount) {
                SkeletonQuickMenuV3Item(skeletonLoading)
            }
        }

        Row(
            horizontalArrangement = Arrangement.spacedBy(itemSpacing)
        ) {
            repeat(itemCount) {
                SkeletonQuickMenuV3Item(skeletonLoading)
            }
        }
    }
}

/**
 * The 56dp or 112dp width must match the per-item width in SkeletonQuickMenuV3Grid's formula. The
 * 44dp icon and 56dp label are centred in it.
 */
@Composable
private fun SkeletonQuickMenuV3Item(skeletonLoading: MutableState<Boolean>) {
    Column(
        modifier = Modifier
            .width(if (AppUtils.MOBILE_COMPOSE) 56.dp else 112.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .size(44.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(colorResource(R.color.shimmer_block))
                .shimmerLoadingAnimationWithDefaults(skeletonLoading)
        )

        Spacer(modifier = Modifier.height(2.dp))

        Box(
            modifier = Modifier
                .width(56.dp)
                .height(16.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(colorResource(R.color.shimmer_block))
                .shimmerLoadingAnimationWithDefaults(skeletonLoading)
        )
    }
}

/**
 * Draws a banner carousel placeholder: a main card with partly visible neighbours at both edges.
 * The neighbours' rounded corners face inward only.
 */
@Composable
fun SkeletonRecommend(show: MutableState<Boolean>) {
    if (AppUtils.MOBILE_COMPOSE) {
        val screenWidth = AppUtils.getScreenWidth(LocalConfiguration.current).pxToDp.dp
        val horizontalPadding = AppUtils.EDGE_MARGIN
        // The height follows the card width at a 0.525 ratio. For example, a 328dp content width
        // gives about 172.2dp.
        val rowHeight = (screenWidth - horizontalPadding * 2) * 0.525f
        val centerWidth = AppUtils.getScreenWidth(LocalConfiguration.current).pxToDp.dp -
            AppUtils.EDGE_MARGIN * 2
        val cornerRadius = 12.dp
        Row(
            modifier = Modifier
                .height(rowHeight)
                .fillMaxWidth()
        ) {
            // The weighted side boxes split whatever the fixed centre card and the two 8dp spacers
            // leave. That is 2 * EDGE_MARGIN - 16dp, or EDGE_MARGIN - 8dp each.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .clip(RoundedCornerShape(topEnd = cornerRadius, bottomEnd = cornerRadius))
                    .background(colorResource(R.color.shimmer_block))
                    .shimmerLoadingAnimationWithDefaults(show)
            )

            Spacer(modifier = Modifier.width(8.dp))

            // The centre width is computed from the full screen width, so this row depends on the
            // caller adding no horizontal padding.
            Box(
                modifier = Modifier
                    .width(centerWidth)
                    .fillMaxHeight()
                    .clip(RoundedCornerShape(cornerRadius))
                    .background(colorResource(R.color.shimmer_block))
                    .shimmerLoadingAnimationWithDefaults(show)
            )

            Spacer(modifier = Modifier.width(8.dp))

            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .clip(RoundedCornerShape(topStart = cornerRadius, bottomStart = cornerRadius))
                    .background(colorResource(R.color.shimmer_block))
                    .shimmerLoadingAnimationWithDefaults(show)
            )
        }
    } else {
        val cornerRadius = 12.dp
        // The wide layout places two fixed 320 by 168dp cards in the middle and lets the weighted
        // boxes on each side share the remaining width.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(168.dp)
        ) {
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .clip(RoundedCornerShape(topEnd = cornerRadius, bottomEnd = cornerRadius))
                    .background(colorResource(R.color.shimmer_block))
                    .shimmerLoadingAnimationWithDefaults(show)
            )

            Spacer(modifier = Modifier.width(8.dp))

            Box(
                modifier = Modifier
                    .size(320.dp, 168.dp)
                    .fillMaxHeight()
                    .clip(RoundedCornerShape(cornerRadius))
                    .background(colorResource(R.color.shimmer_block))
                    .shimmerLoadingAnimationWithDefaults(show)
            )

            Spacer(modifier = Modifier.width(8.dp))

            Box(
                modifier = Modifier
                    .size(320.dp, 168.dp)
                    .clip(RoundedCornerShape(cornerRadius))
                    .background(colorResource(R.color.shimmer_block))
                    .shimmerLoadingAnimationWithDefaults(show)
            )

            Spacer(modifier = Modifier.width(8.dp))

            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .clip(RoundedCornerShape(topStart = cornerRadius, bottomStart = cornerRadius))
                    .background(colorResource(R.color.shimmer_block))
                    .shimmerLoadingAnimationWithDefaults(show)
            )
        }
    }
}

/**
 * Draws a 195dp-wide title bar whose height the caller chooses, 19dp or 27dp in the main layout.
 */
@Composable
private fun SkeletonTitle(skeletonLoading: MutableState<Boolean>, height: Dp) {
    Box(
        modifier = Modifier
            .width(195.dp)
            .height(height)
            .clip(RoundedCornerShape(4.dp))
            .background(colorResource(R.color.shimmer_block_light))
            .shimmerLoadingAnimationWithDefaults(skeletonLoading)
    )
}

/**
 * Lays out three 200 by 240dp cards with 12dp gaps, 624dp of content in all, in a horizontally
 * scrolling row.
 */
@Composable
private fun SkeletonBradaRo(skeletonLoading: MutableState<Boolean>) {
    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        bradaRoRowItems(skeletonLoading, this)
    }
}

/**
 * Adds the three cards to the scope passed in, drawing each box inline instead of through a
 * separate item composable.
 */
private fun bradaRoRowItems(
    skeletonLoading: MutableState<Boolean>,
    scope: LazyListScope
) {
    scope.items(3) {
        Box(
            modifier = Modifier
                .size(width = 200.dp, height = 240.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(colorResource(R.color.shimmer_block_light))
                .shimmerLoadingAnimationWithDefaults(skeletonLoading)
        )
    }
}

/**
 * Public entry point that builds the whole placeholder screen. It shares one loading flag with
 * every section.
 */
@Composable
fun MainHomeShimmerComponent() {
    // remember keeps the same state object across recompositions, so every block keeps reading one
    // shared flag instead of a fresh one each time.
    val skeletonLoading = remember { mutableStateOf(true) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.shimmer_background))
    ) {
        // This section has no horizontal padding, because SkeletonRecommend works out its own side
        // margins from the full screen width.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.shimmer_section))
        ) {
            Spacer(modifier = Modifier.height(12.dp))

            SkeletonRecommend(skeletonLoading)
        }

        // The EDGE_MARGIN padding here makes the available width equal to the contentWidth that
        // the major-service card and the quick-menu grid compute for themselves.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.shimmer_section))
                .padding(horizontal = AppUtils.EDGE_MARGIN)
        ) {
            Spacer(modifier = Modifier.height(8.dp))

            SkeletonMajorV2Service(skeletonLoading)

            Spacer(modifier = Modifier.height(20.dp))

            SkeletonQuickMenuV3(skeletonLoading)
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.shimmer_section))
                .padding(start = if (AppUtils.MOBILE_COMPOSE) 8.dp else AppUtils.EDGE_MARGIN)
        ) {
            Spacer(modifier = Modifier.height(8.dp))

            SkeletonIconService(skeletonLoading)
        }

        // This section has no section background, so the screen's shimmer_background shows behind
        // the keyword area and the wide-only blocks.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AppUtils.EDGE_MARGIN)
        ) {
            Spacer(modifier = Modifier.height(28.dp))

            SkeletonKeyword(skeletonLoading)

            // The wide layout adds the middle bar, two titles, the quick menu and the card row.
            // Phones end after the keyword block.
            if (!AppUtils.MOBILE_COMPOSE) {
                Spacer(modifier = Modifier.height(28.dp))

                SkeletonMiddleBar(skeletonLoading)

                Spacer(modifier = Modifier.height(28.dp))
                SkeletonTitle(skeletonLoading, 19.dp)

                Spacer(modifier = Modifier.height(16.dp))

                SkeletonQuickMenu(skeletonLoading)

                Spacer(modifier = Modifier.height(28.dp))
                SkeletonTitle(skeletonLoading, 27.dp)

                Spacer(modifier = Modifier.height(13.dp))

                SkeletonBradaRo(skeletonLoading)
            }
        }
    }
}

/**
 * Draws one icon placeholder: a 44dp icon over a 56dp label, 62dp tall in total, inside the 84dp
 * row. Its 56dp width must match itemWidth in SkeletonIconService.
 */
@Composable
private fun SkeletonIconItem(skeletonLoading: MutableState<Boolean>) {
    Column(
        modifier = Modifier.width(56.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .size(44.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(colorResource(R.color.shimmer_block))
                .shimmerLoadingAnimationWithDefaults(skeletonLoading)
        )

        Spacer(modifier = Modifier.height(2.dp))

        Box(
            modifier = Modifier
                .width(56.dp)
                .height(16.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(colorResource(R.color.shimmer_block))
                .shimmerLoadingAnimationWithDefaults(skeletonLoading)
        )
    }
}
