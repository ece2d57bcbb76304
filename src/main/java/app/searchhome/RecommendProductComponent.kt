/*
 * Builds the search-home recommended-products section: a header with the resolved title and a
 * refresh control, then one body chosen from a loading animation, a horizontal row of product
 * cards, or an error panel. RecommendProductComponent picks the body from isLoaded and from
 * whether dataList is empty, and sends refresh and card taps back to the caller through
 * searchHomeEvent. Each card stacks an image, a name, an info row, a price and a description. Most
 * of these parts branch on commonData.prodType (PACKAGE, HOTEL, LOCAL_TOUR) and cast the item to
 * the matching RecommendItem subtype, so the type field and the subclass must agree.
 */
package app.searchhome

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.cylevo.dotcom.ResourceIds
import app.compose.extension.advancedClickable
import app.util.AppTypography
import app.util.AppUtils
import common.extension.toSp
import common.extension.formatWithCommas
import app.util.drawableRes
import app.util.imagePath
import common.extension.toDisplayText
import common.extension.truncate
import search2.SearchHomeEvent
import search3.ProductType
import search3.RecommendItem
import search3.RecommendProductEntity

// 정보 텍스트 최대 길이
const val MAX_INFO_TEXT_LENGTH = 7

/**
 * 검색 홈 추천 상품
 */

@Composable
fun RecommendProductComponent(
    recommendProduct: RecommendProductEntity?,
    isLoaded: MutableState<Boolean>,
    userName: String,
    searchHomeEvent: (SearchHomeEvent) -> Unit
) {
    // A null entity renders nothing at all, so the header, body and bottom padding all disappear
    // together.
    if (recommendProduct != null) {
        val entity = recommendProduct
        // Remembered state keeps the horizontal scroll offset across recompositions of this
        // section.
        val listState: LazyListState = rememberLazyListState()

        // The effect restarts only when the entity key differs by equality, and it then jumps the
        // row back to the first card. A refreshed list therefore does not open scrolled partway
        // through.
        LaunchedEffect(entity) {
            listState.scrollToItem(0)
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .testTag("RPC::Column")
        ) {
            // Passing isLoaded.value as refreshing disables the refresh control while loading, so
            // repeated taps cannot queue more Refresh events. The Refresh and Loaded events are
            // sent in that order on each tap.
            SearchProductHeader(
                title = entity.themeNm,
                refreshing = isLoaded.value,
                userName = userName,
                onRefresh = {
                    searchHomeEvent(SearchHomeEvent.Refresh(entity))
                    searchHomeEvent(SearchHomeEvent.Loaded)
                }
            )

            // Fixed gap between the header and whichever body branch is shown below.
            Spacer(modifier = Modifier.height(16.dp))

            // Branch order matters. Loading is checked first, so old cards stay hidden during a
            // refresh. An empty list falls through to the error panel even when no request failed.
            when {
                isLoaded.value -> {
                    Loading()
                }
                entity.dataList.isNotEmpty() -> {
                    SearchProductContents(
                        listState,
                        entity,
                        searchHomeEvent
                    )
                }
                else -> {
                    ErrorContent()
                }
            }

            // Sits outside the when, so the same bottom spacing follows the loading, list and
            // error states alike.
            SearchHomeComponentBottomPadding()
        }
    }
}

