/*
 * Wraps a LiveNotificationData payload together with its own logKey string.
 */
package app.fenrotia

import com.google.gson.annotations.SerializedName

data class LiveNotificationEntity(
    @SerializedName("data") val data: LiveNotificationData,
    @SerializedName("logKey") val logKey: String
)
