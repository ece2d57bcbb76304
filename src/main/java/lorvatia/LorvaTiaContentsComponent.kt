/*
 * Renders the product cards for the currently selected tab of a tabbed product-list component,
 * along with the dialog host tied to the view model. TabTypeProductLisContents resolves the tab,
 * sizes each card from the screen width and builds a per-item click callback that navigates and
 * then logs. Each item goes to ProductItem, which stacks the image and badges, subtitle, title,
 * price and tags. ProductItem measures its own height so a sold-out overlay can cover it exactly.
 * Price derives a discount rate and chooses between an inline and a stacked layout for it.
 */
package lorvatia

import kotlinx.coroutines.Dispatchers
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.cylevo.dotcom.R
import app.util.AppTypography
import app.util.AppUtils
import app.refresh.DialogComponent
import component.textWithHighlightEm
import tab.productlist.LorvaTiaContentsData
import extension.decimalTextSp
import common.extension.dpToPx
import common.extension.pxToDp
import util.textSp
import extension.toPriceText
import app.content.BadgeImage
import app.content.Component
import app.content.Item
import app.content.Price
import app.content.PriceDisplayType
import app.compose.extension.scaleOnPress
import app.crm.MainCrmUseCase
import app.home2.MainHomeViewModel

@Composable
fun TabTypeProductLisContents(
    contentsData: List<LorvaTiaContentsData>,
    lorvaTiaCurrentTab: Map<Int, Int>,
    component: Component,
    viewModel: MainHomeViewModel,
) {

    // The context supplies the screen width in px. For example, a 1080 px screen with a 16dp
    // margin and dpToPx at density 3 gives (1080 − 96 − 48) / 2 = 468 px per card.
    val context = LocalContext.current

    // Two items per row, between the horizontal margins and a 16dp gap
    val itemWidth = (AppUtils.getScreenWidth(context) - (AppUtils.horizontalMarginValue() * 2).dpToPx - 16.dpToPx) / 2

    // The component id keys the lookup into lorvaTiaCurrentTab and is passed to the click log.
    val componentId = component.id

    // The currently selected tab, or the only tab when the component has exactly one
    val selectedTab: LorvaTiaContentsData = lorvaTiaCurrentTab[componentId]?.let { currentTabId ->
        contentsData.firstOrNull { it.tabId == currentTabId }
    } ?: run {
        // The single-category fallback runs only when no tab id is stored for this component or
        // the stored id matches no tab. A null categories() list has a null size, so it never
        // equals 1. When neither branch yields a tab, the elvis return exits and nothing is
        // rendered.
        if (component.categories()?.size == 1) {
            // A category's id is compared against tabId, so single-category components rely on
            // those two ids matching.
            contentsData.firstOrNull { it.tabId == component.categories()?.firstOrNull()?.id }
        } else null
    } ?: return

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 24.dp)
            .padding(horizontal = AppUtils.horizontalMargin()),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {

        // mapIndexed is used only to iterate, and its result is discarded. index is the item's
        // position within this tab only.
        selectedTab.items.mapIndexed { index, item ->
            val onProductClick: () -> Unit = remember(contentsData, selectedTab, component, viewModel, item, index, componentId) {
                {
                    // compSeq is the tab's position in contentsData. If the tab id is somehow
                    // absent, it is -1, and getOrNull then yields a null name instead of throwing.
                    val compSeq = contentsData.map { it.tabId }.indexOf(selectedTab.tabId)
                    // first() throws when categoryGroups is empty, so a click requires at least
                    // one category group.
                    val integrationName = component.categoryGroups.first().categories.getOrNull(compSeq)?.info?.name

                    // Navigation happens before logging, so the log call runs after the navigate
                    // request has been issued.
                    viewModel.navigate(item.linkUrl)

                    // The logged position is global across pages. For example, positionOffset 10
                    // and index 2 log position 12.
                    MainCrmUseCase.logTabTypeProductClick(
                        component.title?.name,
                        integrationName,
                        compSeq,
                        selectedTab.positionOffset + index,
                        item,
                        componentId,
                    )
                }
            }

            ProductItem(
                itemWidth = itemWidth,
                item = item,
                onProductClick = onProductClick,
                onDisabledClick = remember(viewModel) { { viewModel.showToast(R.string.sold_out_message) } }
            )
        }
        // The dialog host is emitted inside the Row after the cards and renders whatever
        // viewModel.dialogState holds.
        DialogComponent(viewModel.dialogState)
    }
}

