package app.auth3

import Kc.c_2

/**
 * Mirrors AuthRefreshTokenDto field for field; exp and issueDate are Int values.
 */
data class AuthRefreshToken(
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
