/*
 * Renders a home-screen section of personalized product cards from the view model's
 * personalized-products state. NordeVexComponent checks that state and draws the margin and a
 * title. It then shows either a loading animation or a horizontal LazyRow, which
 * PersonalProductRowList builds from the items NordeVexEntity extracts on success. Each
 * PersonalProductItem card derives its price line from the item's price value and discount fields,
 * may show a struck-through TopPriceView and a discount rate, and tracks clicks with its list
 * index once the view model accepts the action. The component's expanded flag is read and cleared
 * once on entering composition to reset the row's scroll position.
 */
package galvibex

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.cylevo.dotcom.R
import app.util.AppUtils
import common.FontManager
import app.shimmer.ComponentMarginSpacer
import app.crm.MainCrmUseCase
import ui.model.ComponentData
import ui.model.DataState
import kotlinx.coroutines.Dispatchers
import personalization.NordeVexEntity
import personalization.NordeVexEntity.PersonalizationData.Category.Item
import events.RowNestedScrollConnection
import app.compose.extension.scaleOnPress
import app.util.AppUtils.formatThousands
import util.txtSp
import app.home2.MainHomeViewModel

/**
 * Placeholder drawn while the products state is Uninitialized or Loading; the fixed 183dp height
 * reserves the row's space until data arrives.
 */
@Composable
fun Loading() {
    // The composition is fetched from a remote JSON and stays null until loaded.
    val loadingAnimComposition by rememberLottieComposition(
        LottieCompositionSpec.Url("https://image.travel.example/usr/static/json/mobile/load/normal_loading.json")
    )

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(183.dp)
            .background(Color.White),
        contentAlignment = Alignment.Center
    ) {
        // Loops indefinitely for as long as this placeholder stays composed.
        LottieAnimation(
            composition = loadingAnimComposition,
            modifier = Modifier.size(48.dp),
            iterations = LottieConstants.IterateForever
        )
    }
}

/**
 * Drawn in place of the price row when both the price value and the discount are zero or missing;
 * the trailing 4dp spacer lands in the caller's Column below the text.
 */
@Composable
fun NoPriceTextView() {
    Text(
        text = stringResource(R.string.prepare),
        color = colorResource(R.color.sub_text),
        fontSize = 12.txtSp,
        fontFamily = FontManager.regular(),
        letterSpacing = -(0.06).txtSp
    )
    Spacer(modifier = Modifier.height(4.dp))
}


@Composable
fun PersonalProductItem(
    personalItem: Item,
    vm: MainHomeViewModel,
    position: Int
) {
    // One interaction source is shared by the column's click and the image's scaleOnPress, so
    // pressing anywhere on the card scales the image.
    val interactionSource = remember { MutableInteractionSource() }

    // Missing or non-positive values collapse to 0, which every branch below treats as "no value".
    val minimumPrice = personalItem.price.value?.takeIf { it > 0 } ?: 0
    val percent = personalItem.price.discount?.takeIf { it > 0 } ?: 0

    // Only a type of exactly "MIN" selects the first suffix string; any other type, including
    // null, gets the second.
    val priceUnit = when (personalItem.price.type == "MIN") {
        true -> stringResource(R.string.mo_v_recom_price_desc_min)
        false -> stringResource(R.string.mo_v_recom_price_desc)
    }

    // The remember is keyed on minimumPrice, so this follows later changes to minimumPrice in this
    // slot.
    val hasPrice by remember(minimumPrice) { mutableStateOf(minimumPrice > 0) }

    Column(
        modifier = Modifier
            .width(120.dp)
            .background(colorResource(R.color.product_item_background))
            .clickable(interactionSource = interactionSource, indication = null) {
                // Clicks are tracked only when the view model accepts this item's anchorRef;
                // position is the index passed in by the enclosing LazyRow.
                if (vm.isValidAction(personalItem.anchorRef, false)) {
                    MainCrmUseCase.trackRecommendClick(
                        vm.viewModelScope, position, personalItem
                    )
                }
            }

    ) {
        // The same placeholder drawable covers both the loading state and a failed load; the
        // request is dispatched on IO.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(
                    AppUtils.toResizedImageUrl(
                        personalItem.media.url
                    )
                )
                .dispatcher(Dispatchers.IO)
                .placeholder(R.drawable.product_placeholder)
                .error(R.drawable.product_placeholder)
                .build(), contentDescription = "",
            modifier = Modifier
                .size(120.dp)
                .clip(RoundedCornerShape(8.dp))
                .shadow(
                    elevation = 10.dp,
                    ambientColor = colorResource(R.color.sub_text),
                    spotColor = colorResource(R.color.shadow_spot)
                )
                .scaleOnPress(1.1f, 1.0f, interactionSource),
            contentScale = ContentScale.Crop
        )

        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = personalItem.displayInfo.title,
            color = colorResource(R.color.main_text),
            fontSize = 11.txtSp,
            fontFamily = FontManager.regular()
        )

        Spacer(modifier = Modifier.height(2.dp))
        // The fixed 50dp height with two-line ellipsis gives every card's subtitle the same
        // height, so the price lines below line up across the row.
        Text(
            text = personalItem.displayInfo.subTitle,
            modifier = Modifier.height(50.dp),
            color = colorResource(R.color.main_text),
            fontSize = 15.txtSp,
            fontFamily = FontManager.regular(),
            letterSpacing = -(0.06).txtSp,
            lineHeight = 19.txtSp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )

        // The struck-through line appears only when both fields are positive.
        if (percent > 0 && minimumPrice > 0) {
            TopPriceView(percent)
        }

        // Both fields at 0 gives the "prepare" text; any other combination shows the price row.
        if (minimumPrice == 0 && percent == 0) {
            NoPriceTextView()
        } else {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // hasPrice is false here only when minimumPrice is 0 and percent is positive, so
                // the discount field becomes the main figure.
                Text(
                    text = when (hasPrice) {
                        true -> formatThousands(minimumPrice)
                        false -> formatThousands(percent)
                    },
                    color = colorResource(R.color.main_text),
                    fontSize = 13.txtSp,
                    fontFamily = FontManager.bold()
                )

                Text(
                    text = priceUnit,
                    color = colorResource(R.color.main_text),
                    fontSize = 12.txtSp,
                    fontFamily = FontManager.medium()
                )

                Spacer(modifier = Modifier.width(4.dp))

                // Example: percent 20000 and minimumPrice 15000 give 5000 / 20000 * 100 = 25;
                // toInt truncates, so minimumPrice 15001 gives 24.
                if (personalItem.price.showDiscount && minimumPrice != percent && minimumPrice < percent) {
                    // Share of the higher price that the lower one saves, in whole percent
                    val discountRate = ((percent - minimumPrice).toDouble() / percent * 100).toInt()
                    Text(
                        text = stringResource(R.string.discount_rate_percent, discountRate.toString()),
                        color = colorResource(R.color.discount_rate_text),
                        fontSize = 13.txtSp,
                        fontFamily = FontManager.bold()
                    )
                }
            }
        }
    }
}

