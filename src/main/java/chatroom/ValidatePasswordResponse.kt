/*
 * Carries the result of validating a room password: a Boolean status, a message, and the room id
 * and name. All four fields can be changed through setters.
 */
package chatroom

import com.google.gson.annotations.SerializedName

/**
 * The property names room_id and room_name already match their JSON keys, so SerializedName only
 * restates them.
 */
data class ValidatePasswordResponse(
    @SerializedName("msg") private var msg: String,
    @SerializedName("status") private var status: Boolean,
    @SerializedName("room_id") private var room_id: Int,
    @SerializedName("room_name") private var room_name: String
) {
    fun getMessage(): String {
        return this.msg
    }

    fun getRoomIdValue(): Int {
        return this.room_id
    }

    fun getRoomNameValue(): String {
        return this.room_name
    }

    /**
     * Status is a real Boolean here, unlike the string flags in the other responses.
     */
    fun isStatus(): Boolean {
        return this.status
    }

    fun setMessage(value: String) {
        this.msg = value
    }

    fun setRoomIdValue(value: Int) {
        this.room_id = value
    }

    fun setRoomNameValue(value: String) {
        this.room_name = value
    }

    fun setStatus(value: Boolean) {
        this.status = value
    }
}
