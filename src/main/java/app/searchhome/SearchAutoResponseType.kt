/*
 * Maps a type string to a display icon and background color resource. fromText turns a raw string
 * into one of these entries and falls back to DEFAULT.
 */
package app.searchhome

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.cylevo.dotcom.R

enum class SearchAutoResponseType(
    val text: String,
    @DrawableRes val iconRes: Int,
    @ColorRes val backgroundRes: Int,
) {
    PLACE("place", R.drawable.ic_search_place, R.color.search_default),
    HOTEL("hotel", R.drawable.ic_search_hotel, R.color.search_secondary),
    PACKAGE("package", R.drawable.ic_search_package, R.color.search_default),
    AIR("air", R.drawable.ic_search_air, R.color.search_default),
    TOUR("tour", R.drawable.ic_search_tour, R.color.search_default),
    SHORTPLAY("shortplay", R.drawable.ic_search_shortplay, R.color.search_default),
    DEFAULT("default", R.drawable.ic_search_default, R.color.search_default),

    // 사용자
    USER("user", R.drawable.ic_search_default, R.color.search_user),
    LOCATION("location", R.drawable.ic_search_location, R.color.search_secondary),
    ;

    companion object {
        /**
         * Matching is exact and case-sensitive on text. A null or unmatched value, such as
         * "Hotel", returns DEFAULT.
         */
        fun fromText(text: String?): SearchAutoResponseType {
            return entries.find { it.text == text } ?: DEFAULT
        }
    }
}
