/*
 * Wraps a single JoinChatRoomDetail under the JSON key room_details, and its toString nests that
 * detail's own text.
 */
package chatroom

import com.google.gson.annotations.SerializedName

data class JoinChatRoomDetailsResponse(
    @SerializedName("room_details") var roomDetails: JoinChatRoomDetail?
) {
    override fun toString(): String {
        return "JoinChatGetRoomDetailsResponse(roomDetails=$roomDetails)"
    }
}
