/*
 * Maps review type strings to button kinds, each carrying a string resource ID for its button
 * label.
 */
package review.model

import androidx.annotation.StringRes
import com.cylevo.dotcom.ResourceIds

enum class ReviewButtonType(
    val type: String,
    @StringRes val buttonText: Int,
) {
    GUIDE_TYPE("guide", ResourceIds.StringIds.review_button_guide),
    TRAVEL_TYPE("travel", ResourceIds.StringIds.review_button_travel),
    HOTEL_TYPE("hotel", ResourceIds.StringIds.review_button_hotel);

    companion object {
        /**
         * A null or unknown type yields null, since no entry's type will match it.
         */
        fun findByType(type: String?) =
            entries.find { it.type == type }
    }
}
