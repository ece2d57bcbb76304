package login

import android.content.Context
import com.cylevo.dotcom.ResourceIds
import com.navercorp.nid.NaverIdLoginSDK
import app.serverconfig.ServerEnvironment
import app.util.FileLogger
import com.navercorp.nid.oauth.NidOAuthErrorCode
import com.navercorp.nid.oauth.OAuthLoginCallback

internal class NaverLogin(context: Context) {
    init {
        // The client id and secret are chosen as a pair for each environment, PRD first. STG and
        // TSTG share one pair.
        val (clientId, clientSecret) = when {
            ServerEnvironment.isPrd() -> ResourceIds.StringIds.naverClientIdPrd to ResourceIds.StringIds.naverClientSecretPrd
            ServerEnvironment.isQa() -> ResourceIds.StringIds.naverClientIdQa to ResourceIds.StringIds.naverClientSecretQa
            ServerEnvironment.isStgOrTstg() -> ResourceIds.StringIds.naverClientIdStg to ResourceIds.StringIds.naverClientSecretStg
            else -> ResourceIds.StringIds.naverClientIdDefault to ResourceIds.StringIds.naverClientSecretDefault
        }

        NaverIdLoginSDK.p(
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

        NaverIdLoginSDK.b(context, loginCallBack)
    }

    companion object {
        const val PLATFORM = "naver"

        class NaverLoginCallback(
            private val onSuccessCallback: (loginId: String) -> Unit,
            private val onFailedCallback: (isFatal: Boolean) -> Unit
        ) : OAuthLoginCallback {
            override fun onSuccess() {
                FileLogger.logVerbose(" ${NaverIdLoginSDK.k()}")
                FileLogger.logVerbose(" ${NaverIdLoginSDK.f()}")
                FileLogger.logVerbose(" ${NaverIdLoginSDK.m()}")
                FileLogger.logVerbose(" ${NaverIdLoginSDK.l()}")
                // If NaverIdLoginSDK.c() returns null, neither success nor failure is reported.
                NaverIdLoginSDK.c()?.run { onSuccessCallback(this) }
            }

            override fun a(errorCode: Int, message: String) {
                val errorType: NidOAuthErrorCode = NaverIdLoginSDK.g()
                val errorDesc: String = NaverIdLoginSDK.h()
                FileLogger.logVerbose(" $errorType $errorDesc")

                // User cancel and server access denied report isFatal false. Every other error
                // type reports true.
                onFailedCallback(
                    errorType != NidOAuthErrorCode.CLIENT_USER_CANCEL && errorType != NidOAuthErrorCode.SERVER_ERROR_ACCESS_DENIED
                )
            }

            /**
             * Both failure entry points share one handler. It ignores errorCode and message and
             * takes the error from NaverIdLoginSDK.g() and NaverIdLoginSDK.h().
             */
            override fun onError(errorCode: Int, message: String) = a(errorCode, message)
        }
    }
}
