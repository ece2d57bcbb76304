/*
 * Maps a price display-type string to the string resource for its label.
 */
package app.content

import com.cylevo.dotcom.R
import androidx.annotation.StringRes

enum class PriceDisplayType(val value: String, @StringRes val stringId: Int) {
    MIN("MIN", R.string.price_display_type_min),
    CURRENT("CURRENT", R.string.price_display_type_current);

    companion object {
        fun fromValue(value: String?): PriceDisplayType {
            // Matching is exact, so null or unknown input such as "min" falls back to CURRENT.
            return entries.firstOrNull { it.value == value } ?: CURRENT
        }
    }
}
