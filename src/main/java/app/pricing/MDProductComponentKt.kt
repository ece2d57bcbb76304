/*
 * Lays out product cards in a grid sized from the screen width. MDProductContents picks one column
 * on tablets and two on phones, computes a shared card width and height, splits the list into rows
 * and passes each row to MDProductRowList. MDProductRowList places every card in a fixed-size box,
 * and MDProductListItem draws the card: a cropped image with optional tag and promotion labels,
 * then the title, subtitle and price row. Taps on the image or on the text area go to
 * onProductClick, which records click tracking only after the view model reports that the link was
 * handled.
 */
package app.pricing

import android.graphics.Color as AndroidColor
import app.compose.extension.bounceClick
import app.content.Item
import app.crm.MainCrmUseCase
import app.home2.MainHomeViewModel
import app.shimmer.ComponentMarginSpacer
import app.shimmer.TitleComponent
import app.util.AppTypography
import app.util.AppUtils
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.cylevo.dotcom.R
import common.extension.dpToPx
import common.extension.formatWithCommas
import common.extension.pxToDp
import common.extension.toPx
import common.extension.toSp
import ui.model.ComponentData

@Composable
fun MDProductContents(
    list: List<Item>?,
    vm: MainHomeViewModel,
    sort: Int?,
) {
    val context = LocalContext.current
    // The device counts as a tablet whenever MOBILE_COMPOSE is false, and the column count below
    // follows from this flag alone.
    val isTablet = !AppUtils.MOBILE_COMPOSE
    val paddingDp = AppUtils.EDGE_MARGIN
    val screenWidthPx = AppUtils.getScreenWidth(context)
    // Padding is converted to pixels so that it can be subtracted from the pixel screen width in
    // the single-column height calculation.
    val horizontalPaddingPx = paddingDp.toPx()

    val columnCount = remember(isTablet) {
        if (isTablet) 1 else 2
    }

    // This must stay equal to the gap in MDProductRowList, because the width formula subtracts it
    // once per gap between cards.
    val itemSpacingDp = 12.dp

    // In the single-column case the image height follows the full card width at a 308:160 ratio,
    // the same 1.925 ratio as the image box in MDProductListItem, and a fixed 130.5dp is added for
    // the text and price area. For example, a 1080px screen with 48px padding on each side gives a
    // 984px card, so the image is 984 / 308 × 160 ≈ 511px, converted to dp before the 130.5dp is
    // added. Two-column cards use a fixed 290dp.
    val cardHeightDp: Dp = remember(columnCount, screenWidthPx, horizontalPaddingPx) {
        if (columnCount == 1) {
            val fullWidthCardPx = screenWidthPx - horizontalPaddingPx * 2
            val imageHeightPx = (fullWidthCardPx / 308f * 160f)
            imageHeightPx.pxToDp.dp + 130.5.dp
        } else {
            290.dp
        }
    }

    // 셀(카드) 폭: 좌우 패딩과 셀 간 간격을 제외한 균등 분할
    val itemWidthDp: Dp = remember(columnCount, screenWidthPx, paddingDp) {
        (screenWidthPx.pxToDp.dp - (paddingDp * 2) - itemSpacingDp * (columnCount - 1)) / columnCount
    }

    // A null or empty list draws nothing. chunked can leave a shorter last row: 5 items in 2
    // columns give rows of 2, 2 and 1. The single card in that last row keeps the computed width
    // and is not stretched.
    list
        ?.takeIf { it.isNotEmpty() }
        ?.chunked(columnCount)
        ?.forEachIndexed { index, chunk ->
            val topSpace = if (index == 0) 14.5.dp else 20.dp
            // The first row gets a 14.5dp gap above it, and every later row gets 20dp.
            Spacer(modifier = Modifier.height(topSpace))
            MDProductRowList(chunk, vm, sort, itemWidthDp, cardHeightDp)
        }
}

/**
 * Draws the header's margin spacer first, then the title at font size 18 with its subtitle shown.
 */
@Composable
fun MDProductHeader(
    headerData: ComponentData.ComponentHeaderData,
) {
    ComponentMarginSpacer(
        labelData = headerData.margin
    )
    TitleComponent(
        title = headerData.title,
        showSubTitle = true,
        fontSize = 18
    )
}

