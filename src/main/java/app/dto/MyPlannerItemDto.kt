package app.dto

import Kc.c_2

/**
 * Every field is nullable with a null default, so a key missing from the payload leaves that field
 * null.
 */
data class MyPlannerItemDto(
	@c_2("dayAndNight") val dayAndNight: String? = null,
	@c_2("detailUrl") val detailUrl: String? = null,
	@c_2("id") val id: String? = null,
	@c_2("likeCount") val likeCount: String? = null,
	@c_2("location") val location: String? = null,
	@c_2("moreUrl") val moreUrl: String? = null,
	@c_2("published") val published: Boolean? = null,
	@c_2("replyCount") val replyCount: String? = null,
	@c_2("thumbnail") val thumbnail: String? = null,
	@c_2("title") val title: String? = null
)
