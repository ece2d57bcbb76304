/*
 * Has the same three fields and JSON keys as AuthToken, so either class parses the same payload.
 */
package app.auth3

import com.google.gson.annotations.SerializedName

data class AuthTokenDto(
    @SerializedName("authType")
    val authType: String,
    @SerializedName("exp")
    val exp: Int,
    @SerializedName("userNo")
    val userNo: String
)
