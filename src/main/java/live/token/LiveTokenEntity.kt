/*
 * Gson model for a live token response: the token data object plus a log key string.
 */
package live.token

import com.google.gson.annotations.SerializedName

data class LiveTokenEntity(
    @SerializedName("data")
    val liveTokenData: LiveTokenData,
    @SerializedName("logKey")
    val logKey: String
)
