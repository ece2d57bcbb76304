/*
 * Shows recommended search keywords as a grid of image tiles, each with a dark overlay and
 * centered keyword text. The list is split into rows of COLUMN_COUNT items, and a short last row
 * is filled with empty boxes so every tile keeps the same width. Tapping a tile sends a fixed
 * series of events to the caller's handler through emitKeywordEvents. A null or empty list renders
 * nothing.
 */
package app.searchhome

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import util.toSpDecimal
import common.extension.toSp
import com.cylevo.dotcom.R
import app.compose.extension.singleClickable
import search2.SearchHomeEvent
import search2.SearchCategory
import search3.Recommend
import app.util.AppTypography
import app.util.AppUtils

/**
 * Used both as the chunk size and as the per-row loop bound, so changing it changes the row length
 * and the placeholder count together.
 */
const val COLUMN_COUNT = 3

@Composable
fun RowScope.recommendKeywordItem(
    recommend: Recommend,
    onEvent: (SearchHomeEvent) -> Unit,
) {
    // weight(1f) gives each of the COLUMN_COUNT slots an equal share of the row, and aspectRatio
    // sets height from width: a 100dp-wide tile is about 52dp tall. The end padding comes before
    // clip, so the 4dp gap stays outside the rounded corners.
    Box(
        modifier = Modifier
            .weight(1f)
            .aspectRatio(1.923077f)
            .padding(end = 4.dp)
            .clip(RoundedCornerShape(7.dp))
            .singleClickable(ripple = false) { emitKeywordEvents(onEvent, recommend) },
        contentAlignment = Alignment.Center,
    ) {
        // Placeholder and error use the same drawable, so a failed load looks the same as one
        // still in progress.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .placeholder(R.drawable.img_recommend_placeholder)
                .error(R.drawable.img_recommend_placeholder)
                .data(AppUtils.toResizedImageUrl(recommend.image))
                .build(),
            contentDescription = "",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )

        // Children of a Box are drawn in order, so this 60% black layer sits above the image and
        // below the text.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color = Color.Black.copy(alpha = 0.6f)),
        )

        Text(
            text = recommend.keyword,
            modifier = Modifier.padding(horizontal = 10.dp),
            color = colorResource(id = R.color.search_default),
            fontSize = 13.toSp,
            fontFamily = AppTypography.fontFamily,
            letterSpacing = -(0.78.toSpDecimal()),
            textAlign = TextAlign.Center,
            lineHeight = 17.toSp,
            maxLines = 2,
        )
    }
}

/**
 * Calls the handler four times in this order: open the URL, set the keyword, run a search tagged
 * with the RECOMMEND category, then log loggerValue.
 */
fun emitKeywordEvents(
    onEvent: (SearchHomeEvent) -> Unit,
    recommend: Recommend,
) {
    onEvent.invoke(SearchHomeEvent.OpenUrl(recommend.url))
    onEvent.invoke(SearchHomeEvent.Keyword(recommend.keyword))
    onEvent.invoke(
        SearchHomeEvent.Search(
            keyword = recommend.keyword,
            category = SearchCategory.RECOMMEND,
        ),
    )
    onEvent.invoke(SearchHomeEvent.Log(recommend.loggerValue))
}

@Composable
fun RecommendedSearchKeywordComponent(
    list: List<Recommend>?,
    recommendSearchWordTitle: String,
    searchHomeEvent: (SearchHomeEvent) -> Unit,
) {
    // Returning here skips the title, the spacer and the bottom padding too, so the section takes
    // no space.
    if (list.isNullOrEmpty()) {
        return
    }

    // 3 N 배열로 변경
    val items = list.chunked(COLUMN_COUNT)

    Column(
        modifier = Modifier,
    ) {
        RecentSearchKeywordTitleComponent(
            title = recommendSearchWordTitle,
        )
        Spacer(modifier = Modifier.height(12.dp))

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AppUtils.EDGE_MARGIN),
        ) {
            items.forEach { rowItems ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 4.dp),
                ) {
                    // Example: 7 items become rows of 3, 3 and 1. In the last row, getOrNull
                    // returns null for indexes 1 and 2, so two empty boxes are drawn.
                    for (index in 0 until COLUMN_COUNT) {
                        val item = rowItems.getOrNull(index)
                        if (item != null) {
                            recommendKeywordItem(item, searchHomeEvent)
                        } else {
                            // Uses the same weight and aspect ratio as a tile, so the real tile in
                            // a short row stays at one third of the width.
                            Box(
                                modifier = Modifier
                                    .weight(1f)
                                    .aspectRatio(1.923077f),
                            )
                        }
                    }
                }
            }
        }

        SearchHomeComponentBottomPadding()
    }
}
