package agreement

import api.response.BaseDto
import Kc.c_2

/**
 * success and message are required, while code may be null.
 */
data class ResponseAgreementData(
    @c_2("success")
    val success: Boolean,
    @c_2("message")
    val message: String,
    @c_2("code")
    val code: String?,
) : BaseDto()
