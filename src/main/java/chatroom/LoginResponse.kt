package chatroom

import Kc.c_2

/**
 * Expiry, timestamp and the is_ flags are all typed String, so callers must parse them before
 * numeric or boolean use.
 */
data class LoginResponse(
    @c_2("access_token") val accessToken: String,
    @c_2("access_token_expiry") val accessTokenExpiry: String,
    @c_2("user_id") val userId: String,
    @c_2("name") val name: String,
    @c_2("customer_id") val customer_id: String,
    @c_2("current_timestamp") val current_timestamp: String,
    @c_2("is_overall_notification") val is_overall_notification: String,
    @c_2("is_room_creation_notification") val is_room_creation_notification: String,
    @c_2("is_location_enabled") val is_location_enabled: String
)
