/*
 * Renders a horizontally scrolling card of recommended products. The card appears only when the
 * status string resolves to PRESENT or BEFORE and a non-null entity is supplied.
 * renderRecommendProducts builds the card, renderHeader draws its title, renderProductList lays
 * the products out in a LazyRow, and renderProductItem draws each tile with a thumbnail, type,
 * title and price. A tap travels from the tile's clickable through renderProductList, which
 * attaches the item's index, back to renderRecommendProducts. There it is turned into three
 * Actions in a fixed order: open the product URL, send a CRM button event, then send the product's
 * logger payload.
 */
package pelsatra

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.action.Action
import app.action.RaldaTroConstants
import app.compose.extension.scaleOnPress
import app.travel.model.ProductEntity
import app.travel.model.RecommendProductsEntity
import app.util.AppTypography
import app.util.imagePath
import coil.compose.AsyncImage
import coil.request.ImageRequest
import common.extension.formatWithCommas
import common.extension.toSp

/**
 * Uses a 20dp horizontal inset, the same value as the LazyRow's content padding, so the title
 * lines up with the first tile.
 */
@Composable
private fun renderHeader(title: String) {
    Text(
        text = title,
        modifier = Modifier
            .padding(horizontal = 20.dp)
            .testTag("RecommendProduct::Header"),
        color = colorResource(id = com.cylevo.dotcom.ResourceIds.ColorIds.textDefault),
        fontSize = 17.toSp,
        fontFamily = AppTypography.boldFontFamily(),
        letterSpacing = (-0.34).toSp,
        lineHeight = 21.toSp
    )
}

/**
 * Draws one tile 120dp wide. onClick is its only click handler, and indication = null means no
 * ripple or highlight is drawn on press.
 */
@Composable
private fun renderProductItem(
    product: ProductEntity,
    onClick: () -> Unit
) {
    val context = LocalContext.current
    // The one source is passed to both the Column's clickable and the image's scaleOnPress, so a
    // press anywhere on the tile reaches the image modifier. remember keeps the same source across
    // recompositions, so the two stay linked.
    val interactionSource = remember { MutableInteractionSource() }
    val typography = AppTypography

    // The test tag includes product.hashCode(), so tiles can be told apart in UI tests only as
    // long as their hash codes differ.
    Column(
        modifier = Modifier
            .width(120.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick
            )
            .testTag("RecommendProduct::LazyRow::ProductItem::" + product.hashCode()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The same placeholder drawable is shown while the thumbnail loads and when it fails to
        // load. ContentScale.Crop fills the fixed 120dp height and crops whatever overflows.
        AsyncImage(
            model = ImageRequest.Builder(context)
                .placeholder(com.cylevo.dotcom.ResourceIds.DrawableIds.productPlaceholder)
                .error(com.cylevo.dotcom.ResourceIds.DrawableIds.productPlaceholder)
                .data(product.thumbnail)
                .build(),
            contentDescription = "",
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .scaleOnPress(
                    pressedScale = 1.1f,
                    releasedScale = 1.0f,
                    interactionSource = interactionSource
                )
                .height(120.dp)
                .testTag("RecommendProduct::LazyRow::ProductItem::Image")
                .semantics(mergeDescendants = false) {
                    // Exposes the thumbnail path under the imagePath semantics key, so tests can
                    // read which image a tile requested.
                    imagePath = product.thumbnail
                },
            contentScale = ContentScale.Crop
        )
        // The product type is held to one line and ellipsized, so every tile's title starts at the
        // same height.
        Text(
            text = product.type,
            modifier = Modifier
                .padding(top = 8.dp)
                .testTag("RecommendProduct::LazyRow::ProductItem::TypeText"),
            color = colorResource(id = com.cylevo.dotcom.ResourceIds.ColorIds.textDefault),
            fontSize = 11.toSp,
            fontFamily = typography.mediumFontFamily(),
            letterSpacing = (-0.22).toSp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            lineHeight = 15.toSp
        )
        // The title may wrap to two lines before it is cut off with an ellipsis.
        Text(
            text = product.title,
            modifier = Modifier
                .padding(top = 4.dp)
                .testTag("RecommendProduct::LazyRow::ProductItem::TitleText"),
            color = colorResource(id = com.cylevo.dotcom.ResourceIds.ColorIds.textDefault),
            fontSize = 15.toSp,
            fontFamily = typography.mediumFontFamily(),
            letterSpacing = (-0.3).toSp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            lineHeight = 19.toSp
        )
        Row(
            modifier = Modifier
                .padding(top = 8.dp)
                .testTag("RecommendProduct::LazyRow::ProductItem::Row::" + product.hashCode()),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A price shows only if the string parses as a positive Int. For example, "15000"
            // gives 15000, which is drawn with commas and the unit text. "0", "-500", "12.5",
            // "15,000" and numbers beyond the Int range all give null, and the noPrice text is
            // drawn instead.
            val price = product.price.toIntOrNull()?.takeIf { it > 0 }
            if (price != null) {
                Text(
                    text = price.formatWithCommas,
                    modifier = Modifier.testTag("RecommendProduct::LazyRow::ProductItem::PriceText"),
                    color = colorResource(id = com.cylevo.dotcom.ResourceIds.ColorIds.textDefault),
                    fontSize = 14.toSp,
                    fontFamily = typography.boldFontFamily(),
                    lineHeight = 15.toSp
                )
                // The unit string follows the number in the same row. It has a smaller regular
                // font and, unlike the number, no test tag.
                Text(
                    text = stringResource(id = com.cylevo.dotcom.ResourceIds.StringIds.priceUnit),
                    color = colorResource(id = com.cylevo.dotcom.ResourceIds.ColorIds.textDefault),
                    fontSize = 13.toSp,
                    fontFamily = typography.regularFontFamily(),
                    letterSpacing = (-0.26).toSp,
                    lineHeight = 16.toSp
                )
            } else {
                // Takes its own textNoPrice color, which sets it apart from the priced layout.
                Text(
                    text = stringResource(id = com.cylevo.dotcom.ResourceIds.StringIds.noPrice),
                    modifier = Modifier.testTag("RecommendProduct::LazyRow::ProductItem::NoPriceText"),
                    color = colorResource(id = com.cylevo.dotcom.ResourceIds.ColorIds.textNoPrice),
                    fontSize = 13.toSp,
                    fontFamily = typography.regularFontFamily(),
                    letterSpacing = (-0.26).toSp,
                    lineHeight = 17.toSp
                )
            }
        }
    }
}

/**
 * Items are placed by position without a key, so the index handed to onProductClick is the item's
 * place in products at the moment it was composed.
 */
@Composable
private fun renderProductList(
    state: LazyListState,
    products: List<ProductEntity>,
    onProductClick: (Int, ProductEntity) -> Unit
) {
    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp)
            .testTag("RecommendProduct::LazyRow"),
        state = state,
        contentPadding = PaddingValues(horizontal = 20.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Each item's click lambda captures its own index and product, which lets the caller learn
        // both from a single tap.
        itemsIndexed(products) { index, product ->
            renderProductItem(product = product) {
                onProductClick(index, product)
            }
        }
    }
}