@Composable
fun ProductItem(
    itemWidth: Int,
    item: Item,
    onProductClick: () -> Unit,
    onDisabledClick: () -> Unit,
) {
    // Measured height of the item, used to size the sold-out overlay
    var contentHeight by remember { mutableIntStateOf(0) }
    // The same interaction source feeds the card's clickable and the image's scaleOnPress, so
    // pressing anywhere on the card animates the image.
    val interactionSource = remember { MutableInteractionSource() }

    // Only the top corners are clipped here. The image and overlay apply their own 8dp rounding.
    Box(
        modifier = Modifier
            .wrapContentHeight()
            .clip(RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp))
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onProductClick
            )
    ) {
        // itemWidth arrives in px and is converted to dp. onSizeChanged writes the measured height
        // in px into state, which triggers a recomposition that can then size the overlay.
        Column(
            modifier = Modifier
                .wrapContentHeight()
                .width(itemWidth.pxToDp.dp)
                .onSizeChanged { contentHeight = it.height }
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f)
            ) {
                ProductImage(
                    url = item.image?.url,
                    interactionSource = interactionSource,
                )
                LeftBadge(
                    badge = item.attribute?.leftBadge,
                )
                RightBadge(
                    modifier = Modifier.align(Alignment.TopEnd),
                    badge = item.attribute?.rightBadge,
                )
            }
            Spacer(modifier = Modifier.height(4.dp))

            ProductSubTitle(
                subtitle = item.itemTitle?.subTitle,
            )

            ProductTitle(
                title = item.itemTitle?.title ?: "",
            )

            Price(
                price = item.price,
            )

            Tag(
                tags = item.attribute?.tags,
            )
        }
        // The overlay waits for the first measurement (height > 0), so it appears one frame after
        // the card does. Drawn last in the Box, it sits on top, and its own clickable takes taps,
        // so onDisabledClick runs instead of onProductClick.
        if (item.attribute?.isSoldOut == true && contentHeight > 0) {
            SoldOut(
                modifier = Modifier.size(itemWidth.pxToDp.dp, contentHeight.pxToDp.dp),
                onClick = onDisabledClick,
            )
        }
    }
}

@Composable
fun ProductImage(
    url: String?,
    interactionSource: MutableInteractionSource,
) {
    // All three fallbacks use the same default drawable. That image shows while loading, on error,
    // and when url is null.
    AsyncImage(
        model = ImageRequest.Builder(LocalContext.current)
            .placeholder(R.drawable.img_default_product)
            .error(R.drawable.img_default_product)
            .fallback(R.drawable.img_default_product)
            .data(url)
            .build(),
        contentDescription = "",
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .fillMaxSize()
            .scaleOnPress(1.1f, 1f, interactionSource),
        contentScale = ContentScale.Crop
    )
}

@Composable
fun LeftBadge(
    badge: BadgeImage?,
) {
    // A null badge, null URL or empty URL renders nothing. The URL is passed through
    // AppUtils.toImageUrl before loading.
    badge?.imageUrl?.let { url ->
        if (url.isNotEmpty()) {
            // sizeIn only caps the size at 32×24dp. With ContentScale.Fit, the badge keeps its
            // aspect ratio inside that box.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(AppUtils.toImageUrl(url))
                    .dispatcher(Dispatchers.IO)
                    .build(),
                contentDescription = "",
                modifier = Modifier
                    .padding(start = 4.dp, top = 4.dp)
                    .sizeIn(maxWidth = 32.dp, maxHeight = 24.dp),
                contentScale = ContentScale.Fit
            )
        }
    }
}

