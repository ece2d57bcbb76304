/*
 * Holds a token's authType, exp and userNo, read by Gson from JSON keys of the same names.
 */
package app.auth3

import com.google.gson.annotations.SerializedName

data class AuthToken(
    @SerializedName("authType")
    val authType: String,
    @SerializedName("exp")
    val exp: Int,
    @SerializedName("userNo")
    val userNo: String
)
