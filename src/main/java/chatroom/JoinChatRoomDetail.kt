/*
 * Holds one chat room's details, with Gson mapping snake_case JSON keys onto Kotlin properties
 * through @SerializedName. Every constructor parameter has a default, so Kotlin also emits a
 * no-argument constructor and an instance can be built empty. Instances of this class are nested
 * inside JoinChatRoomDetailsResponse.
 */
package chatroom

import app.chatroom.dto.UserProfileDto
import com.google.gson.annotations.SerializedName

/**
 * Coordinates arrive as strings and flag-like fields such as is_passcode_protected and
 * already_join arrive as integers, so callers parse or compare them themselves. Only alreadyJoin
 * (0) and userProfileImage (an empty list) start non-null.
 */
data class JoinChatRoomDetail(
    @SerializedName("id") var id: Int? = null,
    @SerializedName("room_unique_id") var roomUniqueId: String? = null,
    @SerializedName("room_name") var roomName: String? = null,
    @SerializedName("room_image_url") var roomImageUrl: String? = null,
    @SerializedName("room_type") var roomType: String? = null,
    @SerializedName("latitude") var latitude: String? = null,
    @SerializedName("longitude") var longitude: String? = null,
    @SerializedName("country") var country: String? = null,
    @SerializedName("address") var address: String? = null,
    @SerializedName("cities") var cities: List<CityItem>? = null,

    @SerializedName("city") var city: String? = null,

    @SerializedName("room_users_count") var roomUsersCount: Int? = null,
    @SerializedName("room_recent_time") var roomRecentTime: String? = null,
    @SerializedName("area_radius") var areaRadius: Int? = null,
    @SerializedName("is_passcode_protected") var isPasscodeProtected: Int? = null,

    @SerializedName("url") var url: String? = null,
    @SerializedName("already_join") var alreadyJoin: Int? = 0,
    @SerializedName("user_profile_image") var userProfileImage: ArrayList<UserProfileDto> = ArrayList(),
    @SerializedName("show_previous_chat_history") var showPreviousChatHistory: String? = null,
    @SerializedName("tags") var tags: List<Tag>? = null,
    @SerializedName("expert_nickname") var expertNickname: String? = null
) {
    /**
     * Replaces the generated data-class text with one that lists every property in declaration
     * order, under the labels written here.
     */
    override fun toString(): String {
        return "JoinChatGetRoomDetail(id=$id, roomUniqueId=$roomUniqueId, roomName=$roomName, roomImageUrl=$roomImageUrl, roomType=$roomType, latitude=$latitude, longitude=$longitude, country=$country, address=$address, cities=$cities, city=$city, roomUsersCount=$roomUsersCount, roomRecentTime=$roomRecentTime, areaRadius=$areaRadius, isPasscodeProtected=$isPasscodeProtected, url=$url, alreadyJoined=$alreadyJoin, userProfileImage=$userProfileImage, showPreviousChatHistory=$showPreviousChatHistory, tags=$tags, expert_nickname=$expertNickname)"
    }
}
