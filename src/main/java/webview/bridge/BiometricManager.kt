package webview.bridge

import app.util.ActivityUtil
import app.refresh.DialogData
import app.util.FileLogger
import app.home2.WebViewViewModel
import app.crypto.AesCipher
import com.cylevo.dotcom.AppGlobals
import com.cylevo.dotcom.R
import webview.bridge2.WebEventInterface
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import java.util.concurrent.Executors
import org.json.JSONObject

/**
 * Biometric authentication bridge exposed to the WebView JavaScript context.
 *
 * Handles the following [WebEventInterface] tags:
 * - [SUPPORT]           – Responds with whether the device supports biometric login.
 * - [AUTH]              – Triggers biometric authentication.
 * - [UUID]              – Encrypts and returns the device UUID to JavaScript.
 * - [DELETE]            – Removes biometric login registration.
 * - [REGIST_COMPLETE]   – Marks biometric login as activated.
 * - [CHECK_FIRST_LOGIN] – Evaluates whether to show the registration prompt on first login.
 *
 * JavaScript callbacks: `isBioLoginSupportedCallback`, `getBioLoginUUIDCallback`.
 */
internal class BiometricManager(
    val context: Context,
    val viewModel: WebViewViewModel,
    val tag: String
) : WebEventInterface {


    // Alert state sent by JavaScript via onMessage(); defaults to "Y"
    private var alertState = "Y"
    /** Tags dispatched by [start] and the [ALERT_STATE] message key. */
    companion object {
        const val SUPPORT           = "support"
        const val AUTH              = "auth"
        const val UUID              = "uuid"
        const val DELETE            = "delete"
        const val REGIST_COMPLETE   = "registComplete"
        const val CHECK_FIRST_LOGIN = "checkFirstLogin"
        const val ALERT_STATE       = "alert_state"

    }


    /**
     * Returns the persisted biometric registration state.
     *
     * @return `true` if biometric login is registered, `false` if explicitly disabled,
     *         or `null` if setting has not been initialized.
     */
    private fun isBiometricRegistered(): Boolean? = viewModel.getBioSetting()

    /**
     * Launches the BiometricPrompt dialog.
     *
     * On success:  calls [sendUuidCallback] with the current device UUID.
     * On error:    delegates to [onBiometricError] for appropriate recovery.
     *
     * @param isRetryAfterError  When `true`, failure will also disable biometric login.
     * @param isRetryAfterSetting When `true`, a no-biometric-enrolled error does not show the settings dialog again.
     */
    private fun showBiometricPrompt(
        isRetryAfterError: Boolean = false,
        isRetryAfterSetting: Boolean = false
    ) {
        val activity = ActivityUtil.findActivity(context) as? FragmentActivity ?: return
        val executor = Executors.newSingleThreadExecutor()

        val biometricPrompt = BiometricPrompt(
            activity,
            executor,
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    super.onAuthenticationError(errorCode, errString)
                    FileLogger.logInfo("Called when an unrecoverable error has been encountered and the operation is complete. $errorCode, $errString")
                    onBiometricError(errorCode, isRetryAfterError, isRetryAfterSetting)
                    executor.shutdown()
                }

                override fun onAuthenticationFailed() {
                    super.onAuthenticationFailed()
                    FileLogger.logInfo("Called when a biometric is valid but not recognized.")
                }

                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    super.onAuthenticationSucceeded(result)
                    FileLogger.logVerbose("Called when a biometric is recognized.")
                    onBiometricError(0, isRetryAfterError, isRetryAfterSetting)
                    executor.shutdown()
                }
            }
        )

        val promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle("'샘플앱'의 생체인증")
            .setSubtitle("지문 또는 얼굴을 사용해 인증하세요")
            .setNegativeButtonText(context.getString(R.string.biometric_prompt_button))
            .build()

        biometricPrompt.authenticate(promptInfo)
    }

    /**
     * Handles incoming JSON messages from JavaScript.
     *
     */
    override fun onMessage(data: JSONObject) {
        if (data.has("params")) {
            val params = data.getString("params")
            val json = JSONObject(params)

            // Store the alert state sent by JavaScript.
            if (json.has(ALERT_STATE)) {
                alertState = json.getString(ALERT_STATE)
            }
        }
    }

    /**
     * Checks whether the device supports biometric authentication.
     *
     * Note: Only distinguishes between hardware present ("Y") vs absent ("N").
     *
     * @return "Y" if a fingerprint sensor is present, "N" otherwise.
     */
    fun getSensorState(): String {
        val packageManager = context.packageManager
        return if (packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)) {
            "Y"
        } else {
            FileLogger.logInfo("Fingerprint Sensor not supported")
            "N"
        }
    }

    /**
     * Determines the correct post-login action for biometric registration.
     *
     * Logic:
     * 1. If biometric is already configured → skip (send UUID callback "N").
     * 2. If sensor is unavailable → disable biometric and reset state.
     * 3. Otherwise → show a confirmation dialog asking the user to register biometric.
     *    - Accept  → [doAuth]: triggers authentication to complete registration.
     *    - Decline → [disableAndReset]: user skipped registration, reset state.
     */
    private fun checkFirstLogin() {

        if (isBiometricRegistered() != null) {
            // Biometric already configured – no action needed
            sendUuidCallback("N")
        } else {
            val sensorState = getSensorState()

            if (sensorState == "N") {
                disableAndReset()
            } else {
                // Biometric not yet configured and sensor is available – prompt user to register
                viewModel.setBioSetting(false)

                viewModel.errorDialogState.value = DialogData(
                    messageRes = R.string.biometric_register_message,
                    confirmText = R.string.biometric_register_confirm,
                    cancelText = R.string.biometric_register_cancel,
                    onConfirm =   { doAuth(isRetryAfterError = true) },
                    onCancel =   { disableAndReset() }
                )
            }

        }
    }

    /**
     * Initiates a biometric authentication attempt, but only when the sensor is available.
     * Launches BiometricPrompt from the view model scope.
     *
     * @param checkFirstLogin When `true`, only proceed if biometric was already registered.
     * @param isRetryAfterError See [showBiometricPrompt].
     */
    fun doAuth(isRetryAfterError: Boolean = false, checkFirstLogin: Boolean = false) {

        if (checkFirstLogin) {
            // Only proceed if biometric was already successfully registered
            if (isBiometricRegistered() != true) {
                return
            }
        }

        val sensorState = getSensorState()

        if (sensorState == "N") {
            // No sensor – do nothing
        } else {
            viewModel.viewModelScope.launch {
                showBiometricPrompt(isRetryAfterError)
            }
        }

    }

    /**
     * Handles the result code of a biometric authentication attempt.
     *
     * - `0` (success) → sends the UUID back to JavaScript via [sendUuidCallback].
     * - [BiometricPrompt.ERROR_NO_BIOMETRICS] → shows the settings dialog, or, after returning
     *   from Settings, disables biometric when this is a retry.
     * - Any other error → logs the code and disables biometric when this is a retry.
     *
     * @param errorCode              BiometricPrompt error or result code.
     * @param isRetryAfterError      Whether to disable biometric after an error.
     * @param isRetryAfterSetting    Whether the user has already returned from Settings.
     */
    @SuppressLint("RestrictedApi")
    private fun onBiometricError(
        errorCode: Int,
        isRetryAfterError: Boolean = false,
        isRetryAfterSetting: Boolean
    ) {
        when (errorCode) {
            BiometricPrompt.ERROR_NO_BIOMETRICS -> {

                if (!isRetryAfterSetting) {
                    // Show dialog guiding user to enroll biometrics in device Settings
                    showSetupDialog(isRetryAfterError)
                } else if (isRetryAfterError) {
                    // User returned from Settings but still has no biometrics enrolled – give up
                    disableAndReset()
                }
            }

            0 -> {
                // Authentication succeeded
                sendUuidCallback(AppGlobals.deviceId)
            }

            else -> {
                FileLogger.logInfo(errorCode.toString())
                if (isRetryAfterError) disableAndReset()
            }
        }
    }

    /**
     * Shows a dialog informing the user that no biometric is enrolled on the device.
     * - Confirm → opens device security Settings so the user can enroll a biometric,
     *   then re-attempts authentication when the user returns.
     * - Cancel  → disables biometric and, if this is a retry attempt, sends UUID = "N".
     *
     * @param isRetryAfterError Whether cancelling should also send UUID = "N" to JavaScript.
     */
    fun showSetupDialog(isRetryAfterError: Boolean = false) {

        viewModel.errorDialogState.value = DialogData(
            title = R.string.biometric_setting_title,
            messageRes = R.string.biometric_setting_message,
            confirmText = R.string.biometric_setting_confirm,
            onConfirm = {
                val intent = Intent(Settings.ACTION_SECURITY_SETTINGS)
                val activity = ActivityUtil.findActivity(context)

                if (activity is FragmentActivity) {
                    val key = "security_setting"
                    val registry = activity.activityResultRegistry

                    // Retry authentication once the user returns from Settings
                    lateinit var launchIntent: ActivityResultLauncher<Intent>
                    launchIntent = registry.register(
                        key,
                        ActivityResultContracts.StartActivityForResult(),
                        {
                            launchIntent.unregister()
                            viewModel.viewModelScope.launch {
                                showBiometricPrompt(isRetryAfterError, true)
                            }
                        }
                    )

                    launchIntent.launch(intent)
                }
            },
            onCancel = {
                if (isRetryAfterError) {
                    sendUuidCallback("N")
                }

                viewModel.setBioSetting(false)
            },
        )
    }

    /**
     * [WebEventInterface] entry point. Dispatches to the appropriate handler based on [tag].
     */
    override fun start() {
        when (tag) {
            SUPPORT           -> sendSupportCallback()
            AUTH              -> doAuth()
            UUID              -> sendUuid()
            DELETE            -> viewModel.setBioSetting(false)
            REGIST_COMPLETE   -> viewModel.setBioSetting(true)
            CHECK_FIRST_LOGIN -> checkFirstLogin()
        }
    }

    /**
     * Returns the current device UUID to JavaScript.
     * Used for the [UUID] tag.
     */
    private fun sendUuid() {
        sendUuidCallback(AppGlobals.deviceId)
    }

    /**
     * Disables biometric login at both the UI state and persistence layers.
     * Called when the user declines registration, cancels, or retries fail.
     * Also sends UUID = "N" to JavaScript so the web app can update its UI.
     */
    private fun disableAndReset() {
        sendUuidCallback("N")
        viewModel.setBioSetting(false)
    }

    /**
     * Encrypts [uuid] with [AesCipher] and invokes `getBioLoginUUIDCallback` in the WebView.
     * If [uuid] is not "N" (i.e. not a false/unavailable marker), it is AES-encrypted
     * before being passed to JavaScript.
     */
    private fun sendUuidCallback(uuid: String) {
        var encryptedUuid = uuid
        FileLogger.logVerbose("UUID : ****")

        if (encryptedUuid != "N") {
            encryptedUuid = AesCipher(AesCipher.KeyType.UUID).encrypt(uuid).trim()
        }
        FileLogger.logVerbose("getBioLoginUUIDCallback('****')")
        viewModel.sendJavascript("getBioLoginUUIDCallback('$encryptedUuid')")
    }

    /**
     * Sends the biometric support result to JavaScript.
     * - "N"   → sensor missing.
     * - "ON"  → sensor present and biometric login is registered.
     * - "OFF" → sensor present but biometric login is not yet registered.
     */
    private fun sendSupportCallback() {

        var result = getSensorState()
        if (result != "N") {
            result = if (isBiometricRegistered() == true) {
                "ON"  // Biometric login already registered
            } else {
                "OFF" // Biometric login supported but not yet registered
            }
        }
        viewModel.sendJavascript("isBioLoginSupportedCallback('$result')")
    }
}
