package app.auth3

import Kc.c_2

/**
 * This class never checks that newPassword matches newPasswordConfirm.
 */
data class RequestChangePasswordDto(
    @c_2("oldPassword")
    val oldPassword: String,
    @c_2("newPassword")
    val newPassword: String,
    @c_2("newPasswordConfirm")
    val newPasswordConfirm: String
)
