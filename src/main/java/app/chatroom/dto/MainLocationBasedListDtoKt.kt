/*
 * Builds the location entity from the rooms alone, treating a null list as empty and skipping null
 * rooms.
 */
package app.chatroom.dto

import app.chat.MainLocationBasedListEntity

fun MainLocationBasedListDto.toLocationListModel(): MainLocationBasedListEntity {
    return MainLocationBasedListEntity(
        groupList = this.groupList.orEmpty().mapNotNull {
            it?.toRoom()
        })
}
