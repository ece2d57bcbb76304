/*
 * Gson-mapped margin setting with a useYn flag and a size kept as a string; the companion supplies
 * a disabled, zero-size default.
 */
package app.content

import com.google.gson.annotations.SerializedName

data class Margin(
    @SerializedName("useYn") val useYn: Boolean,
    @SerializedName("size") val size: String
) {
    companion object {
        /** 기본 마진 */
        fun defaultMargin(): Margin = Margin(
            useYn = false,
            size = "0"
        )
    }
}
