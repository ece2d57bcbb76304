/*
 * Gson model of an invitation-code response that extends BaseDto and wraps a nullable data object.
 * All fields are nullable, so JSON keys that are missing arrive as null, and callers must supply
 * defaults.
 */
package pedometer

import com.google.gson.annotations.SerializedName
import api.response.BaseDto

data class PedometerInvitationCodeDto(
    @SerializedName("data")
    val data: PedometerInvitationCodeData?
) : BaseDto() {

    /**
     * Nothing is checked on parsing; days is taken as a plain list of strings.
     */
    data class PedometerInvitationCodeData(
        @SerializedName("code")
        val code: String?,
        @SerializedName("basis")
        val basis: Int?,
        @SerializedName("amount")
        val amount: Int?,
        @SerializedName("days")
        val days: List<String>?,
        @SerializedName("dcrError")
        val dcrError: Boolean?,
        @SerializedName("message")
        val message: String?,
        @SerializedName("detailMessage")
        val detailMessage: String?
    )
}
