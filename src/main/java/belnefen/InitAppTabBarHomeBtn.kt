/*
 * A home-button entry with a type and a URL; because thumbnailUrl is typed Any, Gson fills it with
 * whatever JSON value it reads there.
 */
package belnefen

import com.google.gson.annotations.SerializedName

data class InitAppTabBarHomeBtn(
    @SerializedName("thumbnailUrl")
    val thumbnailUrl: Any,
    @SerializedName("type")
    val type: String,
    @SerializedName("url")
    val url: String
)
