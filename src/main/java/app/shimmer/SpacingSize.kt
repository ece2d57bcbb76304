/*
 * Maps a content Margin to one of six fixed dp spacing steps, falling back to NONE when the margin
 * is null or its useYn flag is not true.
 */
package app.shimmer

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.content.Margin

enum class SpacingSize(val type: String, val dp: Dp) {
    NONE("0",   0.dp),
    XS("XS",    8.dp),
    S("S",      16.dp),
    M("M",      24.dp),
    L("L",      32.dp),
    XL("XL",    44.dp);

    companion object {
        fun findByType(margin: Margin?): SpacingSize {
            val isValidMargin = margin?.useYn == true

            return if (isValidMargin) {
                // Exact, case-sensitive match on size: "M" yields 24.dp, while "m" yields NONE.
                SpacingSize.entries.firstOrNull { it.type == margin?.size } ?: NONE
            } else {
                NONE
            }
        }
    }
}
