/*
 * Renders the search home screen's horizontally swiping banner strip, where each page shows a
 * cropped image, a subtitle and title, and a trailing icon. The public composable turns the item
 * list into a swipe banner entity and configures an infinite, auto-paging pager with dot
 * indicators, whose height is derived from the screen width. Each page is drawn by the private
 * Banner composable. Taps are reported through the caller's event callback. An empty list renders
 * nothing.
 */
package app.searchhome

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
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.banner.swipe.HorizontalSwipeBannerComponent
import app.compose.extension.advancedClickable
import androidx.compose.ui.graphics.Color
import common.extension.colorValueOrDefault
import app.util.AppTypography
import app.util.AppUtils
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.cylevo.dotcom.ResourceIds
import common.extension.toSp
import common.extension.pxToDp
import common.extension.truncate
import presentation.model.banner.AutoPagingEntity
import presentation.model.banner.DotIndicatorStyleEntity
import presentation.model.banner.HorizontalSwipeBannerEntity
import presentation.model.banner.HorizontalSwipeBannerStyle
import search2.SearchHomeEvent
import search2.SearchCategory
import search3.SearchHomeEntity.BannerItemEntity

/**
 * Draws one banner page. The whole box is the tap target, with the ripple turned off.
 */
@Composable
private fun Banner(item: BannerItemEntity?, onEvent: (SearchHomeEvent) -> Unit) {
    // The context is needed only to build the image request for the thumbnail.
    val context = LocalContext.current
    // A null item draws nothing, not even the background, leaving that page empty.
    if (item == null) return
    // The background colour comes from the item's bgColor string through colorValueOrDefault, so
    // each banner can have its own fill.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.colorValueOrDefault(item.bgColor))
            .advancedClickable(showRipple = false, onClick = {
                if (item.landingUrl.isNotEmpty()) {
                    // A landing link is sent only when the banner has a landing URL, and it goes
                    // out before the click event; the click event is always sent, keyed by the
                    // image URL.
                    onEvent(SearchHomeEvent.Link(item.landingUrl))
                }
                onEvent(
                    SearchHomeEvent.Click(
                        item.imageUrl,
                        SearchCategory.BANNER,
                    )
                )
            }),
        contentAlignment = Alignment.Center
    ) {
        // Places the image, text column and icon from start to end, all centred vertically within
        // the banner height.
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Shows a fixed 62 by 56 dp thumbnail inset 8 dp from the start edge.
            // ContentScale.Crop fills that box, so images with a different aspect are clipped
            // rather than letterboxed.
            AsyncImage(
                model = ImageRequest.Builder(context)
                    .data(item.imageUrl)
                    .build(),
                contentDescription = "",
                modifier = Modifier
                    .padding(start = 8.dp)
                    .size(width = 62.dp, height = 56.dp),
                contentScale = ContentScale.Crop
            )
            // With weight(1f) the text column takes all width left between image and icon, which
            // keeps the icon pinned to the end edge whatever the text length.
            Column(
                modifier = Modifier
                    .padding(start = 8.dp, end = 12.dp)
                    .weight(1f)
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Center
            ) {
                // Subtitle and title share colour (bannerContent at 70% alpha), size, spacing and
                // line height, and differ only in font family.
                Text(
                    text = item.subtitle.truncate(13), // subtitle 13 자르기
                    color = colorResource(ResourceIds.ColorIds.bannerContent).copy(alpha = 0.7f),
                    fontSize = 13.toSp,
                    fontFamily = AppTypography.primaryFontFamily,
                    letterSpacing = (-0.26).toSp,
                    lineHeight = 17.toSp
                )
                // This 2 dp gap separates the subtitle and title lines.
                Spacer(modifier = Modifier.height(2.dp))
                Text(
                    text = item.title.truncate(13), // title 13 자르기
                    color = colorResource(ResourceIds.ColorIds.bannerContent).copy(alpha = 0.7f),
                    fontSize = 13.toSp,
                    fontFamily = AppTypography.secondaryFontFamily,
                    letterSpacing = (-0.26).toSp,
                    lineHeight = 17.toSp
                )
            }
            // Unlike the text, the icon is tinted with bannerContent at full opacity.
            Icon(
                painter = painterResource(ResourceIds.DrawableIds.bannerTrailingIcon),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 12.dp)
                    .size(16.dp),
                tint = colorResource(ResourceIds.ColorIds.bannerContent)
            )
        }
    }
}

/**
 * Returns early on an empty list, so neither the pager nor the bottom padding is emitted.
 */
@Composable
fun SearchHomeSwipeBannerComponent(
    searchHomeBannerList: List<BannerItemEntity>,
    searchHomeEvent: (SearchHomeEvent) -> Unit
) {
    if (searchHomeBannerList.isEmpty()) return
    val context = LocalContext.current
    // Converts the screen width from pixels to dp as a Float for the ratio below. For example, a
    // 360 dp wide screen gives 360 / 56 ≈ 6.43.
    val screenW = AppUtils.getScreenWidth(context).pxToDp.toFloat()
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top
    ) {
        // The pager loops without end and auto-pages with a duration of 5000, with 8 dp corners
        // and edge-margin side padding. The page index is ignored, and each item goes to Banner
        // together with the caller's callback.
        HorizontalSwipeBannerComponent(
            bannerListEntity = HorizontalSwipeBannerEntity.fromSearchHomeBannerList(searchHomeBannerList),
            style = HorizontalSwipeBannerStyle(
                // width-to-height ratio for a 56dp-tall banner
                ratio = screenW / 56.0f,
                horizontalPadding = AppUtils.EDGE_MARGIN,
                radius = 8.dp,
                infinitePager = true,
                autoPaging = AutoPagingEntity(
                    duration = 5000
                ),
                dotIndicatorStyle = DotIndicatorStyleEntity()
            ),
            itemContent = { _, item -> Banner(item, searchHomeEvent) }
        )
        // Adds the shared search home spacing below the banner, inside the same column.
        SearchHomeComponentBottomPadding()
    }
}
