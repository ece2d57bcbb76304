package app.auth3

import Kc.c_2

/**
 * Keys and types must stay identical to AuthToken.
 */
data class AuthTokenDto(
    @c_2("authType")
    val authType: String,
    @c_2("exp")
    val exp: Int,
    @c_2("userNo")
    val userNo: String
)
