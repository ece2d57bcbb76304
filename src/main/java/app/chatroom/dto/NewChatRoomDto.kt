/*
 * Holds one chat room as Gson reads it from JSON, with each property bound to its key by
 * SerializedName. roomType is read from room_type, and every other property uses its key as its
 * name. Every property is nullable. toNewChatRoom turns null strings into empty ones, a null id or
 * user count into 0, and skips null profile entries.
 */
package app.chatroom.dto

import com.google.gson.annotations.SerializedName

/**
 * is_passcode_protected and roomType stay raw strings here, and toNewChatRoom copies them through
 * with only null becoming empty.
 */
data class NewChatRoomDto(
        @SerializedName("id")
        var id: Int?,

        @SerializedName("room_unique_id")
        var room_unique_id: String?,

        @SerializedName("room_name")
        var room_name: String?,

        @SerializedName("room_image_url")
        var room_image_url: String?,

        @SerializedName("room_image_medium_url")
        var room_image_medium_url: String?,

        @SerializedName("room_image_small_url")
        var room_image_small_url: String?,

        @SerializedName("already_joined")
        var already_joined: Boolean?,

        @SerializedName("latitude")
        var latitude: String?,

        @SerializedName("longitude")
        var longitude: String?,

        @SerializedName("country")
        var country: String?,

        @SerializedName("city")
        var city: String?,

        @SerializedName("address")
        var address: String?,

        @SerializedName("room_users_count")
        var room_users_count: Int?,

        @SerializedName("room_recent_time")
        var room_recent_time: String?,

        @SerializedName("distance")
        var distance: String?,

        @SerializedName("is_passcode_protected")
        var is_passcode_protected: String?,

        @SerializedName("room_type")
        var roomType: String?,

    @SerializedName("user_profile_image")
    var user_profile_image: MutableList<UserProfileDto?>? = mutableListOf()
)
