/*
 * Gson maps the response for one chatroom: a current timestamp plus room details that nest the
 * creator and the member as separate objects of the same shape. Gson fills these data classes
 * reflectively, so a missing key can leave a non-null Kotlin property null at runtime.
 */
package chatroom

import com.google.gson.annotations.SerializedName

data class SingleChatroomDetails(
    @SerializedName("current_timestamp")
    val currentTimestamp: Long,
    @SerializedName("room_details")
    val roomDetails: RoomDetails
) {
    /**
     * Only creator and member are nullable, so either participant may be absent while every other
     * field is typed as always present.
     */
    data class RoomDetails(
        @SerializedName("creator")
        val creator: Creator?,
        @SerializedName("id")
        val id: Int,
        @SerializedName("member")
        val member: Member?,
        @SerializedName("member_name")
        val memberName: String,
        @SerializedName("parent_room_id")
        val parentRoomId: Int,
        @SerializedName("parent_room_image_medium_url")
        val parentRoomImageMediumUrl: String,
        @SerializedName("parent_room_image_small_url")
        val parentRoomImageSmallUrl: String,
        @SerializedName("parent_room_image_url")
        val parentRoomImageUrl: String,
        @SerializedName("parent_room_name")
        val parentRoomName: String,
        @SerializedName("room_unique_id")
        val roomUniqueId: String
    ) {
        data class Creator(
            @SerializedName("is_blocked")
            val isBlocked: String,
            @SerializedName("is_left")
            val isLeft: String,
            @SerializedName("name")
            val name: String,
            @SerializedName("profile_image_url")
            val profileImageUrl: String,
            @SerializedName("user_id")
            val userId: Int
        )

        /**
         * Member has the same fields and JSON keys as Creator but is a distinct type, so the two
         * cannot be used in place of each other.
         */
        data class Member(
            @SerializedName("is_blocked")
            val isBlocked: String,
            @SerializedName("is_left")
            val isLeft: String,
            @SerializedName("name")
            val name: String,
            @SerializedName("profile_image_url")
            val profileImageUrl: String,
            @SerializedName("user_id")
            val userId: Int
        )
    }
}
