/*
 * Keeps total pages and total records, each 0 when null, plus the non-null rooms; current page,
 * limit and timestamp are dropped.
 */
package app.chatroom.dto

import app.chat.MainNewChatRoomListEntity

fun MainNewChatRoomListDto.toNewChatRoomListModel(): MainNewChatRoomListEntity {
    return MainNewChatRoomListEntity(
        totalPages = total_pages ?: 0,
        totalRecords = total_records ?: 0,
        groupList = group_list.orEmpty().mapNotNull { it?.toNewChatRoom() }
    )
}
