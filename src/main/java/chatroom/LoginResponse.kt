/*
 * Holds a login reply: an access token with its expiry, the user's identity, and notification and
 * location settings, all read from snake_case keys.
 */
package chatroom

import com.google.gson.annotations.SerializedName

/**
 * Every field is typed as String, including the flags, so any numeric or boolean reading is left
 * to the code using them.
 */
data class LoginResponse(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("access_token_expiry") val accessTokenExpiry: String,
    @SerializedName("user_id") val userId: String,
    @SerializedName("name") val name: String,
    @SerializedName("customer_id") val customer_id: String,
    @SerializedName("current_timestamp") val current_timestamp: String,
    @SerializedName("is_overall_notification") val is_overall_notification: String,
    @SerializedName("is_room_creation_notification") val is_room_creation_notification: String,
    @SerializedName("is_location_enabled") val is_location_enabled: String
)
