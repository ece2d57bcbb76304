/*
 * Gson response model for a password change that pairs a success flag with a message and code
 * string.
 */
package app.auth3

import com.google.gson.annotations.SerializedName

data class ResponseChangePasswordDto(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("message")
    val message: String,
    @SerializedName("code")
    val code: String,
)
