package app.chatroom.dto

import app.chat.NewChatRoomEntity

/* This file contains extensions and functions related to NewChatRooms. */

internal fun NewChatRoomDto.toNewChatRoom(): NewChatRoomEntity =
    NewChatRoomEntity(
        id = id ?: 0,
        roomUniqueId = room_unique_id.orEmpty(),
        roomName = room_name.orEmpty(),
        roomImageUrl = room_image_url.orEmpty(),
        roomImageMediumUrl = room_image_medium_url.orEmpty(),
        roomImageSmallUrl = room_image_small_url.orEmpty(),
        country = country.orEmpty(),
        city = city.orEmpty(),
        roomUsersCount = room_users_count ?: 0,
        roomRecentTime = room_recent_time.orEmpty(),
        isPasscodeProtected = is_passcode_protected.orEmpty(),
        roomType = roomType.orEmpty(),
        userProfileImages = user_profile_image.orEmpty().mapNotNull { it?.toUserProfileImageEntity() }
    )
