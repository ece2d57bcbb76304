package app.auth3

import Kc.c_2

/**
 * Keys and types must stay identical to AuthRefreshToken.
 */
data class AuthRefreshTokenDto(
    @c_2("authType")
    val authType: String,
    @c_2("exp")
    val exp: Int,
    @c_2("isAutoLogin")
    val isAutoLogin: Boolean,
    @c_2("issueDate")
    val issueDate: Int,
    @c_2("userNo")
    val userNo: String
)
