/*
 * Draws a sideways-scrolling row of two ranking cards from a PopularKeywordAllEntity: popular
 * keywords first, then hashtags. When the entity is null, it draws nothing.
 * PopularKeywordComponent computes one card width and hands it down through LocalZeroDp, and
 * RankingContents reads it to size each card. Each card stacks a header over a fixed two-column
 * grid, and mapIndex turns each grid position into a rank. A tap on any keyword sends a
 * SearchHomeEvent.OpenSearchResult, carrying the keyword and the card's category, to the caller's
 * callback.
 */
package app.searchhome

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import app.compose.extension.noRippleClickable
import com.cylevo.dotcom.R
import app.util.AppTypography
import app.util.AppUtils
import app.util.textColorRes
import search2.SearchCategory
import search3.PopularKeywordAllEntity
import search2.SearchHomeEvent
import common.extension.dpToPx
import common.extension.pxToDp
import util.sp
import common.extension.toPx

/**
 * Defaults to zero width, so a RankingContents used outside the provider at
 * PopularKeywordComponent collapses to nothing wide.
 */
val LocalZeroDp = staticCompositionLocalOf { Dp(0f) }

@Composable
fun PopularKeywordComponent(
    airlineInfo: PopularKeywordAllEntity?,
    searchHomeEvent: (SearchHomeEvent) -> Unit,
) {
    // Returning early skips the bottom padding as well, so a null entity leaves no gap at all.
    if (airlineInfo == null) return

    val lazyState = rememberLazyListState()
    val context = LocalContext.current
    // 모바일은 한 화면에 한 항목, 그 외는 두 항목이 보이도록 폭 계산
    val itemWidth =
        if (AppUtils.MOBILE_COMPOSE) {
            (AppUtils.getScreenWidth(context) - 20.dp.toPx() - 44.dp.toPx()).pxToDp
        } else {
            ((AppUtils.getScreenWidth(context).toFloat() - (AppUtils.EDGE_MARGIN.toPx() * 2)
                    - 12.dp.toPx() // 각 열마다 12dp 씩
                    ) / 2).pxToDp
        }

    Column {
        // pxToDp yields a plain number that is wrapped back into Dp here. On the non-mobile path
        // the width is (screen − 2 × edge margin − 12dp gap) / 2. For example, an 800px screen
        // with 40px margins and a 24px gap gives (800 − 80 − 24) / 2 = 348px per card, so two
        // cards and the spacedBy gap fill the padded row exactly.
        CompositionLocalProvider(LocalZeroDp provides itemWidth.dp) {
            // The horizontal content padding equals the EDGE_MARGIN subtracted in the width
            // formula, and the 12dp spacing equals the subtracted gap; changing one without the
            // other breaks the fit.
            LazyRow(
                state = lazyState,
                contentPadding = PaddingValues(horizontal = AppUtils.EDGE_MARGIN),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                modifier = Modifier
                    .testTag("PKC::LazyRow"),
            ) {
                item {
                    RankingContents(
                        currentTabName = SearchCategory.POPULAR,
                        rankingData = airlineInfo.popularWordListValue,
                        onSearchHomeEvent = searchHomeEvent,
                    )
                }
                item {
                    RankingContents(
                        currentTabName = SearchCategory.HASHTAG,
                        rankingData = airlineInfo.hashtagList,
                        onSearchHomeEvent = searchHomeEvent,
                    )
                }
            }
        }
        // Sits below the row and outside the width provider, so it is not affected by the card
        // width.
        SearchHomeComponentBottomPadding()
    }
}


@Composable
private fun RankingContents(
    currentTabName: SearchCategory,
    rankingData: List<PopularKeywordAllEntity.Keyword>,
    onSearchHomeEvent: (SearchHomeEvent) -> Unit,
) {
    // The 206dp height is fixed, so the grid below gets whatever height is left after the header
    // and the 8dp spacer.
    Column(
        Modifier
            .size(LocalZeroDp.current, 206.dp)
            .background(Color.White)
    ) {
        RankingHeader(currentTabName)
        Spacer(Modifier.height(8.dp))
        RankingKeywordGrid(currentTabName, rankingData, onSearchHomeEvent)
    }
}

