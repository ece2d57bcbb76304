/*
 * Gson response DTO with a success flag, a message and an optional code, extending BaseDto.
 */
package agreement

import api.response.BaseDto
import com.google.gson.annotations.SerializedName

data class ResponseAgreementData(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("message")
    val message: String,
    @SerializedName("code")
    val code: String?,
) : BaseDto()
