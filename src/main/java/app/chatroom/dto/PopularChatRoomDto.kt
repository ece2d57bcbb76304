package app.chatroom.dto

import Kc.c_2

data class PopularChatRoomDto(

    @c_2("longitude")
   var longitude: String?,

    @c_2("latitude")
    var latitude: String?,

    @c_2("id")
    var id: Int?,

    @c_2("room_name")
    var room_name: String?,

    @c_2("room_image_url")
    var room_image_url: String?,

    @c_2("room_image_medium_url")
    var room_image_medium_url: String?,

    @c_2("room_image_small_url")
    var room_image_small_url: String?,

    @c_2("already_joined")
    var already_joined: Boolean?,

    @c_2("country")
    var country: String?,

    @c_2("city")
    var city: String?,

    @c_2("room_users_count")
    var room_users_count: Int?,

    @c_2("room_recent_time")
    var room_recent_time: String?,

    @c_2("room_type")
    var roomType: String?,

    @c_2("distance")
    var distance: String?,

    @c_2("address")
    var address: String?,

    @c_2("area_radius")
    var area_radius: String?,

    @c_2("url")
    var url: String?,

    @c_2("is_passcode_protected")
    var is_passcode_protected: String?,

    @c_2("room_unique_id")
    var room_unique_id: String?,


    )
