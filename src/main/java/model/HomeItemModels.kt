package model

import androidx.annotation.StringRes
import app.content.BadgeImage
import app.content.Item
import app.content.More
import app.content.Options
import com.cylevo.dotcom.R

/** A product of a price group: the content model's item (media, displayInfo, options, price). */
typealias PriceItem = Item

/** A product's flags, badges, tags and reservation button: the item's options. */
typealias ProductInfo = Options

/** A corner badge image. */
typealias BadgeInfo = BadgeImage

/** A button: its link and its label (More.title). */
typealias ButtonInfo = More

/**
 * The suffix after a price, by the price's display type: MIN prices read "from", every other
 * type (and none) the plain unit.
 */
enum class PriceUnit(val code: String, @StringRes val stringId: Int) {
    MIN("MIN", R.string.price_suffix_min),
    CURRENT("CURRENT", R.string.price_suffix);

    companion object {
        fun from(code: String?): PriceUnit = entries.firstOrNull { it.code == code } ?: CURRENT
    }
}

