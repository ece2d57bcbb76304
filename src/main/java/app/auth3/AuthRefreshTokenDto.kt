/*
 * Mirrors AuthRefreshToken field for field under the same JSON keys, so the same payload can fill
 * either class.
 */
package app.auth3

import com.google.gson.annotations.SerializedName

data class AuthRefreshTokenDto(
    @SerializedName("authType")
    val authType: String,
    @SerializedName("exp")
    val exp: Int,
    @SerializedName("isAutoLogin")
    val isAutoLogin: Boolean,
    @SerializedName("issueDate")
    val issueDate: Int,
    @SerializedName("userNo")
    val userNo: String
)
