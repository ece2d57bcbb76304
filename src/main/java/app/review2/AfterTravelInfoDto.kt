/*
 * Holds one after-travel record as Gson parses it, with each SerializedName key matching its JSON
 * field; only reservationCode is declared non-null.
 */
package app.review2

import com.google.gson.annotations.SerializedName

data class AfterTravelInfoDto(
	@SerializedName("reservationCode") val reservationCode: String,
	@SerializedName("productName") val productName: String?,
	@SerializedName("startDate") val startDate: String?,
	@SerializedName("endDate") val endDate: String?,
	@SerializedName("title") val title: String?,
	@SerializedName("buttonList") val buttonList: List<ButtonItemDto>?
)
