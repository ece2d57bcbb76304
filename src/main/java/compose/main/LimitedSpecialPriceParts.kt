package compose.main

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.content.BadgeImage
import app.content.Category
import app.content.Component
import app.content.Content
import app.content.DisplayInfoX
import app.content.Item
import app.content.Margin
import app.content.Media
import app.content.More
import app.content.Options
import app.content.Price
import app.content.Title
import app.home2.MainHomeViewModel
import app.refresh.DialogData
import com.cylevo.dotcom.R
import section.SectionType
import theme.AppFont
import ui.model.ComponentData
import util.textSize

// The time-sale slide (LimitedSpecialPriceComponent) reads the home's content model under these
// names: the component's first section is its header, the section's first category its price group.

/** The section's colour theme (background colour and coming-soon blur) by its type code. */
typealias SpecialPriceType = BGColorType

fun BGColorType.Companion.from(code: String?): BGColorType = fromType(code)

/**
 * The slide draws the whole section from the component, so only the component's header row (or a
 * component without rows) has a header; its content row then draws nothing a second time.
 */
internal fun ComponentData.findHeader(): Content? =
    if (homeSectionRow == null || homeSectionType == SectionType.HEADER) getSection() else null

internal fun ComponentData.findPriceGroup(): Category? = getBlock()

internal val ComponentData.info: Component get() = component

/** Set again on every copy of the component (expanded), so a refreshed list starts at its first item. */
internal var ComponentData.shouldResetScroll: Boolean
    get() = expanded
    set(value) {
        expanded = value
    }

internal val Component.divider: Margin? get() = margin
internal val Component.headerTitle: Title? get() = title
internal val Component.position: Int? get() = id
internal val Title.text: String get() = content

internal val Content.product: Options? get() = options
internal val Content.moreButton: More get() = more
internal val Options.specialTypeCode: String get() = promotionBgColor

internal val Item.image: Media? get() = media
internal val Item.product: Options? get() = options
internal val Item.title: DisplayInfoX? get() = displayInfo
internal val DisplayInfoX.subTitle: String? get() = subtitle

internal val Options.rightBadge: BadgeImage? get() = topRightImage
internal val Options.leftBadge: BadgeImage? get() = topLeftImage
internal val Options.reservationButton: More? get() = more
internal val Options.tags: String get() = badge
internal val BadgeImage.image: String? get() = url
internal val More.text: String? get() = title

internal val Price.isDiscounted: Boolean get() = isDiscountRateDisplayed
internal val Price.originalPrice: Int? get() = origin
internal val Price.salePrice: Int? get() = afterDiscount
internal val Price.unitCode: String? get() = displayType

internal fun MainHomeViewModel.moveTo(anchor: app.content.Anchor, isNativeMove: Boolean) {
    moveToLink(anchor, isNativeMove)
}

/** Shows the message in the home's dialog (DialogComponent(dialogState)). */
internal fun MainHomeViewModel.showMessage(@StringRes messageId: Int) {
    dialogState.value = DialogData(messageRes = messageId)
}

/** True while the home's sliders stop moving on their own. */
internal val MainHomeViewModel.autoScrollEvent: State<Boolean> get() = bannerAutoPagingHidden()

/** The cover over a product that cannot be reserved, with its English and Korean labels. */
enum class CoverStatus(@StringRes val eng: Int, @StringRes val kor: Int) {
    SOLD_OUT(R.string.cover_sold_out_eng, R.string.cover_sold_out_kor),
    COMING_SOON(R.string.cover_coming_soon_eng, R.string.cover_coming_soon_kor),
    // No cover is drawn, so its labels are never read.
    NONE(0, 0)
}

/**
 * The section's "see more" button: its label in a white-bordered pill. Hidden when [isVisible] is
 * false or the button has no label.
 */
@Composable
internal fun SeeMoreButton(
    isVisible: Boolean,
    bottomPadding: Dp,
    button: More,
    fontSize: Int,
    onClick: () -> Unit,
) {
    val label = button.title
    if (!isVisible || label.isNullOrEmpty()) return
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 24.dp, bottom = bottomPadding),
        horizontalArrangement = Arrangement.Center
    ) {
        Box(
            Modifier
                .size(240.dp, 40.dp)
                .clip(RoundedCornerShape(55.dp))
                .border(1.dp, colorResource(R.color.white), RoundedCornerShape(55.dp))
                .background(Color.Transparent)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onClick
                ),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = label,
                fontSize = fontSize.textSize(),
                color = colorResource(R.color.white),
                fontFamily = AppFont.medium
            )
        }
    }
}
