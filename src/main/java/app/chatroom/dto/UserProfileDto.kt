package app.chatroom.dto

import app.chat.UserProfileImageEntity
import com.google.gson.annotations.SerializedName

/**
 * One member picture of a room's user_profile_image list. Every field may be absent.
 */
data class UserProfileDto(
    @SerializedName("user_id")
    val userId: Int? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("profile_image")
    val profileImage: String? = null,
    @SerializedName("default_profile_image")
    val defaultProfileImage: String? = null,
    @SerializedName("user_level")
    val userLevel: String? = null
)

/** Missing fields become 0 or empty text. */
fun UserProfileDto.toUserProfileImageEntity(): UserProfileImageEntity =
    UserProfileImageEntity(
        userId = userId ?: 0,
        name = name.orEmpty(),
        profileImage = profileImage.orEmpty(),
        defaultProfileImage = defaultProfileImage.orEmpty(),
        userLevel = userLevel.orEmpty()
    )
