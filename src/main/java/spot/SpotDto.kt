/*
 * Gson response model for a spot listing: a title, current index and order URL, plus a list of
 * Item entries. Each entry carries display text, an image, link URLs and bullet styling, all as
 * strings.
 */
package spot

import com.google.gson.annotations.SerializedName

data class SpotDto(
	@SerializedName("currentIndex") val currentIndex: Int? = null,
	@SerializedName("orderUrl") val orderUrl: String? = null,
	@SerializedName("title") val title: String? = null,
	@SerializedName("items") val items: List<Item>? = null
) {
	/**
	 * Every field is nullable, so a missing JSON key leaves null and callers must null-check each
	 * value.
	 */
	data class Item(
		@SerializedName("type") val type: String? = null,
		@SerializedName("title") val title: String? = null,
		@SerializedName("mainImage") val mainImage: String? = null,
		@SerializedName("detailUrl") val detailUrl: String? = null,
		@SerializedName("reservationUrl") val reservationUrl: String? = null,
		@SerializedName("scheduleText") val scheduleText: String? = null,
		@SerializedName("productTypeText") val productTypeText: String? = null,
		@SerializedName("bulletBgColor") val bulletBgColor: String? = null,
		@SerializedName("bulletTitle") val bulletTitle: String? = null
	)
}
