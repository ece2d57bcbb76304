package app.chatroom.dto

import app.chat.LocationBasedRoomsEntity

/**
 * Null ids and counts become 0 and null text becomes an empty string; coordinates stay strings.
 */
fun LocationBasedRoomsDto.toRoom(): LocationBasedRoomsEntity =
    LocationBasedRoomsEntity(
        id = id ?: 0, name = room_name ?: "", imageUrl = room_image_url ?: "",
        country = country ?: "", city = city ?: "",
        users = room_users_count ?: 0, recentTime = room_recent_time ?: "",
        hasPasscode = is_passcode_protected,
        distance = distance ?: "", type = roomType ?: "",
        lat = latitude ?: "", lng = longitude ?: "",
    )
