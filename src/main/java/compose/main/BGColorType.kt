/*
 * Ties each string key to a color resource id and a blurred drawable resource id, so a stored key
 * can be turned into matching resources through fromType.
 */
package compose.main

import com.cylevo.dotcom.ResourceIds
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

enum class BGColorType(
    val type: String,
    @ColorRes
    val color: Int,
    @DrawableRes
    val blur: Int
) {
    SKY_BLUE(
        "skyblue", ResourceIds.ColorIds.sky_blue,  ResourceIds.DrawableIds.blur_sky_blue
    ),
    ORANGE(
        "orange", ResourceIds.ColorIds.orange,  ResourceIds.DrawableIds.blur_orange
    ),
    PURPLE(
        "purple", ResourceIds.ColorIds.purple,  ResourceIds.DrawableIds.blur_purple
    ),
    GREEN(
        "green", ResourceIds.ColorIds.green,  ResourceIds.DrawableIds.blur_green
    ),
    MINT(
        "mint", ResourceIds.ColorIds.mint, ResourceIds.DrawableIds.blur_mint
    )
    ;

    companion object {
        fun fromType(type: String?): BGColorType {
            // The match is exact and case-sensitive: "mint" gives MINT, while "Mint", null or any
            // unknown key gives SKY_BLUE.
            return entries.firstOrNull { it.type == type } ?: SKY_BLUE
        }
    }
}
