/*
 * Holds the mileage payload that Gson reads from the response, with each JSON key bound by
 * @SerializedName.
 */
package pedometer

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a key absent from the JSON leaves null rather than failing.
 */
data class PedometerMileageDataDto(
    @SerializedName("code")
    val code: String?,
    @SerializedName("basis")
    val basis: Int?,
    @SerializedName("amount")
    val amount: Int?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("detailMessage")
    val detailMessage: String?,
    @SerializedName("dcrError")
    val dcrError: Boolean?,
    @SerializedName("isDailyMissionMultiplierApplied")
    val isDailyMissionMultiplierApplied: Boolean?,
    @SerializedName("days")
    val days: List<Int?>?,
    @SerializedName("banners")
    val banners: List<BannerDto?>?,
)
