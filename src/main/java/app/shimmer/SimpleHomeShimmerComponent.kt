/*
 * Draws a static skeleton of a home screen to show while its content loads: a header card, two
 * rounded bars, a gray strip, and a card with landmark rows. SimpleHomeShimmerComponent creates
 * one Boolean state and passes that same MutableState down through every skeleton composable. Each
 * animated placeholder gets it through shimmerLoadingAnimationWithDefaults. These composables only
 * read the state; it starts as true.
 */
package app.shimmer

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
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
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.compose.extension.shimmerLoadingAnimationWithDefaults
import app.util.AppUtils
import com.cylevo.dotcom.ResourceIds

@Composable
fun SimpleHomeShimmerComponent() {
    // Shared flag driving the shimmer animation of every placeholder
    val visible = remember {
        // remember keeps one MutableState across recompositions. Without it, each recomposition
        // would create a new true state, and the children would receive a different instance each
        // time.
        mutableStateOf(true)
    }
    // Children stack top to bottom: header card, 20dp gap, padded bars, 8dp strip, landmark
    // section.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(ResourceIds.ColorIds.screenBackground))
    ) {
        // The header card sits outside the padded Column, so it spans the full screen width. It
        // applies EDGE_MARGIN only to its own inner content.
        SkeletonMyView(visible)
        Spacer(modifier = Modifier.height(20.dp))
        Column(
            modifier = Modifier
                .padding(horizontal = AppUtils.EDGE_MARGIN)
        ) {
            // The height depends on AppUtils.MOBILE_COMPOSE: 105dp when true, 206dp otherwise. The
            // 12dp radius and the shared state are passed by position.
            SkeletonLongRoundView(
                if (AppUtils.MOBILE_COMPOSE) {
                    105.dp
                } else {
                    206.dp
                }, 12.dp, visible
            )
            Spacer(modifier = Modifier.height(20.dp))
            SkeletonLongRoundView(height = 72.dp, radius = 12.dp, visible)
            Spacer(modifier = Modifier.height(24.dp))
        }
        // The strip has no shimmer modifier and does not take visible, so it stays a plain gray
        // band while the placeholders around it animate.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(8.dp)
                .background(colorResource(ResourceIds.ColorIds.placeholderGray))
        )
        SkeletonLandmarkView(visible)
    }
}

/**
 * One landmark row: a 90dp square on the left and four text bars stacked on the right. The bar
 * column is 13+4+18+4+12+16+15 = 82dp tall, so the 90dp square sets the row height. With
 * Alignment.Top the bars line up with its top edge.
 */
@Composable
fun SkeletonLandmarkItem(visible: MutableState<Boolean>) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // clip comes before background, so the gray fill takes the 8dp rounded corners. The
        // shimmer modifier comes after the clip.
        Box(
            modifier = Modifier
                .size(90.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(colorResource(ResourceIds.ColorIds.cardPlaceholderGray))
                .shimmerLoadingAnimationWithDefaults(visible)
        )
        // This 12dp gap separates the square from the text column. The widest bar is 164dp, so a
        // row is at least 90+12+164 = 266dp wide.
        Spacer(modifier = Modifier.width(12.dp))
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Box(
                modifier = Modifier
                    .width(82.dp)
                    .height(13.dp)
                    .clip(RoundedCornerShape(2.dp))
                    .background(colorResource(ResourceIds.ColorIds.cardPlaceholderGray))
                    .shimmerLoadingAnimationWithDefaults(visible)
            )
            Spacer(modifier = Modifier.height(4.dp))
            Box(
                modifier = Modifier
                    .width(136.dp)
                    .height(18.dp)
                    .clip(RoundedCornerShape(2.dp))
                    .background(colorResource(ResourceIds.ColorIds.cardPlaceholderGray))
                    .shimmerLoadingAnimationWithDefaults(visible)
            )
            Spacer(modifier = Modifier.height(4.dp))
            Box(
                modifier = Modifier
                    .width(164.dp)
                    .height(12.dp)
                    .clip(RoundedCornerShape(2.dp))
                    .background(colorResource(ResourceIds.ColorIds.cardPlaceholderGray))
                    .shimmerLoadingAnimationWithDefaults(visible)
            )
            // A larger 16dp gap sets the last short 34dp bar apart from the three bars above it.
            Spacer(modifier = Modifier.height(16.dp))
            Box(
                modifier = Modifier
                    .width(34.dp)
                    .height(15.dp)
                    .clip(RoundedCornerShape(2.dp))
                    .background(colorResource(ResourceIds.ColorIds.cardPlaceholderGray))
                    .shimmerLoadingAnimationWithDefaults(visible)
            )
        }
    }
}

/**
 * Lays out a title bar on the screen background, then a card holding three landmark rows and a
 * 32dp bar. The card content is 20 + 3×90 + 2×12 + 20 + 32 + 24 = 390dp tall, given that each row
 * is 90dp.
 */
