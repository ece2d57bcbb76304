/*
 * Holds the answer to a check for a single chat room: a string flag, a message, and an optional
 * nested Data block with the room's id, name, unique id, URL, images and user id. Every field is
 * val and only getters are provided, so the object cannot change after Gson builds it.
 */
package chatroom

import com.google.gson.annotations.SerializedName

data class CheckSingleChatroom (
    @SerializedName("data") private val data: Data?,
    @SerializedName("has_single_chatroom") private val hasSingleChatroom: String,
    @SerializedName("message") private val message: String
) {
    /**
     * Null when the response has no data object, so check it before reading any room details.
     */
    fun getPayload(): Data? {
        return this.data
    }

    /**
     * Kept as the raw string from the JSON, not converted to a Boolean, so its meaning rests on
     * the exact text received.
     */
    fun getSingleChatroomFlag(): String {
        return this.hasSingleChatroom
    }

    fun getMessageText(): String {
        return this.message
    }

    /**
     * Each image size has its own field, so callers choose roomImage, roomImageMedium or
     * roomImageSmall explicitly; roomId is an Int while roomUniqueId is a separate String.
     */
    data class Data (
        @SerializedName("room_id") private val roomId: Int,
        @SerializedName("room_image") private val roomImage: String,
        @SerializedName("room_image_medium") private val roomImageMedium: String,
        @SerializedName("room_image_small") private val roomImageSmall: String,
        @SerializedName("room_name") private val roomName: String,
        @SerializedName("room_unique_id") private val roomUniqueId: String,
        @SerializedName("room_url") private val roomUrl: String,
        @SerializedName("user_id") private val userId: Int
    ) {
        fun getRoomIdValue(): Int {
            return this.roomId
        }

        fun getRoomImageValue(): String {
            return this.roomImage
        }

        fun getRoomImageMediumValue(): String {
            return this.roomImageMedium
        }

        fun getRoomImageSmallValue(): String {
            return this.roomImageSmall
        }

        fun getRoomNameValue(): String {
            return this.roomName
        }

        fun getRoomUniqueIdValue(): String {
            return this.roomUniqueId
        }

        fun getRoomUrlValue(): String {
            return this.roomUrl
        }

        fun getUserIdValue(): Int {
            return this.userId
        }
    }
}
