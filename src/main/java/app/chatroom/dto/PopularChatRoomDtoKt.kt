/*
 * Maps the network DTO to the chat domain entity.
 */
package app.chatroom.dto

import app.chat.PopularChatRoomEntity

fun PopularChatRoomDto.toDomain(): PopularChatRoomEntity {
    // Positional arguments: nulls become 0 or an empty string, and the order must match the entity
    // constructor.
    return PopularChatRoomEntity(
        this.id ?: 0,this.room_name ?: "",this.room_image_url ?: "",
        this.city?:"",this.is_passcode_protected?:"",this.room_users_count ?: 0,this.room_recent_time?:"",
        this.roomType?:"")
}