@Composable
fun RightBadge(
    modifier: Modifier,
    badge: BadgeImage?,
) {
    badge?.imageUrl?.let { url ->
        if (url.isNotEmpty()) {
            // The caller's modifier is applied first so that its BoxScope alignment (TopEnd) takes
            // effect. The badge is then padded and fixed at 40dp with cropping.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(AppUtils.toImageUrl(url))
                    .dispatcher(Dispatchers.IO)
                    .build(),
                contentDescription = "",
                modifier = Modifier
                    .then(modifier)
                    .padding(top = 4.dp, end = 4.dp)
                    .size(40.dp),
                contentScale = ContentScale.Crop
            )
        }
    }
}

@Composable
fun SoldOut(
    modifier: Modifier,
    onClick: () -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }
    // Dims the whole card with 60% black on an 8dp rounded shape. Its clickable with no indication
    // absorbs taps on sold-out items.
    Box(
        modifier = Modifier
            .then(modifier)
            .background(Color.Black.copy(alpha = 0.6f), RoundedCornerShape(8.dp))
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick
            ),
        contentAlignment = Alignment.Center,
    ) {
        // Setting the corner percent to 100 on a 100dp square makes the label background a circle
        // centred in the overlay.
        Column(
            modifier = Modifier
                .size(100.dp)
                .background(colorResource(R.color.sold_out_background), RoundedCornerShape(percent = 100)),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(R.string.sold_out_title),
                fontSize = 18.textSp(),
                color = colorResource(R.color.text_primary),
                fontFamily = AppTypography.fontBold,
                lineHeight = 20.textSp(),
                textAlign = TextAlign.Center,
            )
            Text(
                text = stringResource(R.string.sold_out_description),
                fontSize = 14.textSp(),
                color = colorResource(R.color.text_primary),
                fontFamily = AppTypography.fontBold,
                lineHeight = 18.textSp(),
                textAlign = TextAlign.Center,
                letterSpacing = -(0.84.decimalTextSp()),
            )
        }
    }
}

@Composable
fun ProductTitle(
    title: String,
) {
    // The caller substitutes "" for a missing title, so this Text and its 8dp top padding are
    // always present. Longer titles are cut to two lines with an ellipsis.
    Text(
        text = title,
        modifier = Modifier.padding(top = 8.dp),
        color = colorResource(R.color.text_primary),
        overflow = TextOverflow.Ellipsis,
        fontFamily = AppTypography.fontRegular,
        lineHeight = 21.textSp(),
        fontSize = 15.textSp(),
        maxLines = 2,
    )
}

@Composable
fun ProductSubTitle(subtitle: String?) {
    // A null or empty subtitle emits nothing, including its 8dp padding, so the title moves up.
    if (!subtitle.isNullOrEmpty()) {
        Text(
            text = subtitle,
            modifier = Modifier.padding(top = 8.dp),
            color = colorResource(R.color.text_secondary),
            fontFamily = AppTypography.fontBold,
            lineHeight = 18.textSp(),
            fontSize = 12.textSp(),
            maxLines = 1,
        )
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun Tag(tags: String?) {
    // Tags come as one comma-separated string and are split without trimming. A null or empty
    // string shows no row.
    tags?.let {
        if (tags.isNotEmpty()) {
            FlowRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp),
            ) {
                // At most the first three tags are shown
                tags.split(",").mapIndexed { index, tag ->
                    if (index <= 2) {
                        // A 4dp spacer goes before every chip except the first, so gaps appear
                        // only between chips.
                        if (index != 0) {
                            Spacer(modifier = Modifier.width(4.dp))
                        }
                        Text(
                            modifier = Modifier
                                .padding(top = 2.dp)
                                .clip(RoundedCornerShape(2.dp))
                                .background(colorResource(R.color.tag_background))
                                .border(1.dp, colorResource(R.color.tag_border), RoundedCornerShape(2.dp))
                                .padding(horizontal = 4.dp, vertical = 1.5.dp),
                            text = textWithHighlightEm(tag, AppTypography.fontLight, AppTypography.fontBold, 10),
                            fontSize = 11.textSp(),
                            lineHeight = 17.textSp(),
                            letterSpacing = -(0.44.decimalTextSp()),
                            color = colorResource(R.color.tag_text),
                            maxLines = 1,
                        )
                    }
                }
            }
        }
    }
}

