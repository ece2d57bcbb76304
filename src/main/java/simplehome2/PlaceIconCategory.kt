/*
 * Maps place type names to drawable icons, with a lookup that returns null for an unknown name
 * instead of throwing.
 */
package simplehome2

import com.cylevo.dotcom.ResourceIds
import androidx.annotation.DrawableRes

/**
 * Each constant carries its drawable resource id.
 */
enum class PlaceIconCategory(@DrawableRes val image: Int) {
    IC_PLACE(ResourceIds.DrawableIds.ic_place),
    IC_ACTIVITY(ResourceIds.DrawableIds.ic_activity),
    IC_SHOPPING(ResourceIds.DrawableIds.ic_shopping),
    IC_SHOW(ResourceIds.DrawableIds.ic_show),
    IC_BANK(ResourceIds.DrawableIds.ic_bank),
    IC_CAFE(ResourceIds.DrawableIds.ic_cafe),
    IC_RESTAURANT(ResourceIds.DrawableIds.ic_restaurant),
    IC_BEAUTY(ResourceIds.DrawableIds.ic_beauty),
    IC_LIBRARY(ResourceIds.DrawableIds.ic_library),
    IC_TRANSPORT(ResourceIds.DrawableIds.ic_transport),
    IC_HOSPITAL(ResourceIds.DrawableIds.ic_hospital),
    IC_RELIGION(ResourceIds.DrawableIds.ic_religion),
    IC_PARK(ResourceIds.DrawableIds.ic_park),
    IC_PARKING(ResourceIds.DrawableIds.ic_parking),
    IC_SCHOOL(ResourceIds.DrawableIds.ic_school),
    IC_LANDMARK(ResourceIds.DrawableIds.ic_landmark),
    IC_HOTEL(ResourceIds.DrawableIds.ic_hotel),
    IC_AIR(ResourceIds.DrawableIds.ic_air),
    ;

    companion object {
        /**
         * Matches the exact constant name, case-sensitive. "IC_CAFE" gives the cafe icon, while
         * "ic_cafe" or "CAFE" makes valueOf throw, which runCatching turns into null.
         */
        fun getImageByType(type: String): Int? =
            runCatching { PlaceIconCategory.valueOf(type).image }.getOrNull()
    }
}
