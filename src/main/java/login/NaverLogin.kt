package login

import android.content.Context
import com.cylevo.dotcom.ResourceIds
import ri.a_2
import app.serverconfig.ServerEnvironment
import app.util.FileLogger
import vi.g_2
import vi.n_2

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

        a_2.p(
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

        a_2.b(context, loginCallBack)
    }

    companion object {
        const val PLATFORM = "naver"

        class NaverLoginCallback(
            private val onSuccessCallback: (loginId: String) -> Unit,
            private val onFailedCallback: (isFatal: Boolean) -> Unit
        ) : n_2 {
            override fun onSuccess() {
                FileLogger.logVerbose(" ${a_2.k()}")
                FileLogger.logVerbose(" ${a_2.f()}")
                FileLogger.logVerbose(" ${a_2.m()}")
                FileLogger.logVerbose(" ${a_2.l()}")
                // If a_2.c() returns null, neither success nor failure is reported.
                a_2.c()?.run { onSuccessCallback(this) }
            }

            override fun a(errorCode: Int, message: String) {
                val errorType: g_2 = a_2.g()
                val errorDesc: String = a_2.h()
                FileLogger.logVerbose(" $errorType $errorDesc")

                // User cancel and server access denied report isFatal false. Every other error
                // type reports true.
                onFailedCallback(
                    errorType != g_2.CLIENT_USER_CANCEL && errorType != g_2.SERVER_ERROR_ACCESS_DENIED
                )
            }

            /**
             * Both failure entry points share one handler. It ignores errorCode and message and
             * takes the error from a_2.g() and a_2.h().
             */
            override fun onError(errorCode: Int, message: String) = a(errorCode, message)
        }
    }
}
