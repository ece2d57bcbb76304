/*
 * Holds one popular-area entry read from JSON by Gson, plus a parentName field that is kept out of
 * JSON.
 */
package app.exhibit

import com.google.gson.annotations.SerializedName

data class PopularArea(
    @SerializedName("code") val code: String,
    @SerializedName("count") val count: Int,
    @SerializedName("darGroupName") val darGroupName: String,
    @SerializedName("darType") val darType: String,
    @SerializedName("hntAreaCode") val hntAreaCode: String,
    @SerializedName("name") val name: String,
    @SerializedName("rowNumber") val rowNumber: Int,
    @SerializedName("thumbnailUrl") val thumbnailUrl: String?,
    @Transient var parentName: String
)
