/*
 * Immutable holder of a user's name, level and two profile image strings.
 */
package app.chat

data class UserProfileImageEntity(
    val userId: Int,
    val name: String,
    val profileImage: String,
    val defaultProfileImage:String,
    val userLevel:String
)
