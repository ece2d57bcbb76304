/*
 * Renders a home-screen section of limited special-price products as a horizontally paging
 * carousel of cards. The entry composable takes a header and a price group from the HomeItem and
 * draws nothing unless both exist and the group has items. It then colours the section by
 * SpecialPriceType and hands the list to SpecialPriceList. SpecialPriceList inflates the page
 * count so the pager looks endless, maps each page back to an item by modulo, and handles
 * auto-scroll and a scroll reset through the view model and the item's shouldResetScroll flag.
 * Each card stacks an image with badges, the titles, the prices and a reservation button, with a
 * dimmed cover over sold-out or coming-soon products. Taps leave through callbacks to
 * viewModel.moveTo and viewModel.showMessage, with LogManager calls alongside.
 */
package compose.main

import analytics.LogManager
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.cylevo.dotcom.R
import app.refresh.DialogComponent
import common.PageIndicator
import common.rememberHighlightedText
import component.SectionDivider
import component.SectionTitle
import theme.AppFont
import design.DisplayUtil
import ext.AutoScrollEffect
import app.compose.extension.rippleClickable
import home.HomeItem
import kotlinx.coroutines.Dispatchers
import app.content.Anchor
import model.BadgeInfo
import model.ButtonInfo
import model.PriceItem
import model.PriceUnit
import model.ProductInfo
import common.extension.truncate
import common.extension.pxToDp
import util.textSize
import common.extension.formatWithCommas
import app.home2.MainHomeViewModel

@Composable
fun LimitedSpecialPriceComponent(item: HomeItem, viewModel: MainHomeViewModel) {
    // The dialog host, divider and section are all skipped when the header is missing, the price
    // group is missing, or the group has no items, so callers get an empty composition rather than
    // an empty section.
    val header = item.findHeader()
    if (header != null) {
        val priceGroup = item.findPriceGroup()
        if (priceGroup != null) {
            if (priceGroup.items.isNotEmpty()) {
                // The resolved type supplies the section background colour here and is passed down
                // for the reservation button backdrop and the coming-soon blur image.
                val specialType = SpecialPriceType.from(header.product?.specialTypeCode)
                val priceList = priceGroup.items

                DialogComponent(viewModel.dialogState)
                SectionDivider(item.info.divider)
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(colorResource(specialType.color))
                ) {
                    SectionTitle(
                        item.info.headerTitle,
                        item.info.subTitle,
                        true,
                        28.dp,
                        20.dp,
                        13,
                        titleColor = R.color.white,
                        subTitleColor = R.color.section_subtitle
                    )
                    // Reservation taps navigate with moveTo(anchor, false), and taps on a dimmed
                    // cover pass a string resource id to showMessage.
                    SpecialPriceList(
                        specialType = specialType,
                        priceList = priceList,
                        item = item,
                        viewModel = viewModel,
                        onClickReservation = { anchor -> viewModel.moveTo(anchor, false) },
                        onClickCover = { messageId -> viewModel.showMessage(messageId) }
                    )
                    // isVisible is passed as true, but the click only navigates and logs when the
                    // more button's anchor URL is non-empty, so an empty URL makes the tap do
                    // nothing.
                    SeeMoreButton(
                        isVisible = true,
                        bottomPadding = 36.dp,
                        button = header.moreButton,
                        fontSize = 13,
                        onClick = {
                            val anchor = header.moreButton.anchor
                            if (anchor.url.isNotEmpty()) {
                                viewModel.moveTo(anchor, false)
                                LogManager.logSeeMore()
                            }
                        }
                    )
                }
            }
        }
    }
}

/**
 * Pager of price cards with a page indicator. Precondition: priceList must be non-empty, because
 * every page index is reduced modulo its size.
 */
