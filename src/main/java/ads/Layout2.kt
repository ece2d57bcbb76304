/*
 * Holds display settings for a popup and an expandable banner as one serializable value. Every
 * property is nullable with a null default, so a payload that omits a key still decodes and leaves
 * that setting null. Snake_case keys map to the properties, except `layout`, which uses its own
 * name as the key. Only `popupPosition` is a `var`, so it is the one setting that can be changed
 * after decoding.
 */
package ads

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import popup.ButtonPosition
import popup.ButtonStyle
import popup.CornerStyle
import popup.IndicatorPosition
import popup.PopupPosition
import premiumbanner.ExpandableDisplayMethod
import premiumbanner.ExpandableLayout
import premiumbanner.ExpandablePosition
import premiumbanner.ExpandableType

/**
 * The class-level serial name replaces the Kotlin class name in the descriptor, for example as the
 * type tag in polymorphic encoding. The data class still generates equals, hashCode and copy from
 * all eleven properties, even though toString is written by hand.
 */
@Serializable
@SerialName("com.obleria.sdk.model.Layout")
data class Layout2(
    @SerialName("popup_position")
    var popupPosition: PopupPosition? = null,
    @SerialName("corner_style")
    val cornerStyle: CornerStyle? = null,
    @SerialName("button_style")
    val buttonStyle: ButtonStyle? = null,
    @SerialName("button_position")
    val buttonPosition: ButtonPosition? = null,
    @SerialName("left_button_text")
    val leftButtonText: String? = null,
    @SerialName("right_button_text")
    val rightButtonText: String? = null,
    @SerialName("indicator_position")
    val indicatorPosition: IndicatorPosition? = null,
    @SerialName("expandable_type")
    val expandableType: ExpandableType? = null,
    @SerialName("expandable_display_method")
    val expandableDisplayMethod: ExpandableDisplayMethod? = null,
    @SerialName("expandable_position")
    val expandablePosition: ExpandablePosition? = null,
    val layout: ExpandableLayout? = null
) {

    // The string form uses the serial class name "Layout".
    override fun toString(): String =
        "Layout(popupPosition=$popupPosition, cornerStyle=$cornerStyle, buttonStyle=$buttonStyle, " +
            "buttonPosition=$buttonPosition, leftButtonText=$leftButtonText, rightButtonText=$rightButtonText, " +
            "indicatorPosition=$indicatorPosition, expandableType=$expandableType, " +
            "expandableDisplayMethod=$expandableDisplayMethod, expandablePosition=$expandablePosition, " +
            "layout=$layout)"
}
