/*
 * Two placeholder screens that draw white blocks with a shimmer effect in place of content that is
 * still loading. Each screen remembers one visible state and passes that same object to every
 * block's shimmerLoadingAnimationWithDefaults call. PhotoListLoading fills a non-scrolling
 * three-column grid with square cells counted from the screen size.
 * ShimmerByOpenChatParticipatingType shows ten rows, each with a rounded square beside two
 * text-like bars.
 */
package app.shimmer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.compose.extension.shimmerLoadingAnimationWithDefaults
import app.util.AppUtils
import common.extension.toPx
import kotlin.math.roundToInt

@Composable
fun PhotoListLoading() {
    val context = LocalContext.current
    // Subtracts 8.dp, the two 4.dp gaps between three columns, before dividing. For example, a
    // screen width of 1080 and a toPx result of 24 give (1080 - 24) / 3 = 352.
    val width = ((AppUtils.getScreenWidth(context) - 8.dp.toPx()) / 3)
    // Enough rows of square cells to cover the screen height, three per row
    val loopCount: Int = (((AppUtils.getScreenHeight(context).toFloat() / width).roundToInt() * 3))
    // Remembered once, so every cell in the grid reads the same state object across
    // recompositions.
    val visible = remember { mutableStateOf(true) }
    // Scrolling is turned off because the cell count is sized to fill the screen.
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        reverseLayout = false,
        userScrollEnabled = false,
        content = {
            items(loopCount) {
                // aspectRatio(1f) makes each cell's height equal its column width, giving square
                // cells.
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f)
                        .background(Color.White)
                        .shimmerLoadingAnimationWithDefaults(visible)
                )
            }
        }
    )
}

@Composable
fun ShimmerByOpenChatParticipatingType() {
    val visible = remember { mutableStateOf(true) }
    // The row count is fixed at ten, not taken from the screen size.
    LazyColumn(
        content = {
            items(10) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 26.dp, vertical = 16.dp)
                        .wrapContentHeight()
                        .background(Color.White)
                ) {
                    // clip comes before background and the shimmer modifier, so whatever they draw
                    // stays inside the 18.dp rounded corners.
                    Spacer(
                        modifier = Modifier
                            .size(56.dp)
                            .clip(RoundedCornerShape(18.dp))
                            .background(Color.White)
                            .shimmerLoadingAnimationWithDefaults(visible)
                    )
                    // After the 12.dp side padding, fillMaxWidth takes the width left in the row
                    // beside the 56.dp square.
                    Column(
                        modifier = Modifier
                            .padding(horizontal = 12.dp)
                            .fillMaxWidth()
                    ) {
                        // The bar heights add up as 22 + 4 + 30 = 56.dp, which matches the height
                        // of the square beside them.
                        Spacer(
                            modifier = Modifier
                                .fillMaxWidth(0.8f)
                                .height(22.dp)
                                .background(Color.White)
                                .shimmerLoadingAnimationWithDefaults(visible)
                        )
                        // At 0.95 of the column width, this lower bar is wider than the 0.8 bar
                        // above it.
                        Spacer(
                            modifier = Modifier
                                .padding(top = 4.dp)
                                .fillMaxWidth(0.95f)
                                .height(30.dp)
                                .background(Color.White)
                                .shimmerLoadingAnimationWithDefaults(visible)
                        )
                    }
                }
            }
        }
    )
}
