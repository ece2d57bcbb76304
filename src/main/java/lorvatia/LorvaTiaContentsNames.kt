package lorvatia

import androidx.compose.runtime.Composable
import androidx.annotation.StringRes
import androidx.compose.ui.unit.Dp
import app.content.Anchor
import app.content.BadgeImage
import app.content.Category
import app.content.Component
import app.content.Content
import app.content.DisplayInfo
import app.content.DisplayInfoX
import app.content.Item
import app.content.Media
import app.content.Options
import app.content.Price
import app.content.PriceDisplayType
import app.content.Title
import app.crm.MainCrmUseCase
import app.home2.MainHomeViewModel
import app.util.AppUtils
import event2.HanaToast
import tab.productlist.LorvaTiaContentsData

// The names the tab-type product list reads, over the fields its classes declare.
val LorvaTiaContentsData.items: List<Item> get() = contents
/** Where the selected tab's items start in the whole list, for the logged position. */
val LorvaTiaContentsData.positionOffset: Int get() = contentsGroupIndex

fun Component.categories(): List<Category>? = getCategories()
val Component.categoryGroups: List<Content> get() = contents
val Category.info: DisplayInfo get() = displayInfo
val DisplayInfo.name: String? get() = title
val Title.name: String get() = content

val Item.linkUrl: Anchor? get() = anchor
val Item.image: Media? get() = media
val Item.attribute: Options? get() = options
val Item.itemTitle: DisplayInfoX? get() = displayInfo
val DisplayInfoX.subTitle: String? get() = subtitle
val Options.leftBadge: BadgeImage? get() = topLeftImage
val Options.rightBadge: BadgeImage? get() = topRightImage
/** The item's tag texts, comma separated. */
val Options.tags: String get() = badge
val BadgeImage.imageUrl: String? get() = url

val Price.isDiscountDisplayed: Boolean get() = isDiscountRateDisplayed
val Price.originalPrice: Int? get() = origin
val Price.salePrice: Int? get() = afterDiscount
fun PriceDisplayType.Companion.from(value: String?): PriceDisplayType = fromValue(value)

@Composable fun AppUtils.horizontalMarginValue(): Int = EDGE_MARGIN_INT
@Composable fun AppUtils.horizontalMargin(): Dp = EDGE_MARGIN
fun AppUtils.toImageUrl(url: String): String = toResizedImageUrl(url)

/** Opens the item's link. */
fun MainHomeViewModel.navigate(link: Anchor?) {
    moveToLink(link)
}

fun MainHomeViewModel.showToast(@StringRes messageId: Int) = HanaToast.show(messageId = messageId)

/** A product of a tab-type product list was clicked (the tab area click). */
fun MainCrmUseCase.logTabTypeProductClick(
    componentTitle: String?,
    tabName: String?,
    tabIndex: Int,
    productIndex: Int,
    productItem: Item,
    compId: Int?,
) = trackTabAreaClick(componentTitle, tabName, tabIndex, productIndex, productItem, compId)
