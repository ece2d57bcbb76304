package agreement

import api.response.BaseDto
import Kc.c_2

/**
 * Both phone and email are declared as non-null strings.
 */
data class ResponseMemberMeData(
    @c_2("phone")
    val phone: String,
    @c_2("email")
    val email: String
) : BaseDto()
