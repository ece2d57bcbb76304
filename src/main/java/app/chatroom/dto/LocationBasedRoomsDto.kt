/*
 * Holds one location-based chat room as parsed from JSON by Gson, with each property bound to a
 * JSON key through @SerializedName. The toRoom mapper in this package reads the snake_case fields
 * and builds a LocationBasedRoomsEntity from them. The mapper does not read the camelCase
 * room-prefixed strings or is_offline.
 */
package app.chatroom.dto

import com.google.gson.annotations.SerializedName

/**
 * Coordinates, ids, counts, names and distance are nullable, so a key absent from the JSON leaves
 * null for the mapper to replace. is_passcode_protected is the only non-nullable property without
 * a default, and it stays a String rather than a Boolean. The room-prefixed strings default to
 * empty text and is_offline defaults to false.
 */
data class LocationBasedRoomsDto(

    @SerializedName("longitude")
    var longitude: String?,

    @SerializedName("latitude")
    var latitude: String?,

    @SerializedName("id")
    var id: Int?,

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

    @SerializedName("country")
    var country: String?,

    @SerializedName("room_type")
    var roomType: String?,

    @SerializedName("city")
    var city: String?,

    @SerializedName("room_users_count")
    var room_users_count: Int?,

    @SerializedName("room_recent_time")
    var room_recent_time: String?,

    @SerializedName("is_passcode_protected")
    var is_passcode_protected: String,

    @SerializedName("distance")
    var distance: String?,

    @SerializedName("roomLongitude")
    var roomLongitude: String = "",

    @SerializedName("roomLatitude")
    var roomLatitude: String = "",

    @SerializedName("roomId")
    var roomId: String = "",

    @SerializedName("roomRoomName")
    var roomRoomName: String = "",

    @SerializedName("roomRoomImageUrl")
    var roomRoomImageUrl: String = "",

    @SerializedName("roomAlreadyJoined")
    var roomAlreadyJoined: String = "",

    @SerializedName("roomCountry")
    var roomCountry: String = "",

    @SerializedName("roomCity")
    var roomCity: String = "",

    @SerializedName("roomUsersCount")
    var roomUsersCount: String = "",

    @SerializedName("roomRecentTime")
    var roomRecentTime: String = "",

    @SerializedName("roomDistance")
    var roomDistance: String = "",

    @SerializedName("is_offline")
    var is_offline: Boolean = false

)