@Composable
fun SkeletonLandmarkView(visible: MutableState<Boolean>) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = AppUtils.EDGE_MARGIN)
    ) {
        Spacer(modifier = Modifier.height(24.dp))
        Box(
            modifier = Modifier
                .width(133.dp)
                .height(20.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(colorResource(ResourceIds.ColorIds.placeholderGray))
                .shimmerLoadingAnimationWithDefaults(visible)
        )
        Spacer(modifier = Modifier.height(16.dp))
        // This Card has no width modifier; its width comes from the padded Column inside it.
        // containerColor sets the card fill to cardBackground.
        Card(
            modifier = Modifier
                .clip(RoundedCornerShape(16.dp))
                .shadow(
                    elevation = 12.dp,
                    spotColor = colorResource(ResourceIds.ColorIds.cardShadow)
                ),
            colors = CardDefaults.cardColors(
                containerColor = colorResource(ResourceIds.ColorIds.cardBackground)
            )
        ) {
            Column(
                modifier = Modifier.padding(horizontal = 20.dp)
            ) {
                Spacer(modifier = Modifier.height(20.dp))
                SkeletonLandmarkItem(visible)
                Spacer(modifier = Modifier.height(12.dp))
                SkeletonLandmarkItem(visible)
                Spacer(modifier = Modifier.height(12.dp))
                SkeletonLandmarkItem(visible)
                Spacer(modifier = Modifier.height(20.dp))
                // This bar uses fillMaxWidth, so it takes the full width its Column is given,
                // inside the card's 20dp side padding.
                SkeletonLongRoundView(height = 32.dp, radius = 8.dp, visible)
                Spacer(modifier = Modifier.height(24.dp))
            }
        }
    }
}

/**
 * Draws a full-width bar with the caller's height and corner radius. The callers use 105dp or
 * 206dp and 72dp on the home screen, and 32dp inside the landmark card.
 */
@Composable
fun SkeletonLongRoundView(height: Dp, radius: Dp, visible: MutableState<Boolean>) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(height)
            .clip(RoundedCornerShape(radius))
            .background(colorResource(ResourceIds.ColorIds.placeholderGray))
            .shimmerLoadingAnimationWithDefaults(visible)
    )
}

/**
 * Draws a fixed 205dp header card. Only the bottom corners are rounded (20dp); the top corners
 * stay square. Its content is 15+17+7+17+16+112 = 184dp tall, leaving 21dp of card below the
 * tiles.
 */
@Composable
fun SkeletonMyView(visible: MutableState<Boolean>) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .height(205.dp)
            .clip(RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp, bottomEnd = 20.dp, bottomStart = 20.dp))
            .shadow(
                elevation = 13.dp,
                spotColor = colorResource(ResourceIds.ColorIds.cardShadow)
            ),
        colors = CardDefaults.cardColors(
            containerColor = colorResource(ResourceIds.ColorIds.cardBackground)
        )
    ) {
        // The padding is horizontal only; vertical spacing comes from the explicit Spacers.
        Column(modifier = Modifier
            .padding(horizontal = AppUtils.EDGE_MARGIN)) {
            Spacer(modifier = Modifier.height(15.dp))
            Box(
                modifier = Modifier
                    .width(142.dp)
                    .height(17.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(colorResource(ResourceIds.ColorIds.cardPlaceholderGray))
                    .shimmerLoadingAnimationWithDefaults(visible)
            )
            Spacer(modifier = Modifier.height(7.dp))
            // Both bars in this row are 17dp tall. The first is 188dp wide and the second 110dp.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Box(
                    modifier = Modifier
                        .width(188.dp)
                        .height(17.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(colorResource(ResourceIds.ColorIds.cardPlaceholderGray))
                        .shimmerLoadingAnimationWithDefaults(visible)
                )
                // The weighted Spacer takes whatever width the two fixed bars leave. This pushes
                // the 110dp bar to the right edge of the padded row.
                Spacer(modifier = Modifier.weight(1f))
                Box(
                    modifier = Modifier
                        .width(110.dp)
                        .height(17.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(colorResource(ResourceIds.ColorIds.cardPlaceholderGray))
                        .shimmerLoadingAnimationWithDefaults(visible)
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            // The three tiles each have weight 1f, so they split the width left after the two 8dp
            // spacers evenly. For example, a 344dp row gives (344 − 16) / 3 ≈ 109.3dp per tile.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(112.dp)
                        .clip(RoundedCornerShape(16.dp))
                        .background(colorResource(ResourceIds.ColorIds.cardPlaceholderGray))
                        .shimmerLoadingAnimationWithDefaults(visible)
                )
                // The 8dp gaps are fixed widths and are measured before the weighted tiles share
                // the rest of the row.
                Spacer(modifier = Modifier.width(8.dp))
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(112.dp)
                        .clip(RoundedCornerShape(16.dp))
                        .background(colorResource(ResourceIds.ColorIds.cardPlaceholderGray))
                        .shimmerLoadingAnimationWithDefaults(visible)
                )
                Spacer(modifier = Modifier.width(8.dp))
                // The third tile matches the other two in height (112dp), radius (16dp) and
                // weight, so all three are the same size.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(112.dp)
                        .clip(RoundedCornerShape(16.dp))
                        .background(colorResource(ResourceIds.ColorIds.cardPlaceholderGray))
                        .shimmerLoadingAnimationWithDefaults(visible)
                )
            }
        }
    }
}
