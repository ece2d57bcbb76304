/*
 * Gson model of an item's price: original and discounted amounts, a display type and a
 * discount-rate flag, all nullable.
 */
package nordevex

import com.google.gson.annotations.SerializedName

data class NordeVexPriceDto(
    @SerializedName("afterDiscount")
    val afterDiscount: Int?,
    @SerializedName("displayType")
    val displayType: String?,
    @SerializedName("isDiscountRateDisplayed")
    val isDiscountRateDisplayed: Boolean?,
    @SerializedName("origin")
    val origin: Int?,
)