@Composable
private fun SpecialPriceList(
    specialType: SpecialPriceType,
    priceList: List<PriceItem>,
    item: HomeItem,
    viewModel: MainHomeViewModel,
    onClickReservation: (Anchor) -> Unit,
    onClickCover: (Int) -> Unit
) {
    val size = priceList.size
    // 목록이 1개가 아닌 경우 무한 스크롤이 되도록, 전체 페이지 수를 늘리고 가운데에서 시작 index 를 정한다.
    val pageCount = if (size > 1) size * 1000 else 1
    // The start page is the middle page rounded down to a multiple of size, so it maps to item 0.
    // For 5 items: pageCount 5000, middlePage 2500, 2500 % 5 = 0, start 2500, leaving about 2500
    // pages of room in each direction. For 1 item: pageCount 1, middlePage 0, start 0.
    val middlePage = pageCount / 2
    val pagerState = rememberPagerState(initialPage = middlePage - middlePage % size) { pageCount }
    val horizontalPadding = DisplayUtil.horizontalPadding()
    val context = LocalContext.current
    val pageSpacing = 12.dp
    // The screen width is converted from pixels to dp so it can be combined with the dp padding.
    val screenWidth = DisplayUtil.screenWidthPx(context).pxToDp.dp
    // On mobile one page fills the padded width, otherwise two pages share it. Example: a 360dp
    // screen with 20dp padding gives a 320dp page; an 800dp screen with 24dp padding gives (800 -
    // 48) / 2 = 376dp.
    val pageWidth = (screenWidth - horizontalPadding * 2) / (if (DisplayUtil.isMobile()) 1 else 2)

    // Auto-scroll runs only when there are more items than fit at once: more than 1 on mobile,
    // more than 2 otherwise. It is given the view model's autoScrollEvent, a 3000 ms value and a
    // 300 ms linear tween.
    if (size > (if (DisplayUtil.isMobile()) 1 else 2)) {
        AutoScrollEffect(
            viewModel.autoScrollEvent,
            3000L,
            tween(durationMillis = 300, easing = LinearEasing),
            pagerState
        )
    }

    // Keyed on the flag's value, so the effect restarts when the flag changes. When the flag is
    // true it jumps back to the same start page as the initial state and clears the flag, so a
    // later true value triggers the reset again.
    LaunchedEffect(item.shouldResetScroll) {
        if (item.shouldResetScroll) {
            pagerState.scrollToPage(middlePage - middlePage % size)
            item.shouldResetScroll = false
        }
    }

    Column {
        HorizontalPager(
            state = pagerState,
            contentPadding = PaddingValues(horizontal = horizontalPadding),
            pageSize = PageSize.Fixed(
                if (!DisplayUtil.isMobile()) pageWidth - pageSpacing / 2 else pageWidth
            ),
            pageSpacing = pageSpacing
        ) { page ->
            SpecialPriceItem(
                specialType = specialType,
                priceItem = priceList[page % size],
                index = page % size,
                sectionTitle = item.info.headerTitle?.text,
                onClickReservation = onClickReservation,
                onClickCover = onClickCover,
                position = item.info.position
            )
        }

        Spacer(Modifier.height(20.dp))

        // indicator
        if (size > 1) {
            // The indicator shows currentPage % size, so it tracks the real item and not the
            // inflated page number.
            PageIndicator(
                size,
                pagerState.currentPage % size,
                Modifier.align(Alignment.CenterHorizontally),
                colorResource(R.color.white),
                colorResource(R.color.indicator_unselected),
                8.dp
            )
            Spacer(Modifier.height(28.dp))
        }
    }
}

@Composable
private fun SpecialPriceItem(
    specialType: SpecialPriceType,
    priceItem: PriceItem,
    index: Int,
    sectionTitle: String?,
    onClickReservation: (Anchor) -> Unit,
    onClickCover: (Int) -> Unit,
    position: Int?
) {
    // The shadow and the clip share the same 16dp rounded shape, so the shadow follows the card's
    // rounded corners.
    Card(
        modifier = Modifier
            .shadow(
                elevation = 3.dp,
                shape = RoundedCornerShape(16.dp),
                spotColor = colorResource(R.color.card_shadow)
            )
            .clip(RoundedCornerShape(16.dp)),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(16.dp))
                .background(colorResource(R.color.white))
                .fillMaxWidth()
                .aspectRatio(320f / (if (DisplayUtil.isMobile()) 418f else 430f))
        ) {
            Column(modifier = Modifier.fillMaxSize()) {
                // The image area is 1.6:1 (320dp wide gives 200dp tall). clipToBounds keeps the
                // cropped image and the badges inside it.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1.6f)
                        .clipToBounds()
                ) {
                    ImageContents(priceItem.image?.url)
                    val product = priceItem.product
                    // Badges are drawn after the image in the same Box, so they overlay it. They
                    // are skipped entirely when the item has no product.
                    if (product != null) {
                        RightBadge(product.rightBadge)
                        LeftBadge(product.leftBadge)
                    }
                }
                TitleContents(priceItem)
                // The weighted spacer takes all leftover height, so the price and button sit at
                // the card's bottom however many lines the title uses.
                Column(modifier = Modifier.fillMaxSize()) {
                    Spacer(Modifier.weight(1f))
                    PriceContents(priceItem)
                    ReservationButton(
                        specialType,
                        priceItem.product?.reservationButton,
                        priceItem,
                        index,
                        sectionTitle,
                        position,
                        onClickReservation
                    )
                }
            }
            // The cover is the last child of the outer Box, so it draws over the whole card and
            // receives taps before the content below it.
            DimmedCover(specialType, priceItem.product, onClickCover)
        }
    }
}