@Composable
fun MDProductListItem(
    item: Item, onClick: () -> Unit
) {
    val context = LocalContext.current
    // The card fills the fixed-size box from MDProductRowList. The shadow modifier draws with
    // ambient and spot colours taken from resources, and the Card also has its own 6dp elevation.
    Card(
        modifier = Modifier
            .fillMaxSize()
            .shadow(
                elevation = 6.dp,
                shape = RoundedCornerShape(16.dp),
                ambientColor = colorResource(id = R.color.card_shadow_ambient),
                spotColor = colorResource(id = R.color.card_shadow_spot),
            ),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(
            containerColor = Color.White
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 6.dp
        ),
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The 1.925 aspect ratio matches the 308:160 ratio used in MDProductContents. Changing
            // one without the other breaks the single-column height budget.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1.925f), contentAlignment = Alignment.Center
            ) {
                // A missing media URL is passed on as an empty string. The placeholder drawable
                // shows while the image loads and also replaces an image that fails to load.
                val imageUrl = item.media?.url ?: ""
                val imageRequest = ImageRequest.Builder(context)
                    .data(AppUtils.toResizedImageUrlOrNull(imageUrl))
                    .placeholder(R.drawable.placeholder_bg)
                    .error(R.drawable.placeholder_bg)
                    .build()

                // clipToBounds keeps the cropped image inside its box. The click has no ripple
                // indication, so the bounceClick modifier supplies the only visual feedback.
                AsyncImage(
                    model = imageRequest,
                    contentDescription = "",
                    modifier = Modifier
                        .clipToBounds()
                        .bounceClick(1.1f, 1.0f)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = onClick
                        )
                        .fillMaxSize(),
                    contentScale = ContentScale.Crop
                )


                // The tag pill appears only for a non-empty placeTitle and sits 16dp in from the
                // top-right corner, over the image. The order of modifiers matters: clipping comes
                // before the background, the border uses the same 25dp shape, and the last padding
                // is the inner spacing around the icon and text.
                item.options?.placeTitle?.takeIf { it.isNotEmpty() }?.let { tagText ->
                    Row(
                        modifier = Modifier
                            .align(Alignment.TopEnd, )
                            .padding(top = 16.dp, end = 16.dp,)
                            .clip(RoundedCornerShape(25.dp))
                            .background(color = colorResource(id = R.color.tag_background))
                            .border(
                                width = 1.dp,
                                color = colorResource(id = R.color.tag_border),
                                shape = RoundedCornerShape(25.dp)
                            )
                            .padding(horizontal = 8.dp, vertical = 3.dp)
                        ,
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Image(
                            modifier = Modifier
                                .padding(top = 1.dp)
                                .size(width = 12.dp, height = 14.dp),
                            painter = painterResource(id = R.drawable.ic_tag),
                            contentDescription = "",
                            contentScale = ContentScale.Crop
                        )
                        Text(
                            modifier = Modifier.padding(top = 1.dp, start = 1.dp),
                            text = tagText,
                            color = colorResource(id = R.color.label_text),
                            fontSize = 11.toSp,
                            fontFamily = AppTypography.bold()
                        )
                    }
                }

                item.options?.promotionTitle?.takeIf { it.isNotEmpty() }?.let { titleText ->
                    val bgColor = item.options?.promotionBgColor
                    // graphicsLayer moves the label down 9dp when drawn without changing its
                    // measured layout. A bgColor that Color.parseColor does not accept, such as a
                    // short hex code, falls back to label_background.
                    Text(
                        modifier = Modifier
                            .align(Alignment.TopStart)
                            .padding(horizontal = 16.dp)
                            .graphicsLayer(translationY = 9.dpToPx.toFloat())
                            .clip(RoundedCornerShape(4.dp))
                            .background(
                                if (!bgColor.isNullOrEmpty())
                                    runCatching { Color(AndroidColor.parseColor(bgColor)) }.getOrNull()
                                        ?: colorResource(id = R.color.label_background)
                                else
                                    colorResource(id = R.color.label_background)
                            )
                            .padding(horizontal = 8.dp, vertical = 3.dp)
                        ,text = titleText,
                        color = colorResource(id = R.color.label_text),
                        fontSize = 11.toSp,
                        fontFamily = AppTypography.regular()
                    )
                }
            }

            // The text area has its own clickable, also without a ripple, so taps below the image
            // reach the same onClick.
            Column(
                modifier = Modifier.clickable(
                    onClick = onClick,
                    indication = null,
                    interactionSource = remember {
                        MutableInteractionSource()
                    }
                ), verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The title always takes up space, including its 16dp top padding, even when it is
                // missing and shows an empty string. Titles longer than two lines are ellipsized.
                Text(
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .padding(horizontal = 16.dp),
                    text = item.displayInfo?.title ?: "",
                    color = colorResource(id = R.color.text_primary),
                    fontSize = 18.toSp,
                    fontFamily = AppTypography.regular(),
                    letterSpacing = -1.08.toSp,
                    lineHeight = 23.toSp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )

                // The subtitle is drawn only when it is non-empty and is limited to one ellipsized
                // line.
                item.displayInfo?.subtitle?.takeIf { it.isNotEmpty() }?.let { subText ->
                    Text(
                        modifier = Modifier
                            .padding(top = 4.dp, )
                            .padding(horizontal = 16.dp),
                        text = subText,
                        color = colorResource(id = R.color.text_secondary),
                        fontSize = 12.toSp,
                        fontFamily = AppTypography.medium(),
                        letterSpacing = -0.72.toSp,
                        lineHeight = 17.toSp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }

                Row(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .padding(top = 8.dp, bottom = 20.5.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // When price is null, the row still keeps its padding but shows no content.
                    val price = item.price
                    if (price != null) {
                        if (price.isDiscountRateDisplayed) {
                            // The discount rate is 100 minus the sale price as a percentage of the
                            // original price, rounded. For example, origin 20000 and afterDiscount
                            // 15000 give 100 − 75 = 25, shown as "25%". A missing sale price
                            // counts as 0 and gives 100. A zero or missing origin makes the
                            // division non-finite, which rounds to 0 or a large negative value. A
                            // sale price above the origin gives a negative rate. None of these
                            // pass the check below.
                            val rate = Math.round(100 - ((price.afterDiscount
                                ?: 0).toDouble() / (price.origin
                                ?: 0) * 100))
                            // The badge is hidden whenever the rounded rate is 0 or less, which
                            // includes discounts under 0.5%.
                            if (rate > 0) {
                                Text(
                                    modifier = Modifier.padding(end = 8.dp),
                                    text = "$rate%",
                                    color = colorResource(id = R.color.discount_rate),
                                    fontSize = 16.toSp,
                                    fontFamily = AppTypography.regular()
                                )
                            }
                        }
                        // The sale price is formatted with commas, and "0" is shown when
                        // afterDiscount is null.
                        Text(
                            text = price.afterDiscount?.let { d-> d.formatWithCommas } ?: "0",
                            color = colorResource(id = R.color.text_primary),
                            fontSize = 16.toSp,
                            fontFamily = AppTypography.regular()
                        )
                        // Only PriceMode.MIN selects the minimum-price suffix. Every other result
                        // of fromType uses the plain suffix.
                        val priceMode = PriceMode.fromType(price.displayType)
                        val text = if(priceMode == PriceMode.MIN) {
                            stringResource(id = R.string.price_suffix_min)
                        } else {
                            stringResource(id = R.string.price_suffix)
                        }
                        Text(
                            text = text,
                            color = colorResource(id = R.color.text_primary),
                            fontSize = 15.toSp,
                            fontFamily = AppTypography.bold()
                        )
                        // The struck-through original price appears whenever origin is greater
                        // than 0, even when it equals the sale price.
                        price.origin?.takeIf { it > 0 }?.let { origin ->
                            Text(
                                modifier = Modifier.padding(start = 8.dp),
                                text = stringResource(id = R.string.original_price_format, origin.formatWithCommas),
                                color = colorResource(id = R.color.original_price),
                                fontSize = 14.toSp,
                                fontFamily = AppTypography.regular(),
                                style = TextStyle.Default.copy(textDecoration = TextDecoration.LineThrough)
                            )
                        }
                    }
                }
            }

        }
    }
}

