/*
 * Gson shape of the top-level payload, where categories is the only typed field.
 */
package nordevex

import com.google.gson.annotations.SerializedName

data class NordeVexDataDto(
    @SerializedName("categories")
    val categories: List<NordeVexCategoryDto>?,
    @SerializedName("displayInfo")
    val displayInfo: Any?,
    @SerializedName("id")
    val id: Any?,
    @SerializedName("more")
    val more: Any?
)
