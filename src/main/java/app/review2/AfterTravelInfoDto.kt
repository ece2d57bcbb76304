package app.review2

import Kc.c_2

/**
 * Only reservationCode is non-null; every other field may be absent.
 */
data class AfterTravelInfoDto(
	@c_2("reservationCode") val reservationCode: String,
	@c_2("productName") val productName: String?,
	@c_2("startDate") val startDate: String?,
	@c_2("endDate") val endDate: String?,
	@c_2("title") val title: String?,
	@c_2("buttonList") val buttonList: List<ButtonItemDto>?
)
