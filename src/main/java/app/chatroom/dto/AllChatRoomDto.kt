/*
 * Gson target for one chat room entry in a room list. Every property is nullable and mutable, so a
 * key that is missing or null in the JSON stays null here. toRoomEntity later swaps those nulls
 * for defaults.
 */
package app.chatroom.dto

import com.google.gson.annotations.SerializedName

/**
 * room_image_url is typed Any? rather than String?, so it can hold whatever JSON value arrives.
 * The mapper turns it into text with toNonBlankString.
 */
data class AllChatRoomDto(
    @SerializedName("longitude")
    var longitude: String?,
    @SerializedName("latitude")
    var latitude: String?,
    @SerializedName("id")
    var id: Int?,
    @SerializedName("room_name")
    var room_name: String?,
    @SerializedName("room_image_url")
    var room_image_url: Any?,
    @SerializedName("room_image_medium_url")
    var roomImageMediumUrl: String?,
    @SerializedName("room_image_small_url")
    var roomImageSmallUrl: String?,
    @SerializedName("already_joined")
    var already_joined: Boolean?,
    @SerializedName("country")
    var country: String?,
    @SerializedName("city")
    var city: String?,
    @SerializedName("room_users_count")
    var room_users_count: Int?,
    @SerializedName("room_recent_time")
    var room_recent_time: String?,
    @SerializedName("room_recent_timestamp")
    var room_recent_timestamp: String?,
    @SerializedName("distance")
    var distance: String?,
    @SerializedName("room_type")
    var roomType: String?,
    @SerializedName("is_passcode_protected")
    var is_passcode_protected: String?
)
