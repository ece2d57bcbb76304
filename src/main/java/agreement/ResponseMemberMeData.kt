/*
 * Gson response DTO holding the member's phone and email, extending BaseDto.
 */
package agreement

import api.response.BaseDto
import com.google.gson.annotations.SerializedName

data class ResponseMemberMeData(
    @SerializedName("phone")
    val phone: String,
    @SerializedName("email")
    val email: String
) : BaseDto()
