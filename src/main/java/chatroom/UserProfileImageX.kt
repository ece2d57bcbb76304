/*
 * Maps a user's name, profile image and numeric id from JSON.
 */
package chatroom

import com.google.gson.annotations.SerializedName

data class UserProfileImageX(
    @SerializedName("name") val name: String,
    @SerializedName("profile_image") val profile_image: String,
    @SerializedName("user_id") val user_id: Int,
)
