/*
 * Holds one planner item read from JSON by Gson, with each property bound to the key of the same
 * name.
 */
package app.dto

import com.google.gson.annotations.SerializedName

/**
 * All fields default to null, so absent keys stay null; likeCount and replyCount are strings, not
 * numbers.
 */
data class MyPlannerItemDto(
	@SerializedName("dayAndNight") val dayAndNight: String? = null,
	@SerializedName("detailUrl") val detailUrl: String? = null,
	@SerializedName("id") val id: String? = null,
	@SerializedName("likeCount") val likeCount: String? = null,
	@SerializedName("location") val location: String? = null,
	@SerializedName("moreUrl") val moreUrl: String? = null,
	@SerializedName("published") val published: Boolean? = null,
	@SerializedName("replyCount") val replyCount: String? = null,
	@SerializedName("thumbnail") val thumbnail: String? = null,
	@SerializedName("title") val title: String? = null
)
