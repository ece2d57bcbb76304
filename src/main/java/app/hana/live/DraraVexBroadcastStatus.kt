/*
 * Wraps the broadcast state code that Gson reads from JSON.
 */
package app.hana.live

import com.google.gson.annotations.SerializedName

internal data class DraraVexBroadcastStatus(
    @SerializedName("broadcastStateCode") val broadcastStateCode: String,
)