@Composable
fun PersonalProductRowList(
    list: List<Item>,
    state: LazyListState,
    vm: MainHomeViewModel
) {
    // The nested scroll connection receives the canScrollBackward and canScrollForward values read
    // at this composition.
    LazyRow(
        modifier = Modifier.nestedScroll(RowNestedScrollConnection(state.canScrollBackward, state.canScrollForward)),
        state = state,
        contentPadding = PaddingValues(horizontal = AppUtils.EDGE_MARGIN),
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The item's index in the list becomes the position reported on click.
        itemsIndexed(list) { index, item ->
            PersonalProductItem(item, vm, index)
        }
    }
}

@Composable
fun NordeVexComponent(
    item: ComponentData,
    vm: MainHomeViewModel
) {
    val state = vm.personalizedProductsState.value

    // Empty or error state draws nothing at all, not even the margin or title.
    if (state.isEmptyOrError()) return

    var title = vm.getTitle()

    // An empty title from the view model falls back to the default string before being formatted
    // into the heading.
    if (title.isEmpty()) {
        title = stringResource(R.string.main_company_desc)
    }

    val listState = rememberLazyListState()

    // Returns the row to its first item once after the component was expanded
    LaunchedEffect(Unit) {
        // With Unit as its key, this runs only when the component enters composition, not on
        // recomposition; the flag is cleared afterwards whether or not it was set.
        if (item.isExpanded()) listState.scrollToItem(0)
        item.setExpanded(false)
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
    ) {
        // The margin comes from the component's own configuration and is drawn above the title.
        ComponentMarginSpacer(item.component.margin)

        Text(
            text = stringResource(R.string.personalProductsTargetFormat, title),
            modifier = Modifier
                .wrapContentWidth()
                .padding(horizontal = AppUtils.EDGE_MARGIN),
            color = colorResource(R.color.main_text),
            fontSize = 18.txtSp,
            fontFamily = FontManager.bold(),
            letterSpacing = (-0.04).txtSp
        )

        Spacer(modifier = Modifier.height(12.dp))

        when (state) {
            is DataState.Success -> {
                // If no items can be extracted, composition stops here, leaving the margin and
                // title with no row beneath.
                val items = NordeVexEntity.getItemsAt(state.data) ?: return
                PersonalProductRowList(items, listState, vm)
            }

            is DataState.Uninitialized, is DataState.Loading -> {
                // Both states before data arrives share the same animated placeholder.
                Loading()
            }

            else -> Unit
        }
    }
}

@Composable
fun TopPriceView(percent: Int) {
    // Formats percent with thousands grouping into the discount-rate string and strikes it
    // through; as called from PersonalProductItem, percent holds the item's discount field.
    Text(
        text = stringResource(R.string.mo_v_product_discount_rate, formatThousands(percent)),
        color = colorResource(R.color.top_price_text),
        fontSize = 10.txtSp,
        fontFamily = FontManager.regular(),
        letterSpacing = -(0.06).txtSp,
        textDecoration = TextDecoration.LineThrough
    )

    Spacer(modifier = Modifier.height(4.dp))
}
