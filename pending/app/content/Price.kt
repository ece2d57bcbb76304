package app.content

import app.json.JsonName

/**
 * Both amounts may be null, and PriceDisplayType.fromValue maps displayType to an enum.
 */
data class Price(
    @JsonName("afterDiscount") val afterDiscount: Int?,
    @JsonName("displayType") val displayType: String?,
    @JsonName("isDiscountRateDisplayed") val isDiscountRateDisplayed: Boolean,
    @JsonName("origin") val origin: Int?
)
