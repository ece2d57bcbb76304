/*
 * Carries a reservation's state parsed from JSON by Gson: status, tour conductor contact, traveler
 * counts, and a completion flag with a link for each of the contract, payment and traveler-info
 * steps.
 */
package app.dto

import com.google.gson.annotations.SerializedName

/**
 * Any key absent from the JSON leaves its field null, so a null flag differs from false.
 */
data class ReservationStatusDto(
    @SerializedName("status") val status: String? = null,
    @SerializedName("tourConductorName") val tourConductorName: String? = null,
    @SerializedName("tourConductorTel") val tourConductorTel: String? = null,
    @SerializedName("openChatLink") val openChatLink: String? = null,
    @SerializedName("minTravelerCount") val minTravelerCount: Int? = null,
    @SerializedName("currentTravelerCount") val currentTravelerCount: Int? = null,
    @SerializedName("isContractSigned") val isContractSigned: Boolean? = null,
    @SerializedName("contractLink") val contractLink: String? = null,
    @SerializedName("isPaymentComplete") val isPaymentComplete: Boolean? = null,
    @SerializedName("paymentLink") val paymentLink: String? = null,
    @SerializedName("isTravelerInfoSubmitted") val isTravelerInfoSubmitted: Boolean? = null,
    @SerializedName("travelerInfoLink") val travelerInfoLink: String? = null
) {
}
