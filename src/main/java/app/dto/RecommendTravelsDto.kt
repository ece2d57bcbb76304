/*
 * Holds one recommended travel spot parsed by Gson; every field is nullable and defaults to null.
 */
package app.dto

import com.google.gson.annotations.SerializedName

/**
 * Only isAddedSpot and url are var, so those two can be changed after parsing.
 */
data class RecommendTravelsDto(
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("thumbnail")
    val thumbnail: String? = null,
    @SerializedName("addedSpot")
    var isAddedSpot : Boolean?=null,
    @SerializedName("url")
    var url: String? = null,
    @SerializedName("areaId")
    val areaId : String? = null,
)
