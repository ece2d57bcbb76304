/*
 * Gson request body that asks to connect or disconnect a social login type, with an optional
 * bioId.
 */
package app.auth3

import com.google.gson.annotations.SerializedName

data class RequestConnectLoginTypeDto(
    @SerializedName("loginType") val loginType: SocialLoginType,
    @SerializedName("connect") val connect: Boolean,
    @SerializedName("bioId") val bioId: String? = null
)