@Composable
fun Price(
    price: Price?,
) {
    // A null price renders nothing at all, not even the 12dp top padding.
    price?.let {
        val isDiscountRateDisplayed = price.isDiscountDisplayed
        // The struck-through original price shows only when it exceeds the sale price, with a null
        // sale price counted as 0.
        val shouldShowOriginalPrice = price.originalPrice?.let { it > (price.salePrice ?: 0) } ?: false
        // The rate is 100 − sale / original × 100, rounded. For example, 20000 and 15000 give 25,
        // and 30000 and 20000 give 33.33, which rounds to 33. A null or zero original price, or a
        // null sale price, gives 0.
        val discountRate: Long = price.originalPrice?.let { originalPrice ->
            if (originalPrice > 0) {
                price.salePrice?.let { Math.round(100 - it.toDouble() / originalPrice * 100.0) } ?: 0L
            } else 0L
        } ?: 0L
        // This is the suffix text shown after the sale price, selected by the price's displayType.
        val priceText = stringResource(PriceDisplayType.from(price.displayType).stringId)

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp)
        ) {
            if (shouldShowOriginalPrice) {
                Text(
                    text = stringResource(R.string.original_price_format, (price.originalPrice ?: 0).toPriceText()),
                    style = TextStyle(
                        textDecoration = TextDecoration.LineThrough
                    ),
                    fontSize = 11.textSp(),
                    fontFamily = AppTypography.fontMedium,
                    color = colorResource(R.color.text_original_price),
                )
            }
            // The rate appears only when the flag is set and the computed rate is positive.
            // Otherwise only the sale price is shown.
            if (isDiscountRateDisplayed && discountRate > 0L) {
                // When the combined digit count exceeds 9, the rate and price stack in the Column.
                // For example, rate 25 with 1234567 totals 9 and stays inline, while 25 with
                // 12345678 totals 10 and stacks.
                if (discountRate.toString().length + (price.salePrice ?: 0).toString().length > 9) {
                    DiscountRateText(
                        discountRate = discountRate,
                    )

                    DiscountPriceText(
                        price = price.salePrice,
                        priceText = priceText,
                    )
                } else {
                    Row(
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        DiscountRateText(
                            discountRate = discountRate,
                        )
                        // Together with the trailing spacer inside DiscountRateText, this leaves a
                        // 9dp gap between the rate and the price.
                        Spacer(modifier = Modifier.width(4.5.dp))
                        DiscountPriceText(
                            price = price.salePrice,
                            priceText = priceText,
                        )
                    }
                }
            } else {
                DiscountPriceText(
                    price = price.salePrice,
                    priceText = priceText,
                )
            }
        }
    }
}

@Composable
fun DiscountRateText(
    discountRate: Long,
) {
    Text(
        text = stringResource(R.string.discount_rate_format, discountRate.toString()),
        fontSize = 18.textSp(),
        fontFamily = AppTypography.fontBold,
        lineHeight = 23.textSp(),
        color = colorResource(R.color.discount_rate),
    )
    // This spacer is emitted into the caller's layout. In a Row it widens the gap, and in the
    // stacked Column it adds no height.
    Spacer(modifier = Modifier.width(4.5.dp))
}

@Composable
fun DiscountPriceText(
    price: Int?,
    priceText: String,
) {
    // Bottom alignment makes the smaller suffix text line up with the bottom of the larger price.
    // A null price is shown as a formatted 0.
    Row(
        verticalAlignment = Alignment.Bottom
    ) {
        Text(
            text = (price ?: 0).toPriceText(),
            fontSize = 18.textSp(),
            fontFamily = AppTypography.fontBold,
            lineHeight = 23.textSp(),
            color = colorResource(R.color.text_primary),
        )
        Text(
            text = priceText,
            fontSize = 13.textSp(),
            fontFamily = AppTypography.fontRegular,
            lineHeight = 22.textSp(),
            color = colorResource(R.color.text_primary),
        )
    }
}