/**
 * Public entry point. It emits every user action through raldaTroEvent and handles none of them
 * itself.
 */
@Composable
fun renderRecommendProducts(
    status: String,
    recommendProducts: RecommendProductsEntity?,
    raldaTroEvent: (Action) -> Unit
) {
    // The status is matched case-insensitively. Any result other than PRESENT or BEFORE falls
    // through to the empty else branch and draws nothing.
    when (RaldaTroConstants.RaldaTroStatus.fromNameIgnoreCase(status)) {
        RaldaTroConstants.RaldaTroStatus.PRESENT, RaldaTroConstants.RaldaTroStatus.BEFORE -> {
            // A null entity draws nothing. The list state is remembered inside this branch, so the
            // scroll position resets whenever the branch leaves composition, for example when the
            // status changes or the entity becomes null.
            recommendProducts?.let {
                val lazyListState = rememberLazyListState()
                BaseCardView {
                    Column(
                        modifier = Modifier.padding(vertical = 20.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        renderHeader(recommendProducts.title)
                        val productList = recommendProducts.products
                        // On a tap the three events are sent in order, one after another. First a
                        // web move to product.url, then the CRM event, then the product's logger
                        // payload.
                        renderProductList(
                            state = lazyListState,
                            products = productList
                        ) { selectedIndex, product ->
                            raldaTroEvent(Action.MoveWebEvent(product.url))
                            // The CRM event uses the product title as the button name and the
                            // zero-based tile index as menuOrder, so a tap on the third tile sends
                            // 2. buttonCatg is a fixed category label that is the same for every
                            // product.
                            raldaTroEvent(
                                Action.SendButtonCrm(
                                    buttonName = product.title,
                                    properties = hashMapOf(
                                        "menuOrder" to selectedIndex,
                                        "buttonCatg" to "연계상품추천"
                                    )
                                )
                            )
                            // selectedIndex indexes recommendProducts.products, which is the
                            // same list that was passed to renderProductList. The index therefore
                            // always points at the clicked product.
                            raldaTroEvent(
                                Action.SendCynoDor(
                                    json = recommendProducts.products[selectedIndex].logger
                                )
                            )
                        }
                    }
                }
            }
        }

        else -> {
        }
    }
}
