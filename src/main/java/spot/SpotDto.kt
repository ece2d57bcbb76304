package spot

import Kc.c_2

/**
 * Every field defaults to null, so a missing key yields null; callers must treat null items apart
 * from an empty list.
 */
data class SpotDto(
	@c_2("currentIndex") val currentIndex: Int? = null,
	@c_2("orderUrl") val orderUrl: String? = null,
	@c_2("title") val title: String? = null,
	@c_2("items") val items: List<Item>? = null
) {
	data class Item(
		@c_2("type") val type: AiChatConsultation? = null,
		@c_2("title") val title: String? = null,
		@c_2("mainImage") val mainImage: String? = null,
		@c_2("detailUrl") val detailUrl: String? = null,
		@c_2("reservationUrl") val reservationUrl: String? = null,
		@c_2("scheduleText") val scheduleText: String? = null,
		@c_2("productTypeText") val productTypeText: String? = null,
		@c_2("bulletBgColor") val bulletBgColor: String? = null,
		@c_2("bulletTitle") val bulletTitle: String? = null
	)
}
