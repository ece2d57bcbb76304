package app.chatroom.dto

import app.chat.PackageChatRoomsEntity

/* This file contains extensions and functions related to PackageChatRooms. */

internal fun PackageChatRoomsDto.toPackageChatRooms(): PackageChatRoomsEntity =
    PackageChatRoomsEntity(
        chatRoomList = chatRooms.orEmpty().map { it.toRoomEntity() },
        cumUserCount = cumUserCount ?: 0
    )
