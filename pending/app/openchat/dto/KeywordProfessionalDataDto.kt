package app.openchat.dto

import app.json.JsonKey

/**
 * Every field is nullable, so any key may be absent from the JSON and callers must handle null at
 * each level.
 */
data class KeywordProfessionalDataDto(
    @JsonKey("keyword")
    val keyword: Keyword?,
    @JsonKey("professional")
    val professional: Professional?
) {
    data class Keyword(
        @JsonKey("groups")
        val groups: List<Group>?,
        @JsonKey("status")
        val status: String?,
        @JsonKey("sub_title")
        val subTitle: String?,
        @JsonKey("title")
        val title: String?,
        @JsonKey("tooltip")
        val tooltip: Tooltip?,
        @Transient
        var keepState : Boolean = false
    ) {
        data class Tooltip(
            @JsonKey("tooltip_sub_title")
            val tooltipSubTitle: String?,
            @JsonKey("tooltip_title")
            val tooltipTitle: String?
        )
    }

    data class Professional(
        @JsonKey("groups")
        val groups: List<Group>?,
        @JsonKey("status")
        val status: String?,
        @JsonKey("sub_title")
        val subTitle: String?,
        @JsonKey("title")
        val title: String?,
        @Transient
        var keepState : Boolean = false
    )

    // Shared by Keyword and Professional.
    data class Group(
        @JsonKey("chatrooms")
        val chatrooms: List<Chatroom>?,
        @JsonKey("id")
        val id: Int?,
        @JsonKey("title")
        val title: String?
    ) {

        /**
         * isSecureEnable is read from the "id" key. The room's number comes from "room_id".
         */
        data class Chatroom(
            @JsonKey("address")
            val address: String?,
            @JsonKey("bullet")
            val bullet: Bullet?,
            @JsonKey("id")
            val isSecureEnable: Int?,
            @JsonKey("room_id")
            val roomId: Int?,
            @JsonKey("room_image_medium_url")
            val roomImageMediumUrl: String?,
            @JsonKey("room_name")
            val roomName: String?,
            @JsonKey("room_owner")
            val roomOwner: String?,
            @JsonKey("room_owner_image_url")
            val roomOwnerImageUrl: String?,
            @JsonKey("room_recent_time")
            val roomRecentTime: String?,
            @JsonKey("room_type")
            val roomType: String?,
            @JsonKey("room_users_count")
            val roomUsersCount: Int?
        )
    }

    data class Bullet(
        @JsonKey("bullet_name")
        val bulletName: String?,
        @JsonKey("bullet_image")
        val bulletImage: String?,
        @JsonKey("bullet_type")
        val bulletType: String?,
        @JsonKey("formula_setting")
        val formulaSetting: String?
    )
}
