/*
 * Social login outcome with provider type and access key; BACK_ACTION is a fixed JSON message.
 */
package social.login

import com.google.gson.annotations.SerializedName

data class SocialLoginResult(
    @SerializedName("socialType")
    val socialType: String,
    @SerializedName("accessKey")
    val accessKey: String
) {
    companion object {
        const val BACK_ACTION = "{\"action\":\"back\"}"
    }
}
