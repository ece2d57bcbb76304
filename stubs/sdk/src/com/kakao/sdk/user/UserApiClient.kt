// Stand-in for the Kakao SDK's UserApiClient (com.kakao.sdk:v2-user), which the registry here doesn't serve.
// There is no Kakao server: it answers as Kakao does for a user who has not signed in. KakaoTalk login is
// available only when the KakaoTalk app is installed; a login ends with ClientError(Cancelled) (the user closed
// the login page), unless signedInAccessToken was set, in which case the login answers with that token.
package com.kakao.sdk.user

import android.content.Context
import com.kakao.sdk.auth.model.OAuthToken
import com.kakao.sdk.common.model.ClientError
import com.kakao.sdk.common.model.ClientErrorCause

class UserApiClient {

    /** The access token of the account the user signs in with; null while no one signs in. */
    var signedInAccessToken: String? = null

    fun isKakaoTalkLoginAvailable(context: Context): Boolean =
        context.packageManager.getLaunchIntentForPackage(KAKAO_TALK_PACKAGE) != null

    fun loginWithKakaoTalk(context: Context, callback: (token: OAuthToken?, error: Throwable?) -> Unit) {
        if (!isKakaoTalkLoginAvailable(context)) {
            callback(null, ClientError(ClientErrorCause.NotSupported, "KakaoTalk not installed"))
        } else {
            answer(callback)
        }
    }

    @Suppress("UNUSED_PARAMETER")
    fun loginWithKakaoAccount(context: Context, callback: (token: OAuthToken?, error: Throwable?) -> Unit) {
        answer(callback)
    }

    private fun answer(callback: (token: OAuthToken?, error: Throwable?) -> Unit) {
        val accessToken = signedInAccessToken
        if (accessToken != null) callback(OAuthToken(accessToken), null)
        else callback(null, ClientError(ClientErrorCause.Cancelled))
    }

    companion object {
        private const val KAKAO_TALK_PACKAGE = "com.kakao.talk"

        val instance: UserApiClient by lazy { UserApiClient() }
    }
}
