package app.review2

import Kc.c_2

/**
 * Both fields are non-null, unlike most fields of AfterTravelInfoDto.
 */
data class ButtonItemDto(
	@c_2("buttonURL") val buttonURL: String,
	@c_2("buttonType") val buttonType: String
)
