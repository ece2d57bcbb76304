/*
 * Gson request model for a login call, where defaults fill the site, login type, auto-login,
 * redirect and channel fields, so a caller must supply only issueType and from. Credentials may
 * come as id and password, as a Social access key, or with a Captcha answer; each is null when
 * unused and becomes its own nested JSON object.
 */
package app.auth3

import com.google.gson.annotations.SerializedName

data class RequestLogin(
    @SerializedName("issueType") val issueType: String,
    @SerializedName("siteId") val siteId: String = "CYLEVO",
    @SerializedName("autoLogin") var autoLogin: Boolean = true,    //로그인 유지
    @SerializedName("loginType") val loginType: SocialLoginType = SocialLoginType.CYLEVO,
    @SerializedName("redirectUrl") val redirectUrl: String = "",
    @SerializedName("social") val social: Social? = null,
    @SerializedName("id") val id: String? = null,
    @SerializedName("password") val password: String? = null,
    @SerializedName("captcha") val captcha: Captcha? = null,
    @SerializedName("channelCode") val channelCode : String = "26",

    // Kept out of the serialized request
    @Transient
    val from: LoginFrom,
) {
    data class Captcha(
        @SerializedName("captcha") val captcha: String,
        @SerializedName("captchaType") val captchaType: String,
    )

    /**
     * Captcha.captchaType is a plain String, so these names are not bound to it by type.
     */
    enum class CaptchaType {
        IMAGE,
        VOICE,
    }

    /**
     * isSendCrashlytics defaults to true; only the four LoginWith entries pass false.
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
        @SerializedName("accessKey") val accessKey: String
    )

    enum class LoginPurpose {
        ANONYMOUS,
        REFRESH,
        AUTOLOGIN,
        STATUS,
        LOGIN
    }
}
