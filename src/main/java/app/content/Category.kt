/*
 * Gson model for a category with display info, a numeric id, a list of items and options that may
 * be null.
 */
package app.content

import com.google.gson.annotations.SerializedName

data class Category(
    @SerializedName("displayInfo") val displayInfo: DisplayInfo,
    @SerializedName("id") val id: Int,
    @SerializedName("items") val items: List<Item>,
    @SerializedName("options") val options: Options?
)
