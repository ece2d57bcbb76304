package compose.main

import androidx.annotation.ColorRes
import com.cylevo.dotcom.R
import com.cylevo.dotcom.ResourceIds

/**
 * Colours of the outlined see-more button (BottomSeeMoreButtonComponent): the default is a white
 * pill with a grey border and dark text; a component colour type ([BGColorType.type]) fills the
 * pill with that colour, with white text.
 */
enum class BorderGuideline(
    val type: String?,
    @ColorRes val bgColor: Int,
    @ColorRes val border: Int,
    @ColorRes val textColor: Int
) {
    DEFAULT(null, R.color.white, ResourceIds.ColorIds.border, ResourceIds.ColorIds.text_primary),
    SKY_BLUE(BGColorType.SKY_BLUE.type, BGColorType.SKY_BLUE.color, BGColorType.SKY_BLUE.color, R.color.white),
    ORANGE(BGColorType.ORANGE.type, BGColorType.ORANGE.color, BGColorType.ORANGE.color, R.color.white),
    PURPLE(BGColorType.PURPLE.type, BGColorType.PURPLE.color, BGColorType.PURPLE.color, R.color.white),
    GREEN(BGColorType.GREEN.type, BGColorType.GREEN.color, BGColorType.GREEN.color, R.color.white),
    MINT(BGColorType.MINT.type, BGColorType.MINT.color, BGColorType.MINT.color, R.color.white);

    /** The arrow is tinted like the text. */
    @get:ColorRes val iconColor: Int get() = textColor

    companion object {
        fun fromType(type: String?): BorderGuideline = entries.firstOrNull { it.type != null && it.type == type } ?: DEFAULT
    }
}
