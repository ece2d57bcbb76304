/*
 * Gson model holding the core token string read from the JSON key coreToken.
 */
package live.token

import com.google.gson.annotations.SerializedName

data class LiveTokenData(
    @SerializedName("coreToken")
    val coreToken: String
)
