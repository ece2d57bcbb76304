/*
 * Gson-mapped price: original and discounted amounts, a displayType string, and a flag for showing
 * the discount rate.
 */
package app.content

import com.google.gson.annotations.SerializedName

data class Price(
    @SerializedName("afterDiscount") val afterDiscount: Int?,
    @SerializedName("displayType") val displayType: String?,
    @SerializedName("isDiscountRateDisplayed") val isDiscountRateDisplayed: Boolean,
    @SerializedName("origin") val origin: Int?
)
