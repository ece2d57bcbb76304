/*
 * Holds two nullable text fields that Gson fills from matching JSON keys.
 */
package app.recommend

import com.google.gson.annotations.SerializedName

data class RecommendCrmDto(
    @SerializedName("oppbTitlNm")
    val oppbTitlNm: String?,
    @SerializedName("plnnExhtId")
    val plnnExhtId: String?,
)
