package pedometer

import api.response.BaseDto
import com.google.gson.annotations.SerializedName

/**
 * One page of the friends who signed up with the member's invitation code, under data.
 */
data class PedometerInvitationDetailsDto(
    @SerializedName("data")
    val data: Data?
) : BaseDto() {
    data class Data(
        @SerializedName("content")
        val content: List<ReceiverDto?>?,
        @SerializedName("last")
        val last: Boolean?
    )
}
