/*
 * Gson shape of one category; only items is typed, while displayInfo and id stay Any?.
 */
package nordevex

import com.google.gson.annotations.SerializedName

data class NordeVexCategoryDto(
    @SerializedName("displayInfo")
    val displayInfo: Any?,
    @SerializedName("id")
    val id: Any?,
    @SerializedName("items")
    val items: List<NordeVexItemDto>?
)
