/*
 * Gson model pairing a target string with a url; AnchorTarget gives each of its three names an
 * identical string value.
 */
package app.content

import com.google.gson.annotations.SerializedName

data class Anchor(
    @SerializedName("target") val target: String,
    @SerializedName("url") val url: String
) {
    enum class AnchorTarget(val value: String) {
        SELF("SELF"),
        BLANK("BLANK"),
        NONE("NONE")
    }
}
