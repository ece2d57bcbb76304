/*
 * Reads a response's room_details object into one MyRoomDetails field.
 */
package chatroom

import com.google.gson.annotations.SerializedName

data class MyChatRoomResponse(
    @field:SerializedName("room_details") var room_details: MyRoomDetails
)
