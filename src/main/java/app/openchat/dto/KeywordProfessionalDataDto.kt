/*
 * Describes, for Gson, a response with two optional sections, keyword and professional, each
 * holding titled groups of chatrooms. Every property is nullable, so a key missing from the JSON
 * leaves null, and readers must null-check each level down to Chatroom and Bullet.
 */
package app.openchat.dto

import com.google.gson.annotations.SerializedName

/**
 * Root object; either section is null when its key is absent.
 */
data class KeywordProfessionalDataDto(
    @SerializedName("keyword")
    val keyword: Keyword?,
    @SerializedName("professional")
    val professional: Professional?
) {
    data class Keyword(
        @SerializedName("groups")
        val groups: List<Group>?,
        @SerializedName("status")
        val status: String?,
        @SerializedName("sub_title")
        val subTitle: String?,
        @SerializedName("title")
        val title: String?,
        @SerializedName("tooltip")
        val tooltip: Tooltip?,
        @Transient
        var keepState : Boolean = false
    ) {
        data class Tooltip(
            @SerializedName("tooltip_sub_title")
            val tooltipSubTitle: String?,
            @SerializedName("tooltip_title")
            val tooltipTitle: String?
        )
    }

    /**
     * Same shape as Keyword without the tooltip, with its own transient keepState; the two stay
     * separate types although both use Group.
     */
    data class Professional(
        @SerializedName("groups")
        val groups: List<Group>?,
        @SerializedName("status")
        val status: String?,
        @SerializedName("sub_title")
        val subTitle: String?,
        @SerializedName("title")
        val title: String?,
        @Transient
        var keepState : Boolean = false
    )

    // Shared by Keyword and Professional.
    data class Group(
        @SerializedName("chatrooms")
        val chatrooms: List<Chatroom>?,
        @SerializedName("id")
        val id: Int?,
        @SerializedName("title")
        val title: String?
    ) {

        /**
         * isSecureEnable is filled from the JSON key id, while room_id goes to roomId;
         * roomRecentTime arrives as a plain string.
         */
        data class Chatroom(
            @SerializedName("address")
            val address: String?,
            @SerializedName("bullet")
            val bullet: Bullet?,
            @SerializedName("id")
            val isSecureEnable: Int?,
            @SerializedName("room_id")
            val roomId: Int?,
            @SerializedName("room_image_medium_url")
            val roomImageMediumUrl: String?,
            @SerializedName("room_name")
            val roomName: String?,
            @SerializedName("room_owner")
            val roomOwner: String?,
            @SerializedName("room_owner_image_url")
            val roomOwnerImageUrl: String?,
            @SerializedName("room_recent_time")
            val roomRecentTime: String?,
            @SerializedName("room_type")
            val roomType: String?,
            @SerializedName("room_users_count")
            val roomUsersCount: Int?
        )
    }

    /**
     * Declared at the outer level and referenced here by Chatroom.bullet; all four values,
     * formula_setting included, are strings.
     */
    data class Bullet(
        @SerializedName("bullet_name")
        val bulletName: String?,
        @SerializedName("bullet_image")
        val bulletImage: String?,
        @SerializedName("bullet_type")
        val bulletType: String?,
        @SerializedName("formula_setting")
        val formulaSetting: String?
    )
}
