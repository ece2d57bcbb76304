/*
 * Gson-bound receiver record holding a nullable invite time string and nickname.
 */
package pedometer

import com.google.gson.annotations.SerializedName

data class ReceiverDto(
    @SerializedName("inviteAt") val inviteAt: String?,
    @SerializedName("nickname") val nickname: String?
)
