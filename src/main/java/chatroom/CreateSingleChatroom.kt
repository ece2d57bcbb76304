/*
 * Data holder for a chatroom record read from JSON by Gson, where each annotation maps a
 * snake_case key to its camelCase property and every field is declared non-null.
 */
package chatroom

import com.google.gson.annotations.SerializedName

data class CreateSingleChatroom(
    @SerializedName("room_id") val roomId: Int,
    @SerializedName("room_image") val roomImage: String,
    @SerializedName("room_image_medium") val roomImageMedium: String,
    @SerializedName("room_image_small") val roomImageSmall: String,
    @SerializedName("room_name") val roomName: String,
    @SerializedName("room_unique_id") val roomUniqueId: String,
    @SerializedName("room_url") val roomUrl: String,
    @SerializedName("user_id") val userId: Int
) {
    /**
     * Prints every constructor property in declaration order, like the data class default, so a
     * new property must be added here by hand or logs will omit it.
     */
    override fun toString(): String {
        return "CreateSingleChatroom(roomId=$roomId, roomImage=$roomImage, roomImageMedium=$roomImageMedium, roomImageSmall=$roomImageSmall, roomName=$roomName, roomUniqueId=$roomUniqueId, roomUrl=$roomUrl, userId=$userId)"
    }
}
