/*
 * Gson model for an admin response holding a data payload and a logKey string.
 */
package app.content

import com.google.gson.annotations.SerializedName

data class AdminMain(
    @SerializedName("data") val `data`: Data,
    @SerializedName("logKey") val logKey: String
)
