/*
 * Maps the popular-room page to its domain entity, dropping pagination; a null group list becomes
 * empty.
 */
package app.chatroom.dto

import app.chat.MainPopularChatRoomListEntity

fun MainPopularChatRoomListDto.toDomain(): MainPopularChatRoomListEntity {
    return MainPopularChatRoomListEntity(
        groupList = groupList.orEmpty().map { it.toDomain() }
    )
}