@Composable
private fun SearchProductHeader(
    title: String?,
    refreshing: Boolean,
    userName: String,
    onRefresh: () -> Unit
) {
    // A null title falls back to the default string resource. Otherwise each "{고객명}" token is
    // replaced with userName; for example, "{고객명} picks" with userName "guest" becomes "guest
    // picks". A title without the token is used unchanged.
    val resolvedTitle = title?.let {
        if (it.contains("{고객명}")) it.replace("{고객명}", userName) else it
    } ?: stringResource(ResourceIds.StringIds.recommend_product_default_title)

    Row(
        modifier = Modifier
            .padding(horizontal = AppUtils.EDGE_MARGIN),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the title only the width the refresh control leaves over, so a long
        // title is cut to one line with an ellipsis and the control always stays fully visible.
        Text(
            text = resolvedTitle,
            color = colorResource(ResourceIds.ColorIds.text_primary),
            fontSize = 16.toSp,
            lineHeight = 20.toSp,
            fontFamily = AppTypography.bold(),
            letterSpacing = (-0.32).toSp,
            modifier = Modifier
                .weight(1f)
                .testTag("RPC::Header::NameText"),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )

        // The whole text-plus-icon row is the tap target. It is disabled while refreshing, and it
        // shows no ripple.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .testTag("RPC::Header::Row")
                .advancedClickable(
                    enabled = !refreshing,
                    showRipple = false,
                    onClick = { onRefresh() }
                )
        ) {
            Text(
                text = stringResource(ResourceIds.StringIds.refresh),
                color = colorResource(ResourceIds.ColorIds.text_primary),
                fontSize = 12.toSp,
                lineHeight = 16.toSp,
                fontFamily = AppTypography.medium(),
                letterSpacing = (-0.24).toSp,
                modifier = Modifier
                    .testTag("RPC::Header::RefreshButtonText")
            )

            // Small gap between the refresh label and its icon.
            Spacer(modifier = Modifier.width(4.dp))

            // The icon is decorative, with an empty content description. The drawable id is
            // recorded in semantics next to the test tag.
            Image(
                painter = painterResource(ResourceIds.DrawableIds.ic_refresh),
                contentDescription = "",
                modifier = Modifier
                    .size(12.dp)
                    .testTag("RPC::Header::RefreshImage")
                    .semantics { drawableRes = ResourceIds.DrawableIds.ic_refresh }
            )
        }
    }
}

@Composable
private fun SearchProductContents(
    listState: LazyListState,
    entity: RecommendProductEntity,
    searchHomeEvent: (SearchHomeEvent) -> Unit
) {
    // The 211.dp height matches the Loading and ErrorContent boxes, so the section keeps the same
    // height when it switches between states.
    LazyRow(
        state = listState,
        modifier = Modifier
            .fillMaxWidth()
            .height(211.dp)
            .background(Color.White)
            .testTag("RPC::SearchProductContents::LazyRow"),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        contentPadding = PaddingValues(horizontal = AppUtils.EDGE_MARGIN)
    ) {
        // Cards are drawn in dataList order. Spacing between cards comes from spacedBy, and the
        // edges use the EDGE_MARGIN padding.
        val data = entity.dataList
        items(data) { item ->
            ProductItem(item) {
                // Each card's tap sends ProductClick carrying that card's own item.
                searchHomeEvent(SearchHomeEvent.ProductClick(item))
            }
        }
    }
}

@Composable
private fun Loading() {
    // The animation JSON is fetched from a remote URL. The composition is null until it arrives,
    // so the box stays blank at first.
    val composition by rememberLottieComposition(
        spec = LottieCompositionSpec.Url("https://image.travel-app.example/usr/static/json/mobile/load/normal_loading.json")
    )

    // Same size and background as the list row, so the swap from loading to content does not shift
    // the layout.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(211.dp)
            .background(Color.White)
            .testTag("RPC::Loading::Box"),
        contentAlignment = Alignment.Center
    ) {
        // IterateForever keeps the spinner looping until the body switches away from the loading
        // branch.
        LottieAnimation(
            composition = composition,
            modifier = Modifier.size(48.dp),
            iterations = LottieConstants.IterateForever
        )
    }
}

