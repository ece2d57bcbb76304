package app.auth3

import Kc.c_2

/**
 * Only issueType and from have no default, so every construction must supply both. autoLogin is
 * the only var and can change after construction.
 */
data class RequestLogin(
    @c_2("issueType") val issueType: String,
    @c_2("siteId") val siteId: String = "CYLEVO",
    @c_2("autoLogin") var autoLogin: Boolean = true,    //로그인 유지
    @c_2("loginType") val loginType: SocialLoginType = SocialLoginType.CYLEVO,
    @c_2("redirectUrl") val redirectUrl: String = "",
    @c_2("social") val social: Social? = null,
    @c_2("id") val id: String? = null,
    @c_2("password") val password: String? = null,
    @c_2("captcha") val captcha: Captcha? = null,
    @c_2("channelCode") val channelCode : String = "26",

    // Kept out of the serialized request
    @Transient
    val from: LoginFrom,
) {
    data class Captcha(
        @c_2("captcha") val captcha: String,
        @c_2("captchaType") val captchaType: String,
    )

    enum class CaptchaType {
        IMAGE,
        VOICE,
    }

    /**
     * Only the four LoginWith entries pass false; every other entry takes the default true.
     */
    enum class LoginFrom(val isSendCrashlytics: Boolean = true) {
        SplashEntry,
        SplashEntryRetry,
        LoginWithId(false),
        LoginWithBio(false),
        LoginWithKakao(false),
        LoginWithNaver(false),
        LoginWebSchemeAuthToken,
        LoginWebSchemeAuthRefresh,
        WebSchemeAuthToken,
        WebSchemeAuthRefresh,
        CheckExpiredFromNetworkCore,
        CheckExpiredFromUi,
        CheckExpiredRetry,
        BSessionIdError,
    }

    data class Social(
        @c_2("accessKey") val accessKey: String
    )

    enum class LoginPurpose {
        ANONYMOUS,
        REFRESH,
        AUTOLOGIN,
        STATUS,
        LOGIN
    }
}
