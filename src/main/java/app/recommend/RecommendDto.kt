/*
 * Wraps the response: a log key and the items from the JSON key data.
 */
package app.recommend

import com.google.gson.annotations.SerializedName

data class RecommendDto(
    @SerializedName("logKey")
    val logKey: String,
    @SerializedName("data")
    val recommendData: List<RecommendDataDto>,
)