@Composable
private fun ErrorContent() {
    // Shown when loading has finished and dataList is empty.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(211.dp)
            .background(Color.White)
            .testTag("RPC::Error::Box"),
        contentAlignment = Alignment.Center
    ) {
        // Image, title and description are centered as one column in the fixed-height box.
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Decorative error image. Its drawable id goes into semantics the same way as the
            // header icon.
            Image(
                painter = painterResource(ResourceIds.DrawableIds.img_recommend_product_error),
                contentDescription = "",
                modifier = Modifier
                    .size(56.dp)
                    .testTag("RPC::Error::Box::Image")
                    .semantics { drawableRes = ResourceIds.DrawableIds.img_recommend_product_error }
            )

            Text(
                text = stringResource(ResourceIds.StringIds.recommend_product_error_title),
                color = colorResource(ResourceIds.ColorIds.recommend_product_error_text),
                fontSize = 16.toSp,
                lineHeight = 20.toSp,
                fontFamily = AppTypography.semiBold(),
                modifier = Modifier
                    .padding(top = 12.dp)
                    .testTag("RPC::Error::Box::TitleText")
            )

            Text(
                text = stringResource(ResourceIds.StringIds.recommend_product_error_description),
                color = colorResource(ResourceIds.ColorIds.recommend_product_error_text),
                fontSize = 13.toSp,
                lineHeight = 17.toSp,
                fontFamily = AppTypography.medium(),
                modifier = Modifier
                    .padding(top = 8.dp)
                    .testTag("RPC::Error::Box::DescriptionText")
            )
        }
    }
}

/**
 * 검색 홈 추천 상품 - 상품 아이템
 */

@Composable
private fun ProductItem(item: RecommendItem, onClick: () -> Unit) {
    // fillMaxHeight makes each card fill the 211.dp row. The 136.dp width matches the image width.
    // The test tag uses item.hashCode(), so two equal items get the same tag.
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .width(136.dp)
            .advancedClickable(onClick = { onClick() })
            .testTag("RPC::SearchProductContents::ProductItem::${item.hashCode()}")
    ) {
        // The image area also carries the product-type label as an overlay, when that label is
        // non-empty.
        ProductItemImage(item.commonData.imgUrl, item.commonData.prodTypeNm)

        Spacer(modifier = Modifier.height(8.dp))

        ProductName(item.commonData.title)

        Spacer(modifier = Modifier.height(4.dp))

        ProductInfo(item)

        Spacer(modifier = Modifier.height(4.dp))

        // Price rendering depends on prodType, and some types show no price line at all.
        ProductPrice(item.commonData.lwstPrice, item.commonData.prodType)

        Spacer(modifier = Modifier.height(2.dp))

        // Description draws nothing for packages, so package cards end at the price line.
        Description(item)
    }
}

