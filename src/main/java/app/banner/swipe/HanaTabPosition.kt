/*
 * Holds a tab's left offset, full width and content width in Dp, as recorded by the tab row during
 * placement. The right edge is derived as position plus width. Equality and hashing compare all
 * three stored values, so two instances describing the same layout are equal.
 */
package app.banner.swipe

import androidx.compose.ui.unit.Dp

class HanaTabPosition internal constructor(
    val position: Dp,
    val width: Dp,
    val contentWidth: Dp
) {
    val right: Dp
        get() = position + width

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HanaTabPosition) return false
        if (position != other.position) return false
        if (width != other.width) return false
        if (contentWidth != other.contentWidth) return false
        return true
    }

    override fun hashCode(): Int {
        var result = position.hashCode()
        result = 31 * result + width.hashCode()
        result = 31 * result + contentWidth.hashCode()
        return result
    }

    override fun toString(): String =
        "TabPosition(left=$position, right=$right, width=$width, contentWidth=$contentWidth)"
}
