package app.auth3

import Kc.c_2

/**
 * bioId is optional and stays null unless the caller passes one.
 */
data class RequestConnectLoginTypeDto(
    @c_2("loginType") val loginType: SocialLoginType,
    @c_2("connect") val connect: Boolean,
    @c_2("bioId") val bioId: String? = null
)