@Composable
private fun ProductItemImage(url: String?, typeName: String) {
    val context = LocalContext.current
    // A null URL becomes an empty string before resizing. The placeholder drawable is used both
    // while loading and when the load fails.
    val imageUrl = AppUtils.toResizedImageUrl(url ?: "")

    val request = ImageRequest.Builder(context)
        .data(imageUrl)
        .placeholder(ResourceIds.DrawableIds.img_product_placeholder)
        .error(ResourceIds.DrawableIds.img_product_placeholder)
        .build()

    // Fixed 136x104 frame. Because Box stacks its children, the type label drawn later sits over
    // the image's top-left corner.
    Box(
        modifier = Modifier
            .size(136.dp, 104.dp)
    ) {
        // Crop fills the frame without distortion, and the image is clipped to 8.dp rounded
        // corners. The raw URL, not the resized one, is stored in semantics.
        AsyncImage(
            model = request,
            contentDescription = "",
            modifier = Modifier
                .testTag("RPC::ProductItem::ItemImage")
                .semantics { imagePath = url ?: "" }
                .fillMaxSize()
                .clip(RoundedCornerShape(8.dp)),
            contentScale = ContentScale.Crop
        )

        // 데이터가 있는 경우만 표시
        if (typeName.isNotEmpty()) {
            // Modifier order builds a badge. The first padding offsets it from the image corner,
            // then the clip and white background form the pill, and the inner padding spaces the
            // text inside it.
            Text(
                text = typeName,
                color = colorResource(ResourceIds.ColorIds.product_type_name_text),
                fontSize = 10.toSp,
                lineHeight = 15.toSp,
                fontFamily = AppTypography.bold(),
                letterSpacing = (-0.2).toSp,
                modifier = Modifier
                    .testTag("RPC::ProductItem::ProductTypeNameText")
                    .padding(start = 4.dp, top = 4.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(Color.White)
                    .padding(horizontal = 4.dp, vertical = 1.5.dp)
            )
        }
    }
}

@Composable
private fun ProductName(text: String?) {
    // A null title shows as empty text. Otherwise the name is limited to two lines, with Heading
    // line breaking and an ellipsis.
    Text(
        text = text?.toDisplayText() ?: "",
        color = colorResource(ResourceIds.ColorIds.text_primary),
        fontSize = 14.toSp,
        letterSpacing = (-0.28).toSp,
        lineHeight = 18.toSp,
        fontFamily = AppTypography.medium(),
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        style = TextStyle.Default.copy(lineBreak = LineBreak.Heading),
        modifier = Modifier
            .fillMaxWidth()
            .testTag("RPC::ProductItem::ProductNameText")
    )
}

@Composable
private fun ProductInfo(item: RecommendItem) {
    val context = LocalContext.current
    // Per-card flag that starts true and turns false only when the logo request fails.
    // Recomposition then drops both the logo and its spacer, instead of leaving a blank slot.
    val isAirLogoLoading = remember { mutableStateOf(true) }

    // Both info texts are worked out before the Row. The divider decision needs the two results
    // together.
    val preText = getAirInfoOrHotelGrade(item)
    val suffixText = getShoppingCountOrCityOrPass(item)

    Row(
        modifier = Modifier.fillMaxWidth().height(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {

        // Air Logo
        if (isAirLogoLoading.value && item.commonData.prodType == ProductType.PACKAGE) {
            (item as RecommendItem.Package).depAirLogoImage?.let { airLogoUrl ->
                val imageRequest = ImageRequest.Builder(context)
                    .data(airLogoUrl)
                    .listener(
                        onSuccess = { _, _ -> },
                        onCancel = {  },
                        onStart = { },
                        onError = { _, _ ->
                            isAirLogoLoading.value = false
                        }
                    )
                    .build()
                // Only onError changes anything. The other listener callbacks are empty, so a
                // successful load leaves the flag true.
                AsyncImage(
                    model = imageRequest,
                    contentDescription = "",
                    modifier = Modifier
                        .testTag("RPC::ProductItem::AirLogoImage")
                        .semantics { imagePath = airLogoUrl }
                        .size(16.dp, 11.dp)
                        .clip(RoundedCornerShape(8.dp)),
                    contentScale = ContentScale.Fit
                )
                // Gap between the airline logo and the text that follows it.
                Spacer(Modifier.width(2.dp))
            }
        }

        // 항공 정보 또는 호텔 등급 텍스트
        preText?.let {
            // The prefix text is cut with truncate to MAX_INFO_TEXT_LENGTH (7), and
            // wrapContentWidth keeps it at its own width ahead of the suffix.
            Text(
                text = it.truncate(MAX_INFO_TEXT_LENGTH),
                color = colorResource(ResourceIds.ColorIds.product_info_text),
                fontSize = 11.toSp,
                lineHeight = 15.toSp,
                fontFamily = AppTypography.regular(),
                maxLines = 1,
                modifier = Modifier
                    .wrapContentWidth()
                    .testTag("RPC::ProductItem::InfoText")
            )
        }

        // 구분선 (두 텍스트가 모두 있을 때만)
        if (!preText.isNullOrEmpty() && !suffixText.isNullOrEmpty()) {
            // Thin 1x8.dp vertical rule with 4.dp on each side. A prefix or suffix that is empty
            // but not null still gets a Text, but no divider.
            Divider(
                modifier = Modifier
                    .padding(horizontal = 4.dp)
                    .height(8.dp)
                    .width(1.dp)
                    .background(colorResource(ResourceIds.ColorIds.product_info_divider))
            )
        }

        // 쇼핑/도시/패스 정보
        suffixText?.let {
            // The suffix takes what width is left in the row and ends with an ellipsis if it
            // overflows.
            Text(
                text = it,
                color = colorResource(ResourceIds.ColorIds.product_info_text),
                fontSize = 11.toSp,
                lineHeight = 15.toSp,
                fontFamily = AppTypography.regular(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                modifier = Modifier
                    .testTag("RPC::ProductItem::SubInfoText")
            )
        }
    }
}

@Composable
private fun ProductPrice(priceValue: String, type: ProductType?) {
    // For HOTEL the price must parse as a positive Int. For example, "125000" shows the formatted
    // price, while "0", "", non-numeric text or values too large for Int show the click-for-price
    // prompt.
    when (type) {
        ProductType.HOTEL -> {
            // StandardPrice returns Unit, which is non-null, so the elvis branch runs only when
            // parsing or the > 0 check yields null.
            priceValue.toIntOrNull()?.takeIf { it > 0 }?.let {
                StandardPrice(priceValue)
            } ?: PromptToClickForPrice()
        }
        // Package and local-tour prices are shown as given, with no parse or zero check. A null or
        // any other type renders no price line.
        ProductType.PACKAGE, ProductType.LOCAL_TOUR -> StandardPrice(priceValue)
        else -> {}
    }
}

@Composable
private fun PromptToClickForPrice() {
    // Single bold line asking the user to tap the card for the price.
    Text(
        text = stringResource(ResourceIds.StringIds.prompt_to_click_for_price),
        color = colorResource(ResourceIds.ColorIds.text_primary),
        fontSize = 13.toSp,
        lineHeight = 17.toSp,
        fontFamily = AppTypography.bold(),
        maxLines = 1,
        modifier = Modifier
            .testTag("RPC::ProductItem::PromptToClickForPriceText")
    )
}

@Composable
private fun StandardPrice(priceValue: String) {
    // The amount and the unit suffix sit side by side on one baseline row, in different sizes.
    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The raw string is formatted by formatWithCommas. Digit grouping is the only change made
        // to priceValue here.
        Text(
            text = priceValue.formatWithCommas,
            color = colorResource(ResourceIds.ColorIds.text_primary),
            fontSize = 14.toSp,
            lineHeight = 18.toSp,
            fontFamily = AppTypography.bold(),
            maxLines = 1,
            modifier = Modifier
                .testTag("RPC::ProductItem::StandardPriceText")
        )

        // Unit text drawn after the amount, from a string resource.
        Text(
            text = stringResource(ResourceIds.StringIds.price_suffix),
            color = colorResource(ResourceIds.ColorIds.text_primary),
            fontSize = 12.toSp,
            lineHeight = 16.toSp,
            fontFamily = AppTypography.regular(),
            maxLines = 1
        )
    }
}

@Composable
private fun Description(item: RecommendItem) {
    // Early return, so package cards get no description row at all, not even an empty one.
    if(item.commonData.prodType == ProductType.PACKAGE) return
    
    // For HOTEL and LOCAL_TOUR the row is always laid out, even when none of its conditions below
    // hold.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("RPC::ProductItem::DescriptionRow"),
        verticalAlignment = Alignment.CenterVertically
    ) {
        when {
            item.commonData.prodType == ProductType.HOTEL -> {
                // The cast assumes every HOTEL item is a RecommendItem.Hotel. A mismatch would
                // throw here.
                item as RecommendItem.Hotel
                val reviewCount = item.reviewCount
                val reviewRating = item.reviewRating
                // Both parts are needed. For example, count "1234" with rating "4.5" shows the
                // icon, "4.5" and the formatted count, but count "0", a non-numeric count or an
                // empty rating shows nothing.
                if (reviewCount?.toIntOrNull()?.takeIf { it > 0 } != null && !reviewRating.isNullOrEmpty()) {
                    Image(
                        painter = painterResource(id = ResourceIds.DrawableIds.ic_review_rating),
                        contentDescription = "",
                        modifier = Modifier
                            .size(10.dp)
                    )

                    // After the null check above, the rating is a non-null String here, and
                    // toString() returns it unchanged.
                    Text(
                        text = reviewRating.toString(),
                        color = colorResource(ResourceIds.ColorIds.review_text),
                        fontSize = 11.toSp,
                        letterSpacing = (-0.22).toSp,
                        lineHeight = 15.toSp,
                        fontFamily = AppTypography.bold(),
                        maxLines = 1,
                        modifier = Modifier
                            .padding(start = 2.dp)
                            .testTag("RPC::ProductItem::ReviewRatingText"),
                    )

                    // The count is comma-formatted, then put into the review_count_format resource
                    // string.
                    Text(
                        text = stringResource(ResourceIds.StringIds.review_count_format, reviewCount.formatWithCommas),
                        color = colorResource(ResourceIds.ColorIds.review_text),
                        fontSize = 11.toSp,
                        lineHeight = 15.toSp,
                        fontFamily = AppTypography.medium(),
                        maxLines = 1,
                        modifier = Modifier
                            .padding(start = 2.dp)
                            .testTag("RPC::ProductItem::ReviewCountText"),
                    )
                }
            }
            // Local tours show the availability line only when availableNow is non-empty.
            item.commonData.prodType == ProductType.LOCAL_TOUR -> {
                item as RecommendItem.LocalTour
                val availableNow = item.availableNow
                if (!availableNow.isNullOrEmpty()) {
                    Text(
                        text = availableNow,
                        color = colorResource(ResourceIds.ColorIds.available_now_text),
                        fontSize = 11.toSp,
                        lineHeight = 15.toSp,
                        fontFamily = AppTypography.medium(),
                        maxLines = 1,
                        modifier = Modifier
                            .testTag("RPC::ProductItem::AvailableNowText")
                    )
                }
            }
            else -> {
            }
        }
    }
}

@Composable
private fun getAirInfoOrHotelGrade(item: RecommendItem): String? {
    // Package prefix is the departure airline name, or a default string when that is null. Product
    // types other than PACKAGE and HOTEL get no prefix.
    return when (item.commonData.prodType) {
        ProductType.PACKAGE -> {
            item as RecommendItem.Package
            item.depAirNm ?: stringResource(ResourceIds.StringIds.default_air_info)
        }
        ProductType.HOTEL -> {
            // The hotel grade is turned into a Float with toFloat(). Grades below 2 give null, so
            // no prefix is shown.
            item as RecommendItem.Hotel
            (item.grade)?.let { it.toFloat() }?.let {
                if (it >= 2f) {
                    // The trailing ".0" is removed so whole grades read cleanly. For example, 4
                    // becomes "4" plus the suffix, and 3.5 becomes "3.5" plus the suffix.
                    it.toString().removeSuffix(".0") + stringResource(ResourceIds.StringIds.hotel_grade_suffix)
                } else {
                    null
                }
            }
        }
        else -> null
    }
}

@Composable
private fun getShoppingCountOrCityOrPass(item: RecommendItem): String? {
    // Picks the text shown after the divider for each product type. Unlisted types give null.
    return when (item.commonData.prodType) {
        ProductType.PACKAGE -> {
            item as RecommendItem.Package
            // Only a shopping count of exactly 0 produces the no-shopping label. Any other count,
            // or a null count, leaves the suffix empty for packages.
            item.shpnCnt?.let {
                if (it.toInt() == 0) stringResource(ResourceIds.StringIds.no_shopping) else null
            }
        }
        ProductType.HOTEL -> {
            val hotelItem = item as RecommendItem.Hotel
            // For hotels the suffix is the city name as stored, which may be null.
            hotelItem.cityNm
        }
        ProductType.LOCAL_TOUR -> {
            item as RecommendItem.LocalTour
            // For local tours the suffix is the category as stored, which may also be null.
            item.category
        }
        else -> null
    }
}