@Composable
private fun ImageContents(imageUrl: String?) {
    val context = LocalContext.current
    // The placeholder drawable is shown both while loading and on error. The request is given
    // Dispatchers.IO as its dispatcher.
    AsyncImage(
        model = ImageRequest.Builder(context)
            .data(DisplayUtil.imageUrl(imageUrl))
            .placeholder(R.drawable.image_placeholder)
            .error(R.drawable.image_placeholder)
            .dispatcher(Dispatchers.IO)
            .build(),
        contentDescription = "",
        modifier = Modifier
            .fillMaxSize()
            .aspectRatio(1.6f),
        contentScale = ContentScale.Crop
    )
}

@Composable
private fun BoxScope.RightBadge(badge: BadgeInfo?) {
    val image = badge?.image
    if (image != null) {
        if (image.isNotEmpty()) {
            val context = LocalContext.current
            AsyncImage(
                model = ImageRequest.Builder(context)
                    .data(DisplayUtil.badgeUrl(image))
                    .dispatcher(Dispatchers.IO)
                    .build(),
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 12.dp, end = 12.dp)
                    .size(52.dp),
                contentScale = ContentScale.Crop
            )
        }
    }
}

@Composable
private fun BoxScope.LeftBadge(badge: BadgeInfo?) {
    val image = badge?.image
    if (image != null) {
        if (image.isNotEmpty()) {
            val context = LocalContext.current
            AsyncImage(
                model = ImageRequest.Builder(context)
                    .data(DisplayUtil.badgeUrl(image))
                    .dispatcher(Dispatchers.IO)
                    .build(),
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(start = 12.dp, top = 12.dp)
                    .size(84.dp, 24.dp),
                alignment = Alignment.CenterStart,
                contentScale = ContentScale.Fit
            )
        }
    }
}

