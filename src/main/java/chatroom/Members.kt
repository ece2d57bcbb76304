/*
 * Describes one chat room member as Gson reads or writes it, each property bound to its snake_case
 * JSON key.
 */
package chatroom

import com.google.gson.annotations.SerializedName

/**
 * Only the last two properties have null defaults, so Kotlin callers may omit them, while the
 * nullable image URL must still be passed.
 */
data class Members(
    @SerializedName("user_id")
    var userId: Int,
    @SerializedName("user_name")
    var userName: String,
    @SerializedName("member_type")
    var memberType: String,
    @SerializedName("user_profile_image_url")
    var userProfileImageUrl: String?,
    @SerializedName("user_level")
    val userLevel: Int? = null,
    @SerializedName("customer_id")
    val customerId: String? = null,
)
