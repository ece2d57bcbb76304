package app.auth3

import Kc.c_2

/**
 * Same keys as AuthTokenDto, without isAutoLogin and issueDate.
 */
data class AuthToken(
    @c_2("authType")
    val authType: String,
    @c_2("exp")
    val exp: Int,
    @c_2("userNo")
    val userNo: String
)