@Composable
private fun RankingHeader(currentTabName: SearchCategory) {
    // The first title is the same for both categories; only the second text changes with the
    // category.
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = stringResource(R.string.searchhome_ranking_sub_title),
            fontSize = 16.sp(),
            lineHeight = 20.sp(),
            color = colorResource(R.color.text_primary),
            fontFamily = AppTypography.titleFont,
        )
        // Only HASHTAG selects the second title and the highlight color; every other category
        // falls to the popular title in the primary color.
        Text(
            text = stringResource(
                if (currentTabName == SearchCategory.HASHTAG) {
                    R.string.searchhome_ranking_title_1
                } else {
                    R.string.searchhome_ranking_title_0
                }
            ),
            fontSize = 16.sp(),
            lineHeight = 20.sp(),
            color = colorResource(if (currentTabName == SearchCategory.HASHTAG) R.color.text_highlight else R.color.text_primary),
            fontFamily = AppTypography.titleFont,
            modifier = Modifier
                .testTag("PKC::RankingHeader::$currentTabName")
                .semantics {
                    // Stores the same color resource chosen for the text in semantics, next to the
                    // test tag, so a test can read which color was picked.
                    this.textColorRes = if (currentTabName == SearchCategory.HASHTAG) R.color.text_highlight else R.color.text_primary
                },
        )
        // The weighted spacer pushes the caption and the trailing 4dp gap to the end of the row.
        Spacer(Modifier.weight(1f))
        // The caption string is formatted with the server date text.
        Text(
            text = stringResource(R.string.searchhome_ranking_caption, AppUtils.getServerDateText()),
            fontSize = 11.sp(),
            lineHeight = 15.sp(),
            color = colorResource(R.color.text_caption),
            fontFamily = AppTypography.captionFont,
        )

        Spacer(Modifier.width(4.dp))
    }
}

@Composable
fun RankingKeywordGrid(
    currentTabName: SearchCategory,
    rankingData: List<PopularKeywordAllEntity.Keyword>,
    onSearchHomeEvent: (SearchHomeEvent) -> Unit,
) {
    // fillMaxSize takes the remaining height of the fixed-height card, and the clip rounds the
    // background behind the grid.
    Box(modifier = Modifier
        .fillMaxSize()
        .clip(RoundedCornerShape(8.dp))
        .background(colorResource(R.color.ranking_grid_background))
        .padding(horizontal = 10.dp)
    ) {
        // Scrolling is disabled, so entries that do not fit in the card's height are cut off
        // rather than reached by scrolling.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier.align(Alignment.Center),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            userScrollEnabled = false,
        ) {
            // The grid fills row by row, so even indices land in the left column and odd indices
            // in the right column; mapIndex turns that into ranks that read down each column.
            itemsIndexed(rankingData) { index, item ->
                RankingKeywordsListItem(
                    searchHomeEvent = onSearchHomeEvent,
                    currentTabName = currentTabName,
                    lastItem = item,
                    rank = index.mapIndex(),
                )
            }
        }
    }

}



// 2열 그리드의 위치를 순위로 변환 (왼쪽 열은 1부터, 오른쪽 열은 6부터)
private fun Int.mapIndex(): Int {
    // Examples: index 0 becomes rank 1, index 1 becomes 6, index 2 becomes 2, index 3 becomes 7,
    // and index 9 becomes 10.
    val isFirstColumn = this % 2 == 0
    val rowIndex = this / 2
    return if (isFirstColumn) rowIndex + 1 else rowIndex + 6
}

/**
 * One ranked keyword: its rank and the keyword. A tap opens its search result page with the
 * ranking's category (popular or hashtag); the view model keeps it as a recent search.
 */
@Composable
private fun RankingKeywordsListItem(
    searchHomeEvent: (SearchHomeEvent) -> Unit,
    currentTabName: SearchCategory,
    lastItem: PopularKeywordAllEntity.Keyword,
    rank: Int,
) {
    // The test tag carries the category and the mapped rank, so each item can be found by its
    // displayed rank.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .noRippleClickable {
                searchHomeEvent(SearchHomeEvent.OpenSearchResult(lastItem.keywordValue, currentTabName))
            }
            .testTag("PKC::RankingItem::$currentTabName::$rank"),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The fixed 20dp width keeps the keywords lined up whether the rank has one digit or two;
        // ranks 1 to 3 are highlighted.
        Text(
            text = rank.toString(),
            fontSize = 14.sp(),
            color = colorResource(if (rank <= 3) R.color.text_highlight else R.color.text_primary),
            fontFamily = AppTypography.titleFont,
            modifier = Modifier.width(20.dp),
        )
        // Long keywords stay on one line and end in an ellipsis, so every row keeps the same
        // height in the non-scrolling grid.
        Text(
            text = lastItem.keywordValue,
            fontSize = 14.sp(),
            color = colorResource(R.color.text_primary),
            fontFamily = AppTypography.captionFont,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
