/*
 * Converts one page of room results into its list entity, mapping each room through toRoomEntity.
 */
package app.chatroom.dto

import app.chat.AllChatRoomListEntity

fun AllChatRoomResponse.toListEntity(): AllChatRoomListEntity =
    AllChatRoomListEntity(
        totalPages = this.totalPages,
        totalRecords = this.totalRecords,
        groupList = this.groupList.map { it.toRoomEntity() }
    )
