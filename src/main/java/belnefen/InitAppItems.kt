/*
 * One footer link with an Int id, a title, a target URL and a bold flag.
 */
package belnefen

import com.google.gson.annotations.SerializedName

data class InitAppItems(
    @SerializedName("id")
    val id: Int,
    @SerializedName("title")
    val title: String,
    @SerializedName("url")
    val url: String,
    @SerializedName("isBold")
    val isBold: Boolean
)