@Composable
private fun TitleContents(priceItem: PriceItem) {
    Column(
        modifier = Modifier
            .padding(top = 15.dp)
            .padding(horizontal = 20.dp)
    ) {
        val subTitle = priceItem.title?.subTitle
        // The subtitle and its 4dp spacer appear only when there is a subtitle. Otherwise the
        // title starts right at the 15dp top padding.
        if (!subTitle.isNullOrEmpty()) {
            Text(
                text = priceItem.title?.subTitle ?: "",
                color = colorResource(R.color.text_secondary),
                fontSize = 13.textSize(),
                fontFamily = AppFont.regular,
                letterSpacing = -(0.26.textSize()),
                lineHeight = 17.textSize(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Spacer(Modifier.height(4.dp))
        }
        // The title is limited to two lines with an ellipsis, and a missing title becomes an empty
        // string.
        Text(
            text = priceItem.title?.title ?: "",
            color = colorResource(R.color.text_primary),
            fontSize = 17.textSize(),
            fontFamily = AppFont.bold,
            letterSpacing = -(0.34.textSize()),
            lineHeight = 22.textSize(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
    }
}

@Composable
private fun PriceContents(priceItem: PriceItem) {
    // Starts at 0.dp and is set from the measured height of the sale price text. The tag reads
    // this height, so it appears one frame after the price.
    var tagHeight by remember { mutableStateOf(0.dp) }
    val price = priceItem.price
    if (price != null) {
        val isDiscounted = price.isDiscounted
        // The original price is shown only when it is strictly above the sale price, with a null
        // sale price counted as 0. For example, an original of 10000 with a null sale still shows.
        val isDisplayOrgPrice = price.originalPrice?.let { it > (price.salePrice ?: 0) } ?: false
        // 할인율 : 원가 대비 할인된 금액의 비율
        val originalPrice = price.originalPrice
        val salePrice = price.salePrice
        // rate = round(100 - sale / original * 100). Example: 29900 and 19900 give 100 - 66.555 =
        // 33.44, which rounds to 33. The rate is 0 when either price is null or the original is 0
        // or less, and a 0 rate hides the discount label.
        val discountRate = if (originalPrice != null && originalPrice > 0 && salePrice != null) {
            Math.round(100 - salePrice.toDouble() / originalPrice * 100.0)
        } else {
            0L
        }
        val priceUnit = stringResource(PriceUnit.from(price.unitCode).stringId)
        Spacer(modifier = Modifier.height(12.dp))
        // The upper row is skipped when there is neither a positive discount to show nor an
        // original price to strike through.
        if ((isDiscounted && discountRate > 0L) || isDisplayOrgPrice) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp)
                    .padding(bottom = 3.dp),
                verticalAlignment = Alignment.Bottom
            ) {
                // Both isDiscounted and a positive computed rate are required, so a sale price at
                // or above the original shows no rate.
                if (isDiscounted && discountRate > 0L) {
                    Text(
                        text = stringResource(R.string.discount_rate_format, discountRate.toString()),
                        color = colorResource(R.color.discount_rate),
                        fontSize = 14.textSize(),
                        fontFamily = AppFont.bold,
                        letterSpacing = -(0.28.textSize())
                    )
                }
                if (isDisplayOrgPrice) {
                    Text(
                        text = stringResource(
                            R.string.original_price_format,
                            (price.originalPrice ?: 0).formatWithCommas
                        ),
                        modifier = Modifier.padding(start = 4.dp),
                        color = colorResource(R.color.original_price),
                        fontSize = 13.textSize(),
                        fontFamily = AppFont.regular,
                        style = TextStyle(textDecoration = TextDecoration.LineThrough)
                    )
                }
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
        ) {
            Text(
                text = (price.salePrice ?: 0).formatWithCommas + priceUnit,
                modifier = Modifier.onGloballyPositioned { coordinates ->
                    tagHeight = coordinates.size.height.pxToDp.dp
                },
                color = colorResource(R.color.text_primary),
                fontSize = 20.textSize(),
                fontFamily = AppFont.bold,
                lineHeight = 27.textSize()
            )
            Spacer(Modifier.width(8.dp))
            // 가격 텍스트의 높이를 알게 된 뒤에 첫 번째 태그를 같은 높이 안에 표시한다.
            if (tagHeight > 0.dp) {
                val tags = priceItem.product?.tags
                if (tags != null) {
                    if (tags.isNotEmpty()) {
                        // Only the first comma-separated entry of the tags string is shown. It
                        // goes through rememberHighlightedText with medium and bold fonts.
                        val firstTag = tags.split(",").firstOrNull()
                        if (firstTag != null) {
                            Box(
                                modifier = Modifier.height(tagHeight),
                                contentAlignment = Alignment.CenterStart
                            ) {
                                Text(
                                    text = rememberHighlightedText(firstTag, AppFont.medium, AppFont.bold),
                                    modifier = Modifier
                                        .clip(RoundedCornerShape(2.dp))
                                        .background(Color.White)
                                        .border(1.dp, colorResource(R.color.tag_border), RoundedCornerShape(2.dp))
                                        .padding(horizontal = 4.dp, vertical = 1.5.dp),
                                    color = colorResource(R.color.text_secondary),
                                    fontSize = 11.textSize(),
                                    letterSpacing = -(0.44.textSize()),
                                    lineHeight = 17.textSize(),
                                    overflow = TextOverflow.Clip,
                                    maxLines = 1
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun ReservationButton(
    specialType: SpecialPriceType,
    button: ButtonInfo?,
    priceItem: PriceItem,
    index: Int,
    sectionTitle: String?,
    position: Int?,
    onClick: (Anchor) -> Unit
) {
    // No button is drawn when the product has no button or when its anchor URL is empty. The card
    // then has no bottom action.
    if (button != null) {
        if (button.anchor.url.isNotEmpty()) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp),
                contentAlignment = Alignment.BottomCenter
            ) {
                Box(
                    modifier = Modifier
                        .padding(horizontal = 20.dp)
                        .padding(bottom = 24.dp)
                        .height(44.dp)
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(8.dp))
                        .rippleClickable(
                            rippleColor = colorResource(R.color.text_primary).copy(alpha = 0.2f),
                            onClick = {
                                onClick(button.anchor)
                                LogManager.logReservation(index, sectionTitle, priceItem, position)
                            }
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // 테마 색 위에 반투명 검정을 덮어 버튼 배경을 어둡게 한다.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(colorResource(specialType.color))
                            .drawWithContent {
                                // The content is drawn first and the 40% black rectangle after it,
                                // so the tint sits on top of the theme colour.
                                drawContent()
                                drawRect(Color.Black.copy(alpha = 0.4f))
                            }
                    )
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The label is empty when the button has no text, and it is passed through
                        // truncate(14) and limited to one line.
                        Text(
                            text = (button.text ?: "").truncate(14),
                            color = colorResource(R.color.white),
                            fontSize = 14.textSize(),
                            fontFamily = AppFont.bold,
                            letterSpacing = -(0.28.textSize()),
                            maxLines = 1
                        )
                        Image(
                            painter = painterResource(R.drawable.ic_arrow_right),
                            contentDescription = "",
                            modifier = Modifier
                                .padding(start = 5.dp)
                                .size(10.5.dp),
                            colorFilter = ColorFilter.tint(colorResource(R.color.white))
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun DimmedCover(specialType: SpecialPriceType, product: ProductInfo?, onClick: (Int) -> Unit) {
    if (product != null) {
        // Sold out is checked first, so a product flagged as both sold out and coming soon shows
        // the sold-out cover.
        val status = if (product.isSoldOut) {
            CoverStatus.SOLD_OUT
        } else if (product.isComingSoon) {
            CoverStatus.COMING_SOON
        } else {
            CoverStatus.NONE
        }
        if (status != CoverStatus.NONE) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        // Each status sends its own message string id to onClick. NONE never gets
                        // here because the cover is composed only for the other two statuses.
                        when (status) {
                            CoverStatus.SOLD_OUT -> onClick(R.string.sold_out_message)
                            CoverStatus.COMING_SOON -> onClick(R.string.coming_soon_message)
                            else -> {}
                        }
                    }
            ) {
                if (status == CoverStatus.COMING_SOON) {
                    // Only coming-soon cards get the type's blur image, anchored to the bottom,
                    // full width and cropped to a fixed ratio.
                    Image(
                        painter = painterResource(specialType.blur),
                        contentDescription = "",
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .fillMaxWidth()
                            .aspectRatio(1.4712644f),
                        contentScale = ContentScale.Crop
                    )
                }
                // The 60% dim layer is drawn after the blur image, so it darkens both the card
                // content and the blur.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(colorResource(R.color.dim_cover).copy(alpha = 0.6f))
                )
                // RoundedCornerShape(100) is a 100-percent corner radius, which turns the 100dp
                // square into a white circle for the status labels.
                Column(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(100.dp)
                        .clip(RoundedCornerShape(100))
                        .background(Color.White),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The first, larger line uses the status's eng string resource, and the
                    // second, smaller line uses its kor string resource.
                    Text(
                        text = stringResource(status.eng),
                        color = colorResource(R.color.text_primary),
                        fontSize = 18.textSize(),
                        fontFamily = AppFont.bold,
                        letterSpacing = -(0.36.textSize()),
                        textAlign = TextAlign.Center,
                        lineHeight = 20.textSize()
                    )
                    Text(
                        text = stringResource(status.kor),
                        modifier = Modifier.padding(top = 3.dp),
                        color = colorResource(R.color.text_primary),
                        fontSize = 14.textSize(),
                        fontFamily = AppFont.bold,
                        letterSpacing = -(0.28.textSize()),
                        textAlign = TextAlign.Center,
                        lineHeight = 18.textSize()
                    )
                }
            }
        }
    }
}
