/*
 * Holds the details of one chat room as a Gson-mapped model, with each property bound to its JSON
 * key by @SerializedName. The nested PackageInfo carries the package dates and product fields. The
 * raw single_chat_option string is kept as sent and is turned into a SingleChatAvailable constant
 * each time it is read.
 */
package chatroom

import com.google.gson.annotations.SerializedName

/**
 * Not every parameter has a default, so Gson skips this constructor when it builds the class. The
 * defaults below are then not applied, and non-null properties can still hold null if a key is
 * missing from the JSON.
 */
data class MyRoomDetails(
    @SerializedName("address")
    val address: String,
    @SerializedName("area_radius")
    val area_radius: Int?,
    @SerializedName("city")
    val city: String?,
    @SerializedName("country")
    val country: String?,
    @SerializedName("id")
    val id: Int,
    @SerializedName("is_owner")
    val is_owner: Boolean,
    @SerializedName("is_passcode_protected")
    val is_passcode_protected: Int,
    @SerializedName("passcode")
    val passcode: String,
    @SerializedName("room_image_url")
    val room_image_url: String,
    @SerializedName("room_image_medium_url")
    val room_image_medium_url: String? = null,
    @SerializedName("room_image_small_url")
    val room_image_small_url: String? = null,
    @SerializedName("room_name")
    val room_name: String,
    @SerializedName("room_recent_time")
    val room_recent_time: String,
    @SerializedName("room_type")
    val room_type: String,
    @SerializedName("room_unique_id")
    val room_unique_id: String,
    @SerializedName("room_users_count")
    val room_users_count: Int,
    @SerializedName("url")
    val url: String,
    @SerializedName("user_profile_image")
    val user_profile_image: List<UserProfileImageX>,
    @SerializedName("show_previous_chat_history")
    var showPreviousChatHistory: String?,
    @SerializedName("package_info")
    var packageInfo: PackageInfo?,

    @SerializedName("single_chat_option")
    var singleChatOption: String?,
    @SerializedName("tags")
    var tags: List<Tag>? = null,
    @SerializedName("cities")
    var cities: List<CityItem>? = null,
    @SerializedName("expert_nickname")
    var expertNickname: String? = null,
    @SerializedName("expert_customer_id")
    var expertCustomerId: String? = null,
    @SerializedName("expert_introduction")
    var expertIntroduction: String? = null,

    ) {
    // This is computed on every access and not stored. For example, "leader_only" gives
    // LEADER_ONLY, while "LEADER_ONLY", an unknown string or null gives null.
    val singleChatAvailable: SingleChatAvailable?
        get() = SingleChatAvailable.fromValue(singleChatOption)

    // The start and end dates stay as the strings received, and nothing here parses or checks
    // them.
    data class PackageInfo (
        @SerializedName("creator_id")
        val creatorId: Int,
        @SerializedName("day_count")
        val dayCount: Int,
        @SerializedName("end_date")
        val endDate: String,
        @SerializedName("night_count")
        val nightCount: Int,
        @SerializedName("start_date")
        val startDate: String,

        @SerializedName("product_name")
        val productName: String?,
        @SerializedName("product_url")
        val productUrl: String?,
        @SerializedName("product_image_url")
        val productImageUrl: String?,
    ){

    }
    // Each constant's value is the exact wire string that fromValue matches against.
    enum class SingleChatAvailable(val value: String) {
        ALL("all"),
        LEADER_ONLY("leader_only"),
        OFF("off");

        companion object {
            /**
             * This scans the three constants for exact, case-sensitive equality. Null input
             * returns null because no constant has a null value.
             */
            fun fromValue(value: String?): SingleChatAvailable? {
                return values().find { it.value == value }
            }
        }
    }
}
