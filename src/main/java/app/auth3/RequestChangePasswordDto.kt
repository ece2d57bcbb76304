/*
 * Carries the old password, the new password and its confirmation, which Gson serializes under the
 * same names.
 */
package app.auth3

import com.google.gson.annotations.SerializedName

data class RequestChangePasswordDto(
    @SerializedName("oldPassword")
    val oldPassword: String,
    @SerializedName("newPassword")
    val newPassword: String,
    @SerializedName("newPasswordConfirm")
    val newPasswordConfirm: String
)
