/*
 * Gson-mapped reply to a chatroom update, carrying the room id, area radius, passcode,
 * conversation id and three sizes of room image.
 */
package chatroom

import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable and default to null, so keys missing from the JSON stay null.
 */
data class UpdateChatRoomResponse(
    // Bound to the "success" key; "message" goes to the success property below.
    @SerializedName("success")
    val message: String? = null,

    @SerializedName("roomId")
    val roomId: Int? = null,

    @SerializedName("area_radius")
    val areaRadius: String? = null,

    @SerializedName("passcode")
    val passcode: String? = null,

    @SerializedName("conversation_id")
    val conversationId: Int? = null,

    @SerializedName("message")
    val success: String? = null,

    @SerializedName("room_image")
    val roomImage: String? = null,

    @SerializedName("room_image_medium")
    val roomImageMedium: String? = null,

    @SerializedName("room_image_small")
    val roomImageSmall: String? = null
) {
    /**
     * Labels follow the property names, so "message=" prints the JSON "success" value and
     * "success=" prints the JSON "message" value.
     */
    override fun toString(): String {
        return "UpdateChatRoomResponse(message=$message, roomId=$roomId, areaRadius=$areaRadius, passcode=$passcode," +
                " conversationId=$conversationId, success=$success, roomImage=$roomImage," +
                " roomImageMedium=$roomImageMedium, roomImageSmall=$roomImageSmall)"
    }

}
