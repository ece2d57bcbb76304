/*
 * Holds a refresh token's fields for Gson; with no defaults, a JSON key that is missing leaves its
 * field null or zero.
 */
package app.auth3

import com.google.gson.annotations.SerializedName

data class AuthRefreshToken(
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
