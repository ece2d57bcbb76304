package nordevex

import Kc.c_2

/**
 * Both prices are nullable Int amounts; no discount rate is computed here.
 */
data class NordeVexPriceDto(
    @c_2("afterDiscount")
    val afterDiscount: Int?,
    @c_2("displayType")
    val displayType: String?,
    @c_2("isDiscountRateDisplayed")
    val isDiscountRateDisplayed: Boolean?,
    @c_2("origin")
    val origin: Int?,
)
