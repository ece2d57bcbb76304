/*
 * Renders a swipeable image banner, with an optional header, caller-supplied item content, a dot
 * indicator and auto paging. HorizontalSwipeBannerComponent works out the page count and start
 * page, creates one PagerState and passes it to the auto-paging effect, the pager content and the
 * indicator index. Each pager page maps to a banner item by taking the page modulo the item count.
 * When pages wrap, the pager holds 1000 copies of the list and starts in the middle, so the user
 * can swipe either way for a long time before reaching an end.
 */
package app.banner.swipe

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.compose.extension.autoPagingEffect
import app.compose.extension.rippleClickable
import app.content.Margin
import app.refresh.DotIndicator
import app.shimmer.ComponentMarginSpacer
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.cylevo.dotcom.R
import presentation.model.banner.AutoPagingEntity
import presentation.model.banner.DotIndicatorStyleEntity
import presentation.model.banner.HorizontalSwipeBannerEntity
import presentation.model.banner.HorizontalSwipeBannerStyle

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun <T> HorizontalSwipeBannerComponent(
    bannerListEntity: HorizontalSwipeBannerEntity<T>,
    style: HorizontalSwipeBannerStyle,
    header: @Composable () -> Unit = {},
    itemContent: (@Composable (Int, T?) -> Unit)? = null,
    onItemClick: ((Int, T?) -> Unit)? = null
) {
    val bannerList = bannerListEntity.bannerItems

    // An empty list draws nothing. Returning here also keeps every later modulo by the item count
    // from dividing by zero.
    if (bannerList.isEmpty()) {
        return
    }

    val bannerCount = bannerList.size
    val usesWrappedPages = style.infinitePager || style.autoPaging != null

    // Infinite or auto paging repeats the items and starts in the middle, on the first item.
    val pageCount = if (!usesWrappedPages || bannerCount <= 1) bannerCount else bannerList.size * 1000
    // For 3 wrapped items, pageCount is 3000, halfPages is 1500 and 1500 % 3 is 0, so the start
    // page is 1500, which shows item 0. Without wrapping, 5 items give halfPages 2, and 2 - 2 = 0,
    // so the pager starts on page 0.
    val halfPages = pageCount / 2
    val initialPage = halfPages - (halfPages % bannerCount)

    // The pageCount lambda returns a fixed count, so the pager length does not change while this
    // composition stays alive.
    val pagerState = rememberPagerState(initialPage = initialPage, pageCount = { pageCount })
    // This folds the pager's page back into 0 until bannerCount, which is the dot the indicator
    // marks as selected.
    val bannerIndex = pagerState.currentPage % bannerCount

    BannerAutoPaging(pagerState = pagerState, autoPaging = style.autoPaging)

    Column(
        modifier = Modifier.fillMaxWidth().padding(bottom = style.bottomPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The header and its top margin appear only when the default image banners are used, not
        // when itemContent is supplied.
        BannerHeader(itemContent = itemContent, margin = bannerListEntity.hanaTopMargin, header = header)
        BannerContent(
            pagerState = pagerState,
            items = bannerList,
            style = style,
            itemContent = itemContent,
            onItemClick = onItemClick
        )

        BannerIndicator(style.dotIndicatorStyle, bannerSize = bannerCount, bannerIndex = bannerIndex)
    }
}

@Composable
private fun <T> BannerContent(
    pagerState: PagerState,
    items: List<HorizontalSwipeBannerEntity.BannerItemEntity<T>>,
    style: HorizontalSwipeBannerStyle,
    itemContent: (@Composable (Int, T?) -> Unit)?,
    onItemClick: ((Int, T?) -> Unit)?
) {
    HorizontalPager(
        state = pagerState,
        modifier = Modifier.fillMaxWidth()
    ) {
        // The pager hands over a page number that may run up to bannerCount * 1000, so it is
        // reduced to an index into the item list.
        val currentIndex = it % items.size
        val bannerItemEntity = items[currentIndex].bannerItem
        val image = items[currentIndex].image

        Box(
            modifier = Modifier
                .padding(horizontal = style.horizontalPadding)
                .clip(RoundedCornerShape(style.radius))
                .fillMaxWidth()
                .aspectRatio(style.ratio),
            contentAlignment = Alignment.Center
        ) {
            // itemContent returns Unit, which is not null, so the default image is drawn only when
            // itemContent is null. onItemClick is called only from that default path, so custom
            // item content must handle its own clicks.
            itemContent?.invoke(currentIndex, bannerItemEntity)
                ?: DefaultImageLoadBanner(
                    radius = style.radius,
                    ratio = style.ratio,
                    image = image,
                    onClick = { onItemClick?.invoke(currentIndex, bannerItemEntity) })
        }
    }
}

@Composable
private fun <T> BannerHeader(
    itemContent: (@Composable (Int, T?) -> Unit)?,
    margin: Margin?,
    header: @Composable () -> Unit
) {
    if (itemContent == null) {
        ComponentMarginSpacer(margin = margin)
        header()
    }
}

@Composable
private fun BannerIndicator(dotIndicatorStyle: DotIndicatorStyleEntity?, bannerSize: Int, bannerIndex: Int) {
    // A single banner gets no indicator and no 12 dp spacer, and neither does a missing indicator
    // style.
    if (dotIndicatorStyle != null && bannerSize > 1) {
        Spacer(modifier = Modifier.height(12.dp))
        DotIndicator(count = bannerSize, selectedIndex = bannerIndex, dotIndicatorStyle = dotIndicatorStyle)
    }
}

@Composable
private fun DefaultImageLoadBanner(
    radius: Dp,
    ratio: Float,
    image: String,
    onClick: () -> Unit
) {
    // The same empty drawable serves as both placeholder and error image, so a banner that is
    // loading or has failed shows as blank.
    AsyncImage(
        model = ImageRequest.Builder(LocalContext.current)
            .placeholder(R.drawable.empty_drawable)
            .error(R.drawable.empty_drawable)
            .data(image)
            .build(),
        contentDescription = "",
        modifier = Modifier
            .clip(RoundedCornerShape(radius))
            .fillMaxSize()
            .aspectRatio(ratio)
            .rippleClickable(onClick = onClick),
        contentScale = ContentScale.Crop
    )
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun BannerAutoPaging(
    pagerState: PagerState,
    autoPaging: AutoPagingEntity?,
) {
    // With no auto-paging settings, no paging effect is started.
    if (autoPaging != null) {
        autoPagingEffect(
            autoPaging.hidden,
            autoPaging.duration,
            autoPaging.animationSpec,
            pagerState
        )
    }
}
