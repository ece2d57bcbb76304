package galvibex

import androidx.compose.runtime.MutableState
import app.content.Anchor
import app.home2.MainHomeViewModel
import personalization.NordeVexEntity
import personalization.NordeVexEntity.PersonalizationData.Category.Item
import ui.model.ComponentData
import ui.model.DataState

// The names the personalised product list reads, over the fields its classes declare.
/** The price shown (after discount). */
val Item.Price.value: Int? get() = afterDiscount
/** The price before discount. */
val Item.Price.discount: Int? get() = origin
val Item.Price.type: String get() = displayType
val Item.Price.showDiscount: Boolean get() = isDiscountRateDisplayed
val Item.anchorRef: Anchor? get() = anchor
val Item.DisplayInfo.subTitle: String get() = subtitle

/** The personalised products (kept in the view model's reviewTravelingState). */
val MainHomeViewModel.personalizedProductsState: MutableState<DataState<NordeVexEntity>> get() = reviewTravelingState

/** The name the list is addressed to: the signed-in user's name, empty when there is none. */
fun MainHomeViewModel.getTitle(): String = getAccountKey()

/** Opens [link]; true when it was handled. */
fun MainHomeViewModel.isValidAction(link: Anchor?, isNativeMove: Boolean): Boolean = moveToLink(link, isNativeMove)

fun ComponentData.isExpanded(): Boolean = expanded
fun ComponentData.setExpanded(value: Boolean) {
    expanded = value
}

/** The first category's items of [entity]. */
fun NordeVexEntity.Companion.getItemsAt(entity: NordeVexEntity): List<Item>? = with(NordeVexEntity) { entity.getItemsAt() }
