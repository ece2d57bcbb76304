/*
 * A media reference as Gson reads it: a type string and a URL.
 */
package belnefen

import com.google.gson.annotations.SerializedName

data class InitAppMedia(
    @SerializedName("type")
    val type: String,
    @SerializedName("url")
    val url: String
)
