/*
 * Converts the parsed room model into the app's room entity.
 */
package app.chatroom.dto

import app.chat.LocationBasedRoomsEntity

/**
 * Null numbers become 0 and null text becomes an empty string, so a null id gives entity id 0.
 * is_passcode_protected is copied as is because it cannot be null.
 */
fun LocationBasedRoomsDto.toRoom(): LocationBasedRoomsEntity =
    LocationBasedRoomsEntity(
        id = id ?: 0, roomName = room_name ?: "", roomImageUrl = room_image_url ?: "",
        country = country ?: "", city = city ?: "",
        roomUsersCount = room_users_count ?: 0, roomRecentTime = room_recent_time ?: "",
        isPasscodeProtected = is_passcode_protected,
        distance = distance ?: "", roomType = roomType ?: "",
        latitude = latitude ?: "", longitude = longitude ?: "",
    )
