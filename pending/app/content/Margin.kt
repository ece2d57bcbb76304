package app.content

import app.json.JsonName

/**
 * size is kept as text, and defaultMargin() yields useYn false with size "0".
 */
data class Margin(
    @JsonName("useYn") val useYn: Boolean,
    @JsonName("size") val size: String
) {
    companion object {
        /** 기본 마진 */
        fun defaultMargin(): Margin = Margin(
            useYn = false,
            size = "0"
        )
    }
}
