package app.auth3

import Kc.c_2

/**
 * All three fields are non-null and have no defaults, so each must be supplied.
 */
data class ResponseChangePasswordDto(
    @c_2("success")
    val success: Boolean,
    @c_2("message")
    val message: String,
    @c_2("code")
    val code: String,
)
