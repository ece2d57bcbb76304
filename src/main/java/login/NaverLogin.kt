/*
 * Sets up the Naver ID login SDK with a client id and secret chosen by server environment, plus
 * the client name, and then runs authentication. NaverLoginCallback turns the SDK outcome into the
 * caller callbacks. On success it reads the access token from the SDK. On failure it decides
 * isFatal from the SDK's last error code instead of the arguments it is given. An instance must
 * exist before loginWithNaver is called, because the SDK is initialized in init.
 */
package login

import android.content.Context
import com.cylevo.dotcom.ResourceIds
import com.navercorp.nid.NaverIdLoginSDK
import app.serverconfig.ServerEnvironment
import app.util.FileLogger
import com.navercorp.nid.oauth.NidOAuthErrorCode
import com.navercorp.nid.oauth.OAuthLoginCallback

class NaverLogin(context: Context) {
    init {
        // Both values are resource ids, chosen by checking isPrd, then isQa, then isStgOrTstg,
        // with the default pair used otherwise. They are turned into strings only when passed to
        // initialize.
        val (clientId, clientSecret) = when {
            ServerEnvironment.isPrd -> ResourceIds.StringIds.naverClientIdPrd to ResourceIds.StringIds.naverClientSecretPrd
            ServerEnvironment.isQa -> ResourceIds.StringIds.naverClientIdQa to ResourceIds.StringIds.naverClientSecretQa
            ServerEnvironment.isStgOrTstg -> ResourceIds.StringIds.naverClientIdStg to ResourceIds.StringIds.naverClientSecretStg
            else -> ResourceIds.StringIds.naverClientIdDefault to ResourceIds.StringIds.naverClientSecretDefault
        }

        NaverIdLoginSDK.initialize(
            context,
            context.getString(clientId),
            context.getString(clientSecret),
            context.getString(ResourceIds.StringIds.naverClientName)
        )
    }

    fun loginWithNaver(
        context: Context,
        onSuccess: (loginId: String) -> Unit,
        onFailed: (isFatal: Boolean) -> Unit
    ) {
        val loginCallBack = NaverLoginCallback(onSuccess, onFailed)

        NaverIdLoginSDK.authenticate(context, loginCallBack)
    }

    companion object {
        const val PLATFORM = "naver"

        class NaverLoginCallback(
            private val onSuccessCallback: (loginId: String) -> Unit,
            private val onFailedCallback: (isFatal: Boolean) -> Unit
        ) : OAuthLoginCallback {
            override fun onSuccess() {
                // Only whether each token is present is logged, not the token values. The expiry
                // and token type are logged as they are.
                FileLogger.logVerbose(" ${NaverIdLoginSDK.getAccessToken() != null}")
                FileLogger.logVerbose(" ${NaverIdLoginSDK.getRefreshToken() != null}")
                FileLogger.logVerbose(" ${NaverIdLoginSDK.getExpiresAt()}")
                FileLogger.logVerbose(" ${NaverIdLoginSDK.getTokenType()}")
                // If NaverIdLoginSDK.getAccessToken() returns null, neither success nor failure is reported.
                NaverIdLoginSDK.getAccessToken()?.run { onSuccessCallback(this) }
            }

            override fun onFailure(errorCode: Int, message: String) {
                val errorType: NidOAuthErrorCode = NaverIdLoginSDK.getLastErrorCode()
                val errorDesc: String? = NaverIdLoginSDK.getLastErrorDescription()
                FileLogger.logVerbose(" $errorType $errorDesc")

                // isFatal is false for a user cancel or a server access-denied error, and true for
                // every other last error code.
                onFailedCallback(
                    errorType != NidOAuthErrorCode.CLIENT_USER_CANCEL && errorType != NidOAuthErrorCode.SERVER_ERROR_ACCESS_DENIED
                )
            }

            /**
             * Both failure entry points share one handler. It ignores errorCode and message and
             * takes the error from NaverIdLoginSDK.getLastErrorCode() and getLastErrorDescription().
             */
            override fun onError(errorCode: Int, message: String) = onFailure(errorCode, message)
        }
    }
}
