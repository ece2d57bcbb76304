/*
 * Sets up the Kakao SDK with an app key chosen by server environment, then logs the user in. It
 * uses the KakaoTalk app when it is available and otherwise, or after a KakaoTalk error that is
 * not a cancel, falls back to Kakao account login. An instance must be constructed before
 * loginWithKakao is called, because KakaoSdk.init runs in init. Success passes the OAuth access
 * token. Failure passes isFatal, which is false when the user cancelled or denied access.
 */
package login

import com.kakao.sdk.common.KakaoSdk
import android.content.Context
import com.cylevo.dotcom.ResourceIds
import com.kakao.sdk.auth.model.OAuthToken
import com.kakao.sdk.common.model.AuthError
import com.kakao.sdk.common.model.AuthErrorCause
import com.kakao.sdk.common.model.ClientError
import com.kakao.sdk.common.model.ClientErrorCause
import com.kakao.sdk.user.UserApiClient
import app.serverconfig.ServerEnvironment
import app.util.FileLogger

class KakaoLogin(
    context: Context
) {
    init {
        // The environment checks run in order: isPrd, then isQa, then isStgOrTstg. If none of them
        // match, the default key is used.
        val kakaoAppKey = context.getString(
            when {
                ServerEnvironment.isPrd -> ResourceIds.StringIds.kakaoAppKeyPrd
                ServerEnvironment.isQa -> ResourceIds.StringIds.kakaoAppKeyQa
                ServerEnvironment.isStgOrTstg -> ResourceIds.StringIds.kakaoAppKeyStg
                else -> ResourceIds.StringIds.kakaoAppKeyDefault
            }
        )

        KakaoSdk.init(context, kakaoAppKey)
    }

    fun loginWithKakao(
        context: Context,
        onSuccess: (userId: String) -> Unit,
        onFailed: (isFatal: Boolean /*사용자 취소가 아닌 경우*/) -> Unit
    ) {
        // This callback handles account login. A ClientError with Cancelled makes the first term
        // false, so onFailed(false) is called. An AuthError with AccessDenied does the same
        // through the second term. Any other error gives true. If both token and error are null,
        // nothing is reported.
        val callback: (token: OAuthToken?, error: Throwable?) -> Unit =
            { token: OAuthToken?, error: Throwable? ->
                if (error != null) {
                    FileLogger.logWarning("카카오계정으로 로그인 실패, $error")
                    onFailed(
                        (error is ClientError && error.reason == ClientErrorCause.Cancelled).not() &&
                                (error is AuthError && error.reason == AuthErrorCause.AccessDenied).not()
                    )
                } else if (token != null) {
                    FileLogger.logWarning("카카오계정으로 로그인 성공")
                    onSuccess(token.accessToken)
                }
            }

        // 카카오톡이 설치되어 있으면 카카오톡으로 로그인, 아니면 카카오계정으로 로그인
        if (UserApiClient.instance.isKakaoTalkLoginAvailable(context)) {
            // Only a cancel or access-denied result ends the KakaoTalk attempt with onFailed. Any
            // other error starts account login, and that login reports through the shared callback
            // instead.
            UserApiClient.instance.loginWithKakaoTalk(
                context, callback =
                    { token: OAuthToken?, error: Throwable? ->
                        if (error != null) {
                            FileLogger.logWarning("카카오계정으로 로그인 실패, $error")
                            if ((error is ClientError && error.reason == ClientErrorCause.Cancelled)
                                || (error is AuthError && error.reason == AuthErrorCause.AccessDenied)
                            ) {
                                onFailed(false)
                                // Returning from the lambda here skips the account-login fallback.
                                return@loginWithKakaoTalk
                            } else {
                                UserApiClient.instance.loginWithKakaoAccount(
                                    context, callback = callback
                                )
                            }
                        } else if (token != null) {
                            FileLogger.logWarning("카카오계정으로 로그인 성공")
                            onSuccess(token.accessToken)
                        }
                    }
            )
        } else {
            UserApiClient.instance.loginWithKakaoAccount(context, callback = callback)
        }
    }

    companion object {
        const val PLATFORM = "kakao"
    }
}
