/*
 * Shows a biometric prompt and, once a biometric is recognized, passes an encrypted form of the
 * device id to the caller. authenticate gives each prompt its own single-thread executor and wraps
 * both caller callbacks so the executor is shut down before either one runs. BiometricCallback
 * receives the prompt events on that executor thread, so the caller callbacks also run there and
 * not on the main thread. An unrecognized attempt is only logged; only an error or a success ends
 * the flow.
 */
package login

import androidx.biometric.BiometricPrompt
import com.cylevo.dotcom.AppGlobals
import com.cylevo.dotcom.ResourceIds
import app.crypto.AesCipher
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import androidx.fragment.app.FragmentActivity
import app.util.FileLogger

class BiometricLogin {
    @Suppress("unused")
    fun authenticate(
        activity: FragmentActivity,
        onSuccess: (uuid: String) -> Unit,
        onFailed: (isFatal: Boolean) -> Unit = {}
    ) {
        // A new executor is made on every call and is shut down only through the wrapped error or
        // success callbacks, because a rejected attempt leaves the prompt open.
        val executor: ExecutorService = Executors.newSingleThreadExecutor()
        val biometricPrompt = BiometricPrompt(
            activity,
            executor,
            BiometricCallback(
                { isFatal -> executor.shutdown(); onFailed(isFatal) },
                { uuid -> executor.shutdown(); onSuccess(uuid) }
            )
        )
        val promptInfo: BiometricPrompt.PromptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle("'예시앱'의 생체인증")
            .setSubtitle("지문 또는 얼굴을 사용해 인증하세요")
            .setNegativeButtonText(activity.getString(ResourceIds.StringIds.biometricNegativeButton))
            .build()

        biometricPrompt.authenticate(promptInfo)
    }

    companion object {
        internal class BiometricCallback(
            private val onFailed: (isFatal: Boolean) -> Unit,
            private val onSuccess: (uuid: String) -> Unit
        ) : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                super.onAuthenticationError(errorCode, errString)
                FileLogger.logInfo("Called when an unrecoverable error has been encountered and the operation is complete. $errorCode, $errString")
                // isFatal is true only when errorCode is 11; every other error code, cancellations
                // included, reports false.
                onFailed(errorCode == 11)
            }

            override fun onAuthenticationFailed() {
                super.onAuthenticationFailed()
                // No caller callback runs here, because the prompt stays open so the user can try
                // again.
                FileLogger.logInfo("Called when a biometric is valid but not recognized.")
            }

            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)
                FileLogger.logVerbose("Called when a biometric is recognized.")
                // The value passed on is built from AppGlobals.deviceId with the UUID key type and
                // does not depend on result. It is trimmed and turned into a string before
                // onSuccess receives it.
                val encryptedData = AesCipher(AesCipher.KeyType.UUID).encrypt(AppGlobals.deviceId)
                onSuccess(
                    encryptedData.trim().toString()
                )
            }
        }
    }
}
