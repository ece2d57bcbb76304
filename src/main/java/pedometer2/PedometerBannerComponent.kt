/*
 * Draws a rounded banner carousel from a list of banner items, with indicator dots below and fixed
 * spacing at the bottom. Each pager page maps to a banner by taking its index modulo the list
 * size, so a large page count lets swiping wrap around. Tapping a page opens its target link
 * through the deep link handler, then reports the banner's index, image URL and target URL to the
 * caller. The pager state's current page also decides which dot is highlighted.
 */
package pedometer2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.cylevo.dotcom.R
import app.refresh.LazyDotRow
import app.link.DeepLinkHandler

@Composable
@Suppress("OPT_IN_USAGE")
fun PedometerBanner(
    bannersData : List<PedometerBannerItem>,
    bannerWidth : Float,
    dotColor : Color,
    dotSelectedColor : Color,
    onBannerClicked : (Int, String, String) -> Unit
){
    // An empty list draws nothing and returns before any modulo by the list size, which would
    // otherwise divide by zero.
    bannersData.apply {
        if(isEmpty()) return
    }

    // Several banners get many repeated pages for endless swiping, starting in the middle on the first banner
    val pageCount = if(bannersData.size > 1) 1000 else 1
    val initialPageIndex = pageCount / 2
    // Rounding down to a multiple of the list size lands on banner 0: for three banners, 500 minus
    // 500 % 3 = 2 gives page 498, and 498 % 3 = 0.
    val startPage = initialPageIndex - (initialPageIndex % bannersData.size)

    val pagerState = rememberPagerState(
        initialPage = startPage,
        initialPageOffsetFraction = 0F
    ) { pageCount }

    Column {
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(bannerWidth)
                .clip(RoundedCornerShape(12.dp))
                .background(colorResource(R.color.pedometer_banner_background)),
            verticalAlignment = Alignment.CenterVertically
        ) { scrollIndex ->

            val currentIndex = scrollIndex % bannersData.size
            // The index and banner are computed for each page, so the click handler below reports
            // the page that was actually tapped.
            val currentBanner = bannersData[currentIndex]

            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        // The link is opened before the callback runs, and both use the same
                        // target URL.
                        DeepLinkHandler.handle(currentBanner.targetUrl)
                        onBannerClicked(
                            currentIndex,
                            currentBanner.media.url,
                            currentBanner.targetUrl
                        )
                    }
            ) {

                // Placeholder and error use the same drawable, so a failed load looks the same as
                // an image that is still loading.
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .placeholder(R.drawable.pedometer_banner_placeholder)
                        .error(R.drawable.pedometer_banner_placeholder)
                        .data(currentBanner.media.url)
                        .build(),
                    contentDescription = "",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }
        }

        if(bannersData.size > 1){
            // Reduces the absolute pager page to a banner index, so the highlighted dot wraps in
            // step with the repeated pages.
            val pageIndex = pagerState.currentPage % bannersData.size
            LazyDotRow(
                count = bannersData.size,
                selectedIndex = pageIndex,
                modifier = Modifier.padding(top = 12.dp),
                dotColor = dotSelectedColor,
                baseColor = dotColor
            )
        }

        Spacer(modifier = Modifier.height(32.dp))
    }
}
