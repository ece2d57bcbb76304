package app.chatroom.dto

import com.google.gson.annotations.SerializedName

/**
 * Only room_type gets a Kotlin name different from its JSON key (roomType).
 */
data class PopularChatRoomDto(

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

    @SerializedName("city")
    var city: String?,

    @SerializedName("room_users_count")
    var room_users_count: Int?,

    @SerializedName("room_recent_time")
    var room_recent_time: String?,

    @SerializedName("room_type")
    var roomType: String?,

    @SerializedName("distance")
    var distance: String?,

    @SerializedName("address")
    var address: String?,

    @SerializedName("area_radius")
    var area_radius: String?,

    @SerializedName("url")
    var url: String?,

    @SerializedName("is_passcode_protected")
    var is_passcode_protected: String?,

    @SerializedName("room_unique_id")
    var room_unique_id: String?,


    )