@Composable
fun MDProductRowList(
    list: List<Item>,
    vm: MainHomeViewModel,
    sort: Int?,
    itemWidth: Dp,
    itemHeight: Dp,
) {
    // This gap must match itemSpacingDp in MDProductContents. If the two differ, the computed card
    // widths no longer add up to the row width.
    val gap = 12.dp
    Row(
        modifier = Modifier
            .padding(horizontal = AppUtils.EDGE_MARGIN)
            .height(itemHeight),
        horizontalArrangement = Arrangement.spacedBy(gap),
        verticalAlignment = Alignment.Top
    ) {
        // index is the position within this row: 0 or 1 on phones and always 0 on tablets. It is
        // not the position in the whole list.
        list.forEachIndexed { index, item ->
            Box(
                modifier = Modifier.size(width = itemWidth, height = itemHeight),
                contentAlignment = Alignment.Center
            ) {
                MDProductListItem(
                    item = item,
                    onClick = {
                        onProductClick(vm, item, index, sort,)
                    }
                )
            }
        }
    }
}

private fun onProductClick(
    vm: MainHomeViewModel,
    item: Item,
    index: Int,
    sort: Int?,
) {
    // moveToLink receives the item's anchor and the isFullMenu option, which may be null. The
    // click is tracked only when moveToLink returns true, and the position is sent 1-based, so the
    // first card in a row is reported as 1.
    if (vm.moveToLink(item.anchor, item.options?.isFullMenu)) {
        MainCrmUseCase.trackMainMdClick(index+1, item, sort)
    }
}
